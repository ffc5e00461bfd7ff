// Stand-in for the quiz API server, which can't be had here; used by the tests and the start command.
// Serves the quizzes of stubs/quizapi.json behind HTTP basic auth.
package quizapi;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class QuizApiServer {
    private static final String DATA_FILE = "stubs/quizapi.json";
    private static final String AUTHORIZATION = "Basic " + Base64.getEncoder()
            .encodeToString("app:YOUR_API_PASSWORD".getBytes(StandardCharsets.UTF_8));

    private static HttpServer server;

    private QuizApiServer() {
    }

    public static synchronized void start(int port) throws IOException {
        if (server != null) {
            return;
        }
        JSONArray quizzes;
        try {
            String text = Files.readString(Path.of(DATA_FILE), StandardCharsets.UTF_8);
            quizzes = new JSONObject(text).getJSONArray("quizzes");
        } catch (JSONException e) {
            throw new IOException("Invalid data file " + DATA_FILE, e);
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/api/", exchange -> handle(exchange, quizzes));
        server.start();
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    private static void handle(HttpExchange exchange, JSONArray quizzes) throws IOException {
        try {
            if (!AUTHORIZATION.equals(exchange.getRequestHeaders().getFirst("Authorization"))) {
                exchange.getResponseHeaders().set("WWW-Authenticate", "Basic realm=\"quizapi\"");
                exchange.sendResponseHeaders(401, -1);
                return;
            }
            URI uri = exchange.getRequestURI();
            JSONObject data = null;
            if (uri.getPath().equals("/api/quizzes")) {
                data = listQuizzes(quizzes);
            } else if (uri.getPath().equals("/api/quiz")) {
                Map<String, String> params = queryParams(uri.getRawQuery());
                data = findQuiz(quizzes, params.get("quizId"), params.get("quizType"));
            }
            if (data == null) {
                exchange.sendResponseHeaders(404, -1);
                return;
            }
            byte[] body = new JSONObject().put("data", data).toString().getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        } catch (JSONException e) {
            throw new IOException(e);
        } finally {
            exchange.close();
        }
    }

    private static JSONObject listQuizzes(JSONArray quizzes) throws JSONException {
        JSONArray normal = new JSONArray();
        JSONArray fast = new JSONArray();
        for (int i = 0; i < quizzes.length(); i++) {
            JSONObject quiz = new JSONObject(quizzes.getJSONObject(i).toString());
            quiz.remove("details");
            if (quiz.getInt("type") == 0) {
                normal.put(quiz);
            } else {
                fast.put(quiz);
            }
        }
        return new JSONObject().put("quizzes", normal).put("quizzes_fast", fast);
    }

    private static JSONObject findQuiz(JSONArray quizzes, String id, String type) throws JSONException {
        for (int i = 0; i < quizzes.length(); i++) {
            JSONObject quiz = quizzes.getJSONObject(i);
            if (quiz.getString("id").equals(id) && quiz.getString("type").equals(type)) {
                return quiz;
            }
        }
        return null;
    }

    private static Map<String, String> queryParams(String rawQuery) {
        Map<String, String> params = new HashMap<>();
        if (rawQuery == null) {
            return params;
        }
        for (String pair : rawQuery.split("&")) {
            String[] parts = pair.split("=", 2);
            String value = parts.length > 1 ? parts[1] : "";
            params.put(URLDecoder.decode(parts[0], StandardCharsets.UTF_8),
                    URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return params;
    }
}
