package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A stand-in for the SSO sign-in server, which cannot be had here; it is not that server. It
 * serves the token paths that TokenUtils calls, answering in BaseResult's JSON shape, and keeps
 * tokens in memory with no expiry. Start it with: java stubs/SsoStub.java [port] (8090 by default).
 */
public class SsoStub {

    private static final String PATH = "/teldatro-sso/token/";

    private static final String TOKEN_NOT_EXIT = "{\"isError\":true,\"code\":\"9990001\",\"msg\":\"token not exist\"}";

    /**
     * token -> {userId, loginType}
     */
    private static final Map<String, String[]> TOKENS = new ConcurrentHashMap<>();

    public static void main(String[] args) throws IOException {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 8090);
    }

    public static void start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext(PATH, SsoStub::handle);
        server.start();
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String query = exchange.getRequestURI().getQuery();
        String param = query == null ? "" : query.substring(query.indexOf('=') + 1);
        String[] value = TOKENS.get(param);
        String answer;
        switch (exchange.getRequestURI().getPath().substring(PATH.length())) {
            case "create":
                String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                answer = create(field(body, "userId"), field(body, "loginType"));
                break;
            case "parseToken":
            case "reFreshLogOutTime":
                answer = value == null ? TOKEN_NOT_EXIT : success(param, value);
                break;
            case "reFreshToken":
                answer = TOKENS.remove(param) == null ? TOKEN_NOT_EXIT : create(value[0], value[1]);
                break;
            case "logOutByToken":
                answer = TOKENS.remove(param) == null ? TOKEN_NOT_EXIT : success(null, null);
                break;
            case "logOutByUserId":
                TOKENS.values().removeIf(tokenValue -> tokenValue[0].equals(param));
                answer = success(null, null);
                break;
            default:
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }

    private static String create(String userId, String loginType) {
        String token = UUID.randomUUID().toString().replace("-", "");
        String[] value = {userId, loginType};
        TOKENS.put(token, value);
        return success(token, value);
    }

    private static String success(String token, String[] value) {
        String data = token == null ? "null"
                : String.format("{\"token\":\"%s\",\"userId\":%s,\"loginType\":%s}", token, value[0], value[1]);
        return "{\"isError\":false,\"code\":null,\"msg\":null,\"data\":" + data + "}";
    }

    /**
     * The number that a JSON body holds under the name, or null.
     */
    private static String field(String body, String name) {
        Matcher matcher = Pattern.compile("\"" + name + "\"\\s*:\\s*(-?\\d+)").matcher(body);
        return matcher.find() ? matcher.group(1) : "null";
    }

}
