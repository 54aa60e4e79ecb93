package com.teldatro.community;

import org.mybatis.spring.annotation.MapperScan;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.cloud.openfeign.EnableFeignClients;

/**
 * Feign clients are enabled and every interface under com.teldatro.community.mapper is registered
 * as a MyBatis mapper.
 */
@SpringBootApplication
@EnableFeignClients//开启Feign
@MapperScan("com.teldatro.community.mapper")
public class TeldatroCommunityApplication {

    public static void main(String[] args) {
        SpringApplication.run(TeldatroCommunityApplication.class, args);
    }

}
