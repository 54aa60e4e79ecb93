package com.teldatro.community.entity;

import java.time.LocalDateTime;

import lombok.Data;

@Data
public class PostComment {

    private Integer id;

    private Integer postId;

    /**
     * The comment that this one replies to; null for a top-level comment.
     */
    private Integer parentId;

    private Integer userId;

    private String content;

    private Integer likeCount;

    private LocalDateTime createTime;

}
