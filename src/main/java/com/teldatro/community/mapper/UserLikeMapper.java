package com.teldatro.community.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.service.IService;
import com.teldatro.community.entity.UserLike;

import org.apache.ibatis.annotations.Insert;

public interface UserLikeMapper extends BaseMapper<UserLike> {

    /**
     * Returns 1 when the like is added, 0 when the user already had it.
     */
    @Insert("INSERT IGNORE INTO user_like (target_type, target_id, user_id) VALUES (#{targetType}, #{targetId}, #{userId})")
    int insertIgnore(String targetType, Integer targetId, Integer userId);

    /**
     * Adds (delta 1) or removes (delta -1) the user's like of the target, and only when that
     * changes something moves the target's like_count by delta.
     */
    default <T> void changeLike(IService<T> targetService, String targetType, Integer targetId, Integer userId, int delta) {
        int changed = delta > 0 ? insertIgnore(targetType, targetId, userId)
                : delete(Wrappers.<UserLike>lambdaQuery().eq(UserLike::getTargetType, targetType)
                        .eq(UserLike::getTargetId, targetId).eq(UserLike::getUserId, userId));
        if (changed > 0) {
            targetService.update(Wrappers.<T>update().setSql("like_count = like_count + {0}", delta).eq("id", targetId));
        }
    }

}
