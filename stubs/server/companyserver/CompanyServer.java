/*
 * Stand-in for the company server, which can't be had here: a small working replacement of the
 * four endpoints that the app calls. Users, badges and the lowest accepted app version come from
 * a data file (stubs/server/company.properties); tokens and punches live in memory.
 * Start it from the project's folder: java stubs/server/companyserver/CompanyServer.java [port] [data file]
 * (port 8080 by default, as the app's default ServerUrl).
 */
package companyserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class CompanyServer {
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("dd-MMM-yyyy HH:mm", Locale.US);

    private final Properties data = new Properties();
    private final Set<String> tokens = ConcurrentHashMap.newKeySet();
    private final Map<Integer, Punch> punches = new ConcurrentHashMap<>();
    private final AtomicInteger nextPunchId = new AtomicInteger(1);
    private HttpServer server;

    /** One punch: a badge in at a time, and out at a later one (null while open). */
    static final class Punch {
        final int badgeId;
        final LocalDateTime in;
        LocalDateTime out;

        Punch(int badgeId, LocalDateTime in) {
            this.badgeId = badgeId;
            this.in = in;
        }
    }

    public CompanyServer(Path dataFile) throws IOException {
        try (Reader reader = Files.newBufferedReader(dataFile)) {
            data.load(reader);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        Path dataFile = Paths.get(args.length > 1 ? args[1] : "stubs/server/company.properties");
        new CompanyServer(dataFile).start(port);
        System.out.println("Company server replacement at http://localhost:" + port);
    }

    /** Listens on this machine's loopback address; port 0 takes a free one. Returns the port. */
    public int start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        Map<String, Object> reply;
        try {
            String path = exchange.getRequestURI().getPath();
            Map<String, Object> request = exchange.getRequestMethod().equals("GET")
                    ? query(exchange.getRequestURI().getRawQuery())
                    : Json.parseObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            boolean needsToken = path.startsWith("/api/AppLoginLogout/");
            String auth = exchange.getRequestHeaders().getFirst("Authorization");
            if (needsToken && (auth == null || !tokens.contains(auth.replaceFirst("^Bearer ", "")))) {
                status = 401;
                reply = reply(false, 0, "Your session has expired. Please log in again.", null);
            } else if (path.equals("/api/Account/Login")) {
                reply = login(request);
            } else if (path.equals("/api/Account/SendResetPassword")) {
                reply = resetPassword(request);
            } else if (path.equals("/api/AppLoginLogout/ValidateLogInOut")) {
                reply = validate(request);
            } else if (path.equals("/api/AppLoginLogout/UpdateLogInOut")) {
                reply = update(request);
            } else {
                status = 404;
                reply = reply(false, 0, "No such endpoint: " + path, null);
            }
        } catch (RuntimeException e) {
            status = 400;
            reply = reply(true, 0, "Bad request: " + e.getMessage(), null);
        }
        byte[] body = Json.write(reply).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private Map<String, Object> login(Map<String, Object> request) {
        String userName = String.valueOf(request.get("UserName"));
        String[] user = record("user." + userName);
        if (user == null || !user[0].equals(request.get("UserPassword"))) {
            return reply(false, 0, "The user name or password is wrong.", null);
        }
        if (compareVersions(String.valueOf(request.get("AppVersion")), data.getProperty("minAppVersion", "0")) < 0) {
            return reply(true, -1, "This version of the app is no longer supported. Please update it.", null);
        }
        String token = UUID.randomUUID().toString();
        tokens.add(token);
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("Token", token);
        result.put("EmployeeName", user[1]);
        result.put("UserName", userName);
        result.put("UserId", Integer.parseInt(user[2]));
        return reply(true, 1, "Welcome, " + user[1] + ".", result);
    }

    private Map<String, Object> resetPassword(Map<String, Object> request) {
        String userName = String.valueOf(request.get("UserName"));
        if (record("user." + userName) == null) {
            return reply(true, 0, "No user is named " + userName + ".", null);
        }
        System.out.println("Password reset requested for " + userName);
        return reply(true, 1, "A link to reset the password was sent to " + userName + ".", null);
    }

    private Map<String, Object> validate(Map<String, Object> request) {
        String qrCode = String.valueOf(request.get("qrCode"));
        String[] badge = record("badge." + qrCode);
        Map<String, Object> result = new LinkedHashMap<>();
        if (badge == null) {
            result.put("StatusId", -1);
            result.put("OnScreenDisplayMessage", "Badge " + qrCode + " is not registered.");
        } else {
            int badgeId = Integer.parseInt(badge[0]);
            Integer open = openPunch(badgeId);
            result.put("StatusId", 1);
            result.put("BadgeId", badgeId);
            result.put("BadgeNo", qrCode);
            result.put("LogInOutId", open == null ? 0 : open);
            result.put("IsLogoutPending", open != null);
        }
        return reply(true, 1, "", List.of(result));
    }

    private synchronized Map<String, Object> update(Map<String, Object> request) {
        int badgeId = ((Number) request.get("BadgeId")).intValue();
        String employee = employeeOfBadge(badgeId);
        LocalDateTime time = Boolean.TRUE.equals(request.get("IsManual"))
                ? LocalDateTime.parse(String.valueOf(request.get("ManualDateTime")), TIME)
                : LocalDateTime.now().truncatedTo(ChronoUnit.MINUTES);
        if (employee == null) {
            return reply(true, 0, "Badge " + badgeId + " is not registered.", null);
        }
        if (Boolean.TRUE.equals(request.get("IsLogIn"))) {
            if (openPunch(badgeId) != null) {
                return reply(true, 0, employee + " is already logged in.", null);
            }
            punches.put(nextPunchId.getAndIncrement(), new Punch(badgeId, time));
            return reply(true, 1, "", List.of(Map.of("OnScreenDisplayMessage", employee + " logged in at " + TIME.format(time))));
        }
        if (Boolean.TRUE.equals(request.get("IsLogOut"))) {
            Object id = request.get("LogInOutId");
            Punch punch = id instanceof Number ? punches.get(((Number) id).intValue()) : null;
            if (punch == null || punch.out != null || punch.badgeId != badgeId) {
                return reply(true, 0, "This punch is not open.", null);
            }
            if (time.isBefore(punch.in)) {
                return reply(true, 0, "The logout time is before the login time " + TIME.format(punch.in) + ".", null);
            }
            punch.out = time;
            return reply(true, 2, "", List.of(Map.of("OnScreenDisplayMessage", employee + " logged out at " + TIME.format(time))));
        }
        return reply(true, 0, "Neither a login nor a logout was asked.", null);
    }

    private Integer openPunch(int badgeId) {
        for (Map.Entry<Integer, Punch> punch : punches.entrySet()) {
            if (punch.getValue().badgeId == badgeId && punch.getValue().out == null) {
                return punch.getKey();
            }
        }
        return null;
    }

    private String employeeOfBadge(int badgeId) {
        for (String key : data.stringPropertyNames()) {
            String[] badge = key.startsWith("badge.") ? record(key) : null;
            if (badge != null && Integer.parseInt(badge[0]) == badgeId) {
                return badge[1];
            }
        }
        return null;
    }

    private String[] record(String key) {
        String value = data.getProperty(key);
        return value == null ? null : value.split("\\|");
    }

    private static int compareVersions(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int diff = Integer.compare(i < x.length ? Integer.parseInt(x[i]) : 0, i < y.length ? Integer.parseInt(y[i]) : 0);
            if (diff != 0) {
                return diff;
            }
        }
        return 0;
    }

    private static Map<String, Object> query(String rawQuery) {
        Map<String, Object> fields = new LinkedHashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                String[] parts = pair.split("=", 2);
                fields.put(URLDecoder.decode(parts[0], StandardCharsets.UTF_8),
                        parts.length > 1 ? URLDecoder.decode(parts[1], StandardCharsets.UTF_8) : "");
            }
        }
        return fields;
    }

    private static Map<String, Object> reply(boolean authenticated, int messageType, String message, Object result) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("IsAuthenticated", authenticated);
        reply.put("MessageType", messageType);
        reply.put("Message", message);
        reply.put("Result", result);
        return reply;
    }

    /** Just enough JSON for the app's requests and these replies. */
    static final class Json {
        private final String text;
        private int at;

        private Json(String text) {
            this.text = text;
        }

        @SuppressWarnings("unchecked")
        static Map<String, Object> parseObject(String text) {
            Json json = new Json(text);
            Object value = json.value();
            json.skipSpace();
            if (!(value instanceof Map) || json.at != text.length()) {
                throw new IllegalArgumentException("a JSON object was expected");
            }
            return (Map<String, Object>) value;
        }

        private Object value() {
            skipSpace();
            char c = text.charAt(at);
            if (c == '{') {
                Map<String, Object> object = new LinkedHashMap<>();
                at++;
                while (!next('}')) {
                    skipSpace();
                    String key = string();
                    expect(':');
                    object.put(key, value());
                    next(',');
                }
                return object;
            }
            if (c == '[') {
                List<Object> array = new ArrayList<>();
                at++;
                while (!next(']')) {
                    array.add(value());
                    next(',');
                }
                return array;
            }
            if (c == '"') {
                return string();
            }
            int start = at;
            while (at < text.length() && "{}[],: \t\r\n".indexOf(text.charAt(at)) < 0) {
                at++;
            }
            String word = text.substring(start, at);
            switch (word) {
                case "true": return true;
                case "false": return false;
                case "null": return null;
                default: return word.matches("-?\\d+") ? (Object) Long.parseLong(word) : (Object) Double.parseDouble(word);
            }
        }

        private String string() {
            expect('"');
            StringBuilder out = new StringBuilder();
            for (char c; (c = text.charAt(at++)) != '"'; ) {
                if (c == '\\') {
                    c = text.charAt(at++);
                    if (c == 'u') {
                        c = (char) Integer.parseInt(text.substring(at, at + 4), 16);
                        at += 4;
                    } else {
                        int escape = "bfnrt".indexOf(c);
                        c = escape < 0 ? c : "\b\f\n\r\t".charAt(escape);
                    }
                }
                out.append(c);
            }
            return out.toString();
        }

        private boolean next(char c) {
            skipSpace();
            if (at < text.length() && text.charAt(at) == c) {
                at++;
                return true;
            }
            return false;
        }

        private void expect(char c) {
            if (!next(c)) {
                throw new IllegalArgumentException("'" + c + "' expected at " + at);
            }
        }

        private void skipSpace() {
            while (at < text.length() && Character.isWhitespace(text.charAt(at))) {
                at++;
            }
        }

        static String write(Object value) {
            if (value instanceof Map) {
                StringBuilder out = new StringBuilder("{");
                for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                    out.append(out.length() > 1 ? "," : "").append(write(entry.getKey())).append(':').append(write(entry.getValue()));
                }
                return out.append('}').toString();
            }
            if (value instanceof List) {
                StringBuilder out = new StringBuilder("[");
                for (Object item : (List<?>) value) {
                    out.append(out.length() > 1 ? "," : "").append(write(item));
                }
                return out.append(']').toString();
            }
            if (value instanceof String) {
                StringBuilder out = new StringBuilder("\"");
                for (char c : ((String) value).toCharArray()) {
                    out.append(c == '"' || c == '\\' ? "\\" + c : c < 0x20 ? String.format("\\u%04x", (int) c) : String.valueOf(c));
                }
                return out.append('"').toString();
            }
            return String.valueOf(value);
        }
    }
}
