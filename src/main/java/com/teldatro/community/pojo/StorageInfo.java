package com.teldatro.community.pojo;

import java.util.Locale;

import lombok.Data;

/**
 * What the request filter learns of the current caller.
 */
@Data
public class StorageInfo {

    private String remoteIp;

    private String userPlatform;

    private String token;

    private String client;

    private String version;

    private String lang;

    private Locale locale;

    private String timeZone;

    private Integer userId;

}
