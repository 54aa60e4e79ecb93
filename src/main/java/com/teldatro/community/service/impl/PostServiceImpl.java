/*
 * Posts are read and written on MyBatis-Plus's ServiceImpl. The timeline pages by keyset on id,
 * while a user's posts use an offset Page with a count. A detail is the post copied into a PostMo
 * plus a second query for its attachments. A submit saves the post first so its new id can be
 * stamped on each attachment. Likes go through UserLikeMapper.changeLike with target type "post".
 * Being transactional, a post and its attachments commit or roll back together.
 */
package com.teldatro.community.service.impl;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.teldatro.community.entity.Post;
import com.teldatro.community.entity.PostAttach;
import com.teldatro.community.mapper.PostAttachMapper;
import com.teldatro.community.mapper.PostMapper;
import com.teldatro.community.mapper.UserLikeMapper;
import com.teldatro.community.pojo.PostMo;
import com.teldatro.community.pojo.TotalCount;
import com.teldatro.community.service.PostService;

import java.util.List;
import java.util.Objects;

import javax.annotation.Resource;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional
public class PostServiceImpl extends ServiceImpl<PostMapper, Post> implements PostService {

    private static final String LIKE_TYPE = "post";

    @Resource
    private PostAttachMapper postAttachMapper;
    @Resource
    private UserLikeMapper userLikeMapper;

    @Override
    public TotalCount getTotalPosts() {
        // count() counts all post rows; TotalCount wraps it for the JSON answer.
        return new TotalCount(count());
    }

    @Override
    public List<Post> getTimelinePosts(Integer pageSize, Integer lastId, String keyword) {
        // Keyset paging: the caller passes the smallest id it has as lastId and gets lower ids
        // only, newest first; Page(1, pageSize, false) takes the first page with no count query,
        // and like() wraps keyword in % on both sides. Example: ids 5 to 1, pageSize 2, lastId 4
        // gives 3 then 2.
        return lambdaQuery().lt(lastId != null, Post::getId, lastId)
                .like(StringUtils.isNotBlank(keyword), Post::getContent, keyword)
                .orderByDesc(Post::getId).page(new Page<>(1, pageSize, false)).getRecords();
    }

    @Override
    public PostMo getPostDetail(Integer postId) {
        Post post = getById(postId);
        // A missing post gives null rather than an exception.
        if (post == null) {
            return null;
        }
        PostMo postMo = new PostMo();
        // Copies the Post's fields into the PostMo before the attaches are added.
        BeanUtils.copyProperties(post, postMo);
        // A second query by postId; a post without attachments gets an empty list.
        postMo.setAttaches(postAttachMapper.selectList(
                Wrappers.<PostAttach>lambdaQuery().eq(PostAttach::getPostId, postId)));
        return postMo;
    }

    @Override
    public void submitPost(PostMo post) {
        // save sets the post's id, which the loop below needs as each attachment's postId.
        save(post);
        // A post sent with no attaches list is stored alone.
        if (post.getAttaches() != null) {
            for (PostAttach attach : post.getAttaches()) {
                // Any postId the client sent is overwritten with the new post's id.
                attach.setPostId(post.getId());
                postAttachMapper.insert(attach);
            }
        }
    }

    @Override
    public IPage<Post> getUserPosts(Page<Post> page, Integer userId, Integer sortOrder) {
        // Same sort rule as comments: sortOrder 1 ascending by id, any other value or null
        // descending.
        return lambdaQuery().eq(Post::getUserId, userId).orderBy(true, Objects.equals(sortOrder, 1), Post::getId).page(page);
    }

    @Override
    public void like(Integer accountId, Post post) {
        // Like counting works as in PostCommentServiceImpl: the count rises only when this
        // account's like row is new.
        userLikeMapper.changeLike(this, LIKE_TYPE, post.getId(), accountId, 1);
    }

    @Override
    public void unlike(Integer accountId, Post post) {
        userLikeMapper.changeLike(this, LIKE_TYPE, post.getId(), accountId, -1);
    }

}
