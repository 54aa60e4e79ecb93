/*
 * One attachment URL of a post, tied to it by postId.
 */
package com.teldatro.community.entity;

import lombok.Data;

@Data
public class PostAttach {

    private Integer id;

    private Integer postId;

    private String url;

}
