// Stand-in for the event server (CouchDB views) and the push server: both on one local port, every
// answer computed from the data folder (<dataDir>/events/*.json, <dataDir>/images/*) and from the
// subscriptions POSTed to the push URL.
package at.elravo.stubs.server;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Answers:
 * <ul>
 * <li>{@code GET <eventBaseUrl>_view/events?key="ID"}: the event documents whose "_id" is ID;</li>
 * <li>{@code GET <eventBaseUrl>_view/recent_v2?startkey=[P,D]&endkey=[P,"\ufff0"]}: one row per
 * event and platform, key [platform, start], filtered to startkey..endkey, in key order (the
 * platform comes from the document's "platform" field, a string or a list of strings);</li>
 * <li>{@code GET <eventBaseUrl>_view/subscriptions?key="TOPIC"}: one row whose value is the list
 * of {"event","data"} of the stored reminder subscriptions whose token gives TOPIC =
 * "subscription-" + lower-case hex SHA-1 of the token; no row when there are none;</li>
 * <li>{@code POST <pushUrl>}: a Subscription; type "subscription" stores the (token, event)
 * reminder, or removes it when data holds "remove" or neither "day" nor "week"; type "live_data"
 * adds or (with "remove") drops the (push id, event) live registration; type "registration" keeps
 * the push id of the token. 200 {"ok":true}, 400 for a body that is not a JSON object;</li>
 * <li>{@code GET /images/<name>}: the file from <dataDir>/images (image/png), no auth.</li>
 * </ul>
 * Views and the push URL need the configured Authorization header (else 401). It is a plain socket
 * server rather than com.sun.net.httpserver because the app sends its view keys raw (quotes,
 * brackets, backslash), which HttpServer refuses with 400 before any handler runs.
 */
public final class StandInServer {

    private static final ObjectMapper JSON = new ObjectMapper();

    private final File dataDir;
    private final URI eventUri;
    private final URI pushUri;
    private final String eventAuthHeader;
    private final String pushAuthHeader;

    /** Reminder subscriptions by token + "\n" + event id, in posting order. */
    private final Map<String, ObjectNode> reminders = new LinkedHashMap<>();
    /** Live data registrations: push id + "\n" + event id. */
    private final Map<String, ObjectNode> liveData = new LinkedHashMap<>();
    /** Push ids registered per purchase token. */
    private final Map<String, String> registrations = new LinkedHashMap<>();
    private final List<JsonNode> posted = new ArrayList<>();

    private ServerSocket serverSocket;
    private ExecutorService workers;
    private Thread acceptor;

    public StandInServer(File dataDir, String eventBaseUrl, String eventAuthHeader, String pushUrl,
                         String pushAuthHeader) {
        this.dataDir = dataDir;
        this.eventUri = URI.create(eventBaseUrl.endsWith("/") ? eventBaseUrl : eventBaseUrl + "/");
        this.pushUri = URI.create(pushUrl);
        this.eventAuthHeader = eventAuthHeader;
        this.pushAuthHeader = pushAuthHeader;
    }

    public synchronized void start() throws IOException {
        if (serverSocket != null) return;
        serverSocket = new ServerSocket();
        serverSocket.setReuseAddress(true);
        serverSocket.bind(new InetSocketAddress(InetAddress.getByName(eventUri.getHost()), port(eventUri)));
        workers = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stand-in-server");
            t.setDaemon(true);
            return t;
        });
        final ServerSocket listening = serverSocket;
        acceptor = new Thread(() -> {
            while (!listening.isClosed()) {
                try {
                    final Socket s = listening.accept();
                    workers.execute(() -> serve(s));
                } catch (IOException | RuntimeException e) {
                    // closed by stop()
                }
            }
        }, "stand-in-server-accept");
        acceptor.setDaemon(true);
        acceptor.start();
    }

    public synchronized void stop() {
        if (serverSocket == null) return;
        try {
            serverSocket.close();
        } catch (IOException e) {
            // already closed
        }
        workers.shutdownNow();
        try {
            // the port is only free once the accepting thread has left accept()
            acceptor.join(5000);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        serverSocket = null;
    }

    /** Every POSTed body that parsed as a JSON object, in order. */
    public synchronized List<JsonNode> posted() {
        return new ArrayList<>(posted);
    }

    /** Event ids the push id is registered for live data with (type "live_data" not removed). */
    public synchronized List<String> liveEvents(String pushId) {
        final List<String> events = new ArrayList<>();
        liveData.values().forEach(s -> {
            if (s.path("push").asText("").equals(pushId)) events.add(s.path("event").asText());
        });
        return events;
    }

    /** The push id last registered (type "registration") for the purchase token, or null. */
    public synchronized String registeredPushId(String token) {
        return registrations.get(token);
    }

    private static int port(URI uri) {
        return uri.getPort() != -1 ? uri.getPort() : 80;
    }

    // ---- HTTP over a socket: one request per connection ----

    private void serve(Socket socket) {
        try (Socket s = socket) {
            s.setSoTimeout(15000);
            final InputStream in = s.getInputStream();
            final String requestLine = readLine(in);
            if (requestLine == null || requestLine.isEmpty()) return;
            final String[] parts = requestLine.split(" ");
            final Map<String, String> headers = new HashMap<>();
            for (String line = readLine(in); line != null && !line.isEmpty(); line = readLine(in)) {
                final int colon = line.indexOf(':');
                if (colon > 0) headers.put(line.substring(0, colon).trim().toLowerCase(Locale.US), line.substring(colon + 1).trim());
            }
            final OutputStream out = s.getOutputStream();
            final byte[] body = readBody(in, headers);
            final Object[] answer = parts.length < 2 ? answer(400, "{\"error\":\"bad_request\"}")
                    : handle(parts[0], parts[1], headers.get("authorization"), body);
            final byte[] content = (byte[]) answer[2];
            final String head = "HTTP/1.1 " + answer[0] + " " + reason((Integer) answer[0]) + "\r\n"
                    + "Content-Type: " + answer[1] + "\r\nContent-Length: " + content.length
                    + "\r\nConnection: close\r\n\r\n";
            out.write(head.getBytes(StandardCharsets.ISO_8859_1));
            if (!"HEAD".equals(parts[0])) out.write(content);
            out.flush();
        } catch (IOException | RuntimeException e) {
            // the client went away or sent garbage; nothing to answer
        }
    }

    private static String readLine(InputStream in) throws IOException {
        final ByteArrayOutputStream line = new ByteArrayOutputStream();
        int c;
        while ((c = in.read()) != -1 && c != '\n') {
            if (c != '\r') line.write(c);
        }
        return c == -1 && line.size() == 0 ? null : line.toString(StandardCharsets.ISO_8859_1);
    }

    private static byte[] readBody(InputStream in, Map<String, String> headers) throws IOException {
        final String length = headers.get("content-length");
        return length == null ? new byte[0] : in.readNBytes(Integer.parseInt(length.trim()));
    }

    private static String reason(int status) {
        switch (status) {
            case 200: return "OK";
            case 400: return "Bad Request";
            case 401: return "Unauthorized";
            case 405: return "Method Not Allowed";
            default: return "Not Found";
        }
    }

    private static Object[] answer(int status, String json) {
        return new Object[]{status, "application/json", json.getBytes(StandardCharsets.UTF_8)};
    }

    // ---- routing ----

    private Object[] handle(String method, String target, String auth, byte[] body) throws IOException {
        final int q = target.indexOf('?');
        final String path = decode(q < 0 ? target : target.substring(0, q));
        final Map<String, JsonNode> params = params(q < 0 ? "" : target.substring(q + 1));
        final String viewPrefix = eventUri.getPath() + "_view/";

        if (path.startsWith("/images/")) {
            final String name = path.substring("/images/".length());
            final File file = new File(new File(dataDir, "images"), name);
            if (!"GET".equals(method) && !"HEAD".equals(method)) return answer(405, "{\"error\":\"method_not_allowed\"}");
            if (name.isEmpty() || name.contains("/") || name.contains("\\") || name.startsWith(".") || !file.isFile()) {
                return answer(404, "{\"error\":\"not_found\"}");
            }
            return new Object[]{200, "image/png", Files.readAllBytes(file.toPath())};
        }
        if (path.equals(pushUri.getPath())) {
            if (!pushAuthHeader.equals(auth)) return answer(401, "{\"error\":\"unauthorized\"}");
            if (!"POST".equals(method)) return answer(405, "{\"error\":\"method_not_allowed\"}");
            final JsonNode subscription;
            try {
                subscription = JSON.readTree(body);
            } catch (IOException e) {
                return answer(400, "{\"error\":\"bad_request\"}");
            }
            if (subscription == null || !subscription.isObject()) return answer(400, "{\"error\":\"bad_request\"}");
            store((ObjectNode) subscription);
            return answer(200, "{\"ok\":true}");
        }
        if (path.startsWith(viewPrefix)) {
            final String view = path.substring(viewPrefix.length());
            if (!view.equals("events") && !view.equals("recent_v2") && !view.equals("subscriptions")) {
                return answer(404, "{\"error\":\"not_found\",\"reason\":\"missing_named_view\"}");
            }
            if (!eventAuthHeader.equals(auth)) return answer(401, "{\"error\":\"unauthorized\"}");
            if (!"GET".equals(method) && !"HEAD".equals(method)) return answer(405, "{\"error\":\"method_not_allowed\"}");
            final List<ObjectNode> rows = view.equals("events") ? eventRows()
                    : view.equals("recent_v2") ? recentRows() : subscriptionRows();
            return answer(200, JSON.writeValueAsString(select(rows, params)));
        }
        return answer(404, "{\"error\":\"not_found\"}");
    }

    /** Query parameters, percent-decoded ('+' left alone), each value read as JSON if it parses. */
    private static Map<String, JsonNode> params(String query) {
        final Map<String, JsonNode> params = new HashMap<>();
        for (String pair : query.split("&")) {
            if (pair.isEmpty()) continue;
            final int eq = pair.indexOf('=');
            final String raw = decode(eq < 0 ? "" : pair.substring(eq + 1));
            JsonNode value;
            try {
                value = JSON.readTree(raw);
            } catch (IOException e) {
                value = null;
            }
            // A value that is not JSON becomes a plain string here, whereas CouchDB answers such a
            // key with 400.
            params.put(decode(eq < 0 ? pair : pair.substring(0, eq)), value == null ? JSON.getNodeFactory().textNode(raw) : value);
        }
        return params;
    }

    private static String decode(String s) {
        final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        for (int i = 0; i < s.length(); i++) {
            final char c = s.charAt(i);
            if (c == '%' && i + 2 < s.length() && isHex(s.charAt(i + 1)) && isHex(s.charAt(i + 2))) {
                bytes.write(Integer.parseInt(s.substring(i + 1, i + 3), 16));
                i += 2;
            } else {
                bytes.writeBytes(String.valueOf(c).getBytes(StandardCharsets.UTF_8));
            }
        }
        return bytes.toString(StandardCharsets.UTF_8);
    }

    private static boolean isHex(char c) {
        return Character.digit(c, 16) >= 0;
    }

    // ---- views ----

    /** CouchDB-style view answer: rows sorted by key, then key / startkey / endkey applied. */
    private static ObjectNode select(List<ObjectNode> rows, Map<String, JsonNode> params) {
        rows.sort((a, b) -> {
            final int byKey = compare(a.get("key"), b.get("key"));
            return byKey != 0 ? byKey : a.get("id").asText().compareTo(b.get("id").asText());
        });
        final ObjectNode result = JSON.createObjectNode();
        result.put("total_rows", rows.size());
        // Always 0, unlike CouchDB, where offset counts the view rows that come before the first
        // one returned.
        result.put("offset", 0);
        final ArrayNode selected = result.putArray("rows");
        final JsonNode key = params.get("key");
        final JsonNode start = params.get("startkey");
        final JsonNode end = params.get("endkey");
        for (ObjectNode row : rows) {
            final JsonNode k = row.get("key");
            if (key != null && compare(k, key) != 0) continue;
            if (start != null && compare(k, start) < 0) continue;
            if (end != null && compare(k, end) > 0) continue;
            selected.add(row);
        }
        return result;
    }

    /** Enough of CouchDB collation: null < numbers < strings < arrays, arrays element by element. */
    private static int compare(JsonNode a, JsonNode b) {
        final int ra = rank(a), rb = rank(b);
        if (ra != rb) return Integer.compare(ra, rb);
        if (ra == 1) return Double.compare(a.asDouble(), b.asDouble());
        // Plain UTF-16 order; CouchDB collates strings by the Unicode Collation Algorithm, so case
        // and accents can order differently.
        if (ra == 2) return a.asText().compareTo(b.asText());
        if (ra == 3) {
            for (int i = 0; i < Math.min(a.size(), b.size()); i++) {
                final int c = compare(a.get(i), b.get(i));
                if (c != 0) return c;
            }
            return Integer.compare(a.size(), b.size());
        }
        return 0;
    }

    private static int rank(JsonNode n) {
        // Booleans and objects share rank 4 and compare equal, whereas CouchDB puts false and true
        // before numbers and objects after arrays.
        return n == null || n.isNull() ? 0 : n.isNumber() ? 1 : n.isTextual() ? 2 : n.isArray() ? 3 : 4;
    }

    private static ObjectNode row(String id, JsonNode key, JsonNode value) {
        final ObjectNode row = JSON.createObjectNode();
        row.put("id", id);
        row.set("key", key);
        row.set("value", value);
        return row;
    }

    /** Event documents, read afresh at each request; unreadable files (e.g. half written) are skipped. */
    private List<ObjectNode> events() {
        final List<ObjectNode> events = new ArrayList<>();
        final File[] files = new File(dataDir, "events").listFiles((dir, name) -> name.endsWith(".json"));
        if (files == null) return events;
        Arrays.sort(files);
        for (File f : files) {
            try {
                final JsonNode doc = JSON.readTree(f);
                if (doc != null && doc.isObject() && doc.hasNonNull("_id")) events.add((ObjectNode) doc);
            } catch (IOException e) {
                // skipped
            }
        }
        return events;
    }

    private List<ObjectNode> eventRows() {
        final List<ObjectNode> rows = new ArrayList<>();
        for (ObjectNode doc : events()) {
            rows.add(row(doc.get("_id").asText(), doc.get("_id"), doc));
        }
        return rows;
    }

    private List<ObjectNode> recentRows() {
        final List<ObjectNode> rows = new ArrayList<>();
        for (ObjectNode doc : events()) {
            final JsonNode start = doc.get("start");
            if (start == null || start.isNull()) continue;
            // a string start is keyed as written ("yyyy-MM-dd..." sorts by date); epoch millis as
            // the local date
            final String startKey = start.isNumber()
                    ? new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(start.asLong()))
                    : start.asText();
            final JsonNode platform = doc.get("platform");
            final List<String> platforms = new ArrayList<>();
            if (platform != null && platform.isArray()) {
                platform.forEach(p -> platforms.add(p.asText()));
            } else if (platform != null && platform.isTextual()) {
                platforms.add(platform.asText());
            }
            for (String p : platforms) {
                rows.add(row(doc.get("_id").asText(), JSON.createArrayNode().add(p).add(startKey), doc));
            }
        }
        return rows;
    }

    private synchronized List<ObjectNode> subscriptionRows() {
        final Map<String, ArrayNode> byTopic = new LinkedHashMap<>();
        for (ObjectNode s : reminders.values()) {
            final ObjectNode item = JSON.createObjectNode();
            item.set("event", s.get("event"));
            item.set("data", s.get("data"));
            byTopic.computeIfAbsent(topic(s.path("token").asText()), t -> JSON.createArrayNode()).add(item);
        }
        final List<ObjectNode> rows = new ArrayList<>();
        byTopic.forEach((topic, list) -> rows.add(row(topic, JSON.getNodeFactory().textNode(topic), list)));
        return rows;
    }

    /** "subscription-" + lower-case hex SHA-1 of the token, as LiveEventSubscriber forms it. */
    static String topic(String token) {
        try {
            final byte[] digest = MessageDigest.getInstance("SHA-1").digest(token.getBytes(StandardCharsets.UTF_8));
            final StringBuilder hex = new StringBuilder("subscription-");
            for (byte b : digest) hex.append(String.format("%02x", b));
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- push server ----

    private synchronized void store(ObjectNode subscription) {
        posted.add(subscription.deepCopy());
        final String type = subscription.path("type").asText("");
        final String token = subscription.path("token").asText("");
        final String push = subscription.path("push").asText("");
        final String event = subscription.path("event").asText("");
        final List<String> data = new ArrayList<>();
        subscription.path("data").forEach(d -> data.add(d.asText()));
        final boolean remove = data.contains("remove");

        if (type.equals("subscription")) {
            if (remove || !(data.contains("day") || data.contains("week"))) {
                reminders.remove(token + "\n" + event);
            } else {
                reminders.remove(token + "\n" + event); // re-posted moves to the end
                reminders.put(token + "\n" + event, subscription);
            }
        } else if (type.equals("live_data")) {
            if (remove) {
                liveData.remove(push + "\n" + event);
            } else {
                liveData.put(push + "\n" + event, subscription);
            }
        } else if (type.equals("registration")) {
            registrations.put(token, push);
        }
    }
}
