/*
 * A post's row; likeCount is moved by an SQL increment in UserLikeMapper.changeLike.
 */
package com.teldatro.community.entity;

import java.time.LocalDateTime;

import lombok.Data;

@Data
public class Post {

    private Integer id;

    private Integer userId;

    private String content;

    private String thumbUrl;

    private Integer likeCount;

    private LocalDateTime createTime;

}
