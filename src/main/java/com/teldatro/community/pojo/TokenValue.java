/*
 * A token string with the user id and login type tied to it.
 */
package com.teldatro.community.pojo;

import lombok.Data;

@Data
public class TokenValue {

    private String token;

    private Integer userId;

    private Integer loginType;

}
