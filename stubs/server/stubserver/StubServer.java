// Stand-in for the operator's REST server (which can't be reached here), written for this project.
// Serves every call of api/ServiceApi from an in-memory JSON data set (see stubs/server/sample-data.json).
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StubServer {
    private static final DateTimeFormatter QUERY_DATE = DateTimeFormatter.ofPattern("yyyy-M-d");
    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private final SecureRandom random = new SecureRandom();
    private final String host, basePath;
    private final int port;
    private HttpServer server;
    private ExecutorService pool;
    private JsonArray plans = new JsonArray();
    private JsonArray subscribers = new JsonArray();

    static class ApiError extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int code; final String sym;
        ApiError(int code, String sym, String text) { super(text); this.code = code; this.sym = sym; }
    }

    public StubServer(String baseUrl) {
        URI uri = URI.create(baseUrl);
        host = uri.getHost();
        port = uri.getPort() == -1 ? 80 : uri.getPort();
        String p = uri.getPath() == null || uri.getPath().isEmpty() ? "/" : uri.getPath();
        basePath = p.endsWith("/") ? p : p + "/";
    }

    public synchronized void load(String json) {
        JsonObject root = new JsonParser().parse(json).getAsJsonObject();
        plans = root.has("plans") ? root.getAsJsonArray("plans") : new JsonArray();
        subscribers = root.has("subscribers") ? root.getAsJsonArray("subscribers") : new JsonArray();
        for (JsonElement e : subscribers) {
            JsonObject s = e.getAsJsonObject();
            for (String k : new String[]{"tokens", "remainings", "charges", "payments", "notifications"})
                if (!s.has(k) || s.get(k).isJsonNull()) s.add(k, new JsonArray());
        }
    }

    public static String read(String path) {
        try {
            return new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    public void start() {
        try {
            server = HttpServer.create(new InetSocketAddress(host, port), 0);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        server.createContext("/", this::handle);
        pool = Executors.newFixedThreadPool(4);
        server.setExecutor(pool);
        server.start();
    }

    public void stop() {
        if (server != null) server.stop(0);
        if (pool != null) pool.shutdownNow();
    }

    public synchronized JsonObject subscriber(String phone) {
        for (JsonElement e : subscribers)
            if (phone.equals(str(e.getAsJsonObject(), "phone_number"))) return e.getAsJsonObject();
        return null;
    }

    private void handle(HttpExchange ex) throws IOException {
        int code = 200;
        JsonObject body;
        try {
            String path = ex.getRequestURI().getPath();
            if (!path.startsWith(basePath)) throw notFound();
            Map<String, String> q = query(ex.getRequestURI().getRawQuery());
            JsonObject result;
            synchronized (this) {
                result = route(ex.getRequestMethod() + " " + path.substring(basePath.length()), q);
            }
            JsonObject meta = new JsonObject();
            meta.addProperty("status", "ok");
            body = new JsonObject();
            body.add("meta", meta);
            for (Map.Entry<String, JsonElement> en : result.entrySet()) body.add(en.getKey(), en.getValue());
        } catch (ApiError e) {
            code = e.code;
            body = error(e.sym, e.getMessage());
        } catch (RuntimeException e) {
            e.printStackTrace();
            code = 500;
            body = error("internal_server_error", "Внутренняя ошибка сервера");
        }
        byte[] bytes = GSON.toJson(body).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    private static JsonObject error(String sym, String text) {
        JsonObject meta = new JsonObject(), body = new JsonObject();
        meta.addProperty("status", "error");
        meta.addProperty("error_sym", sym);
        meta.addProperty("error", text);
        body.add("meta", meta);
        return body;
    }

    private static ApiError notFound() {
        return new ApiError(404, "not_found", "Метод не найден");
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw == null || raw.isEmpty()) return q;
        for (String pair : raw.split("&")) {
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i), v = i < 0 ? "" : pair.substring(i + 1);
            q.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return q;
    }

    private JsonObject route(String call, Map<String, String> q) {
        JsonObject out = new JsonObject();
        switch (call) {
            case "POST users/auth": {
                JsonObject s;
                if (q.containsKey("token")) {
                    s = auth(q);
                    s.getAsJsonArray("tokens").remove(new JsonPrimitive(q.get("token")));
                } else {
                    need(q, "login", "password");
                    s = subscriber(q.get("login"));
                    if (s == null || !q.get("password").equals(str(s, "password")))
                        throw new ApiError(401, "wrong_login_or_password", "Неверный номер телефона или пароль");
                }
                String token = newToken();
                s.getAsJsonArray("tokens").add(token);
                out.addProperty("token", token);
                return out;
            }
            case "GET users/info": {
                JsonObject s = auth(q), info = new JsonObject();
                for (String k : new String[]{"full_name", "email", "phone_number", "plan_id"}) info.add(k, s.get(k));
                JsonObject plan = plan(planId(s));
                info.addProperty("plan_name", plan == null ? null : str(plan, "tariff_name"));
                for (String k : new String[]{"phone_status", "balance", "estimate_lock_date", "payment_url"}) info.add(k, s.get(k));
                out.add("info", info);
                return out;
            }
            case "GET users/remainings":
                out.add("remainings", auth(q).getAsJsonArray("remainings").deepCopy());
                return out;
            case "GET users/charges": {
                JsonObject s = auth(q);
                need(q, "start_date", "end_date", "offset", "limit", "service_type_name");
                LocalDate from = date(q, "start_date"), to = date(q, "end_date");
                List<JsonObject> list = new ArrayList<>();
                for (JsonElement e : s.getAsJsonArray("charges")) {
                    JsonObject c = e.getAsJsonObject();
                    LocalDate d = LocalDate.parse(str(c, "charge_date").substring(0, 10));
                    if (!d.isBefore(from) && !d.isAfter(to) && q.get("service_type_name").equals(str(c, "description_for_lk")))
                        list.add(withPhone(c, s, yearMonth(str(c, "charge_date"))));
                }
                list.sort(Comparator.comparing(c -> str(c, "charge_date")));
                out.add("charges", data(page(list, q)));
                return out;
            }
            case "GET users/charges_by_group": {
                JsonObject s = auth(q);
                need(q, "year_month");
                int ym = integer(q, "year_month");
                List<JsonObject> month = new ArrayList<>();
                for (JsonElement e : s.getAsJsonArray("charges"))
                    if (yearMonth(str(e.getAsJsonObject(), "charge_date")) == ym) month.add(e.getAsJsonObject());
                month.sort(Comparator.comparing(c -> str(c, "charge_date")));
                Map<String, BigDecimal> sums = new LinkedHashMap<>();
                for (JsonObject c : month)
                    sums.merge(str(c, "description_for_lk"), new BigDecimal(c.get("charge_sum").getAsString()), BigDecimal::add);
                List<JsonObject> list = new ArrayList<>();
                sums.forEach((name, sum) -> {
                    JsonObject g = new JsonObject();
                    g.addProperty("phone_number", str(s, "phone_number"));
                    g.addProperty("year_month", ym);
                    g.addProperty("charge_sum", sum.setScale(2, RoundingMode.HALF_UP).toPlainString());
                    g.addProperty("description_for_lk", name);
                    list.add(g);
                });
                out.add("charges_by_group", data(list));
                return out;
            }
            case "GET users/payments": {
                JsonObject s = auth(q);
                need(q, "offset", "limit", "year_month");
                int ym = integer(q, "year_month");
                List<JsonObject> list = new ArrayList<>();
                for (JsonElement e : s.getAsJsonArray("payments")) {
                    JsonObject p = e.getAsJsonObject();
                    if (yearMonth(str(p, "payment_date")) == ym) list.add(withPhone(p, s, ym));
                }
                list.sort(Comparator.comparing(p -> str(p, "payment_date")));
                out.add("payments", data(page(list, q)));
                return out;
            }
            case "GET users/plans": {
                JsonObject s = auth(q);
                JsonArray arr = new JsonArray();
                for (JsonElement e : plans) {
                    JsonObject p = e.getAsJsonObject(), item = new JsonObject(), desc = new JsonObject();
                    item.addProperty("phone_number", str(s, "phone_number"));
                    for (String k : new String[]{"tariff_id", "tariff_name", "connect_price", "monthly_payment", "discr_spisanie", "filial_id"})
                        item.add(k, p.get(k));
                    desc.add("desc_groups", groups(p));
                    item.add("description", desc);
                    arr.add(item);
                }
                out.add("plans", arr);
                return out;
            }
            case "GET users/plan/description": {
                auth(q);
                need(q, "plan_id");
                JsonObject p = knownPlan(q);
                out.add("tariff_id", p.get("tariff_id"));
                out.add("tariff_name", p.get("tariff_name"));
                out.add("desc_groups", groups(p));
                return out;
            }
            case "PUT users/plan/change": {
                JsonObject s = auth(q);
                need(q, "plan_id");
                JsonObject p = knownPlan(q);
                if (p.get("tariff_id").getAsLong() == planId(s))
                    throw new ApiError(400, "plan_already_active", "Этот тарифный план уже подключён");
                s.addProperty("plan_id", p.get("tariff_id").getAsLong());
                return out;
            }
            case "GET users/notifications": {
                JsonObject s = auth(q);
                JsonArray arr = new JsonArray();
                for (JsonElement e : s.getAsJsonArray("notifications")) {
                    JsonObject n = e.getAsJsonObject().deepCopy();
                    n.addProperty("phone_number", str(s, "phone_number"));
                    arr.add(n);
                }
                out.add("notifications", arr);
                return out;
            }
            case "PUT users/push/delivered": {
                JsonObject s = auth(q);
                need(q, "push_id");
                int id = integer(q, "push_id");
                if (!s.has("delivered_push_ids")) s.add("delivered_push_ids", new JsonArray());
                s.getAsJsonArray("delivered_push_ids").add(id);
                return out;
            }
            case "POST users/reset_password_by_sms": {
                need(q, "phone_number");
                JsonObject s = subscriber(q.get("phone_number"));
                if (s == null) throw new ApiError(404, "phone_not_found", "Номер телефона не найден");
                String pwd = String.format("%06d", random.nextInt(1_000_000));
                s.addProperty("password", pwd);
                System.out.println("SMS на " + str(s, "phone_number") + ": новый пароль " + pwd);
                return out;
            }
            default:
                throw notFound();
        }
    }

    private JsonObject auth(Map<String, String> q) {
        need(q, "token");
        for (JsonElement e : subscribers)
            for (JsonElement t : e.getAsJsonObject().getAsJsonArray("tokens"))
                if (t.getAsString().equals(q.get("token"))) return e.getAsJsonObject();
        throw new ApiError(401, "error_unauthorized_401", "Сессия недействительна, войдите заново");
    }

    private static void need(Map<String, String> q, String... names) {
        for (String n : names)
            if (!q.containsKey(n) || q.get(n).isEmpty())
                throw new ApiError(400, "bad_request", "Не указан обязательный параметр " + n);
    }

    private static int integer(Map<String, String> q, String name) {
        try {
            return Integer.parseInt(q.get(name).trim());
        } catch (NumberFormatException e) {
            throw new ApiError(400, "bad_request", "Неверное значение параметра " + name);
        }
    }

    private static LocalDate date(Map<String, String> q, String name) {
        try {
            return LocalDate.parse(q.get(name).trim(), QUERY_DATE);
        } catch (DateTimeParseException e) {
            throw new ApiError(400, "bad_request", "Неверная дата в параметре " + name);
        }
    }

    private JsonObject plan(long id) {
        for (JsonElement e : plans)
            if (e.getAsJsonObject().get("tariff_id").getAsLong() == id) return e.getAsJsonObject();
        return null;
    }

    private static long planId(JsonObject s) {
        JsonElement e = s.get("plan_id");
        return e == null || e.isJsonNull() ? -1 : e.getAsLong();
    }

    private JsonObject knownPlan(Map<String, String> q) {
        JsonObject p = plan(integer(q, "plan_id"));
        if (p == null) throw new ApiError(404, "plan_not_found", "Тарифный план не найден");
        return p;
    }

    private static JsonArray groups(JsonObject plan) {
        return plan.has("desc_groups") ? plan.getAsJsonArray("desc_groups").deepCopy() : new JsonArray();
    }

    private static String str(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static int yearMonth(String date) {
        return Integer.parseInt(date.substring(0, 4) + date.substring(5, 7));
    }

    private static JsonObject withPhone(JsonObject item, JsonObject s, int ym) {
        JsonObject c = item.deepCopy();
        c.addProperty("phone_number", str(s, "phone_number"));
        c.addProperty("year_month", ym);
        return c;
    }

    private static List<JsonObject> page(List<JsonObject> list, Map<String, String> q) {
        int offset = Math.max(0, integer(q, "offset")), limit = Math.max(0, integer(q, "limit"));
        return list.subList(Math.min(offset, list.size()), (int) Math.min(list.size(), (long) offset + limit));
    }

    private static JsonObject data(List<JsonObject> list) {
        JsonArray arr = new JsonArray();
        list.forEach(arr::add);
        JsonObject o = new JsonObject();
        o.add("data", arr);
        return o;
    }

    private String newToken() {
        byte[] b = new byte[16];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    public static void main(String[] args) {
        String file = args.length > 0 ? args[0] : "stubs/server/sample-data.json";
        String url = args.length > 1 ? args[1] : null;
        if (url == null) {
            Matcher m = Pattern.compile("<string\\s+name=\"api_base_url\"[^>]*>\\s*([^<]*?)\\s*</string>")
                    .matcher(read("src/main/res/values/settings.xml"));
            if (!m.find()) throw new IllegalStateException("api_base_url not found in src/main/res/values/settings.xml");
            url = m.group(1);
        }
        StubServer s = new StubServer(url);
        s.load(read(file));
        s.start();
        System.out.println("Stub server listening on " + url);
    }
}
