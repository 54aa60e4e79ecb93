/*
 * Wraps an external SSO service over HTTP so callers can create, refresh, extend, parse and revoke
 * login tokens. Token creation POSTs a JSON body through RestTemplate, while the other remote
 * calls send GET requests with a query parameter through Hutool and a 3000 ms timeout. Every
 * decoded reply is a result wrapper whose error flag decides between returning its TokenValue,
 * returning null, or throwing a CommonException built by pareCodeToCommonException. The base URL
 * lives in a static field that Spring fills through an instance setter, so the static methods
 * depend on the component bean having been created first.
 */
package com.teldatro.community.util;

import cn.hutool.http.HttpResponse;
import cn.hutool.http.HttpUtil;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.teldatro.community.exception.CommonException;
import com.teldatro.community.exception.ThirdPartyCodeConstant.OvoSsoCodeConstant;
import com.teldatro.community.pojo.GetTokenValue;
import com.teldatro.community.pojo.TokenCreateMo;
import com.teldatro.community.pojo.TokenValue;
import com.teldatro.community.response.BaseResult;
import com.teldatro.community.response.ExceptionEnum;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Component;
import org.springframework.web.client.RestTemplate;

/**
 * All methods are static and read the shared teldatroSsoUrl base, to which each endpoint path below
 * is appended.
 */
@Component
public class TokenUtils {

    private static final Logger log = LoggerFactory.getLogger(TokenUtils.class);

    /**
     * Holds the configured base URL for all remote calls; it is null until Spring creates this
     * bean and runs the setter below.
     */
    private static String teldatroSsoUrl;

    /**
     * Spring injects the teldatro.sso-url property through this instance setter, and writing it to
     * the static field makes it visible to the static helpers.
     */
    @Value("${teldatro.sso-url}")
    public void setTeldatroSsoUrl(String teldatroSsoUrl) {
        TokenUtils.teldatroSsoUrl = teldatroSsoUrl;
    }

    /**
     * Each endpoint path starts with a slash and is concatenated directly onto the base URL, with
     * no separator added.
     */
    private final static String createTokenUrl = "/teldatro-sso/token/create";

    private final static String reFreshTokenUrl = "/teldatro-sso/token/reFreshToken";

    private final static String renewalTokenUrl = "/teldatro-sso/token/reFreshLogOutTime";

    private final static String parseTokenUrl = "/teldatro-sso/token/parseToken";

    private final static String logoutByTokenUrl = "/teldatro-sso/token/logOutByToken";

    private final static String logoutByUserIdUrl = "/teldatro-sso/token/logOutByUserId";


    /**
     * Creates a token for the given user and login type. The body is a TokenCreateMo sent as JSON.
     * A missing reply body becomes PARAM_ERROR, and an SSO-reported error is turned into an
     * exception by its code, so this method never returns null. Non-2xx statuses are raised by
     * RestTemplate's default error handler before any of these checks run.
     */
    public static TokenValue getToken(Integer loginType, Integer userId) {
        RestTemplate restTemplate = new RestTemplate();
        String url = teldatroSsoUrl + createTokenUrl;
        log.info("sso url:" + url);
        HttpHeaders headers = new HttpHeaders();
        // The JSON content type lets RestTemplate's message converters serialize TokenCreateMo as
        // a JSON object.
        headers.setContentType(MediaType.APPLICATION_JSON);
        TokenCreateMo parameter = new TokenCreateMo();
        parameter.setLoginType(loginType);
        parameter.setUserId(userId);
        HttpEntity<TokenCreateMo> request = new HttpEntity<TokenCreateMo>(parameter, headers);
        ResponseEntity<GetTokenValue> response = restTemplate.postForEntity(url, request, GetTokenValue.class);
        GetTokenValue data = response.getBody();
        if(data == null){
            log.error("\u7528\u6236id:{},loginType:{},\u8abf\u7528{}\u5931\u6557,\u8fd4\u56de\u7d50\u679c{}", userId, loginType, url, response.toString());
            throw new CommonException(ExceptionEnum.PARAM_ERROR);
        }
        // A success reply returns only the inner TokenValue. An error reply throws, so callers get
        // either a token or an exception.
        if(!data.isError()){
            return data.getData();
        }else{
            throw pareCodeToCommonException(data.getCode());
        }
    }

    /**
     * Asks the SSO to issue a refreshed token. A transport failure, a non-200 status, a blank body
     * or an unparseable body each throws ERROR. An error reported inside a valid reply is only
     * logged, and null is returned, so callers must handle null.
     */
    public static TokenValue reFreshToken(String token) {
        // The token is appended to the query string exactly as received. The 3000 ms timeout
        // bounds how long the request can block the calling thread.
        HttpResponse ovoResult = HttpUtil.createGet(teldatroSsoUrl + reFreshTokenUrl + "?token=" + token).timeout(3000).execute();
        if (ovoResult == null || ovoResult.getStatus() != 200 || StringUtils.isBlank(ovoResult.body())) {
            log.error("\u8c03\u7528sso\u5931\u8d25");
            throw new CommonException(ExceptionEnum.ERROR);
        }
        BaseResult<TokenValue> tokenValueBaseResult = null;
        try {
            // The anonymous TypeReference keeps the generic type, so Jackson builds a TokenValue
            // inside BaseResult instead of a plain map.
            tokenValueBaseResult = JsonUtils.objectMapper.readValue(ovoResult.body(), new TypeReference<BaseResult<TokenValue>>() {
            });
        } catch (JsonProcessingException e) {
            log.error("json\u8f6c\u6362\u5f02\u5e38:{}", LogUtil.getStackTraceInfo(e));
            throw new CommonException(ExceptionEnum.ERROR);
        }
        if (!tokenValueBaseResult.getIsError()) {
            return tokenValueBaseResult.getData();
        }
        log.info("reFreshToken failed;result:" + ovoResult.body());
        return null;
    }

    /**
     * Follows the same request, validation and decoding path as reFreshToken but calls the
     * logout-time endpoint. It likewise returns null when the SSO reports an error.
     */
    public static TokenValue renewalToken(String token) {
        HttpResponse ovoResult = HttpUtil.createGet(teldatroSsoUrl + renewalTokenUrl + "?token=" + token).timeout(3000).execute();
        if (ovoResult == null || ovoResult.getStatus() != 200 || StringUtils.isBlank(ovoResult.body())) {
            log.error("\u8c03\u7528sso\u5931\u8d25");
            throw new CommonException(ExceptionEnum.ERROR);
        }
        BaseResult<TokenValue> tokenValueBaseResult = null;
        try {
            tokenValueBaseResult = JsonUtils.objectMapper.readValue(ovoResult.body(), new TypeReference<BaseResult<TokenValue>>() {
            });
        } catch (JsonProcessingException e) {
            log.error("json\u8f6c\u6362\u5f02\u5e38:{}", LogUtil.getStackTraceInfo(e));
            throw new CommonException(ExceptionEnum.ERROR);
        }
        if (!tokenValueBaseResult.getIsError()) {
            return tokenValueBaseResult.getData();
        }
        log.info("renewalToken failed;result:" + ovoResult.body());
        return null;
    }

    /**
     * Resolves a user id from a header-style value. It keeps only the text before the first space,
     * then calls parseToken. For example, "abc def" parses "abc". A blank input or an SSO-reported
     * error yields null, while transport and decoding failures propagate as CommonException.
     */
    public static Integer getNewUserId(String token) {
        String ovoToken = null;
        if (StringUtils.isNoneBlank(token)){
            // Splitting on a single space means a leading space yields an empty first element, and
            // that empty string is what gets parsed.
            String[] list = token.split(" ");
            if (list.length > 0){
                ovoToken = list[0];
            }
            TokenValue tv = parseToken(ovoToken);
            if (tv != null){
                return tv.getUserId();
            }
        }
        return null;
    }


    /**
     * Performs the same first-space extraction as getNewUserId without any remote call: "abc def"
     * gives "abc", and a blank input gives null.
     */
    public static String getToken(String token) {
        String ovoToken = null;
        try {
            if (StringUtils.isNoneBlank(token)){
                String[] list = token.split(" ");
                if (list.length > 0){
                    ovoToken = list[0];
                }
            }
            return ovoToken;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Validates a token with the SSO and returns its TokenValue. It returns null when the SSO
     * reports an error and throws ERROR on transport or decoding failure.
     */
    public static TokenValue parseToken(String token) {
        HttpResponse ovoResult = HttpUtil.createGet(teldatroSsoUrl + parseTokenUrl + "?token=" + token).timeout(3000).execute();
        if (ovoResult == null || ovoResult.getStatus() != 200 || StringUtils.isBlank(ovoResult.body())) {
            log.error("\u8c03\u7528sso\u5931\u8d25");
            throw new CommonException(ExceptionEnum.ERROR);
        }
        BaseResult<TokenValue> tokenValueBaseResult = null;
        try {
            tokenValueBaseResult = JsonUtils.objectMapper.readValue(ovoResult.body(), new TypeReference<BaseResult<TokenValue>>() {});
        } catch (JsonProcessingException e) {
            log.error("json\u8f6c\u6362\u5f02\u5e38:{}", LogUtil.getStackTraceInfo(e));
            throw new CommonException(ExceptionEnum.ERROR);
        }
        if (!tokenValueBaseResult.getIsError()) {
            return tokenValueBaseResult.getData();
        }
        log.info("parseToken failed;result:" + ovoResult.body());
        return null;
    }

    /**
     * Translates SSO error codes into local exceptions: the two known token codes map to their
     * matching ExceptionEnum values, and any other code becomes the generic ERROR.
     */
    private static CommonException pareCodeToCommonException(String code) {
        switch (code){
            case OvoSsoCodeConstant.TOKEN_NOT_EXIT:
                return new CommonException(ExceptionEnum.TOKEN_NOT_EXIT);
            case OvoSsoCodeConstant.TOKEN_EXPIRATION:
                return new CommonException(ExceptionEnum.TOKEN_EXPIRATION);
            default:
                return new CommonException(ExceptionEnum.ERROR);
        }
    }

    /**
     * Revokes a single token. It returns true on success, and an SSO-reported error is thrown as a
     * mapped exception, so the method never returns false.
     */
    public static boolean logoutByToken(String token) {
        // The SSO reply is decoded with the same BaseResult<TokenValue> type as the other calls,
        // but only its error flag and code are used here.
        HttpResponse ovoResult = HttpUtil.createGet(teldatroSsoUrl + logoutByTokenUrl + "?token=" + token).timeout(3000).execute();
        if (ovoResult == null || ovoResult.getStatus() != 200 || StringUtils.isBlank(ovoResult.body())) {
            log.error("\u8c03\u7528sso\u5931\u8d25");
            throw new CommonException(ExceptionEnum.ERROR);
        }
        BaseResult<TokenValue> tokenValueBaseResult = null;
        try {
            tokenValueBaseResult = JsonUtils.objectMapper.readValue(ovoResult.body(), new TypeReference<BaseResult<TokenValue>>() {});
        } catch (JsonProcessingException e) {
            log.error("json\u8f6c\u6362\u5f02\u5e38:{}", LogUtil.getStackTraceInfo(e));
            throw new CommonException(ExceptionEnum.ERROR);
        }
        if (!tokenValueBaseResult.getIsError()) {
            return true;
        }
        throw pareCodeToCommonException(tokenValueBaseResult.getCode());
    }

    /**
     * Revokes every session of a user through the userId query parameter. Like logoutByToken, it
     * either returns true or throws.
     */
    public static boolean logoutByUserId(Integer userId) {
        HttpResponse ovoResult = HttpUtil.createGet(teldatroSsoUrl + logoutByUserIdUrl + "?userId=" + userId).timeout(3000).execute();
        if (ovoResult == null || ovoResult.getStatus() != 200 || StringUtils.isBlank(ovoResult.body())) {
            log.error("\u8c03\u7528sso\u5931\u8d25");
            throw new CommonException(ExceptionEnum.ERROR);
        }
        BaseResult<TokenValue> tokenValueBaseResult = null;
        try {
            tokenValueBaseResult = JsonUtils.objectMapper.readValue(ovoResult.body(), new TypeReference<BaseResult<TokenValue>>() {});
        } catch (JsonProcessingException e) {
            log.error("json\u8f6c\u6362\u5f02\u5e38:{}", LogUtil.getStackTraceInfo(e));
            throw new CommonException(ExceptionEnum.ERROR);
        }
        // Success needs only the error flag to be false; any data in the reply is ignored.
        if (!tokenValueBaseResult.getIsError()) {
            return true;
        }
        // An error reply is thrown here instead of returning false, so callers see a
        // token-specific exception when the code matches one of the known values.
        throw pareCodeToCommonException(tokenValueBaseResult.getCode());

    }



}
