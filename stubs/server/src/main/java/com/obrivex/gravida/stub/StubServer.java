package com.obrivex.gravida.stub;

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
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

/**
 * Stands in for the app's REST server (ApiService, FielApi; base URL http://127.0.0.1:PORT/v1/) and for the
 * object storage the OSS SDK uploads to (path style: PUT/GET /bucket/objectKey on the same port).
 * Keeps what the app sends in memory; serves content from stub-data.json.
 * Every API answer is {"resCode","errMsg","result"}; "0x200" is success, "0x003" asks to log in.
 * Endpoints are declared in {@link #routes()}: one line each, method + path (with {name} parts) + handler.
 */
public final class StubServer {
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final String OK = "0x200", LOGIN = "0x003", REFUSED = "0x400";
    /** Length of the login code: the login screen accepts only 5-character codes. */
    private static final int CODE_LENGTH = 5;
    private static final String BUCKET = "gravida";
    private static final boolean ANY = false, USER = true;
    /** Answer fields that hold stored object names, as the app sent them. */
    private static final Set<String> OBJECT_FIELDS = Set.of("image", "img", "orgImage", "reportImg", "userAvatar", "fromUserAvatar");
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    // Field names of the app's response entities, for projecting data items onto them.
    private static final String[] ARTICLE = {"id", "articleType", "asRead", "contentType", "cover", "label", "readCount", "title"};
    private static final String[] SEARCH_ARTICLE = {"_score", "contentType", "cover", "id", "keywords", "label", "remark", "title", "updatedTime", "articleType"};
    private static final String[] ARTICLE_DETAILS = {"adaptStageOffset", "adaptStageType", "articleType", "asCollect", "asDeleted", "asThumb",
            "auditStatus", "colCount", "comCount", "content", "contentType", "cover", "createdTime", "createdUser", "doctorId", "id", "keywords",
            "label", "nickName", "price", "readCount", "remark", "thumbCount", "title", "typeIds", "updatedTime", "updatedUser", "weight", "comAble"};
    private static final String[] EAT_TYPE = {"aliasName", "babyCan", "babyTips", "buyTips", "catalogId", "catalogName", "createdTime", "createdUser",
            "eatTips", "effect", "feedCan", "feedTips", "gravidaCan", "gravidaTips", "id", "name", "picUrl", "puerperaCan", "puerperaTips",
            "updatedTime", "updatedUser", "monthCan"};
    private static final String[] FOODS_DETAILS = concat(EAT_TYPE, "monthTips", "mainPicUrl");
    private static final String[] HOSPITAL = {"address", "archive", "city", "id", "logo", "name", "province", "rank", "remark", "tag", "tel", "arcConstraint", "weight"};
    private static final String[] SEARCH_HOSPITAL = {"_score", "address", "city", "id", "logo", "name", "province", "rank", "tag", "tagExtra", "updatedTime"};
    private static final String[] SEARCH_FOODS = {"_score", "aliasName", "babyCan", "catalogName", "effect", "feedCan", "gravidaCan", "id", "name", "picUrl", "puerperaCan", "updatedTime"};
    private static final String[] SEARCH_DONE = {"_score", "aliasName", "catalogName", "feedCan", "gravidaCan", "id", "monthCan", "name", "picUrl", "puerperaCan", "updatedTime"};
    private static final String[] SEARCH_SPECIAL = {"_score", "articleNum", "backImage", "cover", "id", "illIds", "illName", "price", "specialIntroduction", "specialName", "stage", "updatedTime", "weight"};
    private static final String[] REPLAY = {"articleId", "articleTitle", "asThumb", "auditStatus", "comId", "comType", "content", "createdTime", "createdUser",
            "deleteType", "id", "image", "thumbNum", "toUserId", "toUserName", "updatedTime", "updatedUser", "fromUserAvatar", "fromUserId", "fromUserName"};
    private static final String[] COMMENT = {"asThumb", "auditStatus", "comId", "comType", "content", "createdTime", "deleteType", "fromUserAvatar",
            "fromUserId", "fromUserName", "id", "nodes", "replayNum", "thumbNum", "image"};
    private static final String[] COMMENT_DETAILS = concat(REPLAY, "nodes");

    /** A request as handlers see it. */
    static final class Req {
        final Map<String, String> path, query;
        final String body;
        final User user;

        Req(Map<String, String> path, Map<String, String> query, String body, User user) {
            this.path = path; this.query = query; this.body = body; this.user = user;
        }

        String p(String name) { return path.get(name); }
        String q(String name) { return query.getOrDefault(name, ""); }
        int qi(String name, int def) { try { return Integer.parseInt(q(name)); } catch (NumberFormatException e) { return def; } }
        JsonObject json() { return JsonParser.parseString(body).getAsJsonObject(); }
    }

    /** Returns the result of the envelope, or a {@link Fail}. */
    interface Handler { Object handle(Req r) throws Exception; }

    record Route(String method, Pattern pattern, List<String> names, boolean user, Handler handler) {}

    /** An answer with another code than success. */
    record Fail(String code, String msg) {}

    static final class User {
        final String id, phone;
        String token;
        int status = -1;
        final JsonObject info = new JsonObject();
        final JsonObject extra = new JsonObject();
        final TreeMap<LocalDate, JsonObject> days = new TreeMap<>();
        final TreeMap<LocalDate, LocalDate> periods = new TreeMap<>(); // start -> last day
        final Set<String> collects = new HashSet<>(), paid = new HashSet<>(), read = new HashSet<>();
        final List<JsonObject> diaries = new ArrayList<>(); // newest first
        final Map<String, List<JsonObject>> kept = new HashMap<>(); // records, prenatal checks, school

        User(String id, String phone) { this.id = id; this.phone = phone; }
        String name() { return info.has("nickName") ? info.get("nickName").getAsString() : "用户" + phone.substring(Math.max(0, phone.length() - 4)); }
        String avatar() { return info.has("userAvatar") ? info.get("userAvatar").getAsString() : ""; }
        int cycle() { return extra.has("mensesCycle") ? extra.get("mensesCycle").getAsInt() : 28; }
        int duration() { return extra.has("mensesDuration") ? extra.get("mensesDuration").getAsInt() : 5; }
        JsonObject day(String millis) { return days.computeIfAbsent(day(Long.parseLong(millis)), d -> new JsonObject()); }

        static LocalDate day(long millis) { return Instant.ofEpochMilli(millis).atZone(ZoneId.systemDefault()).toLocalDate(); }
    }

    private final HttpServer http;
    private final ExecutorService executor = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "stub-server");
        t.setDaemon(true);
        return t;
    });
    private final JsonObject data;
    private final List<Route> routes = new ArrayList<>();
    private final SecureRandom random = new SecureRandom();
    private final AtomicInteger ids = new AtomicInteger(1000);
    private final Map<String, User> usersByPhone = new HashMap<>(), usersByToken = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final List<JsonObject> comments = new ArrayList<>(), thumbs = new ArrayList<>(), feedback = new ArrayList<>();
    private final List<String> searchWords = new ArrayList<>();
    private final Map<String, byte[]> objects = new HashMap<>();
    private final List<JsonObject> heartbeats = new ArrayList<>();

    private StubServer(int port) throws IOException {
        try (InputStream in = StubServer.class.getResourceAsStream("/stub-data.json")) {
            data = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        routes();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::exchange);
        http.setExecutor(executor);
        http.start();
    }

    public static StubServer start(int port) {
        try {
            return new StubServer(port);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public String baseUrl() { return origin() + "v1/"; }

    /** This server's own address, which the REST API and the object store sit under. */
    private String origin() { return "http://127.0.0.1:" + http.getAddress().getPort() + "/"; }

    /** The SMS the phone received last: the login code, for a test's own user. */
    public synchronized String codeFor(String phone) { return codes.get(phone); }

    /** What users sent as feedback (suggestions, error reports), for a test to read. */
    public List<JsonObject> feedback() { return feedback; }

    /**
     * The billing stand-in: only a test's own call marks a topic (special package) paid for a user,
     * named by login token or by phone number (a phone not seen yet gets its user record now).
     */
    public synchronized void markTopicPaid(String userTokenOrPhone, String topicId) {
        User u = usersByToken.get(userTokenOrPhone);
        if (u == null) u = usersByPhone.computeIfAbsent(userTokenOrPhone, p -> new User("u" + ids.incrementAndGet(), p));
        u.paid.add(topicId);
    }

    public static void main(String[] args) throws InterruptedException {
        StubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println(server.baseUrl());
        Thread.currentThread().join();
    }

    // ============================================================================================
    // Routing table
    // ============================================================================================

    private void routes() {
        // login/user
        on("GET", "login/user/code", ANY, r -> sendCode(r.q("telNo")));
        on("GET", "login/user/login", ANY, r -> login(r.q("telNo"), r.q("verifyCode"), null));
        on("GET", "login/user/check", ANY, r -> usersByPhone.containsKey(r.q("telNo")) ? 2 : data.getAsJsonArray("invitationPhones").contains(new JsonPrimitive(r.q("telNo"))) ? 1 : 0);
        on("POST", "login/user/register", ANY, r -> register(r.json()));
        on("GET", "login/user/ac-hos", ANY, r -> page(filter(list("activationHospitals"), o -> has(o, r.q("keyWords"), "hosName")), r));
        on("GET", "login/user/ac-code/{code}", ANY, r -> activationCode(r.p("code")));
        on("GET", "sys/app-version/last", ANY, r -> data.get("appVersion"));
        on("POST", "fest/common", ANY, r -> data.get("festNotice"));
        // common, home page, search
        on("GET", "es/search", ANY, this::search);
        on("GET", "hos/core/province-city", ANY, r -> data.get("provinces"));
        on("GET", "home-page", ANY, r -> Map.of("userStatus", r.user == null ? 0 : r.user.status));
        on("POST", "home-page/ping-v2", ANY, r -> heartbeats.add(r.json()));
        on("GET", "es/hot-word/{type}", ANY, r -> data.get("hotWords"));
        on("GET", "es/associate-word", ANY, this::associateWords);
        on("POST", "sys/search-words/add", ANY, r -> searchWords.add(str(r.json(), "word")));
        on("GET", "arc/arc-article-info/cli/base-page", ANY, r -> page(articles(r.user, r.q("typeId"), SEARCH_ARTICLE), r));
        // user info
        on("GET", "user/info/basic-info", USER, r -> basicInfo(r.user));
        on("PUT", "user/info", USER, r -> merge(r.user.info, r.json()));
        on("POST", "sys/corrected-error", ANY, r -> feedback.add(tag(r.json(), "corrected-error")));
        on("POST", "soc/suggest/submit", ANY, r -> feedback.add(tag(r.json(), "suggest")));
        on("PUT", "user/info/temperature", USER, r -> dayValue(r, "temperature"));
        on("PUT", "user/info/weight", USER, r -> dayValue(r, "weight"));
        on("PUT", "user/info/mkl-status", USER, r -> dayValue(r, "asMkLove"));
        on("PUT", "user/info/folate-status", USER, r -> dayValue(r, "asFolate"));
        on("GET", "user/info/user-calendar/{localDate}", USER, r -> calendar(r.user, Long.parseLong(r.p("localDate"))));
        on("POST", "user/info/menses-status", USER, r -> menses(r.user, r.json()));
        on("POST", "user/info/ready-extra", USER, r -> extraInfo(r.user, r.json()));
        on("GET", "user/info/every-day/{localDate}", USER, r -> dailyRecords(r.user, Long.parseLong(r.p("localDate"))));
        on("PUT", "user/info/edit-men", USER, r -> extraInfo(r.user, r.json()));
        on("GET", "user/info/extra-info", USER, r -> Map.of("mensesCycle", r.user.cycle(), "mensesDuration", r.user.duration(), "status", r.user.status));
        on("GET", "gene/article-type-tree/tree/{stage}", ANY, r -> filter(list("articleTypes"), o -> str(o, "stage").equals(r.p("stage"))));
        on("GET", "soc/arc-comment/page-of-mine", USER, r -> page(myReplies(r.user), r));
        on("GET", "soc/thumb/page-of-mine", USER, r -> page(myPraises(r.user), r));
        on("POST", "soc/thumb", USER, r -> thumb(r.user, r.json()));
        on("DELETE", "user/info/logout", USER, r -> usersByToken.remove(r.user.token) != null);
        on("GET", "tools/nt/{crl}/{nt}", ANY, this::ntPercentile);
        // hospitals
        on("GET", "es/hos-filter", ANY, r -> data.get("hospitalFilters"));
        on("GET", "hos/core/detail/{id}", ANY, r -> pick(byId("hospitals", r.p("id")), HOSPITAL));
        on("GET", "hos/extra/{id}", ANY, r -> filter(list("hospitalExtra"), o -> str(o, "hosId").equals(r.p("id"))));
        // diaries
        on("GET", "user/diary/page", USER, r -> page(r.user.diaries, r));
        on("POST", "user/diary/add", USER, r -> diary(r.user, r.json()));
        on("GET", "user/diary/{id}", USER, r -> byId(r.user.diaries, r.p("id")));
        // records, hospital notices, prenatal checks and reports, prenatal school
        on("GET", "rec/hospital/mine", USER, r -> mineHospital(r.user));
        on("GET", "rec/record/size/{type}", USER, r -> recordSizes(r.user, r.p("type")));
        on("GET", "rec/record/page", USER, r -> page(filter(kept(r.user, "records"), o -> str(o, "recordId").equals(r.q("recordId")) && str(o, "recordType").equals(r.q("recordType"))).stream().map(o -> Map.of("id", str(o, "id"), "title", str(o, "title"))).toList(), r));
        on("GET", "rec/record/{id}", USER, r -> { JsonObject o = byId(kept(r.user, "records"), r.p("id")); return o == null ? null : o.get("info"); });
        on("POST", "rec/record", USER, r -> keep(r.user, "records", record(r.json())));
        on("PUT", "rec/record", USER, r -> keep(r.user, "records", record(r.json())));
        on("GET", "hos/notice/page", ANY, r -> page(filter(list("hospitalNotices"), o -> str(o, "hosId").equals(r.q("hosId"))), r));
        on("GET", "pre/prenatal/list", USER, r -> list("prenatalChecks").stream().map(o -> prenatal(r.user, o)).toList());
        on("GET", "pre/prenatal/{dicId}", USER, r -> { JsonObject o = byId(list("prenatalChecks"), r.p("dicId")); return o == null ? null : prenatal(r.user, o); });
        on("PUT", "pre/prenatal", USER, r -> { JsonObject rq = r.json(); rq.add("id", rq.get("dicId")); return keep(r.user, "prenatal", rq); });
        on("GET", "pre/report/columns", ANY, r -> list("reportColumns"));
        on("GET", "pre/report/all/{dicId}", ANY, r -> filter(list("reportTables"), o -> str(o, "dicId").equals(r.p("dicId"))));
        on("GET", "pre/report/{id}", ANY, r -> byId("reportDetails", r.p("id")));
        on("GET", "sch/attend/page", USER, r -> page(kept(r.user, "school"), r));
        on("GET", "sch/attend/{id}", USER, r -> byId(kept(r.user, "school"), r.p("id")));
        on("POST", "sch/attend", USER, r -> keep(r.user, "school", r.json()));
        on("PUT", "sch/attend", USER, r -> keep(r.user, "school", r.json()));
        // articles & comments
        on("GET", "arc/arc-article-info/base-page", ANY, r -> page(articles(r.user, r.q("geneTypeId"), ARTICLE), r));
        on("GET", "arc/arc-article-info/recommend-page", ANY, r -> page(filter(articles(r.user, "", ARTICLE), o -> !str(o, "id").equals(r.q("articleId"))), r));
        // pregnancy weeks: pregnant Home, week changes, articles by week
        on("GET", "arc/arc-article-info/pregnant-recommend-page", ANY, r -> page(articles(r.user, "", ARTICLE), r));
        on("GET", "pregnant/week-summary", ANY, r -> weekSummary(r.user));
        on("GET", "pregnant/calendar/{date}", ANY, r -> pregnantCalendar(r.user, Long.parseLong(r.p("date"))));
        on("GET", "pregnant/week-hint/{actor}/{week}", ANY, r -> weekHint(Integer.parseInt(r.p("actor")), Integer.parseInt(r.p("week"))));
        on("GET", "pregnant/summary-type/{id}", ANY, r -> weekArticles(r.p("id")));
        on("GET", "arc/arc-article-info/spe-page", ANY, r -> page(specialArticles(r.user, r.q("speId")), r));
        on("GET", "arc/arc-article-info/buy-judge/{id}", ANY, r -> articleBought(r.user, r.p("id")));
        on("GET", "arc/arc-article-info/{id}", ANY, r -> articleDetails(r.user, r.p("id")));
        on("POST", "arc/arc-user-collect/{id}", USER, r -> r.user.collects.add(r.p("id")) || r.user.collects.remove(r.p("id")));
        on("GET", "arc/arc-user-collect", USER, r -> page(filter(articles(r.user, "", ARTICLE), o -> r.user.collects.contains(str(o, "id"))), r));
        on("POST", "soc/arc-comment/comment", USER, r -> comment(r.user, r.json()));
        on("GET", "soc/arc-comment/cli-comment/page", ANY, r -> page(topComments(r.user, r.q("targetId")), r));
        on("GET", "soc/arc-comment/cli-comment/info/{id}", ANY, r -> commentDetails(r.user, r.p("id")));
        on("DELETE", "soc/arc-comment/{id}", USER, r -> deleteComment(r.user, r.p("id")));
        on("GET", "soc/arc-comment/cli-replay/page", ANY, r -> page(replies(r.user, r.q("comId"), REPLAY), r));
        // tools
        on("GET", "eat/tips/page", ANY, r -> page(tips("eatTips", r), r));
        on("GET", "eat/tips/{id}", ANY, r -> pick(byId("eatTips", r.p("id")), FOODS_DETAILS));
        on("GET", "dod/tips/page", ANY, r -> page(tips("dodTips", r), r));
        on("GET", "dod/tips/{id}", ANY, r -> pick(byId("dodTips", r.p("id")), FOODS_DETAILS));
        on("GET", "eat/catalog/all", ANY, r -> data.get("eatCatalog"));
        on("GET", "dod/catalog/all", ANY, r -> data.get("dodCatalog"));
        on("GET", "spec/special-info/find-all/{stage}", ANY, r -> filter(specials(r.user), o -> str(o, "stage").equals(r.p("stage"))));
        on("GET", "spec/special-ill/all", ANY, r -> data.get("diseases"));
        on("GET", "spec/special-info/info/{id}", ANY, r -> filter(specials(r.user), o -> str(o, "id").equals(r.p("id"))).stream().findFirst().orElse(null));
        // billing: never marks anything paid (see markTopicPaid)
        on("POST", "spec/user-special-rela/buy", USER, r -> new Fail(REFUSED, "支付服务不可用"));
        on("DELETE", "spec/user-special-rela/cancel", USER, r -> new Fail(REFUSED, "支付服务不可用"));
        // object storage credentials (FielApi)
        on("GET", "oss/sts/{area}", USER, r -> credentials(r.p("area")));
    }

    private void on(String method, String path, boolean user, Handler handler) {
        List<String> names = new ArrayList<>();
        Matcher m = Pattern.compile("\\{(\\w+)}").matcher(path);
        while (m.find()) names.add(m.group(1));
        Pattern pattern = Pattern.compile("/v1/" + path.replaceAll("\\{\\w+}", "([^/]+)"));
        routes.add(new Route(method, pattern, names, user, handler));
    }

    // ============================================================================================
    // HTTP
    // ============================================================================================

    private void exchange(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            byte[] body = ex.getRequestBody().readAllBytes();
            if (!path.startsWith("/v1/")) {
                objectStore(ex, path, body);
                return;
            }
            Object answer;
            try {
                answer = dispatch(ex, path, new String(body, StandardCharsets.UTF_8));
            } catch (Exception e) {
                e.printStackTrace();
                answer = new Fail("0x500", String.valueOf(e));
            }
            Map<String, Object> envelope = new LinkedHashMap<>();
            envelope.put("resCode", answer instanceof Fail f ? f.code() : OK);
            envelope.put("errMsg", answer instanceof Fail f ? f.msg() : "");
            envelope.put("result", answer instanceof Fail ? null : addresses(GSON.toJsonTree(answer)));
            send(ex, 200, "application/json; charset=utf-8", GSON.toJson(envelope).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private synchronized Object dispatch(HttpExchange ex, String path, String body) throws Exception {
        for (Route route : routes) {
            Matcher m = route.pattern().matcher(path);
            if (!route.method().equals(ex.getRequestMethod()) || !m.matches()) continue;
            Map<String, String> params = new HashMap<>();
            for (int i = 0; i < route.names().size(); i++) params.put(route.names().get(i), m.group(i + 1));
            Map<String, String> query = decodeForm(ex.getRequestURI().getRawQuery());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) query.putAll(decodeForm(body));
            String token = ex.getRequestHeaders().getFirst("uetk");
            User user = usersByToken.get(String.valueOf(token));
            // A token this server never gave out (or logged out) is an expired session; an empty one is no token.
            if ((route.user() || token != null && !token.isEmpty()) && user == null) return new Fail(LOGIN, "请先登录");
            return route.handler().handle(new Req(params, query, body, user));
        }
        return new Fail("0x404", "no such endpoint: " + ex.getRequestMethod() + " " + path);
    }

    /** Path-style object storage: PUT /bucket/key keeps the bytes, GET /bucket/key serves them. */
    private synchronized void objectStore(HttpExchange ex, String path, byte[] body) throws IOException {
        ex.getResponseHeaders().set("x-oss-request-id", UUID.randomUUID().toString());
        switch (ex.getRequestMethod()) {
            // Real OSS checks each request's signature against the key pair and rejects a bucket
            // that does not exist. This stub does neither: it stores the bytes under the whole
            // path, so any first path segment works as a bucket.
            case "PUT" -> {
                objects.put(path, body);
                ex.getResponseHeaders().set("ETag", "\"" + md5(body) + "\"");
                send(ex, 200, null, new byte[0]);
            }
            case "GET" -> {
                byte[] bytes = objects.get(path);
                // A missing object gets a 404 with an empty body, whereas real OSS sends an XML
                // error body naming NoSuchKey. A found object is always served as
                // application/octet-stream instead of the Content-Type stored at upload.
                if (bytes == null) send(ex, 404, null, new byte[0]);
                else send(ex, 200, "application/octet-stream", bytes);
            }
            // Real OSS also serves HEAD and DELETE on objects, as well as POST uploads, but this
            // stub answers 405 to everything except PUT and GET.
            default -> send(ex, 405, null, new byte[0]);
        }
    }

    /** Answers each stored object name (comma-separated lists too) as the address GET serves it at; full URLs stay. */
    private JsonElement addresses(JsonElement e) {
        if (e.isJsonArray()) e.getAsJsonArray().forEach(this::addresses);
        if (e.isJsonObject()) for (Map.Entry<String, JsonElement> f : e.getAsJsonObject().entrySet())
            if (!OBJECT_FIELDS.contains(f.getKey()) || !f.getValue().isJsonPrimitive()) addresses(f.getValue());
            else f.setValue(new JsonPrimitive(java.util.Arrays.stream(f.getValue().getAsString().split(",", -1))
                    .map(n -> n.isEmpty() || n.contains("://") ? n : origin() + BUCKET + "/" + n)
                    .collect(Collectors.joining(","))));
        return e;
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        if (type != null) ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) try (OutputStream out = ex.getResponseBody()) { out.write(bytes); }
    }

    private static Map<String, String> decodeForm(String raw) {
        Map<String, String> map = new HashMap<>();
        if (raw == null || raw.isEmpty()) return map;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq), value = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return map;
    }

    // ============================================================================================
    // Login (the console stands in for the SMS gateway)
    // ============================================================================================

    private Object sendCode(String phone) {
        int lowest = (int) Math.pow(10, CODE_LENGTH - 1);
        String code = String.valueOf(lowest + random.nextInt(9 * lowest));
        codes.put(phone, code);
        System.out.println("[stub-server] SMS to " + phone + ": code " + code);
        return "";
    }

    private Object login(String phone, String code, String hospital) {
        if (phone.isEmpty() || code.isEmpty() || !code.equals(codes.get(phone))) return new Fail(REFUSED, "验证码错误");
        codes.remove(phone);
        User u = usersByPhone.computeIfAbsent(phone, p -> new User("u" + ids.incrementAndGet(), p));
        if (hospital != null) u.info.addProperty("checkHospital", hospital);
        usersByToken.remove(u.token);
        u.token = UUID.randomUUID().toString();
        usersByToken.put(u.token, u);
        return Map.of("token", u.token, "userStatus", u.status);
    }

    private Object register(JsonObject rq) {
        String activeCode = str(rq, "activeCode");
        if (!activeCode.isEmpty() && !Boolean.TRUE.equals(activationCode(activeCode))) return new Fail(REFUSED, "邀请码错误");
        return login(str(rq, "telNo"), str(rq, "verifyCode"), rq.has("hosName") ? str(rq, "hosName") : null);
    }

    private Object activationCode(String code) {
        for (JsonElement e : data.getAsJsonArray("activationCodes")) if (e.getAsString().equalsIgnoreCase(code)) return true;
        return false;
    }

    // ============================================================================================
    // User records
    // ============================================================================================

    private Object basicInfo(User u) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("checkHospital", str(u.info, "checkHospital"));
        m.put("gender", u.info.has("gender") ? u.info.get("gender").getAsInt() : 0);
        m.put("nickName", u.name());
        m.put("percent", "");
        m.put("sickness", u.extra.has("sickness") ? join(u.extra.getAsJsonArray("sickness")) : "");
        m.put("specInfoNames", "");
        m.put("status", u.status);
        m.put("userAvatar", u.avatar());
        m.put("telNo", u.phone);
        return m;
    }

    private static boolean merge(JsonObject into, JsonObject from) {
        from.entrySet().forEach(e -> { if (!e.getValue().isJsonNull()) into.add(e.getKey(), e.getValue()); });
        return true;
    }

    private static boolean dayValue(Req r, String field) {
        JsonObject rq = r.json();
        String value = str(rq, field.startsWith("as") ? "status" : field);
        r.user.day(str(rq, "recordDate")).addProperty(field, field.startsWith("as") ? (Number) Integer.parseInt(value) : Float.parseFloat(value));
        return true;
    }

    private static boolean extraInfo(User u, JsonObject rq) {
        merge(u.extra, rq);
        if (rq.has("lastMenses") && !rq.get("lastMenses").isJsonNull()) {
            LocalDate start = User.day(Long.parseLong(str(rq, "lastMenses")));
            u.periods.put(start, start.plusDays(u.duration() - 1));
        }
        if (u.status < 0) u.status = 0;
        return true;
    }

    /** type 1/3: period starts at firstTime; 2: that start is withdrawn; 4/5: the period ends at secondTime (4) or firstTime (5). */
    private static boolean menses(User u, JsonObject rq) {
        int type = rq.get("type").getAsInt();
        LocalDate first = User.day(Long.parseLong(str(rq, "firstTime")));
        Map.Entry<LocalDate, LocalDate> period = u.periods.floorEntry(first);
        LocalDate containing = period != null && !first.isAfter(period.getValue()) ? period.getKey() : null;
        switch (type) {
            case 1, 3 -> u.periods.put(first, first.plusDays(u.duration() - 1));
            case 2 -> { if (containing != null) u.periods.remove(containing); }
            case 4, 5 -> u.periods.put(containing != null ? containing : first,
                    type == 4 ? User.day(Long.parseLong(str(rq, "secondTime"))) : first);
            default -> { return false; }
        }
        return true;
    }

    /** Days of the month holding localDate, keyed yyyy-MM-dd; stage 1 safe, 2 period, 3 predicted period, 4 fertile. */
    private Object calendar(User u, long localDate) {
        LocalDate first = User.day(localDate).withDayOfMonth(1);
        Map<String, Object> month = new LinkedHashMap<>();
        for (LocalDate d = first; d.getMonth() == first.getMonth(); d = d.plusDays(1)) month.put(d.toString(), calendarDay(u, d));
        return month;
    }

    private Map<String, Object> calendarDay(User u, LocalDate d) {
        Map<String, Object> m = new LinkedHashMap<>();
        JsonObject rec = u.days.getOrDefault(d, new JsonObject());
        m.put("recordDate", millis(d));
        m.put("temperature", rec.has("temperature") ? rec.get("temperature").getAsFloat() : 0f);
        m.put("weight", rec.has("weight") ? rec.get("weight").getAsFloat() : 0f);
        m.put("asMkLove", rec.has("asMkLove") ? rec.get("asMkLove").getAsInt() : 0);
        m.put("asFolate", rec.has("asFolate") ? rec.get("asFolate").getAsInt() : 0);
        m.put("userTel", u.phone);
        m.put("userName", u.name());
        Map.Entry<LocalDate, LocalDate> period = u.periods.floorEntry(d);
        if (period == null) return m;
        LocalDate start = period.getKey(), end = period.getValue();
        long n = ChronoUnit.DAYS.between(start, d) / u.cycle();
        LocalDate recordedNext = u.periods.higherKey(d);
        boolean predicted = n > 0 && recordedNext == null;
        LocalDate cycleStart = predicted ? start.plusDays(n * u.cycle()) : start;
        LocalDate cycleEnd = predicted ? cycleStart.plusDays(u.duration() - 1) : end;
        LocalDate next = recordedNext != null ? recordedNext : cycleStart.plusDays(u.cycle());
        LocalDate ovulate = next.minusDays(14);
        int stage = !d.isAfter(cycleEnd) ? (predicted ? 3 : 2)
                : (!d.isBefore(ovulate.minusDays(5)) && !d.isAfter(ovulate.plusDays(4))) ? 4 : 1;
        int sign = stage == 3 ? -1 : 1;
        m.put("stage", stage);
        m.put("percent", stage == 4 ? (d.equals(ovulate) ? 60 : 35) : stage == 1 ? 10 : 1);
        m.put("msg1", new String[]{"安全期", "月经期", "预测经期", "易孕期"}[stage - 1]);
        m.put("msg2", "距排卵日还有" + Math.max(0, ChronoUnit.DAYS.between(d, ovulate)) + "天");
        m.put("msg3", "距下次月经还有" + ChronoUnit.DAYS.between(d, next) + "天");
        m.put("mensesStatus", stage > 3 || stage < 2 ? 0 : d.equals(cycleStart) ? sign : d.equals(cycleEnd) ? 2 * sign : 0);
        m.put("asOvulate", d.equals(ovulate) ? 1 : 0);
        m.put("asEasyPregnancy", stage == 4 ? 1 : 0);
        m.put("ovulateDays", Math.max(0, ChronoUnit.DAYS.between(d, ovulate)));
        m.put("lastMensesDate", millis(cycleStart));
        m.put("nextMensesDate", millis(next));
        return m;
    }

    /** Days (epoch millis) of localDate's month on which the user read an article. */
    private static List<String> dailyRecords(User u, long localDate) {
        LocalDate first = User.day(localDate).withDayOfMonth(1);
        return u.days.entrySet().stream().filter(e -> e.getKey().withDayOfMonth(1).equals(first) && e.getValue().has("asStudy"))
                .map(e -> millis(e.getKey())).collect(Collectors.toList());
    }

    // ============================================================================================
    // Articles, topics, comments, thumbs
    // ============================================================================================

    private List<JsonObject> articles(User u, String typeId, String[] fields) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject a : list("articles")) {
            if (!typeId.isEmpty() && !a.getAsJsonArray("typeIds").toString().contains("\"" + typeId + "\"")) continue;
            JsonObject o = pick(a, fields);
            if (contains(fields, "asRead")) o.addProperty("asRead", u != null && u.read.contains(str(a, "id")));
            out.add(o);
        }
        return out;
    }

    private List<JsonObject> specialArticles(User u, String specialId) {
        List<String> ids = filter(list("articles"), a -> specialId.isEmpty() ? !str(a, "specialId").isEmpty() : str(a, "specialId").equals(specialId)).stream().map(a -> str(a, "id")).toList();
        return filter(articles(u, "", ARTICLE), o -> ids.contains(str(o, "id")));
    }

    /** Pregnancy starts on the user's last period start; without one, twelve weeks before today. */
    private static LocalDate pregnancyStart(User u) {
        return u != null && !u.periods.isEmpty() ? u.periods.lastKey() : LocalDate.now().minusWeeks(12);
    }

    /** The texts of a week (0 to 40): the last listed week at or before it. */
    private JsonObject weekText(int week) {
        JsonObject out = new JsonObject();
        for (JsonObject o : list("pregnancyWeeks")) if (o.get("week").getAsInt() <= week) out = o;
        return out;
    }

    private Object pregnantCalendar(User u, long date) {
        LocalDate first = User.day(date).withDayOfMonth(1), start = pregnancyStart(u);
        Map<String, Object> month = new LinkedHashMap<>();
        for (LocalDate d = first; d.getMonth() == first.getMonth(); d = d.plusDays(1)) {
            long days = ChronoUnit.DAYS.between(start, d);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("curDate", d.toString());
            if (days >= 0 && days <= 280) {
                int week = (int) (days / 7), day = (int) (days % 7);
                JsonObject t = weekText(week);
                m.put("pregnantWeek", week);
                m.put("pregnantDayOfWeek", day);
                m.put("msg1", "孕" + week + "周+" + day + "天");
                m.put("msg2", "距离预产期还有" + (280 - days) + "天");
                m.put("msg3", str(t, "hint"));
                m.put("msg4", str(t, "baby"));
                m.put("msg5", str(t, "mom"));
                m.put("imgUrl", str(t, "image"));
            }
            month.put(d.toString(), m);
        }
        return month;
    }

    private Object weekSummary(User u) {
        int week = (int) Math.max(0, Math.min(40, ChronoUnit.DAYS.between(pregnancyStart(u), LocalDate.now()) / 7));
        JsonObject t = weekText(week);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : list("weekSummary")) {
            JsonObject s = o.deepCopy();
            s.addProperty("pregnantWeek", week);
            int type = s.get("summaryType").getAsInt();
            if (type == 2 || type == 3) s.addProperty("articleTitle", str(t, type == 2 ? "baby" : "mom"));
            out.add(s);
        }
        return out;
    }

    /** Day by day changes of a week; actor 1 is the baby, 2 the mother. */
    private Object weekHint(int actor, int week) {
        JsonObject t = weekText(week);
        List<Map<String, Object>> days = new ArrayList<>();
        for (int d = 0; d < 7; d++) days.add(Map.of("day", d, "msg", str(t, actor == 1 ? "baby" : "mom") + "（第" + d + "天）"));
        return Map.of("actor", actor, "week", week, "image", str(t, "image"), "actorInfos", days);
    }

    /** Articles of a summary type keyed by pregnancy week, in the listed order. */
    private Object weekArticles(String summaryId) {
        Map<String, List<Map<String, Object>>> weeks = new LinkedHashMap<>();
        for (JsonObject o : filter(list("weekArticles"), o -> str(o, "summaryId").equals(summaryId))) {
            JsonObject a = byId("articles", str(o, "articleId"));
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("articleId", str(a, "id"));
            m.put("articleTitle", str(a, "title"));
            m.put("articleCover", str(a, "cover"));
            m.put("articleContentType", a.get("contentType").getAsInt());
            m.put("summaryId", summaryId);
            weeks.computeIfAbsent(str(o, "week"), k -> new ArrayList<>()).add(m);
        }
        return weeks;
    }

    private Object articleBought(User u, String articleId) {
        JsonObject a = byId("articles", articleId);
        if (a == null) return new Fail("0x404", "文章不存在");
        String special = str(a, "specialId");
        return Map.of("asBuy", special.isEmpty() || (u != null && u.paid.contains(special)), "specialId", special);
    }

    private Object articleDetails(User u, String id) {
        JsonObject a = byId("articles", id);
        if (a == null) return new Fail("0x404", "文章不存在");
        a.addProperty("readCount", a.get("readCount").getAsInt() + 1);
        if (u != null) u.read.add(id);
        if (u != null) u.day(String.valueOf(System.currentTimeMillis())).addProperty("asStudy", 1);
        JsonObject o = pick(a, ARTICLE_DETAILS);
        o.addProperty("asCollect", u != null && u.collects.contains(id));
        o.addProperty("asThumb", u != null && thumbOf(u, id) != null);
        o.addProperty("colCount", usersByPhone.values().stream().filter(x -> x.collects.contains(id)).count());
        o.addProperty("comCount", filter(comments, c -> str(c, "targetId").equals(id)).size());
        o.addProperty("thumbCount", filter(thumbs, t -> str(t, "targetId").equals(id)).size());
        o.addProperty("comAble", 1);
        return o;
    }

    private List<JsonObject> specials(User u) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject s : list("specials")) {
            JsonObject o = s.deepCopy();
            o.addProperty("asBuy", u != null && u.paid.contains(str(s, "id")));
            out.add(o);
        }
        return out;
    }

    private boolean diary(User u, JsonObject rq) {
        JsonObject d = new JsonObject();
        String now = String.valueOf(System.currentTimeMillis());
        d.addProperty("id", String.valueOf(ids.incrementAndGet()));
        for (String f : new String[]{"content", "img", "label"}) d.addProperty(f, str(rq, f));
        d.addProperty("asBigEvent", str(rq, "asBigEvent").equals("true"));
        d.addProperty("diaryTime", now);
        d.addProperty("createdTime", now);
        d.addProperty("updatedTime", now);
        d.addProperty("createdUser", u.id);
        d.addProperty("userId", u.id);
        u.diaries.add(0, d);
        return true;
    }

    private boolean comment(User u, JsonObject rq) {
        JsonObject parent = byId(comments, str(rq, "comId"));
        JsonObject c = new JsonObject();
        String id = String.valueOf(ids.incrementAndGet());
        c.addProperty("id", id);
        c.addProperty("comId", parent == null ? id : str(parent, "id"));
        c.addProperty("comType", parent == null ? 1 : 2);
        for (String f : new String[]{"targetId", "targetName", "targetType", "content", "image", "toUserId", "toUserName", "replayId"})
            c.addProperty(f, str(rq, f));
        if (parent != null && str(c, "toUserId").isEmpty()) c.addProperty("replyToUserId", str(parent, "fromUserId"));
        c.addProperty("fromUserId", u.id);
        c.addProperty("fromUserName", u.name());
        c.addProperty("fromUserAvatar", u.avatar());
        c.addProperty("createdTime", LocalDateTime.now().format(TIME));
        c.addProperty("auditStatus", 1);
        comments.add(c);
        return true;
    }

    private Object deleteComment(User u, String id) {
        JsonObject c = byId(comments, id);
        if (c == null || !str(c, "fromUserId").equals(u.id)) return new Fail(REFUSED, "不能删除");
        comments.removeIf(x -> x == c || str(x, "comId").equals(id));
        return true;
    }

    private List<JsonObject> topComments(User u, String targetId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : filter(comments, c -> str(c, "targetId").equals(targetId) && str(c, "comId").equals(str(c, "id")))) {
            JsonObject o = commentView(u, c, COMMENT);
            List<JsonObject> nodes = replies(u, str(c, "id"), REPLAY);
            o.addProperty("replayNum", nodes.size());
            o.add("nodes", GSON.toJsonTree(nodes.subList(0, Math.min(2, nodes.size()))));
            out.add(o);
        }
        return out;
    }

    private Object commentDetails(User u, String id) {
        JsonObject c = byId(comments, id);
        if (c == null) return new Fail("0x404", "评论不存在");
        JsonObject o = commentView(u, c, COMMENT_DETAILS);
        o.add("nodes", GSON.toJsonTree(replies(u, id, REPLAY)));
        return o;
    }

    private List<JsonObject> replies(User u, String commentId, String[] fields) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : filter(comments, c -> str(c, "comId").equals(commentId) && !str(c, "id").equals(commentId)))
            out.add(commentView(u, c, fields));
        return out;
    }

    private JsonObject commentView(User u, JsonObject c, String[] fields) {
        JsonObject o = c.deepCopy();
        o.addProperty("articleId", str(c, "targetId"));
        o.addProperty("articleTitle", str(c, "targetName"));
        o.addProperty("asThumb", u != null && thumbOf(u, str(c, "id")) != null ? 1 : 0);
        o.addProperty("deleteType", u != null && str(c, "fromUserId").equals(u.id) ? 1 : 0);
        o.addProperty("thumbNum", filter(thumbs, t -> str(t, "targetId").equals(str(c, "id"))).size());
        return pick(o, fields);
    }

    private boolean thumb(User u, JsonObject rq) {
        JsonObject old = thumbOf(u, str(rq, "targetId"));
        if (old != null) return thumbs.remove(old);
        JsonObject target = byId(comments, str(rq, "targetId"));
        JsonObject t = new JsonObject();
        t.addProperty("id", String.valueOf(ids.incrementAndGet()));
        t.addProperty("targetId", str(rq, "targetId"));
        t.addProperty("targetType", rq.has("targetType") ? rq.get("targetType").getAsInt() : 1);
        t.addProperty("toUserId", !str(rq, "targetUserId").isEmpty() ? str(rq, "targetUserId") : target == null ? "" : str(target, "fromUserId"));
        t.addProperty("fromUserId", u.id);
        t.addProperty("createdTime", LocalDateTime.now().format(TIME));
        return thumbs.add(t);
    }

    private JsonObject thumbOf(User u, String targetId) {
        return filter(thumbs, t -> str(t, "fromUserId").equals(u.id) && str(t, "targetId").equals(targetId)).stream().findFirst().orElse(null);
    }

    /** Comments that answer one of mine (MsgReplyBeen). */
    private List<Map<String, Object>> myReplies(User u) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (JsonObject c : comments) {
            String to = !str(c, "toUserId").isEmpty() ? str(c, "toUserId") : str(c, "replyToUserId");
            if (!to.equals(u.id)) continue;
            JsonObject org = byId(comments, !str(c, "replayId").isEmpty() ? str(c, "replayId") : str(c, "comId"));
            Map<String, Object> m = new LinkedHashMap<>();
            for (String f : new String[]{"comId", "content", "createdTime", "fromUserAvatar", "fromUserId", "fromUserName", "id", "image", "replayId", "targetId", "targetType"})
                m.put(f, str(c, f));
            m.put("asRead", 0);
            m.put("orgContent", org == null ? "" : str(org, "content"));
            m.put("orgImage", org == null ? "" : str(org, "image"));
            m.put("targetContentType", 1);
            m.put("toUserId", u.id);
            m.put("toUserName", u.name());
            out.add(m);
        }
        return out;
    }

    /** Thumbs on my comments (MsgPraiseBeen). */
    private List<Map<String, Object>> myPraises(User u) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (JsonObject t : filter(thumbs, t -> str(t, "toUserId").equals(u.id))) {
            User from = usersByPhone.values().stream().filter(x -> x.id.equals(str(t, "fromUserId"))).findFirst().orElse(null);
            JsonObject org = byId(comments, str(t, "targetId"));
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("asRead", 0);
            m.put("createdTime", str(t, "createdTime"));
            m.put("fromUserAvatar", from == null ? "" : from.avatar());
            m.put("fromUserId", str(t, "fromUserId"));
            m.put("fromUserName", from == null ? "" : from.name());
            m.put("id", str(t, "id"));
            m.put("orgContent", org == null ? "" : str(org, "content"));
            m.put("targetId", str(t, "targetId"));
            m.put("targetType", t.get("targetType").getAsInt());
            m.put("toUserId", u.id);
            m.put("toUserName", u.name());
            m.put("image", org == null ? "" : str(org, "image"));
            out.add(m);
        }
        return out;
    }

    // ============================================================================================
    // Search, tips, storage credentials
    // ============================================================================================

    /** es/search: {searchType, result: [{modelName, modelType, records}]}; modelType 1 topics, 2 articles, 3 hospitals, 5 foods, 6 things to do. */
    private Object search(Req r) {
        String kw = r.q("keyWords");
        int type = r.qi("searchType", 0);
        Object[][] models = {
                {1, "专科", "specials", SEARCH_SPECIAL, new String[]{"specialName", "illName"}, "specialName"},
                {2, "文章", "articles", SEARCH_ARTICLE, new String[]{"title", "keywords", "label"}, "title"},
                {3, "医院", "hospitals", SEARCH_HOSPITAL, new String[]{"name", "address"}, "name"},
                {5, "食物", "eatTips", SEARCH_FOODS, new String[]{"name", "aliasName"}, "name"},
                {6, "事件", "dodTips", SEARCH_DONE, new String[]{"name", "aliasName"}, "name"}};
        List<Map<String, Object>> groups = new ArrayList<>();
        for (Object[] model : models) {
            if (type != 0 && type != (int) model[0]) continue;
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject o : list((String) model[2])) {
                if (!has(o, kw, (String[]) model[4])) continue;
                if (model[0].equals(3) && !(str(o, "province").contains(r.q("province")) && str(o, "city").contains(r.q("city")) && meetsFilters(o, r))) continue;
                JsonObject p = pick(o, (String[]) model[3]);
                p.addProperty("_score", 1.0);
                if (!kw.isEmpty()) p.addProperty((String) model[5], str(o, (String) model[5]).replace(kw, "<em>" + kw + "</em>"));
                found.add(p);
            }
            Map<String, Object> group = new LinkedHashMap<>();
            if (type == 0) group.put("records", found.subList(0, Math.min(3, found.size())));
            else group.putAll(page(found, r));
            group.put("modelName", model[1]);
            group.put("modelType", model[0]);
            groups.add(group);
        }
        return Map.of("searchType", type, "result", groups);
    }

    /** es/hos-filter conditions sent as key=value: a hospital meets one when its field holds the condition's name or value. */
    private boolean meetsFilters(JsonObject o, Req r) {
        for (JsonElement g : data.getAsJsonArray("hospitalFilters"))
            for (JsonElement e : g.getAsJsonObject().getAsJsonArray("condition")) {
                JsonObject c = e.getAsJsonObject();
                String key = str(c, "key");
                if (r.q(key).equals(str(c, "value")) && !str(o, key).equals(str(c, "name")) && !str(o, key).equals(str(c, "value"))) return false;
            }
        return true;
    }

    private Object associateWords(Req r) {
        String kw = r.q("keyWords");
        List<String> words = new ArrayList<>();
        for (String[] source : new String[][]{{"articles", "title"}, {"hospitals", "name"}, {"eatTips", "name"}, {"dodTips", "name"}, {"specials", "specialName"}})
            for (JsonObject o : list(source[0]))
                if (!kw.isEmpty() && str(o, source[1]).contains(kw)) words.add(str(o, source[1]).replace(kw, "<em>" + kw + "</em>"));
        for (String w : searchWords) if (!kw.isEmpty() && w.contains(kw) && !words.contains(w)) words.add(w.replace(kw, "<em>" + kw + "</em>"));
        return page(words, r).get("records");
    }

    /** NT percentile (0..100) for a CRL in mm: normal around a median that grows from 1.2 mm at CRL 45 to 1.9 mm at 84, SD 0.53 mm. */
    private Object ntPercentile(Req r) {
        double crl = Double.parseDouble(r.p("crl")), nt = Double.parseDouble(r.p("nt"));
        double z = (nt - (1.2 + (crl - 45) * 0.7 / 39)) / 0.53 / Math.sqrt(2);
        double t = 1 / (1 + 0.3275911 * Math.abs(z));
        double erf = 1 - t * (0.254829592 + t * (-0.284496736 + t * (1.421413741 + t * (-1.453152027 + t * 1.061405429)))) * Math.exp(-z * z);
        return String.valueOf(Math.round(50 * (1 + Math.signum(z) * erf)));
    }

    private List<JsonObject> tips(String key, Req r) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : list(key))
            if ((r.q("catalogId").isEmpty() || str(o, "catalogId").equals(r.q("catalogId"))) && has(o, r.q("name"), "name", "aliasName"))
                out.add(pick(o, EAT_TYPE));
        return out;
    }

    /** STS credentials (ResultBeen); the app appends ".aliyuncs.com" to endpoint, which the trailing "/" turns into a path the SDK ignores. */
    private Object credentials(String area) {
        Map<String, Object> m = new LinkedHashMap<>();
        // A fixed key pair and a fresh random token are returned, and nothing checks them or the
        // expiration, not even objectStore. Real STS issues new temporary keys on each call, and
        // OSS verifies them in every signed request until they expire.
        m.put("accessKeyId", "STS.stub");
        m.put("accessKeySecret", "stub-secret");
        m.put("bucket", BUCKET);
        m.put("expiration", Instant.now().plus(1, ChronoUnit.HOURS).toString());
        m.put("prefix", area);
        m.put("requestId", UUID.randomUUID().toString());
        m.put("securityToken", UUID.randomUUID().toString());
        m.put("endpoint", origin());
        return m;
    }

    // ============================================================================================
    // Records, prenatal checks, school (kept per user)
    // ============================================================================================

    private static List<JsonObject> kept(User u, String kind) { return u.kept.computeIfAbsent(kind, k -> new ArrayList<>()); }

    /** Adds o (no known id: a new id, newest first) or merges it into the kept item with its id. */
    private static boolean keep(User u, String kind, JsonObject o) {
        JsonObject old = byId(kept(u, kind), str(o, "id"));
        if (old == null) {
            if (str(o, "id").isEmpty()) o.addProperty("id", UUID.randomUUID().toString());
            kept(u, kind).add(0, o);
        } else merge(old, o);
        return true;
    }

    /** An update sends only info and id; a new record gets a title from the day. */
    private static JsonObject record(JsonObject rq) {
        if (str(rq, "id").isEmpty()) rq.addProperty("title", "记录 " + LocalDate.now());
        return rq;
    }

    private static Map<String, Integer> recordSizes(User u, String type) {
        Map<String, Integer> m = new LinkedHashMap<>();
        for (JsonObject o : kept(u, "records")) if (str(o, "recordType").equals(type)) m.merge(str(o, "recordId"), 1, Integer::sum);
        return m;
    }

    private Object mineHospital(User u) {
        JsonObject h = filter(list("hospitals"), o -> str(o, "name").equals(str(u.info, "checkHospital"))).stream().findFirst().orElse(null);
        if (h == null) return null;
        JsonObject out = pick(h, new String[]{"address", "id", "logo", "name", "tag", "tel"});
        JsonObject notice = filter(list("hospitalNotices"), o -> str(o, "hosId").equals(str(h, "id"))).stream().findFirst().orElse(new JsonObject());
        out.add("notice", pick(notice, new String[]{"id", "title"}));
        return out;
    }

    /** A check from the data file dated by its week from the pregnancy start, with the user's own state. */
    private static JsonObject prenatal(User u, JsonObject check) {
        JsonObject o = check.deepCopy();
        o.addProperty("dicId", str(check, "id"));
        o.addProperty("prenatalDate", millis(pregnancyStart(u).plusWeeks(check.get("adaptWeek").getAsInt())));
        JsonObject mine = byId(kept(u, "prenatal"), str(check, "id"));
        if (mine != null) for (String k : new String[]{"asComplete", "reportImg", "content", "remindTime"}) if (mine.has(k) && !mine.get(k).isJsonNull()) o.add(k, mine.get(k));
        return o;
    }

    // ============================================================================================
    // Helpers
    // ============================================================================================

    private List<JsonObject> list(String key) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray(key)) out.add(e.getAsJsonObject());
        return out;
    }

    private JsonObject byId(String key, String id) { return byId(list(key), id); }

    private static JsonObject byId(List<JsonObject> items, String id) {
        return items.stream().filter(o -> str(o, "id").equals(id)).findFirst().orElse(null);
    }

    private static <T> List<T> filter(List<T> items, Predicate<T> test) {
        return items.stream().filter(test).collect(Collectors.toList());
    }

    /** NetBaseListBeen: {records, total, size, current, pages}. */
    private static Map<String, Object> page(List<?> all, Req r) {
        int size = Math.max(1, r.qi("size", 10)), current = Math.max(1, r.qi("current", 1));
        int from = Math.min(all.size(), (current - 1) * size), to = Math.min(all.size(), from + size);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("records", new ArrayList<>(all.subList(from, to)));
        m.put("total", all.size());
        m.put("size", size);
        m.put("current", current);
        m.put("pages", (all.size() + size - 1) / size);
        m.put("searchCount", true);
        return m;
    }

    private static JsonObject pick(JsonObject o, String[] fields) {
        if (o == null) return null;
        JsonObject out = new JsonObject();
        for (String f : fields) if (o.has(f)) out.add(f, o.get(f));
        return out;
    }

    private static boolean has(JsonObject o, String kw, String... fields) {
        if (kw == null || kw.isEmpty()) return true;
        for (String f : fields) if (str(o, f).contains(kw)) return true;
        return false;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static JsonObject tag(JsonObject o, String kind) { o.addProperty("kind", kind); return o; }

    private static String join(JsonArray a) {
        List<String> parts = new ArrayList<>();
        a.forEach(e -> parts.add(e.getAsString()));
        return String.join(",", parts);
    }

    private static String millis(LocalDate d) { return String.valueOf(d.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli()); }

    private static boolean contains(String[] a, String s) { for (String x : a) if (x.equals(s)) return true; return false; }

    private static String[] concat(String[] a, String... b) {
        String[] out = java.util.Arrays.copyOf(a, a.length + b.length);
        System.arraycopy(b, 0, out, a.length, b.length);
        return out;
    }

    private static String md5(byte[] bytes) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) sb.append(String.format("%02X", b));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
