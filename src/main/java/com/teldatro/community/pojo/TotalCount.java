/*
 * Wraps a single count so it answers as a JSON object with a total field.
 */
package com.teldatro.community.pojo;

import lombok.AllArgsConstructor;
import lombok.Data;

@Data
@AllArgsConstructor
public class TotalCount {

    private long total;

}
