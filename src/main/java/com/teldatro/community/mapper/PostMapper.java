/*
 * MyBatis-Plus mapper giving the inherited CRUD calls for Post rows.
 */
package com.teldatro.community.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.teldatro.community.entity.Post;

public interface PostMapper extends BaseMapper<Post> {

}
