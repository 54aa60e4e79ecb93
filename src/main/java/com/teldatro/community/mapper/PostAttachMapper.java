/*
 * MyBatis-Plus mapper giving the inherited CRUD calls for PostAttach rows.
 */
package com.teldatro.community.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.teldatro.community.entity.PostAttach;

public interface PostAttachMapper extends BaseMapper<PostAttach> {

}
