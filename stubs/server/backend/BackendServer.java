// Stand-in for the app's backend server: serves each MainServices call on localhost:8080 from what it holds in memory.
package backend;

import com.google.gson.Gson;
import com.sun.net.httpserver.*;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.*;
import java.util.regex.*;

import static java.nio.charset.StandardCharsets.*;

public class BackendServer {
    // Countries, areas and cities: id, id of the country or area that holds it, name.
    static final Map<String, String[][]> PLACES = Map.of("/countries", new String[][]{{"1", "0", "Egypt"}, {"2", "0", "Oman"}},
            "/areas", new String[][]{{"1", "1", "Cairo"}, {"2", "1", "Giza"}, {"3", "2", "Muscat"}},
            "/cities", new String[][]{{"1", "1", "Maadi"}, {"2", "3", "Seeb"}});
    // Category id, name, "true" when its images are required.
    static final String[][] CERTIFICATIONS = {{"1", "Electrician", "true"}, {"1", "Safety", "false"}, {"2", "Painter", "false"}};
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
        String query = exchange.getRequestURI().getQuery();
        String id = query == null ? "0" : query.replaceAll(".*=", "");
        String token = exchange.getRequestHeaders().getFirst("Authorization");
        String path = exchange.getRequestURI().getPath();
        if (PLACES.containsKey(path)) {
            List<Map<String, Object>> places = new ArrayList<>();
            for (String[] row : PLACES.get(path)) {
                if (row[1].equals(id)) {
                    places.add(Map.of("id", Integer.valueOf(row[0]), "name", row[2]));
                }
            }
            return new Answer(true, "", places);
        }
        switch (path) {
            case "/settings":
                return new Answer(true, "", Map.of("terms", TERMS));
            case "/certifications":
                List<Map<String, String>> certifications = new ArrayList<>();
                for (String[] row : CERTIFICATIONS) {
                    if (("," + id + ",").contains("," + row[0] + ",")) {
                        certifications.add(Map.of("name", row[1], "certificationStatus", row[2]));
                    }
                }
                return new Answer(token != null && token.startsWith("Bearer"), "Unauthorized", certifications);
            case "/register":
                return register(new String(exchange.getRequestBody().readAllBytes(), ISO_8859_1),
                        exchange.getRequestHeaders().getFirst("Content-Type").replaceAll(".*boundary=", "--"));
            default:
                return new Answer(false, "Unknown call", null);
        }
    }

    /** Keeps the user's multipart fields, with the count of files under each part name, and a new token. */
    private Answer register(String body, String boundary) {
        Map<String, Object> user = new HashMap<>();
        for (String part : body.split(Pattern.quote(boundary))) {
            Matcher matcher = PART.matcher(part);
            if (!matcher.find()) {
                continue;
            }
            if (matcher.group(2) != null) {
                user.merge(matcher.group(1), 1, (count, one) -> (Integer) count + 1);
            } else {
                user.put(matcher.group(1), new String(matcher.group(3).getBytes(ISO_8859_1), UTF_8));
            }
        }
        List<String> required = new ArrayList<>(List.of("name", "mobile", "email", "password", "city_id"));
        if ("worker".equals(user.get("type"))) {
            required.addAll(List.of("experience", "commercial_licence", "categories"));
        }
        for (String field : required) {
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
