/*
 * HTTP tests of posts: submitting with attachments and reading the detail, the timeline's keyword
 * and lastId filters, the caller's own posts paged in both orders, and like counting once per
 * account. Totals and timeline positions are read relative to current data, since other tests add
 * posts to the same database.
 */
package com.teldatro.community;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.fasterxml.jackson.databind.JsonNode;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class PostApiTest extends ApiTestBase {

    @Test
    void submitPostAndGetDetail() {
        // Read the total first, as earlier tests may already have added posts.
        long total = get("/post/getTotalPosts", null).get("data").get("total").asLong();
        String token = newAccount();
        post("/post/submitPost", token, Map.of("content", "with pictures", "attaches", List.of(Map.of("url", "a.png"), Map.of("url", "b.png"))));
        assertEquals(total + 1, get("/post/getTotalPosts", null).get("data").get("total").asLong());
        // The new post is the newest, so it is the first timeline entry.
        int postId = get("/post/getTimelinePosts?pageSize=1", null).get("data").get(0).get("id").asInt();
        JsonNode detail = get("/post/getPostDetail?postId=" + postId, null).get("data");
        assertEquals("with pictures", detail.get("content").asText());
        // The detail's thumbUrl is the first attachment's URL, though the request sent no
        // thumbUrl.
        assertEquals("a.png", detail.get("thumbUrl").asText());
        // The test expects attaches in submit order, so index 1 is b.png.
        assertEquals("b.png", detail.get("attaches").get(1).get("url").asText());
    }

    @Test
    void timelineFiltersByLastIdAndKeyword() {
        String token = newAccount();
        int first = newPost(token, "timeline apple");
        newPost(token, "timeline pear");
        int third = newPost(token, "timeline apple pie");
        // "apple" matches the first and third posts but not "timeline pear"; newest first puts
        // third ahead.
        JsonNode apples = get("/post/getTimelinePosts?pageSize=10&keyword=apple", null).get("data");
        assertEquals(2, apples.size());
        assertEquals(third, apples.get(0).get("id").asInt());
        // lastId=third keeps only lower ids, leaving first.
        JsonNode older = get("/post/getTimelinePosts?pageSize=10&keyword=apple&lastId=" + third, null).get("data");
        assertEquals(1, older.size());
        assertEquals(first, older.get(0).get("id").asInt());
        // pageSize caps the timeline at 2 although more posts exist.
        assertEquals(2, get("/post/getTimelinePosts?pageSize=2", null).get("data").size());
    }

    @Test
    void myPostsArePagedAndSorted() {
        String token = newAccount();
        int first = newPost(token, "mine 1");
        newPost(token, "mine 2");
        int third = newPost(token, "mine 3");
        // Another account with no posts; the totals below stay at this caller's three.
        newAccount();
        // getMyPosts takes the user from the token; oldest first, page 1 of size 2 gives total 3
        // and first on top.
        JsonNode oldest = get("/post/getMyPosts?pageNumber=1&pageSize=2&sortOrder=1", token).get("data");
        assertEquals(3, oldest.get("total").asLong());
        assertEquals(2, oldest.get("records").size());
        assertEquals(first, oldest.get("records").get(0).get("id").asInt());
        // Newest first, page 2 of size 2 holds only the oldest post, first.
        JsonNode newest = get("/post/getMyPosts?pageNumber=2&pageSize=2&sortOrder=0", token).get("data");
        assertEquals(first, newest.get("records").get(0).get("id").asInt());
        // With no sortOrder the order is newest first, so third leads.
        assertEquals(third, get("/post/getMyPosts?pageNumber=1&pageSize=1", token).get("data").get("records").get(0).get("id").asInt());
    }

    @Test
    void likeCountsOncePerAccount() {
        String token = newAccount();
        int postId = newPost(token, "liked");
        String other = newAccount();
        post("/post/like?postId=" + postId, token, null);
        post("/post/like?postId=" + postId, token, null);
        post("/post/unlike?postId=" + postId, other, null);
        // The owner's second like is ignored and the other account's unlike without a like changes
        // nothing, so the count is 1.
        assertEquals(1, get("/post/getPostDetail?postId=" + postId, null).get("data").get("likeCount").asInt());
        post("/post/like?postId=" + postId, other, null);
        post("/post/unlike?postId=" + postId, token, null);
        post("/post/unlike?postId=" + postId, token, null);
        // The other account's like makes 2, the owner's first unlike makes 1, and the repeated
        // unlike changes nothing.
        assertEquals(1, get("/post/getPostDetail?postId=" + postId, null).get("data").get("likeCount").asInt());
    }

}
