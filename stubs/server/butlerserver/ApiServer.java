package butlerserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the butler API server (stubs/), which can't be had here. It answers every endpoint
 * of the app's Retrofit ApiInterface, POST with form fields (uploadprofileimage: multipart), with
 * JSON in the shape the app's models read. It works in memory on the seed data of
 * stubs/server/seed.json; uploaded pictures go to a temporary folder and are served under /images/.
 * Order status: "6" open, "5" accepted, "2" picked up, "4" completed.
 * Start it on this machine with: mvn -q test-compile exec:java (port 8080, or -Dexec.args=PORT).
 */
public class ApiServer {
    static final String SEED = "stubs/server/seed.json";
    static final String ACCEPTED = "5", PICKED_UP = "2", COMPLETED = "4";

    private final HttpServer server;
    private final Path uploads;
    private JsonObject data;
    /** Order uid to the butlers who rejected it. */
    private final Map<String, Set<String>> rejected = new HashMap<>();

    public ApiServer(int port) throws IOException {
        uploads = Files.createTempDirectory("butler-uploads");
        reset();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static void main(String[] args) throws IOException {
        ApiServer server = new ApiServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Butler API stub server at " + server.url());
    }

    public String url() {
        return "http://localhost:" + server.getAddress().getPort() + "/";
    }

    /** Goes back to the seed data. */
    public synchronized void reset() throws IOException {
        try (Reader reader = Files.newBufferedReader(Paths.get(SEED), StandardCharsets.UTF_8)) {
            data = new JsonParser().parse(reader).getAsJsonObject();
        }
        rejected.clear();
    }

    public synchronized JsonObject order(String orderUid) {
        return find("orders", "order_uid", orderUid);
    }

    public synchronized JsonObject user(String id) {
        return find("users", "id", id);
    }

    private JsonObject find(String table, String key, String value) {
        for (JsonElement row : data.getAsJsonArray(table)) {
            if (row.getAsJsonObject().get(key).getAsString().equals(value)) {
                return row.getAsJsonObject();
            }
        }
        return null;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String endpoint = exchange.getRequestURI().getPath().substring(1);
        byte[] request = readAll(exchange.getRequestBody());
        byte[] reply;
        int status = 200;
        String type = "application/json";
        if (endpoint.startsWith("images/")) {
            Path file = uploads.resolve(endpoint.substring("images/".length()).replace("/", ""));
            reply = Files.exists(file) ? Files.readAllBytes(file) : new byte[0];
            status = reply.length > 0 ? 200 : 404;
            type = "image/jpeg";
        } else {
            String contentType = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
            Map<String, byte[]> fields = contentType.startsWith("multipart/form-data")
                    ? multipart(request, contentType.substring(contentType.indexOf("boundary=") + 9))
                    : form(request);
            JsonObject answer;
            try {
                synchronized (this) {
                    answer = answer(endpoint, fields, "http://" + exchange.getRequestHeaders().getFirst("Host") + "/");
                }
            } catch (RuntimeException e) {
                // Data it can't read is the server's own fault: HTTP 500, as any server answers.
                status = 500;
                answer = fail("Internal server error");
            }
            if (answer == null) {
                status = 404;
                answer = fail("Unknown endpoint " + endpoint);
            }
            reply = answer.toString().getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, reply.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply);
        }
    }

    private JsonObject answer(String endpoint, Map<String, byte[]> fields, String baseUrl) throws IOException {
        Map<String, String> f = new HashMap<>();
        for (Map.Entry<String, byte[]> field : fields.entrySet()) {
            f.put(field.getKey(), new String(field.getValue(), StandardCharsets.UTF_8));
        }
        String butlerId = f.get("butler_id");
        JsonObject user = user(f.containsKey("user_id") ? f.get("user_id") : String.valueOf(butlerId));
        JsonObject order = order(String.valueOf(f.get("order_uid")));
        switch (endpoint) {
            case "login":
                for (JsonElement row : data.getAsJsonArray("users")) {
                    JsonObject candidate = row.getAsJsonObject();
                    if (candidate.get("email").getAsString().equalsIgnoreCase(String.valueOf(f.get("email")))
                            && candidate.get("password").getAsString().equals(f.get("password"))) {
                        for (String key : new String[]{"latitude", "longitude", "device_token", "device_type"}) {
                            candidate.addProperty(key, f.get(key));
                        }
                        return withUser(ok("Login successful"), candidate);
                    }
                }
                return fail("Invalid email or password");
            case "getuserprofile":
                return user == null ? fail("User not found") : withUser(ok("User profile"), user);
            case "logout":
                if (user == null) {
                    return fail("User not found");
                }
                user.remove("device_token");
                return ok("Logout successful");
            case "uploadprofileimage":
                if (user == null || !fields.containsKey("image")) {
                    return fail("User or image missing");
                }
                String name = "user" + user.get("id").getAsString() + "_" + System.currentTimeMillis() + ".jpg";
                Files.write(uploads.resolve(name), fields.get("image"));
                String imageUrl = baseUrl + "images/" + name;
                user.getAsJsonObject("profile").addProperty("profile_image", imageUrl);
                JsonObject uploaded = ok("Profile image updated");
                uploaded.addProperty("data", imageUrl);
                return uploaded;
            case "GetButlerHistory":
                if (user == null) {
                    return fail("Butler not found");
                }
                JsonArray newTasks = new JsonArray(), acceptedTasks = new JsonArray();
                for (JsonElement row : data.getAsJsonArray("orders")) {
                    JsonObject o = row.getAsJsonObject();
                    if (isOpen(o, butlerId)) {
                        newTasks.add(o);
                    } else if (isOwn(o, butlerId) && !o.get("status").getAsString().equals(COMPLETED)) {
                        acceptedTasks.add(o);
                    }
                }
                JsonObject history = new JsonObject();
                history.add("new_task", newTasks);
                history.add("accpted_task", acceptedTasks);
                JsonObject historyReply = ok("Butler history");
                historyReply.add("data", history);
                return historyReply;
            case "orderlistdetail":
                if (order == null) {
                    return fail("Order not found");
                }
                JsonObject details = ok("Order details");
                details.add("data", order);
                return details;
            case "OrderAcceptByButler":
                return order == null || user == null || !isOpen(order, butlerId) ? fail("Order can't be accepted")
                        : change(order, butlerId, ACCEPTED, "Order accepted");
            case "OrderRejectByButler":
                if (order == null || user == null || !isOpen(order, butlerId)) {
                    return fail("Order can't be rejected");
                }
                rejected.computeIfAbsent(order.get("order_uid").getAsString(), k -> new HashSet<>()).add(butlerId);
                return ok("Order rejected");
            case "OrderPickupByButler":
                return order == null || !isOwn(order, butlerId) || !order.get("status").getAsString().equals(ACCEPTED)
                        ? fail("Order can't be picked up") : change(order, butlerId, PICKED_UP, "Order picked up");
            case "OrderCompletedByButler":
                if (order == null || !isOwn(order, butlerId) || !order.get("status").getAsString().equals(PICKED_UP)) {
                    return fail("Order can't be completed");
                }
                JsonObject transaction = new JsonObject();
                transaction.addProperty("butler_id", butlerId);
                transaction.add("order_uid", order.get("order_uid"));
                transaction.addProperty("date", new SimpleDateFormat("dd/MM/yyyy").format(new Date()));
                transaction.add("total_amount", order.get("total_amount"));
                data.getAsJsonArray("transactions").add(transaction);
                return change(order, butlerId, COMPLETED, "Order completed");
            case "CompleteTransactionHistory":
            case "TransactionHistory":
                Map<String, JsonArray> years = new LinkedHashMap<>();
                for (JsonElement row : data.getAsJsonArray("transactions")) {
                    JsonObject t = row.getAsJsonObject();
                    String year = t.get("date").getAsString().split("/")[2];
                    if (t.get("butler_id").getAsString().equals(butlerId) && (!f.containsKey("year") || year.equals(f.get("year")))) {
                        years.computeIfAbsent(year, k -> new JsonArray()).add(t);
                    }
                }
                if (years.isEmpty()) {
                    return fail("No transaction found");
                }
                JsonObject transactions = ok("Transaction history");
                if (f.containsKey("year")) {
                    transactions.add("data", years.get(f.get("year")));
                    return transactions;
                }
                JsonArray perYear = new JsonArray();
                for (Map.Entry<String, JsonArray> year : years.entrySet()) {
                    JsonObject entry = new JsonObject();
                    entry.addProperty("year", year.getKey());
                    entry.add("transaction_data", year.getValue());
                    perYear.add(entry);
                }
                transactions.add("data", perYear);
                return transactions;
            case "ButlerTrackingDetails":
                if (order == null || !isOwn(order, butlerId)) {
                    return fail("Order not found for this butler");
                }
                order.addProperty("butler_latitude", f.get("lat"));
                order.addProperty("butler_longitude", f.get("lng"));
                return ok("Location updated");
            default:
                return null;
        }
    }

    private boolean isOpen(JsonObject order, String butlerId) {
        Set<String> rejectedBy = rejected.get(order.get("order_uid").getAsString());
        return order.get("butler_id").getAsString().equals("0") && (rejectedBy == null || !rejectedBy.contains(butlerId));
    }

    private static boolean isOwn(JsonObject order, String butlerId) {
        return order.get("butler_id").getAsString().equals(butlerId);
    }

    private static JsonObject change(JsonObject order, String butlerId, String status, String message) {
        order.addProperty("butler_id", butlerId);
        order.addProperty("status", status);
        return ok(message);
    }

    private static JsonObject withUser(JsonObject reply, JsonObject user) {
        JsonObject userdata = user.deepCopy();
        userdata.remove("password");
        reply.add("userdata", userdata);
        return reply;
    }

    private static JsonObject ok(String message) {
        JsonObject reply = new JsonObject();
        reply.addProperty("success", 1);
        reply.addProperty("message", message);
        return reply;
    }

    private static JsonObject fail(String message) {
        JsonObject reply = ok(message);
        reply.addProperty("success", 0);
        return reply;
    }

    private static Map<String, byte[]> form(byte[] body) throws IOException {
        Map<String, byte[]> fields = new HashMap<>();
        for (String pair : new String(body, StandardCharsets.UTF_8).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                fields.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                        URLDecoder.decode(pair.substring(eq + 1), "UTF-8").getBytes(StandardCharsets.UTF_8));
            }
        }
        return fields;
    }

    /** Each part's name from its Content-Disposition header, and its bytes. */
    private static Map<String, byte[]> multipart(byte[] body, String boundary) {
        Map<String, byte[]> fields = new HashMap<>();
        Pattern name = Pattern.compile("name=\"([^\"]*)\"");
        // ISO-8859-1 maps every byte to one char and back, so file bytes survive the split.
        for (String part : new String(body, StandardCharsets.ISO_8859_1).split("--" + Pattern.quote(boundary))) {
            int headerEnd = part.indexOf("\r\n\r\n");
            Matcher matcher = name.matcher(part.substring(0, Math.max(headerEnd, 0)));
            if (headerEnd >= 0 && matcher.find()) {
                String content = part.substring(headerEnd + 4, part.length() - 2);
                fields.put(matcher.group(1), content.getBytes(StandardCharsets.ISO_8859_1));
            }
        }
        return fields;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
