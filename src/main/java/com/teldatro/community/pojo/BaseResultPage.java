/*
 * Answer shape of one page: the count of all matches and that page's records.
 */
package com.teldatro.community.pojo;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;

@Data
@AllArgsConstructor
public class BaseResultPage<T> {

    private long total;

    private List<T> records;

}
