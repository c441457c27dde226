package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;

/**
 * Replacement for the app's HTTP backend, which can't be had here. It serves, under /cd/, every
 * svr/NN.php call of AppApi and LoginApi, the pages svr/news.html and svr/announce.html, the
 * uploaded avatars and placeholder images, on data loaded from seed.json and changed by the calls.
 * Answers are {cod, msg, dat}: 1000 success, 1002 missing parameter, 1003 no such record, 1005
 * wrong old password, 1006 token error, 1008 unknown user or wrong password.
 * Start: java backend.BackendServer PORT (listens on 127.0.0.1).
 */
public class BackendServer {

    private static final String PREFIX = "/cd/";

    private final HttpServer mServer;
    private final Map<String, byte[]> mUploads = new HashMap<>();
    private final byte[] mPlaceholder;
    /** The data that the calls read and change; the tests may set it up too. */
    public final JsonObject data;
    private int mNextId = 1000;

    public static void main(String[] args) throws IOException {
        BackendServer server = new BackendServer(Integer.parseInt(args[0]));
        System.out.println("Backend replacement on http://127.0.0.1:" + server.port() + PREFIX);
    }

    public BackendServer(int port) throws IOException {
        try (InputStream seed = BackendServer.class.getResourceAsStream("seed.json");
             InputStream image = BackendServer.class.getResourceAsStream("image.png")) {
            data = new JsonParser().parse(new InputStreamReader(seed, StandardCharsets.UTF_8)).getAsJsonObject();
            mPlaceholder = readAll(image);
        }
        for (String table : new String[]{"cases", "bookings"}) {
            for (JsonObject row : rows(table)) {
                JsonArray on = row.remove("on").getAsJsonArray();
                row.addProperty("dte", day(on.get(0).getAsInt(), on.get(1).getAsInt()));
            }
        }
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        mServer.createContext(PREFIX, this::handle);
        mServer.start();
    }

    public int port() {
        return mServer.getAddress().getPort();
    }

    /** A day of this month (monthOffset 0) or of a month before or after it, as yyyy-MM-dd. */
    private static String day(int monthOffset, int dayOfMonth) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.add(Calendar.MONTH, monthOffset);
        calendar.set(Calendar.DAY_OF_MONTH, Math.min(dayOfMonth, calendar.getActualMaximum(Calendar.DAY_OF_MONTH)));
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(calendar.getTime());
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(PREFIX.length());
        Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
        String base = "http://" + exchange.getRequestHeaders().getFirst("Host") + PREFIX;
        byte[] body;
        String type;
        if (path.startsWith("svr/") && path.endsWith(".php")) {
            JsonObject answer;
            try {
                answer = call(path.substring(4, path.length() - 4), query, exchange, base);
            } catch (Failure failure) {
                answer = answer(failure.code, null);
            }
            absoluteUrls(answer, base);
            body = new Gson().toJson(answer).getBytes(StandardCharsets.UTF_8);
            type = "application/json; charset=utf-8";
        } else if (path.equals("svr/news.html") || path.equals("svr/announce.html")) {
            JsonObject item = find(path.startsWith("svr/news") ? "news" : "notices", "id", query.get("announceid"));
            String title = item == null ? "" : escape(item.get("tit").getAsString());
            String content = item == null ? "" : escape(item.get("con").getAsString());
            body = ("<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>" + title
                    + "</h3><p>" + content + "</p></body></html>").getBytes(StandardCharsets.UTF_8);
            type = "text/html; charset=utf-8";
        } else if (mUploads.containsKey(path)) {
            body = mUploads.get(path);
            type = "image/jpeg";
        } else if (path.startsWith("img/")) {
            body = mPlaceholder;
            type = "image/png";
        } else {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private JsonObject call(String api, Map<String, String> q, HttpExchange exchange, String base) throws IOException {
        switch (api) {
            case "51":
                return login(need(q, "usr"), need(q, "pwd"));
            case "99":
                return version(need(q, "apk"));
            case "04":
                return forbes();
            case "08":
                return page(q, rows("images"));
            case "65":
                return page(q, rows("people"));
            case "66":
                return page(q, rows("keepers"));
            case "662":
                return page(q, rows("preKeepers"));
            case "64":
                return page(q, rows("projects"));
            case "63":
                return answer("1000", caseDetail(record("cases", "id", need(q, "id"))));
            case "68":
                return answer("1000", customerDetail(record("customers", "id", need(q, "id"))));
            case "81":
                return answer("1000", booking(need(q, "id"), need(q, "tye")));
            default:
                break;
        }
        JsonObject user = find("users", "id", q.get("uid"));
        if (user == null || !user.has("tok") || !user.get("tok").getAsString().equals(q.get("tok"))) {
            throw new Failure("1006");
        }
        String uid = str(user, "id");
        switch (api) {
            case "69":
                return home(user);
            case "02":
                return page(q, rows("notices"));
            case "05":
                return page(q, rows("news"));
            case "53":
                if (!str(user, "pwd").equals(need(q, "pwd"))) {
                    throw new Failure("1005");
                }
                user.addProperty("pwd", need(q, "pwd2"));
                return answer("1000", null);
            case "54":
                String name = "upload/" + uid + "-" + (mNextId++) + ".jpg";
                mUploads.put(name, filePart(exchange, "fle"));
                user.addProperty("img_url", base + name);
                JsonObject avatar = new JsonObject();
                avatar.addProperty("img_url", base + name);
                return answer("1000", avatar);
            case "62":
                return grouped(q, filter(q, "cases", r -> str(r, "uid").equals(uid)), "price");
            case "61":
                return addCase(q, uid);
            case "84":
                data.getAsJsonArray("cases").remove(record("cases", "id", need(q, "id")));
                return answer("1000", null);
            case "67":
                return page(q, filter(q, "customers", r -> str(r, "gj1").equals(uid) || str(r, "gj2").equals(uid)));
            case "60":
                return addCustomer(q);
            case "83":
                data.getAsJsonArray("customers").remove(record("customers", "id", need(q, "id")));
                return answer("1000", null);
            case "80":
                return grouped(q, filter(q, "bookings", r -> str(r, "uid").equals(uid)
                        && (!q.containsKey("chk") || str(r, "chk").equals(q.get("chk")))
                        && (!q.containsKey("ste") || str(r, "ste").equals(q.get("ste")))), null);
            case "82":
                booking(need(q, "id"), need(q, "tye")).addProperty("chk", need(q, "chk"));
                return answer("1000", null);
            case "822":
                booking(need(q, "id"), need(q, "tye")).addProperty("ste", need(q, "ste"));
                return answer("1000", null);
            default:
                throw new Failure("1002");
        }
    }

    private JsonObject login(String card, String password) {
        JsonObject user = find("users", "card", card);
        if (user == null || !str(user, "pwd").equals(password)) {
            throw new Failure("1008");
        }
        user.addProperty("tok", UUID.randomUUID().toString());
        JsonObject login = new JsonObject();
        for (String key : new String[]{"tok", "nme", "rid", "rnme", "img_url"}) {
            login.add(key, user.get(key));
        }
        login.add("uid", user.get("id"));
        return answer("1000", login);
    }

    /** chk "1" when the app's version is older than the one the server offers. */
    private JsonObject version(String apk) {
        String[] sent = apk.split("\\.");
        String[] offered = str(data, "version").split("\\.");
        int order = 0;
        for (int i = 0; order == 0 && i < Math.max(sent.length, offered.length); i++) {
            order = Integer.compare(i < sent.length ? Integer.parseInt(sent[i]) : 0,
                    i < offered.length ? Integer.parseInt(offered[i]) : 0);
        }
        JsonObject version = new JsonObject();
        version.addProperty("cod", "1000");
        version.addProperty("chk", order < 0 ? "1" : "0");
        version.add("url", data.get("download"));
        return answer("1000", version);
    }

    private JsonObject forbes() {
        List<JsonObject> rich = rows("forbes");
        rich.sort(Comparator.comparing((JsonObject r) -> new BigDecimal(str(r, "price"))).reversed());
        return answer("1000", array(rich));
    }

    /** xf is what the user's cases add up to; sy and zsy come from the user's row. */
    private JsonObject home(JsonObject user) {
        BigDecimal spent = BigDecimal.ZERO;
        for (JsonObject row : rows("cases")) {
            if (str(row, "uid").equals(str(user, "id"))) {
                spent = spent.add(new BigDecimal(str(row, "price")));
            }
        }
        JsonObject home = new JsonObject();
        home.addProperty("xf", spent.toPlainString());
        home.add("sy", user.get("sy"));
        home.add("zsy", user.get("zsy"));
        return answer("1000", home);
    }

    private JsonObject addCase(Map<String, String> q, String uid) {
        JsonObject row = new JsonObject();
        for (String key : new String[]{"nme", "nme_bh", "sid", "xmid", "tye", "price", "yy", "sjs", "nme1", "nme2", "nme3"}) {
            row.addProperty(key, need(q, key));
        }
        try {
            new BigDecimal(row.get("price").getAsString());
        } catch (NumberFormatException e) {
            throw new Failure("1002");
        }
        row.addProperty("bz", q.getOrDefault("bz", ""));
        row.addProperty("id", String.valueOf(mNextId++));
        row.addProperty("uid", uid);
        row.addProperty("dte", day(0, Calendar.getInstance().get(Calendar.DAY_OF_MONTH)));
        row.addProperty("chk", "0");
        row.addProperty("sf", "");
        data.getAsJsonArray("cases").add(row);
        return answer("1000", null);
    }

    private JsonObject addCustomer(Map<String, String> q) {
        JsonObject row = new JsonObject();
        for (String key : new String[]{"nme", "tye", "sfz", "phe", "tjr", "cfjf", "jmf", "gj1", "gj2"}) {
            row.addProperty(key, need(q, key));
        }
        int number = 10001 + rows("customers").size();
        while (find("customers", "bh", String.format(Locale.US, "CD%05d", number)) != null) {
            number++;
        }
        row.addProperty("id", String.valueOf(mNextId++));
        row.addProperty("bh", String.format(Locale.US, "CD%05d", number));
        row.addProperty("dte", day(0, Calendar.getInstance().get(Calendar.DAY_OF_MONTH)));
        row.addProperty("src", "");
        data.getAsJsonArray("customers").add(row);
        JsonObject added = new JsonObject();
        added.add("bh", row.get("bh"));
        return answer("1000", added);
    }

    /** The case as the detail screen shows it: names for the ids it holds. */
    private JsonObject caseDetail(JsonObject row) {
        JsonObject detail = row.deepCopy();
        detail.addProperty("tye", data.getAsJsonObject("types").has(str(row, "tye"))
                ? data.getAsJsonObject("types").get(str(row, "tye")).getAsString() : str(row, "tye"));
        detail.addProperty("xm", projectName(str(row, "xmid")));
        detail.addProperty("nme1", nameOf(str(row, "nme1")));
        detail.addProperty("nme3", nameOf(str(row, "nme3")));
        return detail;
    }

    private JsonObject customerDetail(JsonObject row) {
        JsonObject detail = row.deepCopy();
        JsonObject authoriser = find("people", "bh", str(row, "tjr"));
        detail.addProperty("tjr", authoriser == null ? str(row, "tjr") : str(authoriser, "nme"));
        detail.addProperty("gj1", nameOf(str(row, "gj1")));
        detail.addProperty("gj2", nameOf(str(row, "gj2")));
        return detail;
    }

    private String projectName(String id) {
        JsonObject project = find("projects", "id", id);
        return project == null ? "" : str(project, "nme");
    }

    private String nameOf(String id) {
        for (String table : new String[]{"users", "keepers", "preKeepers"}) {
            JsonObject person = find(table, "id", id);
            if (person != null) {
                return str(person, "nme");
            }
        }
        return id;
    }

    private JsonObject booking(String id, String type) {
        JsonObject row = record("bookings", "id", id);
        if (!str(row, "tye").equals(type)) {
            throw new Failure("1003");
        }
        return row;
    }

    /** The table's rows whose name holds nme and whose date lies within dte1 to dte2, newest first. */
    private List<JsonObject> filter(Map<String, String> q, String table, Predicate<JsonObject> own) {
        List<JsonObject> result = new ArrayList<>();
        for (JsonObject row : rows(table)) {
            String date = str(row, "dte").substring(0, 10);
            if (own.test(row) && (!q.containsKey("nme") || str(row, "nme").contains(q.get("nme")))
                    && (!q.containsKey("dte1") || date.compareTo(q.get("dte1")) >= 0)
                    && (!q.containsKey("dte2") || date.compareTo(q.get("dte2")) <= 0)) {
                result.add(row);
            }
        }
        result.sort(Comparator.comparing((JsonObject r) -> str(r, "dte")).thenComparing(r -> Integer.parseInt(str(r, "id"))).reversed());
        return result;
    }

    /** One page of rows, with the counts that DataObject and ListObject read. */
    private JsonObject page(Map<String, String> q, List<JsonObject> rows) {
        List<JsonObject> pageRows = slice(q, rows);
        return answer("1000", pageOf(q, rows, pageRows, array(pageRows)));
    }

    private List<JsonObject> slice(Map<String, String> q, List<JsonObject> rows) {
        int page = Integer.parseInt(need(q, "pge"));
        int count = Integer.parseInt(need(q, "cnt"));
        int from = Math.min(Math.max(page - 1, 0) * count, rows.size());
        return rows.subList(from, Math.min(from + count, rows.size()));
    }

    private JsonObject pageOf(Map<String, String> q, List<JsonObject> rows, List<JsonObject> pageRows, JsonArray list) {
        int count = Integer.parseInt(need(q, "cnt"));
        JsonObject page = new JsonObject();
        page.addProperty("cnt_all", String.valueOf(rows.size()));
        page.addProperty("cnt_now", String.valueOf(pageRows.size()));
        page.addProperty("pge_all", String.valueOf((rows.size() + count - 1) / count));
        page.addProperty("pge_now", need(q, "pge"));
        page.add("lst", list);
        return page;
    }

    /**
     * One page of rows grouped by date: each group has its date, its rows (lst), the day's total
     * (all) and the total of all the rows asked for (alls). Totals add up sumField, or count rows.
     */
    private JsonObject grouped(Map<String, String> q, List<JsonObject> rows, String sumField) {
        Map<String, BigDecimal> days = new LinkedHashMap<>();
        BigDecimal total = BigDecimal.ZERO;
        for (JsonObject row : rows) {
            BigDecimal value = sumField == null ? BigDecimal.ONE : new BigDecimal(str(row, sumField));
            days.merge(str(row, "dte").substring(0, 10), value, BigDecimal::add);
            total = total.add(value);
        }
        JsonArray groups = new JsonArray();
        JsonObject group = null;
        List<JsonObject> pageRows = slice(q, rows);
        for (JsonObject row : pageRows) {
            String date = str(row, "dte").substring(0, 10);
            if (group == null || !str(group, "date").equals(date)) {
                group = new JsonObject();
                group.addProperty("date", date);
                group.addProperty("all", days.get(date).toPlainString());
                group.addProperty("alls", total.toPlainString());
                group.add("lst", new JsonArray());
                groups.add(group);
            }
            JsonObject item = row.deepCopy();
            if (sumField == null) {
                item.add("tye_nme", data.getAsJsonObject("bookTypes").get(str(row, "tye")));
            } else {
                item.addProperty("xm", projectName(str(row, "xmid")));
            }
            group.getAsJsonArray("lst").add(item);
        }
        return answer("1000", pageOf(q, rows, pageRows, groups));
    }

    private static byte[] filePart(HttpExchange exchange, String name) throws IOException {
        String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
        String boundary = "--" + contentType.substring(contentType.indexOf("boundary=") + 9);
        String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.ISO_8859_1);
        for (String part : body.split(boundary)) {
            int split = part.indexOf("\r\n\r\n");
            if (split > 0 && part.substring(0, split).contains("name=\"" + name + "\"")) {
                return part.substring(split + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
            }
        }
        throw new Failure("1002");
    }

    /** A copy of the table's list; the rows in it are the data's own. */
    private List<JsonObject> rows(String table) {
        List<JsonObject> rows = new ArrayList<>();
        data.getAsJsonArray(table).forEach(row -> rows.add(row.getAsJsonObject()));
        return rows;
    }

    private JsonObject find(String table, String key, String value) {
        for (JsonObject row : rows(table)) {
            if (str(row, key).equals(value)) {
                return row;
            }
        }
        return null;
    }

    private JsonObject record(String table, String key, String value) {
        JsonObject row = find(table, key, value);
        if (row == null) {
            throw new Failure("1003");
        }
        return row;
    }

    private static String str(JsonObject row, String key) {
        return row.has(key) && !row.get(key).isJsonNull() ? row.get(key).getAsString() : "";
    }

    private static String need(Map<String, String> q, String key) {
        String value = q.get(key);
        if (value == null || value.isEmpty()) {
            throw new Failure("1002");
        }
        return value;
    }

    private static JsonArray array(List<JsonObject> rows) {
        JsonArray array = new JsonArray();
        rows.forEach(row -> array.add(row.deepCopy()));
        return array;
    }

    private static JsonObject answer(String code, JsonElement dat) {
        JsonObject answer = new JsonObject();
        answer.addProperty("cod", code);
        answer.addProperty("msg", "1000".equals(code) ? "成功" : "失败");
        if (dat != null) {
            answer.add("dat", dat);
        }
        return answer;
    }

    /** Image paths in the data are relative to the server; the app is sent whole URLs. */
    private static void absoluteUrls(JsonElement element, String base) {
        if (element.isJsonArray()) {
            element.getAsJsonArray().forEach(child -> absoluteUrls(child, base));
        } else if (element.isJsonObject()) {
            for (Map.Entry<String, JsonElement> entry : element.getAsJsonObject().entrySet()) {
                String key = entry.getKey();
                if ((key.equals("src") || key.equals("img_url")) && entry.getValue().isJsonPrimitive()) {
                    String url = entry.getValue().getAsString();
                    if (!url.isEmpty() && !url.startsWith("http")) {
                        entry.setValue(new com.google.gson.JsonPrimitive(base + url));
                    }
                } else {
                    absoluteUrls(entry.getValue(), base);
                }
            }
        }
    }

    private static Map<String, String> parseQuery(String raw) throws IOException {
        Map<String, String> query = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int split = pair.indexOf('=');
                if (split > 0) {
                    query.put(URLDecoder.decode(pair.substring(0, split), "UTF-8"), URLDecoder.decode(pair.substring(split + 1), "UTF-8"));
                }
            }
        }
        return query;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /** A call that ends with an error code. */
    private static class Failure extends RuntimeException {
        final String code;

        Failure(String code) {
            super(code);
            this.code = code;
        }
    }
}
