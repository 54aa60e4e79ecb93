/*
 * Serves the post feed, post details and totals, the caller's own posts, new posts, and post
 * likes. Reads pass straight to PostService. Writes and getMyPosts use the account id that the
 * request filter put in LocalStorageUtils. The timeline takes a page size, the last seen id and an
 * optional keyword. getMyPosts uses numbered MyBatis-Plus pages wrapped as BaseResultPage.
 */
package com.teldatro.community.controller;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.CollectionUtils;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.teldatro.community.entity.Post;
import com.teldatro.community.pojo.BaseResultPage;
import com.teldatro.community.pojo.PostMo;
import com.teldatro.community.pojo.TotalCount;
import com.teldatro.community.response.BaseResult;
import com.teldatro.community.service.AccountService;
import com.teldatro.community.service.PostService;
import com.teldatro.community.util.LocalStorageUtils;

import java.time.LocalDateTime;
import java.util.List;

import javax.annotation.Resource;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("post")
public class PostController {

    @Resource
    private AccountService accountService;
    @Resource
    private PostService postService;

    @GetMapping("getTotalPosts")
    public BaseResult getTotalPosts(){
        TotalCount totalCount = postService.getTotalPosts();
        return BaseResult.success(totalCount);
    }

    @GetMapping("getTimelinePosts")
    public BaseResult getTimelinePosts(Integer pageSize, Integer lastId, String keyword){
        // Paging is by lastId rather than by page number. All three parameters reach the service
        // unchanged, including nulls.
        List<Post> posts = postService.getTimelinePosts(pageSize, lastId, keyword);
        return BaseResult.success(posts);
    }

    @GetMapping("getPostDetail")
    public BaseResult getPostDetail(Integer postId){
        PostMo post = postService.getPostDetail(postId);
        return BaseResult.success(post);
    }

    @PostMapping("submitPost")
    public BaseResult submitPost(@RequestBody PostMo post){
        Integer accountId = LocalStorageUtils.getStorageInfo().getUserId();
        if (post != null) {
            // The author, zero likes and creation time are set here, replacing any values the
            // client sent.
            post.setUserId(accountId);
            post.setLikeCount(0);
            post.setCreateTime(LocalDateTime.now());
            // The first attachment's URL becomes the thumbnail: attaches [a.jpg, b.jpg] gives
            // thumbUrl a.jpg. With no attachments, thumbUrl keeps whatever the client sent.
            if (CollectionUtils.isNotEmpty(post.getAttaches())){
                post.setThumbUrl(post.getAttaches().get(0).getUrl());
            }
            postService.submitPost(post);
            return BaseResult.success();
        }
        // Only a null body reaches this error result.
        return BaseResult.error();
    }

    @GetMapping("getMyPosts")
    public BaseResult getMyPosts(Integer pageNumber, Integer pageSize, Integer sortOrder){
        Integer accountId = LocalStorageUtils.getStorageInfo().getUserId();
        // Lists only the caller's posts. Page number and size go into the Page, and the total and
        // records come back in BaseResultPage.
        Page<Post> page = new Page<>(pageNumber, pageSize);
        IPage<Post> pageResult = postService.getUserPosts(page, accountId, sortOrder);
        BaseResultPage<Post> result = new BaseResultPage<>(pageResult.getTotal(), pageResult.getRecords());
        return BaseResult.success(result);
    }

    @PostMapping("like")
    public BaseResult like(Integer postId) {
        Integer accountId = LocalStorageUtils.getStorageInfo().getUserId();
        Post post = postService.getById(postId);
        // An unknown post id is ignored and still reported as success.
        if (post != null) {
            postService.like(accountId, post);
        }
        return BaseResult.success();
    }

    @PostMapping("unlike")
    public BaseResult unlike(Integer postId) {
        Integer accountId = LocalStorageUtils.getStorageInfo().getUserId();
        Post post = postService.getById(postId);
        postService.unlike(accountId, post);
        return BaseResult.success();
    }

}
