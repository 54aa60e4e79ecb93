/*
 * Shared base for the API tests. Before Spring starts, the static block drops the test database,
 * takes a free port and starts the SSO stub there. The dynamic property then points
 * teldatro.sso-url at that port. Helpers make user ids, tokens, accounts and posts, and send GET
 * and POST calls carrying the token in the Ovo-Authorization header, returning the JSON body. The
 * drop runs once per JVM and ids come from one counter, so all tests share rows and must not count
 * on an empty table.
 */
package com.teldatro.community;

import com.fasterxml.jackson.databind.JsonNode;
import com.teldatro.community.util.TokenUtils;

import java.net.ServerSocket;
import java.sql.Connection;
import java.sql.DriverManager;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.test.context.DynamicPropertyRegistry;
import org.springframework.test.context.DynamicPropertySource;

import stubs.SsoStub;

/**
 * Runs the application on a random port against a fresh test database and the SSO stand-in, and
 * calls it over HTTP.
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT,
        properties = "spring.datasource.url=jdbc:mariadb://127.0.0.1:3306/teldatro_community_test?createDatabaseIfNotExist=true")
public abstract class ApiTestBase {

    /**
     * Set once in the static block and read by ssoUrl when the context starts.
     */
    private static final int SSO_PORT;

    /**
     * Starts at 1000, so the first newUserId gives 1001; being atomic, ids stay unique even across
     * threads.
     */
    private static final AtomicInteger NEXT_USER_ID = new AtomicInteger(1000);

    static {
        // Connects to the server without choosing a database, so the schema can be dropped;
        // createDatabaseIfNotExist in the datasource URL makes it again when the application
        // starts.
        try (Connection connection = DriverManager.getConnection("jdbc:mariadb://127.0.0.1:3306/", "root", "")) {
            connection.createStatement().execute("DROP DATABASE IF EXISTS teldatro_community_test");
            // Port 0 lets the OS pick a free port; the socket is closed before the stub binds it.
            try (ServerSocket socket = new ServerSocket(0)) {
                SSO_PORT = socket.getLocalPort();
            }
            SsoStub.start(SSO_PORT);
        } catch (Exception e) {
            // Any failure here stops the class from loading, so no test in it runs.
            throw new IllegalStateException(e);
        }
    }

    @DynamicPropertySource
    static void ssoUrl(DynamicPropertyRegistry registry) {
        // The supplier is read when the context starts, after the static block has set SSO_PORT.
        registry.add("teldatro.sso-url", () -> "http://127.0.0.1:" + SSO_PORT);
    }

    @Autowired
    private TestRestTemplate rest;

    protected static int newUserId() {
        return NEXT_USER_ID.incrementAndGet();
    }

    /**
     * A token of a new business user who has no account yet.
     */
    protected static String newToken(int businessUserId) {
        // Login type 1; the token comes from the stub through TokenUtils, not through the
        // application.
        return TokenUtils.getToken(1, businessUserId).getToken();
    }

    /**
     * The token of a new business user who has made an account.
     */
    protected String newAccount() {
        int userId = newUserId();
        String token = newToken(userId);
        // Phone "1300" plus the id keeps phones unique, since createAccount refuses a repeated
        // phone.
        post("/account/createAccount", token, Map.of("userName", "user" + userId, "mobilePhone", "1300" + userId));
        return token;
    }

    /**
     * Submits a post and returns its id, the newest on the timeline.
     */
    protected int newPost(String token, String content) {
        post("/post/submitPost", token, Map.of("content", content));
        // Reads the newest timeline entry without a token; this holds only if no other post is
        // submitted in between.
        return get("/post/getTimelinePosts?pageSize=1", null).get("data").get(0).get("id").asInt();
    }

    protected JsonNode get(String path, String token) {
        return call(HttpMethod.GET, path, token, null);
    }

    protected JsonNode post(String path, String token, Object body) {
        return call(HttpMethod.POST, path, token, body);
    }

    private JsonNode call(HttpMethod method, String path, String token, Object body) {
        HttpHeaders headers = new HttpHeaders();
        // With a null token the header is left out entirely rather than sent empty.
        if (token != null) {
            headers.set("Ovo-Authorization", token);
        }
        // TestRestTemplate does not throw on error statuses, so error answers come back as their
        // JSON body too.
        return rest.exchange(path, method, new HttpEntity<>(body, headers), JsonNode.class).getBody();
    }

}
