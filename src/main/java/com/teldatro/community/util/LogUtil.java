/*
 * Prints an exception's stack trace, causes included, into a string rather than to stderr.
 */
package com.teldatro.community.util;

import java.io.PrintWriter;
import java.io.StringWriter;

public class LogUtil {

    public static String getStackTraceInfo(Exception e) {
        StringWriter writer = new StringWriter();
        e.printStackTrace(new PrintWriter(writer));
        return writer.toString();
    }

}
