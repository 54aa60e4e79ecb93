package com.teldatro.community.entity;

import lombok.Data;

/**
 * One account's like of a post or a comment.
 */
@Data
public class UserLike {

    private Integer id;

    private String targetType;

    private Integer targetId;

    private Integer userId;

}
