/*
 * One shared Jackson ObjectMapper with default settings in a public static field.
 */
package com.teldatro.community.util;

import com.fasterxml.jackson.databind.ObjectMapper;

public class JsonUtils {

    public static final ObjectMapper objectMapper = new ObjectMapper();

}
