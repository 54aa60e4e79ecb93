/*
 * MyBatis-Plus mapper giving the inherited CRUD calls for Account rows.
 */
package com.teldatro.community.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.teldatro.community.entity.Account;

public interface AccountMapper extends BaseMapper<Account> {

}
