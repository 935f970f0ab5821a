/*
 * A small working replacement of the app's server (the maker's server can't be had), in plain Java
 * on the JDK's HTTP server. Start it with:
 *
 *     java stubs/server/AppServer.java [port] [data folder] [feedback file]
 *
 * (defaults 8765, stubs/server/data, stubs/server/feedback.jsonl). It listens on 127.0.0.1 and answers
 * each FbbApi endpoint, POST /api/<ENDPOINT NAME> with a JSON payload:
 * - SUBMIT_FEEDBACK keeps the payload as one line of the feedback file, where a person can read it;
 *   a payload without a message is refused.
 * - GET_TAGGED_IMAGE answers the image <id>.png of the data folder's images folder, in Base64.
 * - every other endpoint answers the data folder's <ENDPOINT NAME>.json.
 * Answers are JSON objects with "success"; a refusal carries "error".
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.util.Base64;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AppServer {
    private static final Pattern ID = Pattern.compile("\"id\"\\s*:\\s*\"([A-Za-z0-9_-]+)\"");
    private static final Pattern MESSAGE = Pattern.compile("\"message\"\\s*:\\s*\"(?:[^\"\\\\]|\\\\.)*[^\\s\"\\\\](?:[^\"\\\\]|\\\\.)*\"");

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
        Path data = Paths.get(args.length > 1 ? args[1] : "stubs/server/data");
        Path feedback = Paths.get(args.length > 2 ? args[2] : "stubs/server/feedback.jsonl");

        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/api/", exchange -> {
            try {
                handle(exchange, data, feedback);
            } catch (Exception e) {
                send(exchange, 500, error("Server failure: " + e));
            }
        });
        server.start();
        System.out.println("App server replacement listening on http://127.0.0.1:" + port + "/api/ with data from " + data.toAbsolutePath());
    }

    private static void handle(HttpExchange exchange, Path data, Path feedback) throws IOException {
        String endpoint = exchange.getRequestURI().getPath().substring("/api/".length());
        String payload = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        if (!"POST".equals(exchange.getRequestMethod()) || !endpoint.matches("[A-Z_]+")) {
            send(exchange, 404, error("No such endpoint: " + endpoint));
            return;
        }

        if (endpoint.equals("SUBMIT_FEEDBACK")) {
            if (!MESSAGE.matcher(payload).find()) {
                send(exchange, 200, error("The feedback has no message"));
                return;
            }
            if (feedback.toAbsolutePath().getParent() != null) {
                Files.createDirectories(feedback.toAbsolutePath().getParent());
            }
            synchronized (AppServer.class) {
                Files.write(feedback, (payload.replace('\n', ' ') + "\n").getBytes(StandardCharsets.UTF_8), StandardOpenOption.CREATE, StandardOpenOption.APPEND);
            }
            System.out.println("Feedback received: " + payload);
            send(exchange, 200, "{\"success\":true}");
            return;
        }

        if (endpoint.equals("GET_TAGGED_IMAGE")) {
            Matcher id = ID.matcher(payload);
            Path image = id.find() ? data.resolve("images").resolve(id.group(1) + ".png") : null;
            if (image == null || !Files.isRegularFile(image)) {
                send(exchange, 200, error("No such image"));
                return;
            }
            send(exchange, 200, "{\"success\":true,\"image\":\"" + Base64.getEncoder().encodeToString(Files.readAllBytes(image)) + "\"}");
            return;
        }

        Path answer = data.resolve(endpoint + ".json");
        if (!Files.isRegularFile(answer)) {
            send(exchange, 404, error("No such endpoint: " + endpoint));
            return;
        }
        send(exchange, 200, new String(Files.readAllBytes(answer), StandardCharsets.UTF_8));
    }

    private static String error(String message) {
        return "{\"success\":false,\"error\":\"" + message.replace("\\", "\\\\").replace("\"", "\\\"") + "\"}";
    }

    private static void send(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
