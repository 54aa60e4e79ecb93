package com.teldatro.community.config;

import java.util.List;

import lombok.Data;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.stereotype.Component;

@Data
@Component
@ConfigurationProperties(prefix = "community")
public class ConfigurationConstants {

    /**
     * Paths, without the context path, that pass the request filter with no token.
     */
    private List<String> whiteList;

}
