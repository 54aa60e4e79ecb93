/*
 * MyBatis-Plus mapper giving the inherited CRUD calls for PostComment rows.
 */
package com.teldatro.community.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.teldatro.community.entity.PostComment;

public interface PostCommentMapper extends BaseMapper<PostComment> {

}
