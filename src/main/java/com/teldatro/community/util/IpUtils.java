/*
 * Takes the caller address from the servlet request's remote address alone.
 */
package com.teldatro.community.util;

import javax.servlet.http.HttpServletRequest;

public class IpUtils {

    public static String getRemoteIp(HttpServletRequest request) {
        return request.getRemoteAddr();
    }

}
