/*
 * Row of one community account, read and written through MyBatis-Plus and tied to the SSO side by
 * businessUserId, which the services look up by.
 */
package com.teldatro.community.entity;

import java.time.LocalDateTime;

import lombok.Data;

@Data
public class Account {

    private Integer id;

    /**
     * The user id that the SSO token carries.
     */
    private Integer businessUserId;

    private String userName;

    private String mobilePhone;

    private String name;

    private String thumbUrl;

    private String backgroundUrl;

    private String signature;

    private String enterpriseName;

    private String position;

    private LocalDateTime createTime;

}
