package com.teldatro.community.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.IService;
import com.teldatro.community.entity.PostComment;

public interface PostCommentService extends IService<PostComment> {

    /**
     * The post's top-level comments; sortOrder 1 is oldest first, any other value newest first.
     */
    IPage<PostComment> getComments(Page<PostComment> page, Integer postId, Integer sortOrder);

    /**
     * The replies to the comment, sorted as getComments.
     */
    IPage<PostComment> getSubComments(Page<PostComment> page, Integer commentId, Integer sortOrder);

    void submitComment(PostComment comment);

    void like(Integer accountId, PostComment comment);

    void unlike(Integer accountId, PostComment comment);

}
