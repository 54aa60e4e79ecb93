/*
 * HTTP tests of comments. One checks that top-level comments and replies are paged apart, in both
 * sort orders. The other checks that a comment's like count moves once per account, however often
 * like or unlike is called.
 */
package com.teldatro.community;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.fasterxml.jackson.databind.JsonNode;

import java.util.Map;

import org.junit.jupiter.api.Test;

class CommentApiTest extends ApiTestBase {

    @Test
    void commentsAndRepliesArePagedApart() {
        String token = newAccount();
        int postId = newPost(token, "commented");
        post("/comment/submitComment", token, Map.of("postId", postId, "content", "first"));
        post("/comment/submitComment", token, Map.of("postId", postId, "content", "second"));
        // pageSize 1 with sortOrder appended below: 1 means oldest first, 0 newest first.
        String comments = "/comment/getComments?postId=" + postId + "&pageNumber=1&pageSize=1&sortOrder=";
        // Oldest first, the only record on page 1 is "first".
        int firstId = get(comments + 1, null).get("data").get("records").get(0).get("id").asInt();
        // Giving parentId makes this a reply, which keeps it out of getComments.
        post("/comment/submitComment", token, Map.of("postId", postId, "parentId", firstId, "content", "reply"));
        JsonNode newest = get(comments + 0, null).get("data");
        // total is 2: it counts only the top-level comments, not the reply, though only one record
        // is on the page.
        assertEquals(2, newest.get("total").asLong());
        // Newest first puts "second" on page 1.
        assertEquals("second", newest.get("records").get(0).get("content").asText());
        // Replies are found by the parent comment's id: exactly the one reply.
        JsonNode replies = get("/comment/getSubComments?commentId=" + firstId + "&pageNumber=1&pageSize=10&sortOrder=1", null).get("data");
        assertEquals(1, replies.get("total").asLong());
        assertEquals("reply", replies.get("records").get(0).get("content").asText());
    }

    @Test
    void likeCountsOncePerAccount() {
        String token = newAccount();
        int postId = newPost(token, "commented");
        post("/comment/submitComment", token, Map.of("postId", postId, "content", "liked"));
        String comments = "/comment/getComments?postId=" + postId + "&pageNumber=1&pageSize=1&sortOrder=1";
        int commentId = get(comments, null).get("data").get("records").get(0).get("id").asInt();
        post("/comment/like?commentId=" + commentId, token, null);
        // The repeated like is dropped by INSERT IGNORE, so the count stays 1.
        post("/comment/like?commentId=" + commentId, token, null);
        assertEquals(1, get(comments, null).get("data").get("records").get(0).get("likeCount").asInt());
        post("/comment/unlike?commentId=" + commentId, token, null);
        // The first unlike deletes the row and lowers the count; the second deletes nothing, so
        // the count ends at 0, not -1.
        post("/comment/unlike?commentId=" + commentId, token, null);
        assertEquals(0, get(comments, null).get("data").get("records").get(0).get("likeCount").asInt());
        // Comment id 0 is liked without an error answer as well.
        assertFalse(post("/comment/like?commentId=0", token, null).get("isError").asBoolean());
    }

}
