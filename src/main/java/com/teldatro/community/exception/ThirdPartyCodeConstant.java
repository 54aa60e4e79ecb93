/*
 * Holds the string error codes for ovo-sso token checks: one for a missing token and one for an
 * expired token.
 */
package com.teldatro.community.exception;

public class ThirdPartyCodeConstant {

    /**
     * ovo-sso
     */
    public static class OvoSsoCodeConstant
    {
        /**
         * token不存在
         */
        public final static String TOKEN_NOT_EXIT = "9990001";

        /**
         * token已过期
         */
        public final static String TOKEN_EXPIRATION = "9990002";

    }

}
