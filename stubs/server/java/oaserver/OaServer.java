// Stand-in for the company's OA server (not to be had here): see the class comment below.
package oaserver;

import static oaserver.Store.*;

import com.google.gson.*;
import com.sun.net.httpserver.*;

import java.io.IOException;
import java.io.OutputStream;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.time.*;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A stand-in for the company's OA server, for running and testing the app on this machine: a JDK
 * HTTP server on 127.0.0.1 that answers every call the app makes (app/inner/..., register/...,
 * the legacy Api/Account/..., the appnotice page and file downloads) from the seed in
 * /oaserver/seed.json, and keeps the state the calls move (tokens, flows, documents, car
 * applications and orders, messages, uploads). SMS codes are printed on stdout, standing in for
 * the SMS gateway. Point the app at it with -Doa.server=http://127.0.0.1:PORT/.
 */
public class OaServer {
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final String JSON = "application/json; charset=utf-8", HTML = "text/html; charset=utf-8";
    private static final Set<String> PUBLIC = Set.of("login", "login/retrieve/sms.auth.code/trySend", "login/retrieve/validate",
            "login/retrieve/reset", "login/retrieve/reset/init", "loadAppOpenPic", "appUpdateCheck");
    private static final Map<String, String> FLOW = Map.of("AUDITING", "审批中", "CASHIER", "待出纳", "FINISHED", "已完成", "REFUSED", "已驳回");
    private static final Map<String, String> NODE = Map.of("WAITTING", "待审批", "AUDITING", "审批中", "AGREE", "已同意", "REFUSE", "已驳回");
    /** Car application status as the reviewer and dispatcher see it (statusDesc), and as the applicant sees it. */
    private static final Map<String, String> DESC = Map.of("WAIT_APPROVE", "待审批", "APPROVED", "审批通过", "REJECTED", "审批退回",
            "DISPATCHED", "已派车", "RUNNING", "行程中", "FINISHED", "已完成", "ABANDONED", "已作废");
    private static final Map<String, String> HIST = Map.of("WAIT_APPROVE", "待审核", "APPROVED", "待派车", "REJECTED", "已退回",
            "DISPATCHED", "待出行", "RUNNING", "进行中", "FINISHED", "已完成", "ABANDONED", "已作废");
    private static final Map<String, String> ORDER = Map.of("WAIT", "待出行", "RUNNING", "进行中", "ENDED", "已完成", "CANCELLED", "已取消");

    private final HttpServer http;
    private final ExecutorService pool = Executors.newCachedThreadPool();
    private final Store st = new Store();
    /** The address the current request came in on, for the absolute file URLs of the replies. */
    private String base;

    private record Resp(int code, String type, byte[] body) {
    }

    /** A refused call: its message goes back as returnMsg (code 401 answers HTTP 401). */
    private static class Bad extends RuntimeException {
        final int code;

        Bad(String msg) { this(msg, 1); }

        Bad(String msg, int code) { super(msg); this.code = code; }
    }

    private OaServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
    }

    /** Starts a server on 127.0.0.1 and the given port (0 picks a free one). */
    public static OaServer start(int port) throws IOException {
        OaServer s = new OaServer(port);
        s.http.createContext("/", s::handle);
        s.http.setExecutor(s.pool);
        s.http.start();
        return last = s;
    }

    private static OaServer last;

    /** The server started last in this process (tests read from it what reaches the user's phone). */
    public static OaServer last() { return last; }

    /** The SMS code last sent to the phone, or null. */
    public String smsCode(String phone) {
        synchronized (st) { String[] c = st.smsCodes.get(phone); return c == null ? null : c[0]; }
    }

    /** The push device registered for the user ("token(type)"), or null. */
    public String pushDevice(long userId) {
        synchronized (st) { return st.pushTokens.get(userId); }
    }

    /** The feedback kept, oldest first (suggestion, telephone, fileUrls). */
    public List<JsonObject> feedbacks() {
        synchronized (st) { return new ArrayList<>(st.feedbacks); }
    }

    /** How many files the server keeps, seeded and uploaded. */
    public int files() {
        synchronized (st) { return st.files.size(); }
    }

    /** The flows the server holds, as it keeps them (tests add to them to have more than a page). */
    public List<JsonObject> flows() { return st.flows; }

    /** The car applications the server holds, as it keeps them (tests add to them to have more than a page). */
    public List<JsonObject> carApplies() { return st.carApplies; }

    public int port() { return http.getAddress().getPort(); }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) throws Exception {
        OaServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("OA server stand-in listening on http://127.0.0.1:" + s.port() + "/ (app: -Doa.server=http://127.0.0.1:" + s.port() + "/)");
        Thread.currentThread().join();
    }

    // ---- HTTP ----

    private static class Req {
        final Headers h;
        final JsonObject p = new JsonObject();
        String fileName;
        byte[] file;

        Req(HttpExchange ex) throws IOException {
            h = ex.getRequestHeaders();
            query(ex.getRequestURI().getRawQuery());
            byte[] body = ex.getRequestBody().readAllBytes();
            String type = String.valueOf(h.getFirst("Content-Type"));
            if (type.startsWith("multipart/")) multipart(body, type.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1"));
            else if (type.contains("x-www-form-urlencoded")) query(new String(body, StandardCharsets.UTF_8));
            else if (body.length > 0) {
                try {
                    JsonElement e = new JsonParser().parse(new String(body, StandardCharsets.UTF_8));
                    if (e.isJsonObject()) e.getAsJsonObject().entrySet().forEach(x -> p.add(x.getKey(), x.getValue()));
                } catch (RuntimeException e) {
                    throw new Bad("请求内容不是有效的JSON");
                }
            }
        }

        private void query(String q) {
            if (q == null) return;
            for (String kv : q.split("&")) {
                int i = kv.indexOf('=');
                if (i > 0) p.addProperty(URLDecoder.decode(kv.substring(0, i), StandardCharsets.UTF_8), URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
            }
        }

        private void multipart(byte[] b, String boundary) {
            byte[] sep = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1), blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
            Pattern name = Pattern.compile("(?<![a-z])name=\"([^\"]*)\""), filename = Pattern.compile("filename=\"([^\"]*)\"");
            for (int i = indexOf(b, sep, 0); i >= 0; ) {
                int head = i + sep.length + 2, end = indexOf(b, blank, head), next = end < 0 ? -1 : indexOf(b, sep, end + 4);
                if (next < 0) break;
                String headers = new String(b, head, end - head, StandardCharsets.UTF_8);
                byte[] content = Arrays.copyOfRange(b, end + 4, next - 2);
                Matcher n = name.matcher(headers), f = filename.matcher(headers);
                if (n.find() && f.find()) {
                    if ("multipartFiles".equals(n.group(1)) && file == null) {
                        fileName = f.group(1);
                        file = content;
                    }
                } else if (n.find(0)) p.addProperty(n.group(1), new String(content, StandardCharsets.UTF_8));
                i = next;
            }
        }

        /** The log-in token: Authorization, else the userToken header. */
        String token() {
            String a = h.getFirst("Authorization");
            return empty(a) ? h.getFirst("userToken") : a;
        }
    }

    private static int indexOf(byte[] b, byte[] what, int from) {
        outer:
        for (int i = Math.max(0, from); i <= b.length - what.length; i++) {
            for (int j = 0; j < what.length; j++) if (b[i + j] != what[j]) continue outer;
            return i;
        }
        return -1;
    }

    private void handle(HttpExchange ex) throws IOException {
        Resp r;
        try {
            String host = ex.getRequestHeaders().getFirst("Host");
            Req q = new Req(ex);
            synchronized (st) {
                base = "http://" + (empty(host) ? "127.0.0.1:" + port() : host);
                r = route(ex.getRequestURI().getPath(), q);
            }
        } catch (Bad e) {
            r = json(400, fail(e.getMessage(), 400));
        } catch (Exception e) {
            e.printStackTrace();
            r = json(500, fail("服务器内部错误", 500));
        }
        try (OutputStream o = ex.getResponseBody()) {
            ex.getResponseHeaders().set("Content-Type", r.type());
            ex.sendResponseHeaders(r.code(), r.body().length == 0 ? -1 : r.body().length);
            o.write(r.body());
        } finally {
            ex.close();
        }
    }

    private Resp route(String path, Req q) {
        if (path.startsWith("/files/")) {
            byte[] f = st.files.get(path.substring(7));
            return f == null ? html(404, "文件不存在", "<p>文件不存在或已删除。</p>") : new Resp(200, type(path), f);
        }
        if (path.equals("/appnotice")) return notice(q.p);
        if (path.startsWith("/Api/Account/")) return json(200, legacy(path.substring(13), q));
        String k = path.startsWith("/app/inner/") ? path.substring(11) : path.startsWith("/register/") ? path.substring(1) : null;
        if (k == null) return json(404, fail("接口不存在", 404));
        try {
            Long uid = PUBLIC.contains(k) ? Long.valueOf(0) : st.sessions.get(q.token());
            if (uid == null) return json(401, fail("登录已失效，请重新登录", 401));
            JsonObject o = api(k, uid, q);
            return o == null ? json(404, fail("接口不存在", 404)) : json(200, o);
        } catch (Bad e) {
            return json(e.code == 401 ? 401 : 200, fail(e.getMessage(), e.code));
        }
    }

    private static Resp json(int code, JsonObject o) { return new Resp(code, JSON, GSON.toJson(o).getBytes(StandardCharsets.UTF_8)); }

    private static Resp html(int code, String title, String body) {
        String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                + "<title>" + title + "</title></head><body style=\"font-family:sans-serif;padding:12px\">" + body + "</body></html>";
        return new Resp(code, HTML, page.getBytes(StandardCharsets.UTF_8));
    }

    private static String type(String name) {
        return switch (name.substring(name.lastIndexOf('.') + 1).toLowerCase()) {
            case "png" -> "image/png";
            case "jpg", "jpeg" -> "image/jpeg";
            case "apk" -> "application/vnd.android.package-archive";
            case "html" -> HTML;
            case "txt" -> "text/plain; charset=utf-8";
            default -> "application/octet-stream";
        };
    }

    // ---- envelope, parameters, helpers ----

    private static JsonObject ok(JsonElement data) { return put(new JsonObject(), "success", true, "returnCode", 0, "returnMsg", "操作成功", "data", data); }

    private static JsonObject ok() { return ok(null); }

    private static JsonObject fail(String msg, int code) { return put(new JsonObject(), "success", false, "returnCode", code, "returnMsg", msg); }

    private static List<JsonObject> slice(List<JsonObject> all, JsonObject p) {
        int off = (int) Math.max(0, optL(p, "offSet", 0)), len = (int) optL(p, "length", Integer.MAX_VALUE);
        return all.subList(Math.min(off, all.size()), (int) Math.min(all.size(), (long) off + len));
    }

    private static JsonObject page(List<JsonObject> all, JsonObject p) {
        JsonArray a = new JsonArray();
        slice(all, p).forEach(a::add);
        return put(ok(a), "totalRowNum", all.size());
    }

    private static String req(JsonObject p, String k) {
        if (empty(s(p, k))) throw new Bad("缺少必填参数" + k);
        return s(p, k).trim();
    }

    private static long reqL(JsonObject p, String k) {
        try {
            return Long.parseLong(req(p, k));
        } catch (NumberFormatException e) {
            throw new Bad("参数" + k + "格式不正确");
        }
    }

    private static long optL(JsonObject p, String k, long def) { return empty(s(p, k)) ? def : reqL(p, k); }

    private static String optS(JsonObject p, String k) { return s(p, k) == null ? "" : s(p, k).trim(); }

    /** A time sent as epoch milliseconds or as "yyyy-MM-dd HH:mm:ss". */
    private static long time(JsonObject p, String k) {
        String v = req(p, k);
        try {
            return v.matches("\\d+") ? Long.parseLong(v) : LocalDateTime.parse(v, DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"))
                    .atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
        } catch (RuntimeException e) {
            throw new Bad("参数" + k + "时间格式不正确");
        }
    }

    private static LocalDate day(long millis) { return Instant.ofEpochMilli(millis).atZone(ZoneId.systemDefault()).toLocalDate(); }

    private static String fmt(long millis) {
        return Instant.ofEpochMilli(millis).atZone(ZoneId.systemDefault()).format(DateTimeFormatter.ofPattern("MM-dd HH:mm"));
    }

    private static JsonObject pick(JsonObject src, String... keys) {
        JsonObject o = new JsonObject();
        for (String k : keys) if (src != null && src.has(k)) o.add(k, src.get(k));
        return o;
    }

    private static List<JsonObject> sorted(List<JsonObject> list, Predicate<JsonObject> keep, String key) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : list) if (keep.test(o)) out.add(o);
        out.sort(Comparator.comparingLong((JsonObject o) -> l(o, key)).reversed());
        return out;
    }

    private static List<JsonObject> map(List<JsonObject> in, Function<JsonObject, JsonObject> f) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : in) out.add(f.apply(o));
        return out;
    }

    private static List<JsonObject> objects(JsonElement a) {
        List<JsonObject> out = new ArrayList<>();
        if (a != null) for (JsonElement e : a.getAsJsonArray()) out.add(e.getAsJsonObject());
        return out;
    }

    private static boolean read(JsonObject o, long uid) { return o.has("readBy") && o.getAsJsonArray("readBy").contains(new JsonPrimitive(uid)); }

    private static void markRead(JsonObject o, long uid) {
        if (!o.has("readBy")) o.add("readBy", new JsonArray());
        if (!read(o, uid)) o.getAsJsonArray("readBy").add(uid);
    }

    private String fileUrl(String name) { return base + "/files/" + URLEncoder.encode(name, StandardCharsets.UTF_8).replace("+", "%20"); }

    private void checkFiles(String names) {
        for (String n : names.split(";")) if (!n.trim().isEmpty() && !st.files.containsKey(n.trim())) throw new Bad("附件不存在：" + n);
    }

    private String session(long uid) {
        String t = Store.token();
        st.sessions.put(t, uid);
        return t;
    }

    private JsonObject user(String phone) {
        return st.users.stream().filter(x -> phone.equals(s(x, "phone"))).findFirst().orElseThrow(() -> new Bad("该手机号未注册"));
    }

    // ---- app/inner and register ----

    private JsonObject api(String k, long uid, Req q) {
        JsonObject p = q.p;
        return switch (k) {
            case "login" -> login(p);
            case "login/retrieve/sms.auth.code/trySend" -> trySend(p);
            case "login/retrieve/validate" -> validate(p);
            case "login/retrieve/reset" -> newPassword(p, req(p, "verifiedToken"), 1);
            case "login/retrieve/reset/init" -> newPassword(p, q.token(), 401);
            case "loadAppOpenPic" -> openPic(p);
            case "appUpdateCheck" -> updateCheck(p);
            case "register/open" -> {
                st.pushTokens.put(uid, req(p, "deviceToken") + "(" + optS(p, "deviceType") + ")");
                yield ok();
            }
            case "register/unregister" -> {
                st.pushTokens.remove(uid);
                yield ok();
            }
            case "person/queryMyself" -> ok(userInfo(st.user(uid)));
            case "index/queryIndexByStaff" -> ok(index(uid));
            case "index/loadStaffIconUnReadMessageNums" -> ok(counts(uid));
            case "flow/loadWaitMeAuditFlowProcessList" -> page(flowItems(f -> waitsFor(f, uid), uid), p);
            case "flow/loadMeAlreadAuditFlowProcessList" -> page(doneFlows(uid), p);
            case "flow/queryPersonalFlowProcessList" -> page(flowItems(f -> l(f, "staffId") == uid, uid), p);
            case "flow/queryPersonalBusinessTravelFlowList" -> {
                JsonArray a = new JsonArray();
                sorted(st.flows, f -> l(f, "staffId") == uid && "Flow_Business_Travel".equals(s(f, "flowCode"))
                        && !"REFUSED".equals(s(f, "processStatus")), "applyTime").forEach(f -> a.add(pick(f, "id", "flowTitle")));
                yield ok(a);
            }
            case "flow/staff/showStaffFlowDetail" -> flowDetail(flow(reqL(p, "staffProcessId")), uid);
            case "flow/staff/auditStaffFlowNode" -> audit(p, uid);
            case "flow/staff/changeFlowLastAuditor" -> changeLastAuditor(p, uid);
            case "document/queryDocumentListByPage" -> page(docItems("leaders", uid, s(p, "isRead")), p);
            case "document/queryReadRedirectDocumentListByPage" -> page(docItems("notifies", uid, s(p, "isRead")), p);
            case "document/queryWaitApprovalDocumentListByPage" -> page(docsToApprove(uid, true), p);
            case "document/queryApprovaledDocumentListByPage" -> page(docsToApprove(uid, false), p);
            case "document/getDocumentById" -> document(reqL(p, "id"), uid);
            case "document/dealDocumentById" -> dealDocument(p, uid);
            case "document/markDocumentReadById" -> {
                JsonObject x = entry("notifies", reqL(p, "id"), uid);
                if (!"1".equals(s(x, "isRead"))) put(x, "isRead", "1", "updatedTime", now());
                yield ok();
            }
            case "document/approveDocumentById" -> approveDocument(p, uid);
            case "announcement/queryAnnouncementListByPage" -> announcements(p, uid);
            case "announcement/queryAnnouncementById" -> {
                JsonObject a = notice(reqL(p, "id"));
                yield ok(put(pick(a, "id", "title", "content", "fileUrl", "announcementType", "createdTime"), "isRead", read(a, uid) ? "1" : "0"));
            }
            case "announcement/updateAnnouncementStatusById" -> {
                markRead(notice(reqL(p, "id")), uid);
                yield ok();
            }
            case "car/createCarApply" -> createCarApply(p, uid);
            case "car/queryCarApplyListByPage" -> page(map(sorted(st.carApplies,
                    a -> st.may(uid, "CAR_AUDIT") || l(a, "staffId") == uid, "createdTime"), this::carApply), p);
            case "car/queryCarApplyById" -> carApplyDetail(p, uid);
            case "car/queryUseCarListByCarApplyId" -> {
                JsonObject a = carApplyOf(reqL(p, "id"));
                need(uid, "CAR_DELEGATE", "您没有派车权限");
                yield ok(useCars(l(a, "carStartTime"), empty(s(p, "endTime")) ? l(a, "carEndTime") : time(p, "endTime"), l(a, "usersNum")));
            }
            case "car/approveCarApplyById" -> approveCarApply(p, uid);
            case "car/queryWaitCarOrderListByPage" -> {
                need(uid, "CAR_DELEGATE", "您没有派车权限");
                Set<String> statuses = b(p, "hasPaiChe") ? Set.of("DISPATCHED", "RUNNING", "FINISHED") : Set.of("APPROVED");
                yield page(map(sorted(st.carApplies, a -> statuses.contains(s(a, "status")), "createdTime"), this::carApply), p);
            }
            case "car/abandonUserCarApplyById" -> {
                JsonObject a = put(dispatchable(p, uid, "id"), "status", "ABANDONED");
                st.message(l(a, "staffId"), "staff", "您的用车申请（" + fmt(l(a, "carStartTime")) + "出发）已被作废", null, null);
                yield ok();
            }
            case "car/resetCarApplyTime" -> resetTime(p, uid);
            case "car/createCarOrder" -> createOrder(p, uid);
            case "car/queryAllGroupDeptCarsWithCarOrder" -> page(objects(useCars(Long.MIN_VALUE, Long.MAX_VALUE, 0)), p);
            case "car/startCarOrder" -> moveOrder(reqL(p, "carOrderId"), uid, "WAIT", "RUNNING");
            case "car/cancelCarOrder" -> moveOrder(reqL(p, "id"), uid, "WAIT", "CANCELLED");
            case "car/endCarOrderByDriver" -> moveOrder(reqL(p, "orderId"), uid, "RUNNING", "ENDED");
            case "car/queryMyselfCarRecord" -> page(map(sorted(st.carApplies, a -> l(a, "staffId") == uid, "createdTime"),
                    a -> history(a, orderOf(a), HIST.get(s(a, "status")))), p);
            case "car/queryDriverCarRecord" -> driverRecord(p, uid);
            case "car/queryBillList" -> bill(p, uid);
            case "person/queryMyselfMessageRecord" -> page(map(messages(uid, "staff"), m -> pick(m, "id", "message", "isRead", "createdTime", "orderId")), p);
            case "person/updateMyselfMessageRead" -> {
                JsonObject m = byId(messages(uid, "staff"), reqL(p, "id"));
                if (m == null) throw new Bad("消息不存在");
                put(m, "isRead", "1");
                yield ok();
            }
            case "car/queryDriverMessageRecord" -> page(map(messages(uid, "driver"), m -> pick(m, "id", "orderId", "message", "carStartTime", "isRead", "createdTime")), p);
            case "car/updateMessageRead" -> {
                long order = reqL(p, "orderId");
                List<JsonObject> ms = sorted(messages(uid, "driver"), m -> l(m, "orderId") == order, "id");
                if (ms.isEmpty()) throw new Bad("消息不存在");
                ms.forEach(m -> put(m, "isRead", "1"));
                yield ok();
            }
            case "feedback/summitFeedback" -> {
                String text = req(p, "suggestion"), files = optS(p, "fileUrls");
                checkFiles(files);
                st.feedbacks.add(put(new JsonObject(), "id", st.nextId(), "staffId", uid, "suggestion", text, "fileUrls", files,
                        "telephone", optS(p, "telephone"), "createdTime", now()));
                yield ok();
            }
            case "file/upload" -> {
                if (q.file == null) throw new Bad("请选择要上传的文件");
                String ext = q.fileName.contains(".") ? q.fileName.substring(q.fileName.lastIndexOf('.')).toLowerCase() : "";
                String name = Store.token().substring(0, 20) + ext.replaceAll("[^.a-z0-9]", "");
                st.files.put(name, q.file);
                JsonArray a = new JsonArray();
                a.add(name);
                yield ok(a);
            }
            case "file/show" -> {
                String name = req(p, "fileUnicodeName");
                if (!st.files.containsKey(name)) throw new Bad("文件不存在");
                yield ok(new JsonPrimitive(fileUrl(name)));
            }
            default -> null;
        };
    }

    // ---- log-in and password ----

    private JsonObject login(JsonObject p) {
        String phone = req(p, "userName"), pw = req(p, "password");
        JsonObject u = user(phone);
        if (!pw.equals(s(u, "password"))) throw new Bad("密码错误");
        if (!b(u, "initial")) return ok(new JsonPrimitive(session(l(u, "id"))));
        String t = Store.token();
        st.verified.put(t, l(u, "id"));
        return put(fail("首次登录，请修改初始密码", 10402), "data", t);
    }

    private JsonObject trySend(JsonObject p) {
        String phone = req(p, "telPhone"), code = Store.code();
        user(phone);
        st.smsCodes.put(phone, new String[]{code, String.valueOf(now() + 5 * 60_000)});
        System.out.println("[短信] 发送至 " + phone + " 的验证码：" + code + "（5分钟内有效）");
        System.out.flush();
        return ok();
    }

    private JsonObject validate(JsonObject p) {
        String phone = req(p, "telPhone"), code = req(p, "smsVerifyCode"), t = Store.token();
        JsonObject u = user(phone);
        String[] sent = st.smsCodes.get(phone);
        if (sent == null || Long.parseLong(sent[1]) < now()) throw new Bad("验证码已失效，请重新获取");
        if (!sent[0].equals(code)) throw new Bad("验证码错误");
        st.smsCodes.remove(phone);
        st.verified.put(t, l(u, "id"));
        return ok(new JsonPrimitive(t));
    }

    /** reset (verifiedToken of the SMS check) and reset/init (verifiedToken of the first log-in, as Authorization). */
    private JsonObject newPassword(JsonObject p, String token, int refusal) {
        Long uid = token == null ? null : st.verified.get(token);
        if (uid == null) throw new Bad("验证已失效，请重新验证", refusal);
        String pw = req(p, "newPassword");
        if (!pw.matches("^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{8,32}$")) throw new Bad("密码必须包含数字和字母，长度为8-32位");
        st.verified.remove(token);
        put(st.user(uid), "password", pw, "initial", false);
        return ok(new JsonPrimitive(session(uid)));
    }

    private JsonObject openPic(JsonObject p) {
        long w = Math.min(1080, Math.max(90, optL(p, "width", 360))), h = Math.min(1920, Math.max(160, optL(p, "height", 640)));
        String name = "splash_" + w + "x" + h + ".png";
        st.files.computeIfAbsent(name, n -> Store.png("png:" + w + "x" + h + ":#2E6FD8"));
        return ok(put(new JsonObject(), "picUrl", fileUrl(name), "adH5Url", fileUrl("ad.html")));
    }

    private JsonObject updateCheck(JsonObject p) {
        long current = reqL(p, "versionCode");
        JsonObject o = put(st.update.deepCopy(), "url", fileUrl(s(st.update, "url")));
        return ok(current >= l(o, "newVersionCode") ? put(o, "updateContent", "当前已是最新版本") : o);
    }

    private JsonObject userInfo(JsonObject u) {
        JsonArray units = new JsonArray();
        for (JsonObject x : objects(u.get("staffStructManages"))) units.add(put(x.deepCopy(), "staffId", l(u, "id")));
        return put(pick(u, "id", "name", "phone", "title", "staffAppIcons"), "telephone", s(u, "phone"), "staffStructManages", units);
    }

    // ---- home ----

    private JsonObject index(long uid) {
        JsonObject o = new JsonObject();
        String[] keys = {"", "party", "company", "others"};
        for (int t = 1; t <= 3; t++) {
            int type = t;
            List<JsonObject> list = sorted(st.announcements, a -> l(a, "announcementType") == type, "createdTime");
            if (!list.isEmpty()) o.add(keys[t], latest(list.get(0), "title", read(list.get(0), uid)));
        }
        List<JsonObject> wait = flowItems(f -> waitsFor(f, uid), uid), done = doneFlows(uid);
        if (!wait.isEmpty() || !done.isEmpty()) {
            JsonObject f = wait.isEmpty() ? done.get(0) : wait.get(0);
            o.add("waitAudit", put(latest(f, "flowTitle", wait.isEmpty()), "createdTime", l(f, "applyTime")));
        }
        List<JsonObject> sign = docItems("leaders", uid, null), ms = messages(uid, "staff"), docs = docsToApprove(uid, true);
        if (!sign.isEmpty()) o.add("waitLeader", latest(sign.get(0), "title", !"0".equals(s(sign.get(0), "isRead"))));
        if (!ms.isEmpty()) o.add("message", pick(ms.get(0), "id", "isRead", "message", "createdTime"));
        if (!docs.isEmpty()) o.add("documentAudit", pick(docs.get(0), "title", "createdTime"));
        if (st.may(uid, "CAR_AUDIT")) o.add("carAudit", latestApply("WAIT_APPROVE"));
        if (st.may(uid, "CAR_DELEGATE")) o.add("carDelegate", latestApply("APPROVED"));
        return o;
    }

    private static JsonObject latest(JsonObject src, String titleKey, boolean read) {
        return put(pick(src, "id", titleKey, "createdTime"), "isRead", read ? "1" : "0");
    }

    private JsonObject latestApply(String status) {
        List<JsonObject> list = sorted(st.carApplies, a -> status.equals(s(a, "status")), "createdTime");
        return list.isEmpty() ? null : put(pick(list.get(0), "id", "createdTime"),
                "title", "用车申请-" + st.name(l(list.get(0), "staffId")) + "-" + fmt(l(list.get(0), "carStartTime")));
    }

    private JsonObject counts(long uid) {
        JsonObject o = put(new JsonObject(),
                "CAR_AUDIT", st.may(uid, "CAR_AUDIT") ? sorted(st.carApplies, a -> "WAIT_APPROVE".equals(s(a, "status")), "id").size() : 0,
                "CAR_DELEGATE", st.may(uid, "CAR_DELEGATE") ? sorted(st.carApplies, a -> "APPROVED".equals(s(a, "status")), "id").size() : 0,
                "DOCUMENT_AUDIT", docsToApprove(uid, true).size(), "FLOW_AUDIT", flowItems(f -> waitsFor(f, uid), uid).size(),
                "DOCUMENT_QIANYUE", docItems("leaders", uid, "0").size(), "DOCUMENT_YUEDU", docItems("notifies", uid, "0").size(),
                "JIA_SHI_YUAN", sorted(messages(uid, "driver"), m -> "0".equals(s(m, "isRead")), "id").size(),
                "CAR_PAICHE_VIEW", st.may(uid, "CAR_PAICHE_VIEW") ? sorted(st.orders, r -> Set.of("WAIT", "RUNNING").contains(s(r, "status")), "id").size() : 0);
        String[] keys = {"", "GONGGAO_DANG", "GONGGAO_JITUAN", "GONGGAO_QITA"};
        for (int t = 1; t <= 3; t++) {
            int type = t;
            o.addProperty(keys[t], sorted(st.announcements, a -> l(a, "announcementType") == type && !read(a, uid), "id").size());
        }
        return o;
    }

    private List<JsonObject> messages(long uid, String kind) {
        return sorted(st.messages, m -> l(m, "staffId") == uid && kind.equals(s(m, "kind")), "createdTime");
    }

    // ---- flows ----

    private JsonObject flow(long id) {
        JsonObject f = byId(st.flows, id);
        if (f == null) throw new Bad("流程不存在");
        return f;
    }

    private static JsonObject current(JsonObject f) {
        for (JsonObject n : objects(f.get("nodes"))) if ("AUDITING".equals(s(n, "processStatus"))) return n;
        return null;
    }

    private static JsonObject lastAuditorNode(JsonObject f) {
        JsonObject last = null;
        for (JsonObject n : objects(f.get("nodes"))) if (!"CASHIER".equals(s(n, "nodeType"))) last = n;
        return last;
    }

    private static boolean waitsFor(JsonObject f, long uid) { return current(f) != null && l(current(f), "bossStaffId") == uid; }

    private static JsonObject doneBy(JsonObject f, long uid) {
        JsonObject done = null;
        for (JsonObject n : objects(f.get("nodes"))) {
            if (l(n, "bossStaffId") == uid && Set.of("AGREE", "REFUSE").contains(s(n, "processStatus"))) done = n;
        }
        return done;
    }

    private List<JsonObject> flowItems(Predicate<JsonObject> keep, long uid) { return map(sorted(st.flows, keep, "applyTime"), f -> flowItem(f, uid)); }

    /** The flows whose node the user agreed or refused, the latest first. */
    private List<JsonObject> doneFlows(long uid) {
        List<JsonObject> list = sorted(st.flows, f -> doneBy(f, uid) != null, "id");
        list.sort(Comparator.comparingLong((JsonObject f) -> l(doneBy(f, uid), "processTime")).reversed());
        return map(list, f -> flowItem(f, uid));
    }

    private JsonObject flowItem(JsonObject f, long uid) {
        String status = s(f, "processStatus");
        JsonObject c = current(f), o = pick(f, "id", "flowCode", "flowTitle", "flowTypeName", "staffId", "applyTime", "finishedTime", "structManageId", "processStatus");
        put(o, "createdTime", l(f, "applyTime"), "creatorName", st.name(l(f, "staffId")), "processStatusStr", FLOW.get(status),
                "currentNodeDesc", c == null ? FLOW.get(status) : st.name(l(c, "bossStaffId")) + "审批中", "isRead", read(f, uid));
        return c == null ? o : put(o, "needAuditStaffFlowNodeId", l(c, "id"));
    }

    private JsonObject flowDetail(JsonObject f, long uid) {
        long applicantId = l(f, "staffId");
        List<JsonObject> list = objects(f.get("nodes"));
        if (applicantId != uid && list.stream().noneMatch(n -> l(n, "bossStaffId") == uid)) throw new Bad("您无权查看该流程");
        markRead(f, uid);
        JsonObject applicant = st.user(applicantId), unit = st.unit(applicantId, l(f, "structManageId")), o = flowItem(f, uid);
        JsonArray parties = new JsonArray(), nodes = new JsonArray();
        if (!empty(s(applicant, "partyTitleName"))) parties.add(pick(applicant, "partyTitleName"));
        JsonObject form = f.getAsJsonObject("form").deepCopy();
        if (!form.has("staffName")) form.addProperty("staffName", s(applicant, "name"));
        if (!form.has("structName") && unit != null) form.addProperty("structName", s(unit, "structName"));
        for (String j : new String[]{"feeJsonArray", "goodsJsonArray"}) if (form.has(j) && form.get(j).isJsonArray()) form.addProperty(j, form.get(j).toString());
        for (int i = 0; i < list.size(); i++) {
            JsonObject n = list.get(i), x = pick(n, "id", "nodeType", "bossStaffId", "processStatus", "processTime", "processSuggestion", "nodeStepDesc");
            String status = s(n, "processStatus"), sign = s(st.user(l(n, "bossStaffId")), "signImage");
            put(x, "staffId", applicantId, "staffProcessId", l(f, "id"), "processOrderNo", i + 1, "bossStaffName", st.name(l(n, "bossStaffId")),
                    "processStatusStr", NODE.get(status), "lastNode", i == list.size() - 1 ? "1" : "0");
            if (sign != null && Set.of("AGREE", "REFUSE").contains(status)) x.addProperty("bossStaffSignImageUrl", fileUrl(sign));
            nodes.add(x);
        }
        JsonObject c = current(f);
        boolean need = c != null && l(c, "bossStaffId") == uid, change = need && b(c, "chooseLastAuditor") && c != lastAuditorNode(f);
        put(o, "ProcessStatus", s(f, "processStatus"), "staff", put(pick(applicant, "id", "name"), "staffStructPartys", parties), "form", form,
                "struct", unit == null ? new JsonObject() : pick(unit, "structManageId", "structName"), "staffNodes", nodes,
                "currentStaffNeedAudit", need, "needAuditStaffFlowNodeId", need ? l(c, "id") : 0,
                "nodeIsCashierAccount", c != null && "CASHIER".equals(s(c, "nodeType")), "canChangeLastAuditor", change, "adjustList", f.get("adjustList"));
        if (change) {
            JsonArray choice = new JsonArray();
            for (JsonObject a : objects(st.lastAuditors)) {
                choice.add(put(pick(a, "dongshizhangDanQian", "dongshizhangDanQianStr"), "id", String.valueOf(l(a, "staffId")), "name", st.name(l(a, "staffId"))));
            }
            o.add("lastAuditorsForChoise", choice);
        }
        return ok(o);
    }

    private JsonObject audit(JsonObject p, long uid) {
        String result = req(p, "processResult");
        if (!Set.of("AGREE", "REFUSE").contains(result)) throw new Bad("审批结果只能是AGREE或REFUSE");
        JsonObject f = flow(reqL(p, "staffProcessId")), c = current(f);
        if (c == null) throw new Bad("该流程已结束");
        if (l(c, "id") != reqL(p, "staffFlowNodeId")) throw new Bad("该节点不是当前审批节点");
        if (l(c, "bossStaffId") != uid) throw new Bad("您不是当前节点的审批人");
        boolean agree = result.equals("AGREE");
        if (!agree && "CASHIER".equals(s(c, "nodeType"))) throw new Bad("出纳节点不能驳回");
        put(c, "processStatus", result, "processTime", now(), "processSuggestion", optS(p, "processSuggestion"));
        List<JsonObject> nodes = objects(f.get("nodes"));
        int i = nodes.indexOf(c);
        if (agree && i + 1 < nodes.size()) {
            put(nodes.get(i + 1), "processStatus", "AUDITING");
            f.addProperty("processStatus", "CASHIER".equals(s(nodes.get(i + 1), "nodeType")) ? "CASHIER" : "AUDITING");
        } else {
            put(f, "processStatus", agree ? "FINISHED" : "REFUSED", "finishedTime", now());
        }
        return ok();
    }

    private JsonObject changeLastAuditor(JsonObject p, long uid) {
        JsonObject f = flow(reqL(p, "staffProcessId")), n = byId(objects(f.get("nodes")), reqL(p, "staffFlowNodeId")), last = lastAuditorNode(f);
        long chosen = reqL(p, "changedLastAuditStaffId");
        if (n == null || l(n, "bossStaffId") != uid || !b(n, "chooseLastAuditor")) throw new Bad("您无权更改该流程的最终审批人");
        if (objects(st.lastAuditors).stream().noneMatch(a -> l(a, "staffId") == chosen)) throw new Bad("所选最终审批人无效");
        if (last == n || !Set.of("WAITTING", "AUDITING").contains(s(last, "processStatus"))) throw new Bad("最终审批节点已处理，无法更改");
        put(last, "bossStaffId", chosen, "nodeStepDesc", b(p, "dongshizhangDanQian") ? "董事长单签" : "最终审批");
        f.addProperty("changedLastAuditStaffId", chosen);
        return ok();
    }

    // ---- documents ----

    /** A document reaches those who sign or read it once approved (or when it needs no approval). */
    private static boolean released(JsonObject d) { return s(d, "approvalStatus") == null || "审批通过".equals(s(d, "approvalStatus")); }

    /** Sign-off entries (leaders) or read entries (notifies) of the user, unread first. */
    private List<JsonObject> docItems(String kind, long uid, String isRead) {
        List<JsonObject> out = new ArrayList<>();
        boolean lead = kind.equals("leaders");
        for (JsonObject d : sorted(st.documents, OaServer::released, "createdTime")) {
            for (JsonObject x : objects(d.get(kind))) {
                if (l(x, "staffId") != uid || (isRead != null && !isRead.equals(s(x, "isRead")))) continue;
                JsonObject o = put(pick(d, "title", "documentNo", "sourceUnit", "createdTime"), "id", lead ? l(x, "id") : l(d, "id"),
                        "documentId", l(d, "id"), "type", lead ? s(x, "type") : s(d, "type"), "isRead", s(x, "isRead"));
                out.add(lead ? o : put(o, "documentNotifyId", l(x, "id")));
            }
        }
        out.sort(Comparator.comparing((JsonObject o) -> s(o, "isRead")));
        return out;
    }

    private JsonObject entry(String kind, long id, long uid) {
        for (JsonObject d : st.documents) {
            for (JsonObject x : objects(d.get(kind))) if (l(x, "id") == id && l(x, "staffId") == uid && released(d)) return x;
        }
        throw new Bad(kind.equals("leaders") ? "签阅记录不存在" : "阅读记录不存在");
    }

    private List<JsonObject> docsToApprove(long uid, boolean waiting) {
        return map(sorted(st.documents, d -> l(d, "approvalStaffId") == uid && d.has("approvalStatus") && "待审批".equals(s(d, "approvalStatus")) == waiting,
                waiting ? "createdTime" : "approvalTime"), this::docSummary);
    }

    private JsonObject docSummary(JsonObject d) {
        JsonObject o = d.deepCopy();
        o.remove("leaders");
        o.remove("notifies");
        long a = l(d, "approvalStaffId");
        String sign = s(st.user(a), "signImage");
        if (a != 0) o.addProperty("approvalStaffName", st.name(a));
        if (sign != null && d.has("approvalTime")) o.addProperty("approvalStaffSignImageUrl", fileUrl(sign));
        return o;
    }

    private JsonObject document(long id, long uid) {
        JsonObject d = byId(st.documents, id);
        if (d == null) throw new Bad("公文不存在");
        List<JsonObject> leaders = objects(d.get("leaders")), notifies = objects(d.get("notifies"));
        if (l(d, "approvalStaffId") != uid && !(released(d) && (leaders.stream().anyMatch(x -> l(x, "staffId") == uid)
                || notifies.stream().anyMatch(x -> l(x, "staffId") == uid)))) throw new Bad("您无权查看该公文");
        JsonArray ls = new JsonArray(), ns = new JsonArray();
        for (JsonObject x : leaders) {
            JsonObject u = st.user(l(x, "staffId")), c = put(x.deepCopy(), "leaderTitleName", s(u, "title") + " " + s(u, "name"));
            if ("1".equals(s(x, "isRead")) && s(u, "signImage") != null) c.addProperty("signImageUrl", fileUrl(s(u, "signImage")));
            ls.add(c);
        }
        for (JsonObject x : notifies) ns.add(put(x.deepCopy(), "staffName", st.name(l(x, "staffId"))));
        return ok(put(docSummary(d), "notifyLeaderList", ls, "notifyList", ns));
    }

    private JsonObject dealDocument(JsonObject p, long uid) {
        JsonObject x = entry("leaders", reqL(p, "id"), uid);
        String idea = optS(p, "dealIdea");
        if ("1".equals(s(x, "isRead"))) throw new Bad("该公文已签阅");
        if (idea.isEmpty() && !"2".equals(s(x, "type"))) throw new Bad("请填写签阅意见");
        put(x, "isRead", "1", "dealIdea", idea.isEmpty() ? "已阅" : idea, "updatedTime", now());
        return ok();
    }

    private JsonObject approveDocument(JsonObject p, long uid) {
        long pass = reqL(p, "isApprovalPass");
        JsonObject d = byId(st.documents, reqL(p, "id"));
        String idea = optS(p, "approvalIdea");
        if (pass != 0 && pass != 1) throw new Bad("参数isApprovalPass只能是0或1");
        if (d == null) throw new Bad("公文不存在");
        if (l(d, "approvalStaffId") != uid) throw new Bad("您不是该公文的审批人");
        if (!"待审批".equals(s(d, "approvalStatus"))) throw new Bad("该公文已审批");
        if (pass == 0 && idea.isEmpty()) throw new Bad("退回时请填写审批意见");
        put(d, "approvalStatus", pass == 1 ? "审批通过" : "审批退回", "approvalIdea", idea.isEmpty() ? "同意" : idea, "approvalTime", now());
        return ok();
    }

    // ---- announcements ----

    private JsonObject notice(long id) {
        JsonObject a = byId(st.announcements, id);
        if (a == null) throw new Bad("公告不存在");
        return a;
    }

    private JsonObject announcements(JsonObject p, long uid) {
        long type = reqL(p, "announcementType");
        if (type < 1 || type > 3) throw new Bad("公告类型不正确");
        return page(map(sorted(st.announcements, a -> l(a, "announcementType") == type, "createdTime"), a -> {
            String text = s(a, "content").replaceAll("<[^>]*>", "");
            return put(pick(a, "id", "title", "announcementType", "createdTime", "fileUrl"), "announcementTd", l(a, "id"),
                    "content", text.length() > 60 ? text.substring(0, 60) + "…" : text, "isRead", read(a, uid) ? "1" : "0");
        }), p);
    }

    /** GET /appnotice?id=..&type=annnoucement&token=..: the announcement as a small page. */
    private Resp notice(JsonObject p) {
        if (st.sessions.get(s(p, "token")) == null) return html(401, "登录已失效", "<p>登录已失效，请重新登录后查看公告。</p>");
        JsonObject a;
        try {
            a = notice(Long.parseLong(String.valueOf(s(p, "id"))));
        } catch (RuntimeException e) {
            return html(404, "公告不存在", "<p>公告不存在或已删除。</p>");
        }
        StringBuilder files = new StringBuilder();
        for (String f : optS(a, "fileUrl").split(";")) if (!f.isEmpty()) files.append("<li><a href=\"").append(fileUrl(f)).append("\">").append(f).append("</a></li>");
        return html(200, s(a, "title"), "<h3>" + s(a, "title") + "</h3><p style=\"color:#888\">" + new String[]{"", "党务公告", "集团公告", "其他公告"}[(int) l(a, "announcementType")]
                + " · " + fmt(l(a, "createdTime")) + "</p><div>" + s(a, "content") + "</div>" + (files.length() > 0 ? "<p>附件：</p><ul>" + files + "</ul>" : ""));
    }

    // ---- cars ----

    private JsonObject carApplyOf(long id) {
        JsonObject a = byId(st.carApplies, id);
        if (a == null) throw new Bad("用车申请不存在");
        return a;
    }

    private JsonObject orderOf(JsonObject a) {
        for (JsonObject r : st.orders) if (l(r, "carApplyId") == l(a, "id") && !"CANCELLED".equals(s(r, "status"))) return r;
        return null;
    }

    private void need(long uid, String icon, String msg) {
        if (!st.may(uid, icon)) throw new Bad(msg);
    }

    private JsonObject carApply(JsonObject a) {
        long sid = l(a, "staffId");
        JsonObject unit = st.unit(sid, l(a, "staffStructId")), f = a.has("staffFlowProcessId") ? byId(st.flows, l(a, "staffFlowProcessId")) : null;
        JsonArray buttons = new JsonArray();
        if ("APPROVED".equals(s(a, "status"))) buttons.add("zuofei_carApply");
        return put(pick(a, "id", "staffId", "staffStructId", "departurePlace", "goalPlace", "carStartTime", "carEndTime", "usersNum", "createdTime", "addition", "fileUrls", "status"),
                "staffName", st.name(sid), "applyStaffTelephone", s(st.user(sid), "phone"), "staffSecondStructName", unit == null ? "" : s(unit, "structName"),
                "statusDesc", DESC.get(s(a, "status")), "operatorButtons", buttons, "flowTitle", f == null ? "" : s(f, "flowTitle"),
                "flowApproveStatus", f == null ? "未关联出差流程" : FLOW.get(s(f, "processStatus")));
    }

    /** The cars, each with whether it can take a trip from start to end for the given number of passengers. */
    private JsonArray useCars(long start, long end, long users) {
        JsonArray out = new JsonArray();
        for (JsonObject c : st.cars) {
            long driver = l(c, "driverId"), seats = l(c, "seatNum") - 1;
            JsonObject o = put(pick(c, "carNo", "seatNum", "levelType", "manufacturer", "carSerial", "distance", "driverId"), "carId", l(c, "id"));
            String why = driver == 0 ? "该车辆未配置驾驶员" : seats < users ? "座位不足，最多可载" + seats + "人" : null;
            if (driver != 0) put(o, "driverName", st.name(driver), "telephone", s(st.user(driver), "phone"));
            for (JsonObject r : st.orders) {
                if (why == null && l(r, "carId") == l(c, "id") && Set.of("WAIT", "RUNNING").contains(s(r, "status"))
                        && l(r, "carStartTime") < end && l(r, "carEndTime") > start) why = "出行单" + l(r, "id") + "（" + ORDER.get(s(r, "status")) + "）时段冲突";
            }
            out.add(put(o, "canPaiChe", why == null, "cannotPaiCheReason", why));
        }
        return out;
    }

    private JsonObject createCarApply(JsonObject p, long uid) {
        long start = time(p, "carStartTime"), end = time(p, "carEndTime"), unitId = reqL(p, "staffStructId"), users = optL(p, "usersNum", 1);
        if (end <= start) throw new Bad("用车结束时间必须晚于开始时间");
        if (start < now() - 3600_000) throw new Bad("用车开始时间不能早于当前时间");
        if (st.unit(uid, unitId) == null) throw new Bad("请选择您所属的单位");
        if (users < 1) throw new Bad("乘车人数至少为1人");
        JsonObject f = empty(s(p, "staffFlowProcessId")) ? null : byId(st.flows, reqL(p, "staffFlowProcessId"));
        if (!empty(s(p, "staffFlowProcessId")) && (f == null || l(f, "staffId") != uid || !"Flow_Business_Travel".equals(s(f, "flowCode")))) {
            throw new Bad("关联的出差流程不存在");
        }
        String files = optS(p, "fileUrls");
        checkFiles(files);
        JsonObject form = f == null ? null : f.getAsJsonObject("form");
        JsonObject a = put(new JsonObject(), "id", st.nextId(), "staffId", uid, "staffStructId", unitId,
                "departurePlace", empty(s(p, "departurePlace")) ? optS(form, "departurePlace") : optS(p, "departurePlace"),
                "goalPlace", empty(s(p, "goalPlace")) ? optS(form, "goalPlace") : optS(p, "goalPlace"), "carStartTime", start, "carEndTime", end,
                "usersNum", users, "addition", optS(p, "addition"), "fileUrls", files, "staffFlowProcessId", f == null ? null : l(f, "id"),
                "status", "WAIT_APPROVE", "createdTime", now(), "approvals", new JsonArray());
        st.carApplies.add(0, a);
        st.message(uid, "staff", "您的用车申请（" + fmt(start) + "出发）已提交，等待车辆主管审核", null, null);
        return ok(carApply(a));
    }

    private JsonObject carApplyDetail(JsonObject p, long uid) {
        JsonObject a = carApplyOf(reqL(p, "id"));
        if (l(a, "staffId") != uid && !st.may(uid, "CAR_AUDIT") && !st.may(uid, "CAR_DELEGATE")) throw new Bad("您无权查看该用车申请");
        JsonArray approvals = new JsonArray();
        for (JsonObject x : objects(a.get("approvals"))) approvals.add(put(pick(x, "isPass", "approvalConclusion", "approvalTime"), "staffName", st.name(l(x, "staffId"))));
        return ok(put(new JsonObject(), "CarApplyDO", carApply(a), "Approval", approvals,
                "UseCarList", b(p, "withUseCarList") ? useCars(l(a, "carStartTime"), l(a, "carEndTime"), l(a, "usersNum")) : null));
    }

    private JsonObject approveCarApply(JsonObject p, long uid) {
        need(uid, "CAR_AUDIT", "您没有用车审批权限");
        long pass = reqL(p, "isPass");
        JsonObject a = carApplyOf(reqL(p, "id"));
        String conclusion = optS(p, "approvalConclusion"), when = "您的用车申请（" + fmt(l(a, "carStartTime")) + "出发）";
        if (pass != 0 && pass != 1) throw new Bad("参数isPass只能是0或1");
        if (!"WAIT_APPROVE".equals(s(a, "status"))) throw new Bad("该用车申请已审批");
        if (pass == 0 && conclusion.isEmpty()) throw new Bad("退回时请填写审批意见");
        a.addProperty("status", pass == 1 ? "APPROVED" : "REJECTED");
        a.getAsJsonArray("approvals").add(put(new JsonObject(), "staffId", uid, "isPass", String.valueOf(pass), "approvalConclusion", conclusion, "approvalTime", now()));
        st.message(l(a, "staffId"), "staff", pass == 1 ? when + "已审核通过，等待派车" : when + "被退回：" + conclusion, null, null);
        return ok();
    }

    private JsonObject dispatchable(JsonObject p, long uid, String idKey) {
        need(uid, "CAR_DELEGATE", "您没有派车权限");
        JsonObject a = carApplyOf(reqL(p, idKey));
        if (!"APPROVED".equals(s(a, "status"))) throw new Bad("该用车申请当前不是待派车状态");
        return a;
    }

    private JsonObject resetTime(JsonObject p, long uid) {
        JsonObject a = dispatchable(p, uid, "carApplyId");
        if (empty(s(p, "carStartTime")) && empty(s(p, "carEndTime"))) throw new Bad("请选择要修改的用车时间");
        long start = empty(s(p, "carStartTime")) ? l(a, "carStartTime") : time(p, "carStartTime");
        long end = empty(s(p, "carEndTime")) ? l(a, "carEndTime") : time(p, "carEndTime");
        if (end <= start) throw new Bad("用车结束时间必须晚于开始时间");
        return ok(carApply(put(a, "carStartTime", start, "carEndTime", end)));
    }

    private JsonObject createOrder(JsonObject p, long uid) {
        JsonObject a = dispatchable(p, uid, "carApplyId"), c = byId(st.cars, reqL(p, "carId"));
        if (c == null) throw new Bad("车辆不存在");
        long start = l(a, "carStartTime"), end = empty(s(p, "carEndTime")) ? l(a, "carEndTime") : time(p, "carEndTime"), driver = l(c, "driverId");
        if (end <= start) throw new Bad("用车结束时间必须晚于开始时间");
        double km;
        try {
            km = empty(s(p, "distance")) ? 0 : Double.parseDouble(s(p, "distance").trim());
        } catch (NumberFormatException e) {
            throw new Bad("预计里程格式不正确");
        }
        if (km < 0) throw new Bad("预计里程不能为负数");
        for (JsonObject car : objects(useCars(start, end, l(a, "usersNum")))) {
            if (l(car, "carId") == l(c, "id") && !b(car, "canPaiChe")) throw new Bad("该车辆不可派车：" + s(car, "cannotPaiCheReason"));
        }
        long id = st.nextId();
        st.orders.add(0, put(new JsonObject(), "id", id, "carApplyId", l(a, "id"), "carId", l(c, "id"), "driverId", driver, "status", "WAIT",
                "distance", km, "carStartTime", start, "carEndTime", end, "createdTime", now()));
        put(a, "carEndTime", end, "status", "DISPATCHED");
        st.message(l(a, "staffId"), "staff", "您的用车申请已派车：" + s(c, "carNo") + "，驾驶员" + st.name(driver) + "（"
                + s(st.user(driver), "phone") + "），" + fmt(start) + "出发", id, start);
        st.message(driver, "driver", "新的出行任务：" + optS(a, "departurePlace") + "→" + optS(a, "goalPlace") + "，" + fmt(start)
                + "出发，申请人" + st.name(l(a, "staffId")), id, start);
        return ok(put(new JsonObject(), "orderId", id));
    }

    /** The driver moves an order: start (WAIT to RUNNING), cancel (WAIT to CANCELLED), end (RUNNING to ENDED). */
    private JsonObject moveOrder(long orderId, long uid, String from, String to) {
        JsonObject r = byId(st.orders, orderId);
        if (r == null) throw new Bad("出行单不存在");
        if (l(r, "driverId") != uid) throw new Bad("这不是您的出行任务");
        if (!from.equals(s(r, "status"))) throw new Bad("该行程" + ORDER.get(s(r, "status")) + "，不能" + Map.of("RUNNING", "开始", "CANCELLED", "取消", "ENDED", "结束").get(to));
        JsonObject a = carApplyOf(l(r, "carApplyId"));
        r.addProperty("status", to);
        String text;
        if (to.equals("RUNNING")) {
            put(r, "startedTime", now());
            put(a, "status", "RUNNING");
            text = "您的行程已开始，驾驶员" + st.name(uid) + "已出发";
        } else if (to.equals("CANCELLED")) {
            put(a, "status", "APPROVED");
            text = "驾驶员" + st.name(uid) + "取消了您" + fmt(l(a, "carStartTime")) + "的行程，等待重新派车";
        } else {
            double km = d(r, "distance");
            JsonObject car = byId(st.cars, l(r, "carId"));
            put(r, "endedTime", now(), "cost", Math.round(km * st.pricePerKm * 100) / 100.0);
            put(car, "distance", d(car, "distance") + km);
            put(a, "status", "FINISHED");
            text = "您的行程已结束，里程" + km + "公里";
        }
        st.message(l(a, "staffId"), "staff", text, orderId, l(r, "carStartTime"));
        return ok();
    }

    private JsonObject history(JsonObject a, JsonObject r, String status) {
        JsonObject o = put(pick(a, "id", "departurePlace", "goalPlace", "usersNum", "carStartTime", "carEndTime"), "status", status,
                "staffName", st.name(l(a, "staffId")), "applyStaffTelephone", s(st.user(l(a, "staffId")), "phone"));
        return r == null ? o : put(o, "orderId", l(r, "id"), "drivingDistance", d(r, "distance"), "carStartTime", l(r, "carStartTime"),
                "carNo", s(byId(st.cars, l(r, "carId")), "carNo"), "driverName", st.name(l(r, "driverId")), "telephone", s(st.user(l(r, "driverId")), "phone"));
    }

    private JsonObject driverRecord(JsonObject p, long uid) {
        LocalDate date;
        try {
            date = LocalDate.parse(req(p, "calendarDate"));
        } catch (DateTimeException e) {
            throw new Bad("日期格式不正确");
        }
        List<JsonObject> list = sorted(st.orders, r -> l(r, "driverId") == uid && day(l(r, "carStartTime")).equals(date), "carStartTime");
        Collections.reverse(list);
        return page(map(list, r -> history(carApplyOf(l(r, "carApplyId")), r, ORDER.get(s(r, "status")))), p);
    }

    private JsonObject bill(JsonObject p, long uid) {
        YearMonth month;
        try {
            month = YearMonth.parse(req(p, "billDate"));
        } catch (DateTimeException e) {
            throw new Bad("账单月份格式不正确");
        }
        List<JsonObject> items = new ArrayList<>();
        double km = 0, price = 0;
        for (JsonObject r : sorted(st.orders, r -> l(r, "driverId") == uid && "ENDED".equals(s(r, "status"))
                && YearMonth.from(day(l(r, "carStartTime"))).equals(month), "carStartTime")) {
            JsonObject a = carApplyOf(l(r, "carApplyId")), unit = st.unit(l(a, "staffId"), l(a, "staffStructId"));
            items.add(put(pick(a, "staffId", "departurePlace", "goalPlace"), "carOrderId", l(r, "id"), "driverId", uid, "carId", l(r, "carId"),
                    "carStartTime", l(r, "carStartTime"), "staffName", st.name(l(a, "staffId")), "carStructId", l(a, "staffStructId"),
                    "carStructName", unit == null ? "" : s(unit, "structName"), "drivingDistance", d(r, "distance"), "cost", d(r, "cost")));
            km += d(r, "distance");
            price += d(r, "cost");
        }
        JsonArray data = new JsonArray();
        slice(items, p).forEach(data::add);
        return ok(put(new JsonObject(),
                "bill", put(new JsonObject(), "billDate", month.toString(), "orderNum", items.size(), "totalDistance", Math.round(km * 100) / 100.0,
                        "totalPrice", Math.round(price * 100) / 100.0),
                "detailList", put(new JsonObject(), "totalRowNum", items.size(), "data", data)));
    }

    // ---- legacy Api/Account (Head/Content envelope) ----

    private JsonObject legacy(String name, Req q) {
        JsonObject c = q.p.has("Content") && q.p.get("Content").isJsonObject() ? q.p.getAsJsonObject("Content") : q.p, content = new JsonObject();
        String token = empty(q.h.getFirst("userToken")) && q.p.has("Head") && q.p.get("Head").isJsonObject() ? s(q.p.getAsJsonObject("Head"), "userToken") : q.h.getFirst("userToken");
        Long uid = token == null ? null : st.sessions.get(token);
        try {
            if (uid == null) throw new Bad("登录已失效，请重新登录", 10002);
            JsonObject u = st.user(uid);
            switch (name) {
                case "GetIndustryList" -> content.add("List", st.industries);
                case "UploadPic" -> {
                    byte[] img;
                    try {
                        img = Base64.getMimeDecoder().decode(req(c, "FileContent"));
                    } catch (IllegalArgumentException e) {
                        img = new byte[0];
                    }
                    if (img.length == 0) throw new Bad("图片内容无效", 9001);
                    String file = "idcard_" + Store.token().substring(0, 12) + ".jpg";
                    st.files.put(file, img);
                    content.addProperty("Url", fileUrl(file));
                }
                case "ApplyAuth" -> {
                    for (String k : new String[]{"Name", "IdCard", "IndustryId", "CityName", "IdCardFront", "IdCardBack"}) {
                        if (empty(s(c, k))) throw new Bad("请完善认证信息：" + k, 9001);
                    }
                    if (!s(c, "IdCard").matches("\\d{17}[\\dXx]")) throw new Bad("身份证号格式不正确", 9001);
                    if (objects(st.industries).stream().noneMatch(i -> s(c, "IndustryId").equals(s(i, "dValue")))) throw new Bad("所选行业不存在", 9001);
                    u.add("auth", pick(c, "Name", "Gender", "IdCard", "IndustryId", "CityId", "CityName", "IdCardFront", "IdCardBack"));
                }
                default -> throw new Bad("接口不存在", 404);
            }
            return put(new JsonObject(), "Head", put(new JsonObject(), "Ret", 0, "Code", 0, "Msg", "操作成功"), "Content", content);
        } catch (Bad e) {
            return put(new JsonObject(), "Head", put(new JsonObject(), "Ret", e.code == 10002 ? 1 : -1, "Code", e.code, "Msg", e.getMessage()));
        }
    }
}
