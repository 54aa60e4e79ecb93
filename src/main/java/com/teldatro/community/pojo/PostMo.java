/*
 * A Post together with its attachment list, the shape PostServiceImpl takes on submit and returns
 * as a detail.
 */
package com.teldatro.community.pojo;

import com.teldatro.community.entity.Post;
import com.teldatro.community.entity.PostAttach;

import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public class PostMo extends Post {

    private List<PostAttach> attaches;

}
