package com.teldatro.community.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.IService;
import com.teldatro.community.entity.Post;
import com.teldatro.community.pojo.PostMo;
import com.teldatro.community.pojo.TotalCount;

import java.util.List;

public interface PostService extends IService<Post> {

    TotalCount getTotalPosts();

    /**
     * Newest first, at most pageSize posts; only ids below lastId when it is given, and only
     * contents holding keyword when it is not blank.
     */
    List<Post> getTimelinePosts(Integer pageSize, Integer lastId, String keyword);

    PostMo getPostDetail(Integer postId);

    void submitPost(PostMo post);

    /**
     * sortOrder 1 is oldest first, any other value newest first.
     */
    IPage<Post> getUserPosts(Page<Post> page, Integer userId, Integer sortOrder);

    void like(Integer accountId, Post post);

    void unlike(Integer accountId, Post post);

}
