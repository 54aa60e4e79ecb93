/*
 * Wraps every method of the controller classes in around advice that prepares per-request context
 * and gates the call on a token. Each call gets a fresh MDC request id and records the client IP,
 * platform and locale in LocalStorageUtils. checkToken then runs, and only if it passes does the
 * controller run; otherwise a token-missing BaseResult takes its place. checkToken maps the
 * Ovo-Authorization header to a business user id and then to a local account, and stores the id
 * the controllers read.
 */
package com.teldatro.community.filter;

import com.teldatro.community.config.ConfigurationConstants;
import com.teldatro.community.entity.Account;
import com.teldatro.community.exception.ThirdPartyCodeConstant;
import com.teldatro.community.pojo.StorageInfo;
import com.teldatro.community.response.BaseResult;
import com.teldatro.community.service.AccountService;
import com.teldatro.community.util.IpUtils;
import com.teldatro.community.util.LocalStorageUtils;
import com.teldatro.community.util.TokenUtils;

import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.UUID;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang3.StringUtils;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.slf4j.MDC;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.core.annotation.Order;
import org.springframework.stereotype.Component;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

/**
 * 请求拦截器,主要用于身份验证/安全控制等
 */
@Component
@Aspect
@Order(value = 1)
public class RequestFilter {

    private static final Logger log = LoggerFactory.getLogger(RequestFilter.class);

    // 请求方法的类型
    private static final String GET = "GET";
    private static final String PUT = "PUT";
    private static final String POST = "POST";
    private static final String DELETE = "DELETE";

    private static final String NEW_TELDATRO_TOKEN = "Ovo-Authorization";

    /**
     * Stripped from the request URI so that white-list entries and the createAccount path are
     * matched without the context prefix.
     */
    @Value("${server.servlet.context-path}")
    private String contextPath;
    /**
     * 所有Controller方法都走这个切面
     */
    @Pointcut("execution(* com.teldatro.community.controller.*Controller.*(..))")
    public void allControllerRequestCut(){}

    /***
     * 切面认证,如果认证失败,则返回错误结果
     **/
    @Around("allControllerRequestCut()")
    public Object allControllerRequestBeforePoint(ProceedingJoinPoint pjp ) throws Throwable{
        Object result = null;
        // The storage and the MDC are both reset before anything is stored for this request, and
        // each request gets a random UUID as its log requestId.
        LocalStorageUtils.remove();
        /** 自定义requestId 请求唯一ID **/
        MDC.clear();
        MDC.put("requestId", UUID.randomUUID().toString());

        ServletRequestAttributes requestAttributes = (ServletRequestAttributes) Objects.requireNonNull(RequestContextHolder.getRequestAttributes());
        HttpServletRequest request = requestAttributes.getRequest();

        String remoteIp = IpUtils.getRemoteIp(request);
        StorageInfo storageInfo = LocalStorageUtils.getStorageInfo();
        storageInfo.setRemoteIp(remoteIp);

        String platform = getPlatform(request);
        LocalStorageUtils.getStorageInfo().setUserPlatform(platform);

        // The token is checked before the Ovo-Lang header is read, so a recognised header value
        // replaces any locale set from the token's fourth field. Other header values leave the
        // locale alone.
        boolean valid = this.checkToken(request);

        String lang = request.getHeader("Ovo-Lang");
        if (StringUtils.isNotEmpty(lang)) {
            log.info("Ovo-Lang: "+lang);
            if ("ENGLISH".equalsIgnoreCase(lang)) {
                LocalStorageUtils.getStorageInfo().setLocale(Locale.US);
            }else if("TRADITIONAL_CHINESE".equalsIgnoreCase(lang)) {
                LocalStorageUtils.getStorageInfo().setLocale(Locale.TRADITIONAL_CHINESE);
            }
        }

        if (valid) {
            result = pjp.proceed();
        }else {
            // A failed check returns this result in place of the controller's, so the handler
            // never runs. The same code is returned whether the token was absent, unresolved or
            // had no account.
            return BaseResult.error(ThirdPartyCodeConstant.OvoSsoCodeConstant.TOKEN_NOT_EXIT, "token不存在");
        }
        return result;
    }

    @Resource
    ConfigurationConstants configurationConstants;
    @Resource
    private AccountService accountService;
    /**
     * 判断token是否有效
     */
    private boolean checkToken(HttpServletRequest request){
        // String.replace removes every occurrence, so context path /community turns
        // /community/account/createAccount into /account/createAccount.
        String requestURI = request.getRequestURI().replace(contextPath, "");
        String ovoToken = request.getHeader(NEW_TELDATRO_TOKEN);

        Integer userId = null;
        Account account = null;

        List<String> whiteList = configurationConstants.getWhiteList();

        // White-listed paths pass before any token check, so no user id is stored for them.
        if (whiteList.contains(requestURI)) {
            return true;
        }

        if (StringUtils.isEmpty(ovoToken)) {
            return false;
        }

        userId = TokenUtils.getNewUserId(ovoToken);
        if (userId == null) {
            return false;
        }

        // The token identifies the business user, and the stored user id is the local account's
        // own id, except on createAccount, which always gets the business user id.
        account = accountService.getAccountByBusinessUserId(userId);

        if (account != null) {
            StorageInfo mo = LocalStorageUtils.getStorageInfo();
            setStorageInfo(ovoToken, mo);
            mo.setUserId("/account/createAccount".equals(requestURI) ? userId : account.getId());
            LocalStorageUtils.setStorageInfo(mo);
        } else {
            // Without an account only createAccount may continue. It stores the business user id
            // so the new account can be linked to it.
            if (!"/account/createAccount".equals(requestURI)) {
                return false;
            } else {
                StorageInfo mo = LocalStorageUtils.getStorageInfo();
                setStorageInfo(ovoToken, mo);
                mo.setUserId(userId);
                LocalStorageUtils.setStorageInfo(mo);
            }
        }

        return true;
    }

    /**
     * Splits the header on single spaces into up to five fields: token, client, version, language
     * and time zone. For example, "abc ios 2.1 ENGLISH GMT+8" stores token abc, client ios,
     * version 2.1, lang ENGLISH with Locale.US, and time zone GMT+8. Extra fields are ignored.
     */
    private String setStorageInfo(String ovoToken, StorageInfo mo) {
        String[] auths = ovoToken.split(" ");
        if (auths.length > 0 && StringUtils.isNotEmpty(ovoToken)) {
            ovoToken = auths[0];
            mo.setToken(ovoToken);
        }
        if (auths.length > 1) {
            mo.setClient(auths[1]);
        }
        if (auths.length > 2) {
            mo.setVersion(auths[2]);
        }
        if (auths.length > 3) {
            mo.setLang(auths[3]);
            if ("ENGLISH".equalsIgnoreCase(auths[3])) {
                mo.setLocale(Locale.US);
            }else if("TRADITIONAL_CHINESE".equalsIgnoreCase(auths[3])) {
                mo.setLocale(Locale.TRADITIONAL_CHINESE);
            }

        }
        if (auths.length > 4) {
            mo.setTimeZone(auths[4]);
        }
        mo.setToken(ovoToken);
        return ovoToken;
    }

    // 根据请求获取请求平台
    public static String getPlatform(HttpServletRequest request) {
        // Android is tested first, so a User-Agent naming both Android and iOS counts as Android,
        // and any okhttp client does too. Any other present header is web, and a missing one is
        // unknown.
        String userAgent = request.getHeader("User-Agent");
        String platform = null;
        if (userAgent != null) {
            if (userAgent.contains("Android") || userAgent.contains("okhttp")) {
                platform = "Android";
            } else if (userAgent.contains("iOS")) {
                platform = "iOS";
            } else{
                platform = "web";
            }
        } else {
            platform = "unknown";
        }
        return platform;
    }


}
