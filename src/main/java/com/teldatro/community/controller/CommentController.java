/*
 * Exposes paged lists of a post's comments and of a comment's replies, and lets the caller post,
 * like and unlike comments. Listing builds a MyBatis-Plus Page from the query's page number and
 * size, lets PostCommentService fill it, and repackages the total and records as BaseResultPage.
 * Write actions take the caller's account id from LocalStorageUtils, which the request filter set.
 */
package com.teldatro.community.controller;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.teldatro.community.entity.PostComment;
import com.teldatro.community.pojo.BaseResultPage;
import com.teldatro.community.response.BaseResult;
import com.teldatro.community.service.PostCommentService;
import com.teldatro.community.util.LocalStorageUtils;

import java.time.LocalDateTime;

import javax.annotation.Resource;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("comment")
public class CommentController {

    @Resource
    private PostCommentService postCommentService;

    @GetMapping("getComments")
    public BaseResult getComments(Integer postId, Integer sortOrder, Integer pageNumber, Integer pageSize){
        // Page number and size go straight into the Page, so pageNumber 2 with pageSize 10 asks
        // for the second block of ten. sortOrder is passed to the service as received.
        Page<PostComment> page = new Page<>(pageNumber, pageSize);
        IPage<PostComment> pageResult = postCommentService.getComments(page, postId, sortOrder);
        BaseResultPage<PostComment> result = new BaseResultPage<>(pageResult.getTotal(), pageResult.getRecords());
        return BaseResult.success(result);
    }

    @GetMapping("getSubComments")
    public BaseResult getSubComments(Integer commentId, Integer sortOrder, Integer pageNumber, Integer pageSize){
        // Pages the same way as getComments, but keyed by the parent comment id to list its
        // replies.
        Page<PostComment> page = new Page<>(pageNumber, pageSize);
        IPage<PostComment> pageResult = postCommentService.getSubComments(page, commentId, sortOrder);
        BaseResultPage<PostComment> result = new BaseResultPage<>(pageResult.getTotal(), pageResult.getRecords());
        return BaseResult.success(result);
    }

    @PostMapping("submitComment")
    public BaseResult submitComment(@RequestBody PostComment comment){
        Integer accountId = LocalStorageUtils.getStorageInfo().getUserId();
        if (comment != null) {
            // The author, zero likes and creation time are set on the server, so client values for
            // them are dropped. A null body is skipped and still answered with success.
            comment.setUserId(accountId);
            comment.setLikeCount(0);
            comment.setCreateTime(LocalDateTime.now());
            postCommentService.submitComment(comment);
        }
        return BaseResult.success();
    }

    @PostMapping("like")
    public BaseResult like(Integer commentId) {
        Integer accountId = LocalStorageUtils.getStorageInfo().getUserId();
        PostComment comment = postCommentService.getById(commentId);
        // An unknown comment id is ignored, and the request is still reported as success. The
        // service receives the caller's id together with the loaded comment.
        if (comment != null) {
            postCommentService.like(accountId, comment);
        }
        return BaseResult.success();
    }

    @PostMapping("unlike")
    public BaseResult unlike(Integer commentId) {
        Integer accountId = LocalStorageUtils.getStorageInfo().getUserId();
        PostComment comment = postCommentService.getById(commentId);
        if (comment != null) {
            postCommentService.unlike(accountId, comment);
        }
        return BaseResult.success();
    }

}
