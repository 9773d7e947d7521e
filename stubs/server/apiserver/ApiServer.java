/*
 * Stand-in for the app's backend (APIClient.BASE_URL), which cannot be had here: it answers the
 * requests of api/APIInterface on 127.0.0.1:2018 (system property apiserver.port) from an
 * in-memory store of users, OTPs, addresses and orders. Every start begins afresh from
 * stubs/server/data.json (system property apiserver.data). The SMS service is stood in for by
 * printing each OTP on standard output; lastOtp(email) returns it too.
 */
package apiserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.function.Function;
import java.util.stream.Collectors;

public class ApiServer {

    /** Order times are kept in this form (UTC); trackOrder and trackLastOrder send a 'T' instead of the space. */
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    static class Data {
        AppStatus appStatus;
        List<String> deliveryCities = new ArrayList<>();
        List<Price> todayPrices = new ArrayList<>();
        List<User> users = new ArrayList<>();
    }

    static class AppStatus {
        int status;
        String message;
    }

    static class Price {
        int type;
        double price;
        int dcharge;
        int damount;
    }

    static class User {
        int userID;
        String name, email, password, mobile;
        List<Address> addresses = new ArrayList<>();
        List<Order> orders = new ArrayList<>();
    }

    static class Address {
        int aid;
        String address, mobile;
    }

    static class Order {
        int logID;
        String dt, payment, message, address, dmobile;
        List<Item> items = new ArrayList<>();
    }

    /** One ordered product; every value is kept as the text the app sent. */
    static class Item {
        String mtype, kgs, price, total, ptype, dcharge, status;
    }

    private final Gson gson = new Gson();
    private final Random random = new Random();
    private final Map<String, String> otps = new HashMap<>();
    private final Data data;
    private final HttpServer http;
    private int nextUserId = 1, nextAid = 1, nextLogId = 1;

    private ApiServer(Data data, int port) throws IOException {
        this.data = data;
        for (User u : data.users) {
            nextUserId = Math.max(nextUserId, u.userID + 1);
            for (Address a : u.addresses) nextAid = Math.max(nextAid, a.aid + 1);
            for (Order o : u.orders) nextLogId = Math.max(nextLogId, o.logID + 1);
        }
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        http.createContext("/", this::handle);
    }

    public static ApiServer start() throws IOException {
        String file = System.getProperty("apiserver.data", "stubs/server/data.json");
        Data data = new Gson().fromJson(new String(Files.readAllBytes(Path.of(file)), StandardCharsets.UTF_8), Data.class);
        ApiServer server = new ApiServer(data, Integer.getInteger("apiserver.port", 2018));
        server.http.start();
        return server;
    }

    public void stop() {
        http.stop(0);
    }

    public synchronized String lastOtp(String email) {
        return otps.get(email);
    }

    public static void main(String[] args) throws IOException {
        ApiServer server = start();
        System.out.println("ApiServer listening on http://127.0.0.1:" + server.http.getAddress().getPort() + "/");
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        JsonObject reply;
        try {
            String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
            Map<String, String> q = query(ex.getRequestURI().getRawQuery());
            String text = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            JsonObject b = text.isBlank() ? new JsonObject() : new JsonParser().parse(text).getAsJsonObject();
            reply = route(path, q, b);
        } catch (RuntimeException e) {
            reply = status(false, "The request could not be understood.");
        }
        byte[] bytes = reply.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.getResponseHeaders().set("Connection", "close");
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private JsonObject route(String path, Map<String, String> q, JsonObject b) {
        return switch (path) {
            case "login" -> login(str(b, "email"), str(b, "password"));
            case "emailExistance" -> emailExistance(b);
            case "register" -> register(b);
            case "forgotPassword" -> forgotPassword(b);
            case "updatePassword" -> updatePassword(b);
            case "addressOperation" -> addressOperation(b);
            case "fetchAddresses" -> fetchAddresses(q.get("userid"));
            case "deliveryCities" -> deliveryCities();
            case "fetchAppStatus" -> withList("appStatus", gson.toJsonTree(List.of(data.appStatus)));
            case "todayPrices" -> withList("todayPrices", gson.toJsonTree(data.todayPrices));
            case "placeOrder" -> placeOrder(b);
            case "ordersHistory" -> ordersOf(q.get("userid"), Integer.MAX_VALUE, false);
            case "trackLastOrder" -> ordersOf(q.get("userid"), 1, true);
            case "trackOrder" -> trackOrder(q.get("logid"));
            case "deleteOrder" -> deleteOrder(b);
            default -> status(false, "Unknown request.");
        };
    }

    private JsonObject login(String email, String password) {
        User u = userByEmail(email);
        if (u == null || !u.password.equals(password)) return status(false, "Invalid email or password.");
        return userDetails(u, "Login successful.");
    }

    private JsonObject emailExistance(JsonObject b) {
        String email = str(b, "email"), type = str(b, "type");
        boolean known = userByEmail(email) != null;
        if ("2".equals(type) && known) return status(false, "This email is already registered. Please log in.");
        if ("1".equals(type) && !known) return status(false, "No account is registered with this email.");
        String otp = String.format("%06d", random.nextInt(1_000_000));
        otps.put(email, otp);
        System.out.println("OTP for " + email + " (SMS to " + str(b, "mobile") + "): " + otp);
        return status(true, "OTP has been sent to your mobile number.");
    }

    private JsonObject register(JsonObject b) {
        String email = str(b, "email");
        if (userByEmail(email) != null) return status(false, "This email is already registered. Please log in.");
        if (!otpMatches(email, str(b, "otp"))) return status(false, "The OTP you entered is incorrect.");
        User u = new User();
        u.userID = nextUserId++;
        u.name = str(b, "name");
        u.email = email;
        u.password = str(b, "password");
        u.mobile = str(b, "mobile");
        u.addresses.add(newAddress(str(b, "address"), u.mobile));
        data.users.add(u);
        return userDetails(u, "Registration successful.");
    }

    private JsonObject forgotPassword(JsonObject b) {
        User u = userByEmail(str(b, "email"));
        if (u == null) return status(false, "No account is registered with this email.");
        if (!otpMatches(u.email, str(b, "otp"))) return status(false, "The OTP you entered is incorrect.");
        u.password = str(b, "password");
        return status(true, "Your password has been reset.");
    }

    private JsonObject updatePassword(JsonObject b) {
        User u = userById(str(b, "userID"));
        if (u == null) return status(false, "Unknown user.");
        if (!u.password.equals(str(b, "oldPassword"))) return status(false, "Your old password is incorrect.");
        u.password = str(b, "newPassword");
        return status(true, "Your password has been updated.");
    }

    private JsonObject addressOperation(JsonObject b) {
        User u = userById(str(b, "userid"));
        if (u == null) return status(false, "Unknown user.");
        String type = str(b, "type");
        if ("0".equals(type)) {
            u.addresses.add(newAddress(str(b, "address"), str(b, "mobile")));
            return status(true, "Address has been added.");
        }
        Address a = address(u, str(b, "addressID"));
        if (a == null) return status(false, "This address no longer exists.");
        if ("1".equals(type)) {
            a.address = str(b, "address");
            a.mobile = str(b, "mobile");
            return status(true, "Address has been updated.");
        }
        if ("2".equals(type)) {
            u.addresses.remove(a);
            return status(true, "Address has been deleted.");
        }
        return status(false, "Unknown address operation.");
    }

    private JsonObject fetchAddresses(String userId) {
        User u = userById(userId);
        if (u == null) return status(false, "Unknown user.");
        return withList("addresses", gson.toJsonTree(u.addresses));
    }

    private JsonObject deliveryCities() {
        JsonArray cities = new JsonArray();
        for (String name : data.deliveryCities) {
            JsonObject c = new JsonObject();
            c.addProperty("name", name);
            cities.add(c);
        }
        return withList("deliveryCities", cities);
    }

    private JsonObject placeOrder(JsonObject b) {
        User u = userById(str(b, "userid"));
        if (u == null) return status(false, "Unknown user.");
        Address a = address(u, str(b, "address"));
        if (a == null) return status(false, "Please choose a delivery address.");
        Item[] items = b.has("orders") ? gson.fromJson(b.get("orders"), Item[].class) : new Item[0];
        if (items.length == 0) return status(false, "Your cart is empty.");
        Order o = new Order();
        o.logID = nextLogId++;
        o.dt = LocalDateTime.now(ZoneOffset.UTC).format(TIME);
        o.payment = str(b, "paymode");
        o.message = str(b, "message");
        o.address = a.address;
        o.dmobile = a.mobile;
        o.items.addAll(Arrays.asList(items));
        u.orders.add(o);
        return status(true, "Order placed successfully.");
    }

    private JsonObject ordersOf(String userId, int limit, boolean isoTime) {
        User u = userById(userId);
        if (u == null) return status(false, "Unknown user.");
        List<Order> newestFirst = new ArrayList<>(u.orders);
        newestFirst.sort(Comparator.comparingInt((Order o) -> o.logID).reversed());
        return orders(newestFirst.subList(0, Math.min(limit, newestFirst.size())), isoTime);
    }

    private JsonObject trackOrder(String logId) {
        for (User u : data.users) {
            Order o = order(u, logId);
            if (o != null) return orders(List.of(o), true);
        }
        return orders(List.of(), true);
    }

    private JsonObject deleteOrder(JsonObject b) {
        User u = userById(str(b, "userid"));
        Order o = u == null ? null : order(u, str(b, "logid"));
        if (o == null) return status(false, "This order no longer exists.");
        u.orders.remove(o);
        return status(true, "Order has been deleted.");
    }

    private JsonObject orders(List<Order> list, boolean isoTime) {
        JsonArray arr = new JsonArray();
        for (Order o : list) {
            String dt = isoTime ? o.dt.replace(' ', 'T') : o.dt;
            JsonObject j = new JsonObject();
            j.addProperty("logID", o.logID);
            j.addProperty("status", join(o, it -> it.status));
            j.addProperty("dt", join(o, it -> dt));
            j.addProperty("mtype", join(o, it -> it.mtype));
            j.addProperty("kgs", join(o, it -> it.kgs));
            j.addProperty("price", join(o, it -> it.price));
            j.addProperty("ptype", join(o, it -> it.ptype));
            j.addProperty("dcharge", join(o, it -> it.dcharge));
            j.addProperty("message", join(o, it -> o.message));
            j.addProperty("dmobile", o.dmobile);
            j.addProperty("address", o.address);
            j.addProperty("payment", o.payment);
            arr.add(j);
        }
        return withList("orders", arr);
    }

    private JsonObject userDetails(User u, String message) {
        JsonObject d = new JsonObject();
        d.addProperty("name", u.name);
        d.addProperty("userID", u.userID);
        if (u.addresses.isEmpty()) {
            d.addProperty("mobile", u.mobile);
        } else {
            Address a = u.addresses.get(0);
            d.addProperty("address", a.address);
            d.addProperty("aid", a.aid);
            d.addProperty("mobile", a.mobile);
        }
        JsonObject reply = status(true, message);
        reply.add("userDetails", d);
        return reply;
    }

    private Address newAddress(String text, String mobile) {
        Address a = new Address();
        a.aid = nextAid++;
        a.address = text;
        a.mobile = mobile;
        return a;
    }

    private boolean otpMatches(String email, String otp) {
        String last = otps.get(email);
        return last != null && last.equals(otp);
    }

    private User userByEmail(String email) {
        for (User u : data.users) if (u.email.equals(email)) return u;
        return null;
    }

    private User userById(String id) {
        for (User u : data.users) if (String.valueOf(u.userID).equals(id)) return u;
        return null;
    }

    private static Address address(User u, String aid) {
        for (Address a : u.addresses) if (String.valueOf(a.aid).equals(aid)) return a;
        return null;
    }

    private static Order order(User u, String logId) {
        for (Order o : u.orders) if (String.valueOf(o.logID).equals(logId)) return o;
        return null;
    }

    private static String join(Order o, Function<Item, String> field) {
        return o.items.stream().map(field).collect(Collectors.joining(","));
    }

    private static JsonObject withList(String key, JsonElement list) {
        JsonObject reply = status(true, "OK");
        reply.add(key, list);
        return reply;
    }

    private static JsonObject status(boolean ok, String message) {
        JsonObject s = new JsonObject();
        s.addProperty("status", ok);
        s.addProperty("message", message);
        JsonObject reply = new JsonObject();
        reply.add("responseStatus", s);
        return reply;
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw == null) return q;
        for (String pair : raw.split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) q.put(decode(pair.substring(0, i)), decode(pair.substring(i + 1)));
        }
        return q;
    }

    private static String decode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    /** Reads a value as text, whether it came as a JSON string or number; null when absent. */
    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }
}
