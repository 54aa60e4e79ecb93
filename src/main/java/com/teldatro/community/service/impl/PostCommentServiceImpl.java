/*
 * Reads and writes comments of posts. Top-level comments and replies are paged apart, both ordered
 * by id in the direction sortOrder picks. Likes go through UserLikeMapper.changeLike, which is
 * given this service to move like_count. The class is transactional, so the like row and the count
 * change commit or roll back together.
 */
package com.teldatro.community.service.impl;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.teldatro.community.entity.PostComment;
import com.teldatro.community.mapper.PostCommentMapper;
import com.teldatro.community.mapper.UserLikeMapper;
import com.teldatro.community.service.PostCommentService;

import java.util.Objects;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional
public class PostCommentServiceImpl extends ServiceImpl<PostCommentMapper, PostComment> implements PostCommentService {

    /**
     * Stored as target_type in user_like, keeping comment likes apart from post likes that share
     * the same target id.
     */
    private static final String LIKE_TYPE = "comment";

    @Resource
    private UserLikeMapper userLikeMapper;

    @Override
    public IPage<PostComment> getComments(Page<PostComment> page, Integer postId, Integer sortOrder) {
        // isNull(parentId) keeps replies out. The ascending flag is true only when sortOrder
        // equals 1; Objects.equals also copes with null, so null, 0 or 2 all sort by id
        // descending.
        return lambdaQuery().eq(PostComment::getPostId, postId).isNull(PostComment::getParentId)
                .orderBy(true, Objects.equals(sortOrder, 1), PostComment::getId).page(page);
    }

    @Override
    public IPage<PostComment> getSubComments(Page<PostComment> page, Integer commentId, Integer sortOrder) {
        // No postId filter here: replies are found by parentId alone.
        return lambdaQuery().eq(PostComment::getParentId, commentId)
                .orderBy(true, Objects.equals(sortOrder, 1), PostComment::getId).page(page);
    }

    @Override
    public void submitComment(PostComment comment) {
        save(comment);
    }

    @Override
    public void like(Integer accountId, PostComment comment) {
        // With delta 1 the like row goes in by INSERT IGNORE and like_count rises only if the row
        // was new, so a repeated like from the same account changes nothing.
        userLikeMapper.changeLike(this, LIKE_TYPE, comment.getId(), accountId, 1);
    }

    @Override
    public void unlike(Integer accountId, PostComment comment) {
        // With delta -1 the row is deleted and like_count falls only when a row was really
        // removed, so unliking without a like leaves the count as it is.
        userLikeMapper.changeLike(this, LIKE_TYPE, comment.getId(), accountId, -1);
    }

}
