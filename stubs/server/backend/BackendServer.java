// Stand-in for the app's backend server (see README): answers each MainServices call from memory.
package backend;

import com.google.gson.Gson;
import com.sun.net.httpserver.*;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.*;
import java.util.regex.*;

import static java.nio.charset.StandardCharsets.*;

public class BackendServer {
    // Rows: id of the country, area or category that holds it, id, name, and whether a certification needs images.
    static final Map<String, String[][]> LISTS = Map.of(
            "/countries", new String[][]{{"0", "1", "Egypt"}, {"0", "2", "Oman"}},
            "/areas", new String[][]{{"1", "1", "Cairo"}, {"1", "2", "Giza"}, {"2", "3", "Muscat"}},
            "/cities", new String[][]{{"1", "1", "Maadi"}, {"3", "2", "Seeb"}},
            "/certifications", new String[][]{{"1", "1", "Electrician", "true"}, {"1", "2", "Safety", "false"},
                    {"2", "3", "Painter", "false"}});
    public static final String TERMS = "Workers answer for the work they take on.";
    static final Pattern PART = Pattern.compile("name=\"([^\"]+)\"(; filename)?.*?\r\n\r\n(.*)\r\n", Pattern.DOTALL);
    public final List<Map<String, Object>> users = new ArrayList<>();
    public final HttpServer server;

    record Answer(boolean value, String msg, Object data) {
    }

    public BackendServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", exchange -> {
            byte[] json = new Gson().toJson(answer(exchange)).getBytes(UTF_8);
            exchange.sendResponseHeaders(200, json.length);
            exchange.getResponseBody().write(json);
            exchange.close();
        });
        server.start();
    }

    public static void main(String[] args) throws IOException {
        new BackendServer(8080);
    }

    private synchronized Answer answer(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (LISTS.containsKey(path)) {
            List<String> ids = Arrays.asList(String.valueOf(exchange.getRequestURI().getQuery()).replaceAll(".*=", "").split(","));
            List<Map<String, String>> items = new ArrayList<>();
            for (String[] row : LISTS.get(path)) {
                if (ids.contains(row[0])) {
                    items.add(row.length > 3 ? Map.of("name", row[2], "certificationStatus", row[3])
                            : Map.of("id", row[1], "name", row[2]));
                }
            }
            return new Answer(true, "", items);
        }
        switch (path) {
            case "/settings":
                return new Answer(true, "", Map.of("terms", TERMS));
            case "/register":
                return register(new String(exchange.getRequestBody().readAllBytes(), ISO_8859_1),
                        exchange.getRequestHeaders().getFirst("Content-Type").replaceAll(".*boundary=", "--"));
            default:
                return new Answer(false, "Unknown call", null);
        }
    }

    private Answer register(String body, String boundary) {
        Map<String, Object> user = new HashMap<>();
        for (String part : body.split(Pattern.quote(boundary))) {
            Matcher matcher = PART.matcher(part);
            if (!matcher.find()) {
                continue;
            }
            if (matcher.group(2) == null) {
                user.put(matcher.group(1), new String(matcher.group(3).getBytes(ISO_8859_1), UTF_8));
            } else {
                user.merge(matcher.group(1), 1, (count, one) -> (Integer) count + 1);
            }
        }
        String required = "name mobile email password city_id"
                + ("worker".equals(user.get("type")) ? " experience commercial_licence categories" : "");
        for (String field : required.split(" ")) {
            if (user.getOrDefault(field, "").toString().isEmpty()) {
                return new Answer(false, field + " is required", null);
            }
        }
        for (Map<String, Object> other : users) {
            if (other.get("email").equals(user.get("email")) || other.get("mobile").equals(user.get("mobile"))) {
                return new Answer(false, "This email or mobile is already registered", null);
            }
        }
        user.put("token", UUID.randomUUID().toString());
        users.add(user);
        return new Answer(true, "Registered", Map.of("name", user.get("name"), "token", user.get("token")));
    }
}
