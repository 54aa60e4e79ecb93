/*
 * Plain pair of a login type and a user id, with Lombok accessors.
 */
package com.teldatro.community.pojo;

import lombok.Data;

@Data
public class TokenCreateMo {

    private Integer loginType;

    private Integer userId;

}
