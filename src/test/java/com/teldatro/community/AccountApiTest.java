/*
 * HTTP tests of the account endpoints and of TokenUtils against the SSO stub. Each test makes
 * fresh business user ids and tokens, so tests don't clash in the shared test database. They cover
 * the request filter's token check, account creation and reading, refusal of duplicates, partial
 * edits, and the token life cycle of create, refresh, renew and logout.
 */
package com.teldatro.community;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;
import com.teldatro.community.exception.CommonException;
import com.teldatro.community.pojo.TokenValue;
import com.teldatro.community.response.ExceptionEnum;
import com.teldatro.community.service.AccountService;
import com.teldatro.community.util.TokenUtils;

import java.util.Map;

import javax.annotation.Resource;

import org.junit.jupiter.api.Test;

class AccountApiTest extends ApiTestBase {

    @Resource
    private AccountService accountService;

    @Test
    void tokenCheck() {
        // With no token the endpoint answers with code 9990001.
        assertEquals("9990001", get("/account/getAccountInfo", null).get("code").asText());
        // A token the SSO does not know gets the same code.
        assertEquals("9990001", get("/account/getAccountInfo", "unknown-token").get("code").asText());
        // getTotalPosts answers without error and without any token, so its path passes the filter
        // freely.
        assertFalse(get("/post/getTotalPosts", null).get("isError").asBoolean());
        // a known token whose business user has no account reaches only createAccount
        int userId = newUserId();
        // Extra space-separated fields follow the token in the header value; the user is still
        // found from the token part.
        String token = newToken(userId) + " web 1.0 ENGLISH GMT+8";
        // A valid token whose business user has no account is refused here just like an unknown
        // one.
        assertEquals("9990001", get("/account/getAccountInfo", token).get("code").asText());
        JsonNode created = post("/account/createAccount", token, Map.of("userName", "check" + userId));
        // The account's businessUserId comes from the token, since the body never sent it.
        assertEquals(userId, created.get("data").get("businessUserId").asInt());
    }

    @Test
    void createAccountAndGetAccountInfo() {
        int userId = newUserId();
        String token = newToken(userId);
        // Creates with user name, phone and display name; getAccountInfo with the same token must
        // give them back.
        post("/account/createAccount", token, Map.of("userName", "amy" + userId, "mobilePhone", "139" + userId, "name", "Amy"));
        JsonNode account = get("/account/getAccountInfo", token).get("data");
        assertEquals(userId, account.get("businessUserId").asInt());
        assertEquals("amy" + userId, account.get("userName").asText());
        assertEquals("Amy", account.get("name").asText());
    }

    @Test
    void duplicateAccountIsRefused() {
        int userId = newUserId();
        String token = newToken(userId);
        // The first create succeeds; each of the next three clashes on one field only: same
        // business user, same user name, or same phone.
        post("/account/createAccount", token, Map.of("userName", "dup" + userId, "mobilePhone", "138" + userId));
        JsonNode sameUser = post("/account/createAccount", token, Map.of("userName", "again" + userId, "mobilePhone", "again"));
        JsonNode sameName = post("/account/createAccount", newToken(newUserId()), Map.of("userName", "dup" + userId, "mobilePhone", "other"));
        JsonNode samePhone = post("/account/createAccount", newToken(newUserId()), Map.of("userName", "other", "mobilePhone", "138" + userId));
        // All three clashes answer PHONE_REGISTERED, whichever field matched.
        assertEquals("PHONE_REGISTERED", sameName.get("code").asText());
        assertEquals("PHONE_REGISTERED", samePhone.get("code").asText());
        assertEquals("PHONE_REGISTERED", sameUser.get("code").asText());
        // Called directly, a match on the business user id alone is enough, while a fresh id with
        // the same name and phone gives false.
        assertTrue(accountService.checkDuplicate("none", "none", userId));
        assertFalse(accountService.checkDuplicate("none", "none", newUserId()));
    }

    @Test
    void editAccountChangesOnlySentFields() {
        String token = newAccount();
        // Only signature and position are sent; userName, set as "user" plus the id by newAccount,
        // must survive the edit.
        post("/account/editAccount", token, Map.of("signature", "hello", "position", "cook"));
        JsonNode account = get("/account/getAccountInfo", token).get("data");
        assertEquals("hello", account.get("signature").asText());
        assertEquals("cook", account.get("position").asText());
        assertTrue(account.get("userName").asText().startsWith("user"));
    }

    @Test
    void tokenUtilsCallsTheSso() {
        int userId = newUserId();
        // Login type 2 here; getNewUserId reads the user id from a header-style value with a
        // trailing field.
        TokenValue created = TokenUtils.getToken(2, userId);
        assertEquals(userId, TokenUtils.getNewUserId(created.getToken() + " web"));
        TokenValue refreshed = TokenUtils.reFreshToken(created.getToken());
        // After a refresh the old token no longer parses and gives null, while the refreshed one
        // still renews to the same user.
        assertNull(TokenUtils.parseToken(created.getToken()));
        assertEquals(userId, TokenUtils.renewalToken(refreshed.getToken()).getUserId());
        assertTrue(TokenUtils.logoutByToken(refreshed.getToken()));
        // A second logout of the same token throws CommonException carrying TOKEN_NOT_EXIT.
        CommonException e = assertThrows(CommonException.class, () -> TokenUtils.logoutByToken(refreshed.getToken()));
        assertEquals(ExceptionEnum.TOKEN_NOT_EXIT, e.getExceptionEnum());
        String other = TokenUtils.getToken(2, userId).getToken();
        // Logout by user id also ends the token made just before it.
        assertTrue(TokenUtils.logoutByUserId(userId));
        assertNull(TokenUtils.parseToken(other));
    }

}
