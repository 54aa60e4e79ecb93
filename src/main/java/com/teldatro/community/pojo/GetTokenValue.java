package com.teldatro.community.pojo;

import com.teldatro.community.response.BaseResult;

/**
 * The SSO server's answer to a token create.
 */
public class GetTokenValue extends BaseResult<TokenValue> {

    public boolean isError() {
        return Boolean.TRUE.equals(getIsError());
    }

}
