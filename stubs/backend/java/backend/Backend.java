/*
 * Answers the app's HTTP calls from in-memory state seeded from seed.json, in the {ResultType,
 * Message, AppendData} envelope. Its public methods let tests play the teacher, the payment
 * provider and the whiteboard service. Verification codes are only stored and logged, payment
 * orders stay unpaid until test code calls orderPaid, and VIP is never granted.
 */
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The replacement for the app's own server: a small HTTP server on a free loopback port with in-memory state,
 * seeded from backend/seed.json. Every host the app names reaches it through the JVM's proxy settings (plain
 * absolute-form requests, and CONNECT + TLS with a test certificate for https). Answers use the app's envelope
 * {ResultType (0 = success), Message, AppendData}; each is computed from the request and the state.
 */
public class Backend {

    interface Route {
        Http.Resp run(Http.Req r) throws Exception;
    }

    // ------------------------------------------------------------------ state models

    static final class Reply {
        String contents = "";
        String image = "";
        String audio = "";
        int audioTime;
        int isTeacher;
        int teacherUserId;
        String createTime = "";
    }

    static final class Question {
        int id;
        String userId;
        int subjectId;
        int gradeId;
        int teacherUserId;
        int knowledgeId;
        String infos = "";
        String images = "";
        String audios = "";
        int audiosTime;
        String cardType = "0";
        int isSchool;
        String state = "1";
        String createTime = "";
        int score;
        String commentTypes = "";
        String comments = "";
        boolean complained;
        final List<Reply> replies = new ArrayList<Reply>();
    }

    static final class Msg {
        int id;
        String userId;
        int type;
        String typeAboutId = "";
        String contents = "";
        String contentsEx = "";
        String createTime = "";
        boolean read;
    }

    static final class Slot {
        int id;
        JSONObject teacher;
        String date;
        String begin;
        String end;
        int subjectId;
        int gradeId;
        int weekDay;
    }

    static final class Booking {
        int id;
        String userId;
        Slot slot;
        int gradeId;
        int subjectId;
        String infos = "";
        String images = "";
        int provinceId, cityId, districtId;
        String states = "1";
        String createTime = "";
        int score;
    }

    static final class Appointment {
        int id;
        String userId;
        JSONObject expert;
        JSONObject theme;
        double price;
        String images = "";
        String question = "";
        int status;
        String createTime = "";
    }

    static final class Complaint {
        int id;
        String userId;
        int typesId;
        int types;
        String reason = "";
        String image = "";
        String createTime = "";
    }

    static final class Usage {
        int id;
        String userId;
        String name;
        String type;
        String typeId;
        String desc;
        int teacherUserId;
        String createTime;
    }

    // ------------------------------------------------------------------ fields

    private static final List<String> LOG = new CopyOnWriteArrayList<String>();
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAABAAAAAQCAIAAACQkWg2AAAAFklEQVR42mMIXfufJMQwqmFUw/DVAAAP"
                    + "DwEfuFWtNgAAAABJRU5ErkJggg==");

    private final JSONObject seed;
    private Http http;
    private final Map<String, Route> routes = new HashMap<String, Route>();

    private final Map<String, User> users = new LinkedHashMap<String, User>();
    private final Map<String, String> codes = new HashMap<String, String>();
    private final Map<String, byte[]> files = new HashMap<String, byte[]>();
    private final Map<String, String> fileTypes = new HashMap<String, String>();
    private final Map<String, byte[]> ossObjects = new HashMap<String, byte[]>();
    private final Map<String, String> ossTypes = new HashMap<String, String>();
    private final Map<String, String> pushTokens = new HashMap<String, String>();
    private final List<Question> questions = new ArrayList<Question>();
    private final List<Msg> messages = new ArrayList<Msg>();
    private final List<Slot> slots = new ArrayList<Slot>();
    private final List<Booking> bookings = new ArrayList<Booking>();
    private final List<Appointment> appointments = new ArrayList<Appointment>();
    private final List<Complaint> complaints = new ArrayList<Complaint>();
    private final List<Usage> usages = new ArrayList<Usage>();
    /** Prizes won (Prize/GetList): {userId, name, statesDesc, createTime}. */
    private final List<String[]> prizes = new ArrayList<String[]>();
    /** Orders made by Order/AlipayCreateOrder and WePayCreateOrder: {userId, tradeNo, productId, sum, amount, channel, state, productName, createTime}. */
    private final List<String[]> orders = new ArrayList<String[]>();
    /** Points awarded (Student/Integration/GetList): {userId, sum, typeName, giveTime}. */
    private final List<String[]> pointRecords = new ArrayList<String[]>();
    private final Map<String, Integer> boardScores = new HashMap<String, Integer>();
    private final List<String> uploadedLogs = new ArrayList<String>();
    /** Paths that answer as a broken gateway does (see breakRoute). */
    private final List<String> brokenRoutes = new ArrayList<String>();
    /** Paths that answer 200 with an empty body (see emptyRoute). */
    private final List<String> emptyRoutes = new ArrayList<String>();
    private final AtomicInteger ids = new AtomicInteger(100);
    private int nextUserId = 10001;

    // ------------------------------------------------------------------ public API

    private Backend(JSONObject seed) {
        this.seed = seed;
        registerRoutes();
        makeSlots();
        for (Object o : seed.getJSONArray("library")) {
            JSONObject q = (JSONObject) o;
            ids.set(Math.max(ids.get(), q.getIntValue("Id")));
        }
    }

    /** Starts a fresh server (state from seed.json) on a free loopback port and points the JVM's proxy and TLS trust at it. */
    public static Backend start() {
        try {
            Backend b = new Backend(loadSeed());
            b.http = new Http(new Http.Handler() {
                @Override
                public Http.Resp handle(Http.Req req) throws Exception {
                    return b.dispatch(req);
                }
            }, Tls.server());
            Tls.installTrust();
            String port = String.valueOf(b.port());
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", port);
            System.setProperty("https.proxyHost", "127.0.0.1");
            System.setProperty("https.proxyPort", port);
            System.clearProperty("http.nonProxyHosts");
            System.clearProperty("socksProxyHost");
            log("started on " + b.url());
            return b;
        } catch (Exception e) {
            throw new IllegalStateException("backend failed to start", e);
        }
    }

    public int port() {
        return http.port();
    }

    public String url() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        if (http != null) http.stop();
        String p = System.getProperty("http.proxyPort");
        if (p != null && p.equals(String.valueOf(port()))) {
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
            System.clearProperty("https.proxyHost");
            System.clearProperty("https.proxyPort");
        }
        log("stopped " + url());
    }

    /** The user with this mobile (the login name), or null. */
    public synchronized User user(String mobile) {
        return byMobile(mobile);
    }

    /** The user with this id (the app's uid), or null. */
    public synchronized User userById(String id) {
        return id == null ? null : users.get(id.trim());
    }

    /** From now on the route answers HTTP 502 with an HTML page, as a broken gateway does (a reply no JSON parser reads). */
    public synchronized void breakRoute(String path) {
        brokenRoutes.add(path.toLowerCase(Locale.ROOT));
    }

    /** From now on the route answers HTTP 200 with an empty body. */
    public synchronized void emptyRoute(String path) {
        emptyRoutes.add(path.toLowerCase(Locale.ROOT));
    }

    /** The last verification code made for a mobile (or e-mail), or null. */
    public synchronized String lastCode(String mobile) {
        return mobile == null ? null : codes.get(mobile.trim().toLowerCase(Locale.ROOT));
    }

    /** Registers a user the same way as Account/Register (a code is made and used). */
    public synchronized User register(String mobile, String password) {
        String code = makeCode(mobile);
        User u = createUser(mobile, password, code);
        if (u == null) throw new IllegalStateException("cannot register " + mobile);
        return u;
    }

    /** Plays the teacher's side: answers a question (QuestionState 3) and sends the student a message (type 201). */
    public synchronized void answer(int questionId, int teacherUserId, String contents) {
        Question q = question(questionId);
        if (q == null) throw new IllegalArgumentException("no question " + questionId);
        Reply r = new Reply();
        r.contents = contents;
        r.isTeacher = 1;
        r.teacherUserId = teacherUserId;
        r.createTime = now();
        q.replies.add(r);
        q.teacherUserId = teacherUserId;
        q.state = "3";
        addMessage(q.userId, 201, String.valueOf(q.id), "你的问题已由" + teacherName(teacherUserId) + "老师解答", q.infos);
    }

    /** Plays the teacher's side: invites a student to book the teacher's course slots (a message of type 123). */
    public synchronized void inviteToBook(String userId, int teacherUserId) {
        JSONObject t = teacher(teacherUserId);
        if (t == null) throw new IllegalArgumentException("no teacher " + teacherUserId);
        addMessage(userId, 123, String.valueOf(teacherUserId), t.getString("UserName") + "老师开放了预约答疑时段，欢迎预约", "");
    }

    /**
     * Plays a booking that took place: the user booked the teacher's next course slot (one of the user's booking
     * cards is used, as Student/OrderQuestion/Create does) and the teacher held the session (States 3, open to rating).
     * Returns the booking id.
     */
    public synchronized int heldBooking(String userId, int teacherUserId, String infos) {
        User u = userById(userId);
        if (u == null) throw new IllegalArgumentException("no user " + userId);
        if (u.coupons <= 0) throw new IllegalStateException("the user has no booking card");
        Slot sl = null;
        for (Slot s : slots) if (sl == null && s.teacher.getIntValue("UserId") == teacherUserId) sl = s;
        if (sl == null) throw new IllegalArgumentException("no slot of teacher " + teacherUserId);
        Booking b = new Booking();
        b.id = ids.incrementAndGet();
        b.userId = u.id;
        b.slot = sl;
        b.gradeId = u.gradeId;
        b.subjectId = sl.subjectId;
        b.infos = infos;
        b.createTime = now();
        b.states = "3";
        bookings.add(b);
        u.coupons--;
        return b.id;
    }

    /** Plays the organiser's side: the user won a prize (statesDesc "" once it is handed out, else what is pending). */
    public synchronized void awardPrize(String userId, String name, String statesDesc) {
        if (userById(userId) == null) throw new IllegalArgumentException("no user " + userId);
        prizes.add(new String[]{userId, name, statesDesc, now()});
    }

    /** Plays the points rules' side: awards the user points (a negative sum takes them off) with the reason shown in the history. */
    public synchronized void awardPoints(String userId, int sum, String typeName) {
        User u = userById(userId);
        if (u == null) throw new IllegalArgumentException("no user " + userId);
        u.points += sum;
        pointRecords.add(new String[]{userId, s(sum), typeName, now()});
    }

    /** Plays the payment provider's notification: the user's latest unpaid order is paid. Returns its trade number. */
    public synchronized String orderPaid(String userId) {
        for (int i = orders.size() - 1; i >= 0; i--) {
            String[] x = orders.get(i);
            if (x[0].equals(userId) && "unpaid".equals(x[6])) {
                x[6] = "paid";
                return x[1];
            }
        }
        throw new IllegalStateException("no unpaid order of " + userId);
    }

    /** Plays the expert's side: confirms an appointment that waits for it (Type 10, open to payment). */
    public synchronized void confirmAppointment(int appointmentId) {
        Appointment a = appointment(appointmentId);
        if (a == null || a.status > 1) throw new IllegalArgumentException("no appointment waiting " + appointmentId);
        a.status = 10;
    }

    /** Ids of the expert appointments a user made, oldest first. */
    public synchronized List<Integer> appointmentIds(String userId) {
        List<Integer> out = new ArrayList<Integer>();
        for (Appointment a : appointments) if (a.userId.equals(userId)) out.add(a.id);
        return out;
    }

    /** Plays the teacher's side: accepts a booking that waits for it (States 2) and sends the student a message (type 101). */
    public synchronized void acceptBooking(int bookingId) {
        Booking b = booking(bookingId);
        if (b == null || !"1".equals(b.states)) throw new IllegalArgumentException("no booking waiting " + bookingId);
        b.states = "2";
        addMessage(b.userId, 101, String.valueOf(b.id), b.slot.teacher.getString("UserName") + "老师已接受你的预约", b.infos);
    }

    /** Ids of the bookings a user made, oldest first. */
    public synchronized List<Integer> bookingIds(String userId) {
        List<Integer> out = new ArrayList<Integer>();
        for (Booking b : bookings) if (b.userId.equals(userId)) out.add(b.id);
        return out;
    }

    /**
     * Plays the whiteboard service's end-of-session notice to this server (the copy of a closed session that the
     * teacher's side reports): the length is kept for Board/GetDuration and taken off the user's study time in whole
     * minutes, rounded up (never below zero).
     */
    public synchronized void boardSessionEnded(String userId, int seconds) {
        User u = userById(userId);
        if (u == null) throw new IllegalArgumentException("no user " + userId);
        u.lastBoardSeconds = Math.max(0, seconds);
        u.studyMinutes = Math.max(0, u.studyMinutes - (u.lastBoardSeconds + 59) / 60);
    }

    /** The rating a student gave a whiteboard session (Board/Score), or null. */
    public synchronized Integer boardScore(String channelId) {
        return boardScores.get(channelId);
    }

    /** Ids of the questions a user asked, oldest first. */
    public synchronized List<Integer> questionIds(String userId) {
        List<Integer> out = new ArrayList<Integer>();
        for (Question q : questions) if (q.userId.equals(userId)) out.add(q.id);
        return out;
    }

    /** The question's stored fields for tests: Infos, Images, Audios, QuestionState, Score, Complained, Replies (contents). */
    public synchronized Map<String, Object> questionView(int questionId) {
        Question q = question(questionId);
        if (q == null) return null;
        Map<String, Object> out = new LinkedHashMap<String, Object>();
        out.put("Infos", q.infos);
        out.put("Images", q.images);
        out.put("Audios", q.audios);
        out.put("QuestionState", q.state);
        out.put("Score", q.score);
        out.put("Complained", q.complained);
        List<String> replies = new ArrayList<String>();
        for (Reply r : q.replies) replies.add(r.contents);
        out.put("Replies", replies);
        return out;
    }

    /** Lines the server logged (verification codes, requests). */
    public static List<String> log() {
        return Collections.unmodifiableList(LOG);
    }

    static void log(String line) {
        LOG.add(line);
        System.out.println("[backend] " + line);
    }

    // ------------------------------------------------------------------ dispatch

    private Http.Resp dispatch(Http.Req r) throws Exception {
        String host = r.host;
        int colon = host.lastIndexOf(':');
        String hostName = colon > 0 && host.indexOf(']') < colon ? host.substring(0, colon) : host;
        log(r.method + " " + (r.tls ? "https://" : "http://") + host + r.path + (r.query.length() > 0 ? "?" + r.query : ""));
        if (hostName.endsWith("aliyuncs.com")) return oss(r, hostName);
        String path = r.path;
        while (path.contains("//")) path = path.replace("//", "/");
        if (path.length() > 1 && path.endsWith("/")) path = path.substring(0, path.length() - 1);
        String lower = path.toLowerCase(Locale.ROOT);
        if (lower.startsWith("/files/")) return serveStored(files, fileTypes, path.substring(7));
        if (lower.startsWith("/oss/")) return serveStored(ossObjects, ossTypes, path.substring(5));
        // Every /static/ path answers with the same fixed 16×16 PNG, whatever image the name asks
        // for.
        if (lower.startsWith("/static/")) return Http.Resp.bytes(200, "image/png", PNG);
        if (lower.startsWith("/web/") || lower.equals("/html/tutorial")) return webPage(path);
        Route route = routes.get(lower);
        if (route == null) {
            Http.Resp resp = Http.Resp.json(env(404, "接口不存在: " + path, ""));
            resp.status = 404;
            return resp;
        }
        synchronized (this) {
            if (brokenRoutes.contains(lower)) return Http.Resp.text(502, "text/html; charset=utf-8", "<html><body>502 Bad Gateway</body></html>");
            if (emptyRoutes.contains(lower)) return Http.Resp.text(200, "application/json; charset=utf-8", "");
            return route.run(r);
        }
    }

    private void on(String path, Route route) {
        routes.put(path.toLowerCase(Locale.ROOT), route);
    }

    // ------------------------------------------------------------------ routes

    private void registerRoutes() {
        accountRoutes();
        commonRoutes();
        fileRoutes();
        questionRoutes();
        teacherRoutes();
        boardRoutes();
        bookingRoutes();
        expertRoutes();
        courseRoutes();
        newsRoutes();
        orderRoutes();
    }

    private void accountRoutes() {
        on("/AppVersion/Get", r -> {
            JSONObject v = seed.getJSONObject("config").getJSONObject("AppVersion");
            String name = r.p("name");
            return ok(o("Version", v.getIntValue("Version"), "DownloadUrl", abs(v.getString("DownloadUrl")),
                    "Name", name.length() > 0 ? v.getString("Name") + "(" + name + ")" : v.getString("Name")));
        });
        on("/Account/GetConfig", r -> ok(o("CanRegister", seed.getJSONObject("config").getIntValue("CanRegister"),
                "PhoneType", r.i("phoneType", 1))));

        on("/Account/RegisterVerifyCode", r -> {
            String uid = r.p("uid");
            if (uid.length() > 0 && r.p("name").length() > 0) {
                // bind variant: a code for the mobile or e-mail being bound
                User u = me(r);
                if (u == null) return noUser();
                String name = r.p("name").trim();
                if (name.contains("@")) {
                    if (!validEmail(name)) return fail("邮箱格式不正确");
                    User other = byEmail(name);
                    if (other != null && other != u) return fail("该邮箱已被绑定");
                } else {
                    if (!validMobile(name)) return fail("手机号格式不正确");
                    User other = byMobile(name);
                    if (other != null && other != u) return fail("该手机号已被绑定");
                }
                makeCode(name);
                return ok("", "验证码已发送");
            }
            String mobile = r.p("mobile").trim();
            if (!validMobile(mobile)) return fail("手机号格式不正确");
            if (byMobile(mobile) != null) return fail("该手机号已注册");
            makeCode(mobile);
            return ok("", "验证码已发送");
        });
        on("/Account/ForgetPassWrodVerifyCode", r -> {
            String mobile = r.p("mobile").trim();
            if (!validMobile(mobile)) return fail("手机号格式不正确");
            if (byMobile(mobile) == null) return fail("该手机号未注册");
            makeCode(mobile);
            return ok("", "验证码已发送");
        });
        on("/Account/VerifyCodeByName", r -> {
            String name = r.p("mobile", "name").trim();
            String code = r.p("code", "key").trim();
            if (!codeMatches(name, code)) return fail("验证码错误");
            return ok("", "验证成功");
        });
        on("/Account/Register", r -> {
            String mobile = r.p("mobile").trim();
            String password = r.p("PassWord", "password");
            String code = r.p("Code").trim();
            if (!validMobile(mobile)) return fail("手机号格式不正确");
            if (byMobile(mobile) != null) return fail("该手机号已注册");
            if (password.length() < 6) return fail("密码至少6位");
            if (!codeMatches(mobile, code)) return fail("验证码错误");
            User u = createUser(mobile, password, code);
            String realName = r.p("RealName").trim();
            if (realName.length() > 0) u.userName = realName;
            return ok(u.id, "注册成功");
        });
        on("/Account/ForgetPassWrod", r -> {
            String mobile = r.p("mobile").trim();
            User u = byMobile(mobile);
            if (u == null) return fail("该手机号未注册");
            if (!codeMatches(mobile, r.p("code").trim())) return fail("验证码错误");
            String pw = r.p("password", "PassWord");
            if (pw.length() < 6) return fail("密码至少6位");
            u.password = pw;
            codes.remove(key(mobile));
            return ok("", "密码已重置");
        });
        on("/Account/ChangePassWrod", r -> {
            User u = me(r);
            if (u == null) return noUser();
            if (!u.password.equals(r.p("OldPassword"))) return fail("原密码错误");
            String pw = r.p("Password");
            if (pw.length() < 6) return fail("新密码至少6位");
            u.password = pw;
            return ok("", "密码修改成功");
        });
        on("/user/ChangePasswordByCode", r -> {
            User u = me(r);
            if (u == null) return noUser();
            String pw = r.p("pw");
            if (pw.length() < 6) return fail("新密码至少6位");
            u.password = pw;
            return ok("", "密码修改成功");
        });
        on("/Account/UpdateUserInfo", r -> {
            User u = me(r);
            if (u == null) return noUser();
            String name = r.p("realname").trim();
            String sex = r.p("Sex").trim();
            String head = r.p("head").trim();
            if (name.length() > 0) u.userName = name;
            if (sex.length() > 0) u.sex = parseInt(sex, u.sex);
            if (head.length() > 0) u.head = head;
            return ok("", "修改成功");
        });
        on("/Account/VerifyMobile", r -> {
            User u = me(r);
            if (u == null) return noUser();
            String mobile = r.p("mobile").trim();
            User other = byMobile(mobile);
            if (other != null && other != u) return fail("该手机号已被绑定");
            if (!codeMatches(mobile, r.p("key", "code").trim())) return fail("验证码错误");
            codes.remove(key(mobile));
            u.mobile = mobile;
            return ok(userObject(u), "绑定成功");
        });
        on("/Account/VerifyEmail", r -> {
            User u = me(r);
            if (u == null) return noUser();
            String email = r.p("email").trim();
            User other = byEmail(email);
            if (other != null && other != u) return fail("该邮箱已被绑定");
            if (!codeMatches(email, r.p("key", "code").trim())) return fail("验证码错误");
            codes.remove(key(email));
            u.email = email;
            return ok(userObject(u), "绑定成功");
        });
        on("/Account/ChangeMobileVerfiyCode", r -> {
            User u = me(r);
            if (u == null) return noUser();
            String mobile = r.p("Mobile").trim();
            if (!validMobile(mobile)) return fail("手机号格式不正确");
            if (mobile.equals(u.mobile)) return fail("新手机号与当前手机号相同");
            if (byMobile(mobile) != null) return fail("该手机号已注册");
            makeCode(mobile);
            return ok("", "验证码已发送");
        });
        on("/Account/ChangeMobileVerifyCodeByName", r -> {
            User u = me(r);
            if (u == null) return noUser();
            if (!codeMatches(r.p("Mobile").trim(), r.p("code").trim())) return fail("验证码错误");
            return ok("", "验证成功");
        });
        on("/Account/ChangeMobile", r -> {
            User u = me(r);
            if (u == null) return noUser();
            String mobile = r.p("Mobile").trim();
            if (byMobile(mobile) != null && byMobile(mobile) != u) return fail("该手机号已注册");
            if (!codeMatches(mobile, r.p("code").trim())) return fail("验证码错误");
            codes.remove(key(mobile));
            u.mobile = mobile;
            return ok("", "手机号修改成功");
        });

        on("/login/StudentLogin", r -> {
            String mobile = r.p("mobile").trim();
            User u = byMobile(mobile);
            if (u == null && r.p("uid").length() > 0) u = me(r);
            if (u == null || (mobile.length() > 0 && !u.password.equals(r.p("PassWord", "password")))) {
                return fail("用户名或密码错误");
            }
            return ok(loginObject(u, true), "登录成功");
        });
        on("/login/LoginLog", r -> {
            User u = me(r);
            if (u == null) return fail("登录信息已失效，请重新登录");
            return ok(loginObject(u, false), "登录成功");
        });
        on("/PushMessage/DeviceRegister", r -> {
            String account = r.p("account").trim();
            String token = r.p("deviceToken").trim();
            if (account.length() == 0 || token.length() == 0) return fail("参数不完整");
            pushTokens.put(account, token);
            User u = byMobile(account);
            if (u != null) u.deviceToken = token;
            return ok("", "注册成功");
        });
        on("/System/SubmitOpinion", r -> {
            User u = me(r);
            if (u == null) return noUser();
            String info = r.p("info").trim();
            if (info.length() == 0) return fail("请填写反馈内容");
            u.opinions.add(info + (r.p("imageUrls").length() > 0 ? " [" + r.p("imageUrls") + "]" : ""));
            return ok("", "提交成功，感谢您的反馈");
        });
    }

    private void commonRoutes() {
        on("/Account/GetRegisterPeriod", r -> {
            JSONArray out = new JSONArray();
            for (Object o : seed.getJSONArray("periods")) {
                JSONObject p = (JSONObject) o;
                out.add(o("Id", p.getIntValue("Id"), "Name", p.getString("Name"), "Img", abs(p.getString("Img"))));
            }
            return ok(out);
        });
        on("/Account/GetRegisterInfos", r -> {
            int periodId = r.i("PeriodId", 0);
            User u = me(r);
            JSONArray districts = new JSONArray();
            int firstDistrict = 0;
            for (JSONObject d : allDistricts()) {
                if (firstDistrict == 0) firstDistrict = d.getIntValue("Id");
                districts.add(o("Id", d.getIntValue("Id"), "DistrictName", d.getString("Name")));
            }
            int districtId = u != null && u.districtId > 0 ? u.districtId : firstDistrict;
            List<JSONObject> schools = schools(districtId, periodId);
            JSONObject ad = o("District", districts, "School", o("Items", schoolItems(schools)),
                    "Grade", gradesForRegister(periodId),
                    "Classes", classItems(schools.isEmpty() ? 0 : schools.get(0).getIntValue("Id")));
            return ok(ad);
        });
        on("/Account/GetRegisterSchoolInfos", r -> {
            List<JSONObject> schools = schools(r.i("districtId", 0), r.i("PeriodId", 0));
            return ok(o("School", o("Items", schoolItems(schools)),
                    "Classes", classItems(schools.isEmpty() ? 0 : schools.get(0).getIntValue("Id"))));
        });
        on("/Account/GetRegisterClassInfos", r -> ok(o("Classes", classItems(r.i("schoolId", 0)))));

        on("/Common/BindData", r -> {
            User u = me(r);
            if (u == null) return noUser();
            JSONObject g = grade(r.i("Gradeid", 0));
            if (g == null) return fail("年级不存在");
            u.gradeId = g.getIntValue("Id");
            u.periodId = g.getIntValue("PeriodId");
            u.joinYear = String.valueOf(joinYearOf(g));
            JSONObject ad = o("UserId", u.id, "UserName", u.userName, "SchoolId", s(u.schoolId), "PeriodId", s(u.periodId),
                    "GradeId", s(u.gradeId), "SchoolName", schoolName(u.schoolId), "GradeName", gradeName(u.gradeId),
                    "JoinYear", u.joinYear, "SchoolClassId", s(u.classId), "ProvinceName", u.provinceName,
                    "ProvinceId", s(u.provinceId), "CityId", s(u.cityId), "CityName", u.cityName,
                    "DistrictId", s(u.districtId), "DistrictName", u.districtName);
            return ok(ad, "绑定成功");
        });
        on("/Common/BindInfos", r -> {
            User u = me(r);
            if (u == null) return noUser();
            int periodId = r.i("PeriodId", 0);
            JSONObject school = find(seed.getJSONArray("schools"), "Id", r.i("schoolId", 0));
            if (school == null) return fail("请选择学校");
            int districtId = r.i("districtId", school.getIntValue("DistrictId"));
            JSONObject[] area = areaOfDistrict(districtId);
            if (area == null) return fail("请选择区县");
            int joinYear = r.i("JoinYear", 0);
            JSONObject g = gradeFor(periodId, joinYear);
            if (g == null) return fail("请选择年级");
            int classId = r.i("ClassId", 0);
            if (classId <= 0) return fail("请选择班级");
            String name = r.p("UserName").trim();
            if (r.i("IsUpgardeApi", 0) == 0 && name.length() == 0 && u.userName.length() == 0) return fail("请填写姓名");
            if (name.length() > 0) u.userName = name;
            u.schoolId = school.getIntValue("Id");
            u.periodId = periodId;
            u.gradeId = g.getIntValue("Id");
            u.joinYear = String.valueOf(joinYear);
            u.classId = classId;
            u.provinceId = area[0].getIntValue("Id");
            u.provinceName = area[0].getString("Name");
            u.cityId = area[1].getIntValue("Id");
            u.cityName = area[1].getString("Name");
            u.districtId = area[2].getIntValue("Id");
            u.districtName = area[2].getString("Name");
            u.schoolNo = "S" + u.schoolId + "-" + u.id;
            u.step = 2;
            u.isUpgrade = 0;
            JSONObject ad = o("UserName", u.userName, "SchoolId", u.schoolId, "SchoolName", schoolName(u.schoolId),
                    "PeriodId", u.periodId, "PeriodName", periodName(u.periodId), "GradeId", u.gradeId, "GradeName", gradeName(u.gradeId),
                    "SchoolNo", u.schoolNo, "JoinYear", u.joinYear, "SchoolClassId", s(u.classId), "ProvinceId", u.provinceId,
                    "ProvinceName", u.provinceName, "CityId", u.cityId, "CityName", u.cityName, "DistrictId", u.districtId, "DistrictName", u.districtName);
            return ok(ad, "保存成功");
        });
        on("/Common/BindArea", r -> {
            User u = me(r);
            if (u == null) return noUser();
            int districtId = r.i("DistrictId", 0);
            JSONObject[] area = areaOfDistrict(districtId);
            if (area == null) return fail("区县不存在");
            u.provinceId = area[0].getIntValue("Id");
            u.provinceName = area[0].getString("Name");
            u.cityId = area[1].getIntValue("Id");
            u.cityName = r.p("CityName").length() > 0 ? r.p("CityName") : area[1].getString("Name");
            u.districtId = districtId;
            u.districtName = r.p("DistrictName").length() > 0 ? r.p("DistrictName") : area[2].getString("Name");
            return ok("", "修改成功");
        });
        on("/Common/BindStudent", r -> {
            User u = me(r);
            if (u == null) return noUser();
            String code = r.p("Studentcode").trim();
            if (code.length() == 0) return fail("请输入学籍号");
            for (User other : users.values()) {
                if (other != u && code.equals(other.studentCode)) return fail("该学籍号已被绑定");
            }
            u.studentCode = code;
            return ok("", "绑定成功");
        });
        on("/Common/UpgradeCancel", r -> {
            User u = me(r);
            if (u == null) return noUser();
            u.isUpgrade = 0;
            return ok("", "已取消");
        });
        on("/Common/GetCity", r -> {
            JSONArray out = new JSONArray();
            for (Object po : seed.getJSONArray("provinces")) {
                for (Object co : ((JSONObject) po).getJSONArray("Cities")) {
                    JSONObject c = (JSONObject) co;
                    out.add(o("Id", s(c.getIntValue("Id")), "Name", c.getString("Name")));
                }
            }
            return ok(out);
        });
        on("/Common/GetDistrict", r -> {
            int cityId = r.i("cityId", 0);
            JSONArray out = new JSONArray();
            for (Object po : seed.getJSONArray("provinces")) {
                for (Object co : ((JSONObject) po).getJSONArray("Cities")) {
                    JSONObject c = (JSONObject) co;
                    if (c.getIntValue("Id") != cityId) continue;
                    for (Object d : c.getJSONArray("Districts")) {
                        out.add(o("Id", s(((JSONObject) d).getIntValue("Id")), "Name", ((JSONObject) d).getString("Name")));
                    }
                }
            }
            return ok(out);
        });
        on("/Common/GetGrades", r -> {
            int periodId = r.i("PeriodId", 0);
            boolean known = find(seed.getJSONArray("periods"), "Id", periodId) != null;
            JSONArray out = new JSONArray();
            for (Object po : seed.getJSONArray("periods")) {
                JSONObject p = (JSONObject) po;
                if (known && p.getIntValue("Id") != periodId) continue;
                JSONArray data = new JSONArray();
                for (JSONObject g : gradesOf(p.getIntValue("Id"))) {
                    data.add(o("Key", s(g.getIntValue("Id")), "Value", g.getString("Name")));
                }
                out.add(o("id", s(p.getIntValue("Id")), "name", p.getString("Name"), "data", data));
            }
            return ok(out);
        });
        on("/Common/GetSubjects", r -> ok(subjectPairs(periodOf(r))));
        on("/Common/GetLibrarySubjects", r -> ok(subjectPairsOf(seed.getJSONArray("librarySubjects"))));
        on("/Common/GetBoardSubjects", r -> ok(subjectPairsOf(seed.getJSONArray("boardSubjects"))));
        on("/Common/GetSubjectsAndTeacherType", r -> {
            JSONArray types = new JSONArray();
            for (Object o : seed.getJSONArray("teacherTypes")) {
                JSONObject t = (JSONObject) o;
                types.add(o("Key", s(t.getIntValue("Id")), "Value", t.getString("Name")));
            }
            int periodId = r.i("PeriodId", 0);
            if (periodId == 0) periodId = periodOf(r);
            return ok(o("subject", subjectPairs(periodId), "teacherType", types));
        });
        on("/QuestionKnowledge/GetKnowledgesBySubjectId", r -> {
            int subjectId = r.i("SubjectId", 0);
            JSONArray out = new JSONArray();
            for (Object o : seed.getJSONArray("knowledges")) {
                JSONObject k = (JSONObject) o;
                if (subjectId == 0 || k.getIntValue("SubjectId") == subjectId) {
                    out.add(o("Key", s(k.getIntValue("Id")), "Value", k.getString("Name")));
                }
            }
            return ok(out);
        });
        on("/Student/MyInfos/GetInfo", r -> {
            User u = me(r);
            if (u == null) return noUser();
            JSONArray out = new JSONArray();
            for (Object o : subjectsOfPeriod(u.periodId)) {
                JSONObject sub = (JSONObject) o;
                String id = s(sub.getIntValue("Id"));
                String score = u.scores.get(id);
                out.add(o("SubjectId", id, "SubjectName", sub.getString("Name"), "Score", score == null ? "" : score));
            }
            return ok(out);
        });
        on("/Student/MyInfos/UpdateStudentScores", r -> {
            User u = me(r);
            if (u == null) return noUser();
            String data = r.p("data");
            Map<String, String> parsed = new LinkedHashMap<String, String>();
            for (String item : data.split(";")) {
                if (item.trim().length() == 0) continue;
                String[] kv = item.split(",");
                if (kv.length < 2 || subject(parseInt(kv[0].trim(), -1)) == null) return fail("成绩格式不正确");
                try {
                    double v = Double.parseDouble(kv[1].trim());
                    if (v < 0 || v > 1000) return fail("成绩超出范围");
                } catch (NumberFormatException e) {
                    return fail("成绩格式不正确");
                }
                parsed.put(kv[0].trim(), kv[1].trim());
            }
            if (parsed.isEmpty()) return fail("请填写成绩");
            u.scores.putAll(parsed);
            u.scoresWritten = true;
            return ok("", "保存成功");
        });
        on("/Common/GetAp", r -> {
            JSONObject ap = seed.getJSONObject("config").getJSONObject("Ap");
            int id = ap.getIntValue("Id");
            boolean show = ap.getIntValue("Show") == 1 && id > 0;
            int before = r.i("beforId", -1);
            return ok(o("NeedChange", show && before != id ? 1 : 0, "NeedShow", show ? 1 : 0,
                    "Ap", o("Id", id, "Urls", abs(ap.getString("Urls")), "Times", ap.getIntValue("Times"),
                            "ImageUrl", abs(ap.getString("ImageUrl")))));
        });
        on("/Common/GetQuestionText2", r -> {
            JSONObject t = seed.getJSONObject("questionText");
            return ok(o("Student", t.getString("Student"), "Teacher", t.getString("Teacher")));
        });
        on("/common/GetQuestionCompleteWord", r -> ok(new JSONArray(new ArrayList<Object>(seed.getJSONArray("completeWords")))));
        on("/Common/QuestionMenu", r -> {
            User u = me(r);
            int schoolId = r.i("SchoolId", u == null ? 0 : u.schoolId);
            JSONArray out = new JSONArray();
            for (Object o : seed.getJSONArray("questionMenu")) {
                JSONObject m = (JSONObject) o;
                if (m.getIntValue("Id") == 1 && schoolId <= 0) continue;
                out.add(o("Id", m.getIntValue("Id"), "Name", m.getString("Name")));
            }
            return ok(out);
        });
        on("/pw/public/getfields", r -> {
            User u = me(r);
            if (u == null) return noUser();
            JSONArray fields = new JSONArray();
            for (Object o : seed.getJSONArray("fields")) {
                JSONObject f = (JSONObject) o;
                fields.add(o("Name", f.getString("Name"), "ImgUrl", abs(f.getString("ImgUrl")), "IsShow", f.getBooleanValue("IsShow")));
            }
            int qc = 0, rated = 0;
            for (Question q : questions) {
                if (q.userId.equals(u.id)) {
                    qc++;
                    if (q.score > 0) rated++;
                }
            }
            return ok(o("Fields", fields, "QuestionCount", qc, "Integration", u.points, "Evaluate", rated));
        });
        on("/pw/public/getsubjects", r -> {
            JSONArray out = new JSONArray();
            for (Object o : seed.getJSONArray("expertFields")) {
                JSONObject f = (JSONObject) o;
                out.add(o("Key", f.getString("Key"), "Value", f.getString("Value")));
            }
            return ok(out);
        });
    }

    private void fileRoutes() {
        on("/FileService/GetParams", r -> {
            User u = me(r);
            if (u == null) return noUser();
            return ok(o("uploadUrl", url() + "/FileService/Upload", "fileUrl", url() + "/files/", "sd", "u" + u.id, "uid", u.id));
        });
        on("/FileService/Upload", r -> {
            Http.Part p = r.file("filedata", "file");
            if (p == null || p.data == null || p.data.length == 0) return fail("没有收到文件");
            String sd = r.p("sd").replaceAll("[^A-Za-z0-9_-]", "");
            if (sd.length() == 0) sd = "misc";
            String name = sd + "/" + UUID.randomUUID().toString().replace("-", "") + ext(p.filename, ".jpg");
            files.put(name, p.data);
            fileTypes.put(name, contentType(p.contentType, name));
            return ok(o("thumbUrl", name, "url", url() + "/files/" + name), "上传成功");
        });
        on("/FileUpload/UploadPost", r -> {
            Http.Part p = r.file("filedata", "file");
            if (p == null || p.data == null || p.data.length == 0) return fail("没有收到文件");
            String name = "board/" + r.p("SessionId").replaceAll("[^A-Za-z0-9_-]", "") + "_"
                    + UUID.randomUUID().toString().replace("-", "") + ext(p.filename, ".jpg");
            files.put(name, p.data);
            fileTypes.put(name, contentType(p.contentType, name));
            return ok(url() + "/files/" + name, "上传成功");
        });
        on("/FileUpload/UploadLogPost", r -> {
            Http.Part p = r.file("file");
            int size = p == null || p.data == null ? 0 : p.data.length;
            uploadedLogs.add(r.p("uid") + ":" + size);
            return ok("", "已接收 " + size + " 字节");
        });
        on("/AliOss/Get", r -> {
            User u = me(r);
            if (u == null) return noUser();
            SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
            iso.setTimeZone(TimeZone.getTimeZone("UTC"));
            return ok(o("AccessKeyId", "STS.test" + u.id, "AccessKeySecret", randomHex(16), "SecurityToken", randomHex(32),
                    "Expiration", iso.format(new Date(System.currentTimeMillis() + 3600_000L))));
        });
        on("/AliOss/Upload", r -> {
            User u = me(r);
            if (u == null) return noUser();
            String key = r.p("OssKey").trim();
            while (key.startsWith("/")) key = key.substring(1);
            if (!ossObjects.containsKey(key)) return fail("文件未上传成功");
            return ok("", url() + "/oss/" + key);
        });
    }

    private void questionRoutes() {
        on("/Common/CanQuestion", r -> {
            User u = me(r);
            if (u == null) return noUser();
            if (u.questionAllowance <= 0) return fail("您的提问次数已用完，请先购买提问卡");
            JSONArray out = new JSONArray();
            out.add(o("Name", "平台老师", "Id", 0, "Count", u.questionAllowance));
            if (u.schoolId > 0) out.add(o("Name", "本校老师", "Id", 1, "Count", u.questionAllowance));
            return ok(out);
        });
        on("/Question/Save", r -> {
            User u = me(r);
            if (u == null) return noUser();
            if (u.questionAllowance <= 0) return fail("您的提问次数已用完，请先购买提问卡");
            int subjectId = r.i("SubjectId", 0);
            if (subject(subjectId) == null) return fail("请选择学科");
            String infos = r.p("Infos").trim();
            String images = r.p("Images").trim();
            String audios = r.p("Audios").trim();
            if (infos.length() == 0 && images.length() == 0 && audios.length() == 0) return fail("请描述你的问题");
            int teacherId = r.i("TeacherUserId", 0);
            if (teacherId != 0 && teacher(teacherId) == null) return fail("老师不存在");
            Question q = new Question();
            q.id = ids.incrementAndGet();
            q.userId = u.id;
            q.subjectId = subjectId;
            q.gradeId = u.gradeId;
            q.teacherUserId = teacherId;
            q.infos = infos;
            q.images = images;
            q.audios = audios;
            q.audiosTime = r.i("AudiosTime", 0);
            q.cardType = r.p("QuestionCardType").length() > 0 ? r.p("QuestionCardType") : "0";
            q.isSchool = r.i("isSchool", 0);
            q.createTime = now();
            questions.add(q);
            u.questionAllowance--;
            addUsage(u, "提问", "1", String.valueOf(q.id), "提问消耗1次，剩余" + u.questionAllowance + "次", teacherId);
            return ok(String.valueOf(q.id), "提问成功");
        });
        on("/Question/List", r -> {
            User u = me(r);
            if (u == null) return noUser();
            String state = r.p("QuestionState").trim();
            String subject = r.p("SubjectId").trim();
            int subjectId = parseInt(subject, -1);
            List<JSONObject> items = new ArrayList<JSONObject>();
            for (int i = questions.size() - 1; i >= 0; i--) {
                Question q = questions.get(i);
                if (!q.userId.equals(u.id)) continue;
                if (state.length() > 0 && !"0".equals(state) && !state.equals(q.state)) continue;
                if (subjectId > 0 && q.subjectId != subjectId) continue;
                if (subjectId < 0 && subject.length() > 0 && !q.infos.contains(subject) && !subjectName(q.subjectId).contains(subject)) continue;
                items.add(o("Id", s(q.id), "Images", absList(q.images), "QuestionState", q.state, "GradeText", gradeName(q.gradeId),
                        "SubjectText", subjectName(q.subjectId), "CreateTime", q.createTime, "KnowledgeName", knowledgeName(q.knowledgeId),
                        "Infos", q.infos));
            }
            return ok(page(r, items, 10));
        });
        on("/Question/Detail", r -> {
            User u = me(r);
            if (u == null) return noUser();
            Question q = question(r.i("id", 0));
            if (q == null || !q.userId.equals(u.id)) return fail("问题不存在");
            JSONObject t = teacher(q.teacherUserId);
            JSONArray replies = new JSONArray();
            for (Reply rp : q.replies) {
                replies.add(o("TCreateTime", rp.createTime, "Contents", rp.contents, "Image", absList(rp.image),
                        "Audio", abs(rp.audio), "AudioTime", rp.audioTime, "IsTeacher", rp.isTeacher));
            }
            boolean answered = "3".equals(q.state);
            return ok(o("Id", s(q.id), "Head", abs(u.head), "UserName", u.userName, "GradeText", gradeName(q.gradeId),
                    "SubjectText", subjectName(q.subjectId), "Images", absList(q.images), "Infos", q.infos, "CreateTime", q.createTime,
                    "IsShowScore", answered && q.score == 0 ? "1" : "0", "THead", t == null ? "" : abs(t.getString("Head")),
                    "KnowledgeName", knowledgeName(q.knowledgeId), "TUserName", t == null ? "" : t.getString("UserName"),
                    "TUserId", s(q.teacherUserId), "CardTypeImg", "", "Audios", abs(q.audios),
                    "isCollection", t != null && u.followedTeachers.contains(q.teacherUserId) ? "1" : "0",
                    "isComplaint", q.complained ? "1" : "0", "AudiosTime", q.audiosTime, "Score", s(q.score),
                    "QuestionState", q.state, "QuestionReplyList", replies));
        });
        on("/Question/Delete", r -> {
            User u = me(r);
            if (u == null) return noUser();
            Question q = question(r.i("Id", 0));
            if (q == null || !q.userId.equals(u.id)) return fail("问题不存在");
            if ("2".equals(q.state)) return fail("老师正在解答，不能删除");
            questions.remove(q);
            return ok("", "删除成功");
        });
        on("/Question/Score", r -> {
            User u = me(r);
            if (u == null) return noUser();
            Question q = question(r.i("Id", 0));
            if (q == null || !q.userId.equals(u.id)) return fail("问题不存在");
            if (!"3".equals(q.state)) return fail("问题尚未解答，不能评价");
            int score = r.i("Score", 0);
            if (score < 1 || score > 5) return fail("请选择评分");
            if (q.score > 0) return fail("您已评价过");
            q.score = score;
            q.commentTypes = r.p("CommentTypes");
            q.comments = r.p("Comments");
            return ok("", "评价成功");
        });
        on("/Question/ScoreTypes", r -> {
            JSONArray out = new JSONArray();
            for (Object o : seed.getJSONArray("scoreTypes")) {
                JSONObject t = (JSONObject) o;
                out.add(o("Name", t.getString("Name"), "Score", t.getIntValue("Score"), "DescNotice", t.getString("DescNotice"),
                        "types", new JSONArray(new ArrayList<Object>(t.getJSONArray("types")))));
            }
            return ok(out);
        });
        on("/Question/GetScoreType", r -> {
            User u = me(r);
            if (u == null) return noUser();
            Question q = question(r.i("questionId", 0));
            if (q == null || !q.userId.equals(u.id)) return fail("问题不存在");
            String names = "";
            for (Object o : seed.getJSONArray("scoreTypes")) {
                JSONObject t = (JSONObject) o;
                if (t.getIntValue("Score") == q.score) names = t.getString("Name");
            }
            return ok(o("StudentUserId", parseInt(u.id, 0), "TeacherUserId", q.teacherUserId, "Score", q.score, "Type", 1,
                    "TypeId", q.id, "CommentTypes", q.commentTypes, "Comments", q.comments, "Names", names));
        });
        on("/Question/SSaveComment", r -> {
            User u = me(r);
            if (u == null) return noUser();
            Question q = question(r.i("Id", 0));
            if (q == null || !q.userId.equals(u.id)) return fail("问题不存在");
            String contents = r.p("Contents").trim();
            String image = r.p("ImagerUrl", "ImageUrl").trim();
            String audio = r.p("AudioUrl").trim();
            if (contents.length() == 0 && image.length() == 0 && audio.length() == 0) return fail("请输入追问内容");
            Reply rp = new Reply();
            rp.contents = contents;
            rp.image = image;
            rp.audio = audio;
            rp.audioTime = r.i("AudioTime", 0);
            rp.isTeacher = 0;
            rp.createTime = now();
            q.replies.add(rp);
            return ok("", "追问成功");
        });
        on("/Question/GetHisList", r -> {
            int subjectId = r.i("SubjectId", 0);
            int knowledgeId = r.i("KnowledgeId", 0);
            List<JSONObject> items = new ArrayList<JSONObject>();
            for (JSONObject q : bank()) {
                if (subjectId > 0 && q.getIntValue("SubjectId") != subjectId) continue;
                if (knowledgeId > 0 && q.getIntValue("KnowledgeId") != knowledgeId) continue;
                items.add(libraryItem(q));
            }
            return ok(page(r, items, 10));
        });
        on("/Question/GetHisDetail", r -> {
            User u = me(r);
            JSONObject q = bankQuestion(r.i("id", 0));
            if (q == null) return fail("题目不存在");
            JSONObject item = libraryItem(q);
            JSONArray replies = new JSONArray();
            for (Object ro : q.getJSONArray("Replies")) {
                JSONObject rp = (JSONObject) ro;
                replies.add(o("CreateTime", rp.getString("CreateTime"), "Contents", rp.getString("Contents"),
                        "Image", absList(rp.getString("Image")), "Audio", abs(rp.getString("Audio")),
                        "AudioTime", rp.getIntValue("AudioTime"), "IsTeacher", rp.getIntValue("IsTeacher")));
            }
            item.put("isCollect", u != null && u.collectedQuestions.contains(q.getIntValue("Id")) ? 1 : 0);
            item.put("QuestionReplyList", replies);
            return ok(item);
        });
        on("/Student/Collect/AddQuestionCollect", r -> {
            User u = me(r);
            if (u == null) return noUser();
            int id = r.i("qId", 0);
            if (bankQuestion(id) == null) return fail("题目不存在");
            if (!u.collectedQuestions.add(id)) return fail("已收藏");
            return ok("", "收藏成功");
        });
        on("/Student/Collect/DeleteQuestionCollect", r -> {
            User u = me(r);
            if (u == null) return noUser();
            if (!u.collectedQuestions.remove(r.i("qCId", r.i("qId", 0)))) return fail("未收藏该题目");
            return ok("", "已取消收藏");
        });
        on("/Student/Collect/GetListPage", r -> {
            User u = me(r);
            if (u == null) return noUser();
            int subjectId = r.i("SbjId", 0);
            List<JSONObject> items = new ArrayList<JSONObject>();
            List<Integer> ids = new ArrayList<Integer>(u.collectedQuestions);
            Collections.reverse(ids);
            for (int id : ids) {
                JSONObject q = bankQuestion(id);
                if (q == null || (subjectId > 0 && q.getIntValue("SubjectId") != subjectId)) continue;
                items.add(libraryItem(q));
            }
            return ok(page(r, items, 10));
        });
        on("/Complaint/Create", r -> {
            User u = me(r);
            if (u == null) return noUser();
            int typesId = r.i("TypesId", 0);
            String reason = r.p("Reason").trim();
            if (reason.length() == 0) return fail("请填写投诉原因");
            Question q = question(typesId);
            if (q == null || !q.userId.equals(u.id)) return fail("问题不存在");
            if (q.complained) return fail("您已投诉过该问题");
            Complaint c = new Complaint();
            c.id = ids.incrementAndGet();
            c.userId = u.id;
            c.typesId = typesId;
            c.types = r.i("Types", 1);
            c.reason = reason;
            c.image = r.p("ImageUrl");
            c.createTime = now();
            complaints.add(c);
            q.complained = true;
            return ok("", "投诉已提交");
        });
        on("/Complaint/Detail", r -> {
            User u = me(r);
            if (u == null) return noUser();
            int typesId = r.i("TypesId", 0);
            Complaint c = null;
            for (Complaint x : complaints) if (x.typesId == typesId && x.userId.equals(u.id)) c = x;
            if (c == null) return fail("没有投诉记录");
            Question q = question(typesId);
            JSONObject t = q == null ? null : teacher(q.teacherUserId);
            JSONArray res = new JSONArray();
            for (String img : c.image.split(",")) {
                if (img.trim().length() > 0) {
                    res.add(o("ComplaintId", s(c.id), "ResourceType", "1", "ResourceUrl", abs(img.trim()), "ResourceTime", "0"));
                }
            }
            return ok(o("Id", s(c.id), "UserId", u.id, "UserHead", t == null ? "" : abs(t.getString("Head")),
                    "UserName", t == null ? "" : t.getString("UserName"), "UserMobile", u.mobile,
                    "TeacherUserId", t == null ? "" : s(t.getIntValue("UserId")), "TeacherName", t == null ? "" : t.getString("UserName"),
                    "TeacherMobile", t == null ? "" : t.getString("Mobile"), "Reason", c.reason, "Image", absList(c.image),
                    "CreateTime", c.createTime, "Types", s(c.types), "TypesId", s(c.typesId), "States", "1", "StatesName", "处理中",
                    "TreatedUserId", "", "TreatedUserName", "", "TreatedUserMobile", "", "TreatedTime", "", "TreatedContent", "",
                    "Resouces", res));
        });
    }

    private void teacherRoutes() {
        on("/Common/GetTeacherIntroduce", r -> {
            User u = me(r);
            JSONArray banners = new JSONArray();
            for (Object o : seed.getJSONArray("banners")) {
                JSONObject b = (JSONObject) o;
                banners.add(o("ImgUrl", abs(b.getString("ImgUrl")), "Urls", abs(b.getString("Urls")), "Title", b.getString("Title")));
            }
            JSONArray intro = new JSONArray();
            for (JSONObject t : teachers()) {
                if (u != null && u.periodId > 0 && t.getIntValue("PeriodId") != u.periodId) continue;
                intro.add(introItem(t));
            }
            if (intro.isEmpty()) for (JSONObject t : teachers()) intro.add(introItem(t));
            JSONObject n = seed.getJSONObject("notice");
            String area = u == null ? "" : (u.cityName + u.districtName);
            return ok(o("Banners", banners, "HasPrize", 0, "PrizeUrl", abs(seed.getJSONObject("config").getString("PrizeUrl")),
                    "AreaText", area, "Introduce", intro,
                    "StudentImportantNotice", o("Id", n.getIntValue("Id"), "Title", n.getString("Title"), "Con", n.getString("Con"),
                            "FileUrl", abs(n.getString("FileUrl")), "WebUrl", abs(n.getString("WebUrl")), "ImgShow", n.getIntValue("ImgShow")),
                    "TeacherImportantNotice", o("HasNotice", 0)));
        });
        on("/Common/GetTeacherIntroduceForPage", r -> {
            String name = r.p("UserName").trim();
            List<JSONObject> items = new ArrayList<JSONObject>();
            for (JSONObject t : teachers()) {
                if (name.length() > 0 && !t.getString("UserName").contains(name)) continue;
                JSONObject it = introItem(t);
                it.put("Id", t.getIntValue("UserId"));
                it.put("UserId", t.getIntValue("UserId"));
                items.add(it);
            }
            return ok(page(r, items, 10));
        });
        on("/Student/TeacherDesc/GetInfo", r -> {
            User u = me(r);
            JSONObject t = teacher(r.i("TeacherUserId", 0));
            if (t == null) return fail("老师不存在");
            int tid = t.getIntValue("UserId");
            JSONObject desc = o("UserId", s(tid), "CollectionCount", s(followers(tid)), "AnswerCount", s(t.getIntValue("AnswerCount")),
                    "Score", s(t.getDoubleValue("Score")), "NowAnswerCount", s(answering(tid)), "IsDel", "0",
                    "CreateTime", "2020-09-01 00:00:00", "SchoolName", t.getString("SchoolName"), "TeachingAge", t.getString("TeachingAge"),
                    "GradeSubject", gradeName(t.getIntValue("GradeId")) + subjectName(t.getIntValue("SubjectId")),
                    "TeachingExp", t.getString("TeachingExp"), "Education", t.getString("Education"), "Honor", t.getString("Honor"),
                    "Profiles", t.getString("Profiles"), "IsCollection", u != null && u.followedTeachers.contains(tid) ? "1" : "0",
                    "TeacherHead", abs(t.getString("Head")), "TeacherName", t.getString("UserName"),
                    "SubjectName", subjectName(t.getIntValue("SubjectId")), "GradeName", gradeName(t.getIntValue("GradeId")),
                    "AllScore", s(t.getDoubleValue("Score")), "TeacherTypeName", teacherTypeName(t.getIntValue("TeacherTypeId")),
                    "PeriodName", periodName(t.getIntValue("PeriodId")), "BoardCount", t.getIntValue("BoardCount"),
                    "BoardTimes", t.getIntValue("BoardTimes"), "TeacherStates", s(t.getIntValue("States")), "YXAccid", t.getString("YXAccid"));
            JSONArray data = new JSONArray();
            for (Slot sl : slots) if (sl.teacher.getIntValue("UserId") == tid) data.add(slotItem(sl));
            return ok(o("desc", desc, "data", data));
        });
        on("/Student/TeacherDesc/GetByYxId", r -> {
            User u = me(r);
            String yx = r.p("YXAccid").trim();
            for (JSONObject t : teachers()) {
                if (t.getString("YXAccid").equalsIgnoreCase(yx)) {
                    int tid = t.getIntValue("UserId");
                    return ok(o("UserId", tid, "UserHead", abs(t.getString("Head")), "UserName", t.getString("UserName"),
                            "SubjectName", subjectName(t.getIntValue("SubjectId")), "YXAccid", t.getString("YXAccid"),
                            "IsCollection", u != null && u.followedTeachers.contains(tid) ? 1 : 0));
                }
            }
            return fail("老师不存在");
        });
        on("/Student/TeacherDesc/GetMyTeacher", r -> {
            User u = me(r);
            if (u == null) return noUser();
            int subjectId = r.i("SubjectId", 0);
            JSONArray out = new JSONArray();
            for (JSONObject t : teachers()) {
                int tid = t.getIntValue("UserId");
                boolean mine = u.followedTeachers.contains(tid) || (u.schoolId > 0 && t.getIntValue("SchoolId") == u.schoolId);
                for (Question q : questions) if (q.userId.equals(u.id) && q.teacherUserId == tid) mine = true;
                if (!mine || (subjectId > 0 && t.getIntValue("SubjectId") != subjectId)) continue;
                out.add(o("UserId", tid, "UserName", t.getString("UserName"), "UserHead", abs(t.getString("Head")),
                        "SchoolName", t.getString("SchoolName"), "SubjectName", subjectName(t.getIntValue("SubjectId")),
                        "PeriodName", periodName(t.getIntValue("PeriodId")), "GradeName", gradeName(t.getIntValue("GradeId")),
                        "SubjectId", t.getIntValue("SubjectId"), "Score", t.getDoubleValue("Score"), "YXAccid", t.getString("YXAccid"),
                        "TeacherTypeName", teacherTypeName(t.getIntValue("TeacherTypeId"))));
            }
            return ok(out);
        });
        on("/Student/CollectionTeacher/Collect", r -> {
            User u = me(r);
            if (u == null) return noUser();
            int tid = r.i("TeacherUserId", 0);
            if (teacher(tid) == null) return fail("老师不存在");
            if (!u.followedTeachers.add(tid)) return fail("您已关注该老师");
            return ok("", "关注成功");
        });
        on("/Student/CollectionTeacher/CancelCollect", r -> {
            User u = me(r);
            if (u == null) return noUser();
            if (!u.followedTeachers.remove(r.i("TeacherUserId", 0))) return fail("您未关注该老师");
            return ok("", "已取消关注");
        });
        on("/Student/CollectionTeacher/MyCollection", r -> {
            User u = me(r);
            if (u == null) return noUser();
            JSONArray out = new JSONArray();
            int n = 0;
            for (int tid : u.followedTeachers) {
                JSONObject t = teacher(tid);
                if (t == null) continue;
                out.add(o("GradeName", gradeName(t.getIntValue("GradeId")), "Id", s(++n), "UserId", u.id, "TeacherUserId", s(tid),
                        "TeacherUserHead", abs(t.getString("Head")), "TeacherUserName", t.getString("UserName"),
                        "PeriodName", periodName(t.getIntValue("PeriodId")), "SubjectName", subjectName(t.getIntValue("SubjectId")),
                        "Score", s(t.getDoubleValue("Score")), "AnswerCount", s(t.getIntValue("AnswerCount")),
                        "TeacherTypeId", s(t.getIntValue("TeacherTypeId")), "TeacherTypeName", teacherTypeName(t.getIntValue("TeacherTypeId")),
                        "BoardCount", t.getIntValue("BoardCount"), "TeacherStates", s(t.getIntValue("States")), "YXAccid", t.getString("YXAccid")));
            }
            return ok(out);
        });
        on("/Student/Course/GetToDay", r -> ok(page(r, slotItems(r, today()), 10)));
        on("/Student/Course/GetCourseList", r -> {
            String date = r.p("BeginTime").trim();
            if (date.length() >= 10) date = date.substring(0, 10);
            if (date.length() == 0) {
                int dayState = r.i("dayState", 0);
                date = day(dayState);
            }
            return ok(page(r, slotItems(r, date), 10));
        });
    }

    private void boardRoutes() {
        on("/Student/Board/GetTeacherList", r -> ok(boardTeachers(r, false)));
        on("/Student/Board/GetImmediateTeacherList", r -> ok(boardTeachers(r, true)));
        on("/Student/Board/VerifyDuration", r -> {
            User u = me(r);
            if (u == null) return noUser();
            if (u.studyMinutes > 0) return ok("1", "剩余学时" + u.studyMinutes + "分钟");
            return fail("您的学时已用完，请先购买学时", "0");
        });
        on("/Student/Board/GetDuration", r -> {
            User u = me(r);
            if (u == null) return fail("用户不存在", "0");
            return ok(String.valueOf(u.lastBoardSeconds));
        });
        on("/Student/Board/BeginBoard", r -> {
            User u = me(r);
            if (u == null) return fail("用户不存在", "0");
            if (u.studyMinutes <= 0) return fail("您的学时已用完，请先购买学时", "0");
            JSONObject t = teacher(r.i("TeacherUserId", 0));
            if (t == null) return fail("老师不存在", "0");
            if (t.getIntValue("States") != 100) return fail("老师当前不可呼叫", "0");
            String session = r.p("SessionId");
            addUsage(u, "白板辅导", "2", session, "与" + t.getString("UserName") + "老师开始白板辅导", t.getIntValue("UserId"));
            return ok(session.length() > 0 ? session : String.valueOf(ids.incrementAndGet()), "开始辅导");
        });
        on("/Student/Board/Score", r -> {
            User u = me(r);
            if (u == null) return noUser();
            String channel = r.p("ChannelId").trim();
            int score = r.i("Score", 0);
            if (channel.length() == 0) return fail("会话不存在");
            if (score < 1 || score > 5) return fail("请选择评分");
            if (boardScores.containsKey(channel)) return fail("您已评价过");
            boardScores.put(channel, score);
            return ok("", "评价成功");
        });
        on("/Student/Board/GetMonthScheduling", r -> {
            Calendar c = dateOf(r);
            JSONArray monthData = new JSONArray();
            Calendar m = (Calendar) c.clone();
            m.set(Calendar.DAY_OF_MONTH, 1);
            int days = m.getActualMaximum(Calendar.DAY_OF_MONTH);
            for (int d = 1; d <= days; d++) {
                m.set(Calendar.DAY_OF_MONTH, d);
                if (!scheduling(m).isEmpty()) monthData.add(new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(m.getTime()));
            }
            return ok(o("MonthData", monthData, "ToDayData", scheduling(c)));
        });
        on("/Student/Board/GetDayScheduling", r -> ok(scheduling(dateOf(r))));
    }

    private void bookingRoutes() {
        on("/Student/OrderQuestion/Create", r -> {
            User u = me(r);
            if (u == null) return noUser();
            if (u.coupons <= 0) return fail("您没有可用的预约卡");
            Slot sl = slot(r.i("CourseId", 0));
            if (sl == null) return fail("该时段不存在");
            if (booked(sl) >= SLOT_SEATS) return fail("该老师预约已满");
            for (Booking b : bookings) {
                if (b.userId.equals(u.id) && b.slot == sl && !"4".equals(b.states)) return fail("您已预约该时段");
            }
            String infos = r.p("Infos").trim();
            if (infos.length() == 0 && r.p("Images").trim().length() == 0) return fail("请描述你的问题");
            Booking b = new Booking();
            b.id = ids.incrementAndGet();
            b.userId = u.id;
            b.slot = sl;
            b.gradeId = r.i("GradeId", u.gradeId);
            b.subjectId = r.i("SubjectId", sl.subjectId);
            b.infos = infos;
            b.images = r.p("Images").trim();
            b.provinceId = r.i("ProvinceId", u.provinceId);
            b.cityId = r.i("CityId", u.cityId);
            b.districtId = r.i("DistrictId", u.districtId);
            b.createTime = now();
            bookings.add(b);
            u.coupons--;
            addUsage(u, "预约答疑", "3", String.valueOf(b.id), "预约" + sl.teacher.getString("UserName") + "老师，使用预约卡1张",
                    sl.teacher.getIntValue("UserId"));
            return ok(String.valueOf(b.id), "预约成功");
        });
        on("/Student/OrderQuestion/GetList", r -> {
            User u = me(r);
            if (u == null) return noUser();
            String states = r.p("States").trim();
            boolean history = "1".equals(r.p("isHistory").trim()) || "true".equalsIgnoreCase(r.p("isHistory").trim());
            List<JSONObject> items = new ArrayList<JSONObject>();
            for (int i = bookings.size() - 1; i >= 0; i--) {
                Booking b = bookings.get(i);
                if (!b.userId.equals(u.id)) continue;
                if (states.length() > 0 && !"0".equals(states) && !states.equals(b.states)) continue;
                if (history && ("1".equals(b.states) || "2".equals(b.states))) continue;
                items.add(bookingItem(b));
            }
            return ok(page(r, items, 10));
        });
        on("/Student/OrderQuestion/GetDetail", r -> {
            User u = me(r);
            if (u == null) return noUser();
            Booking b = booking(r.i("id", 0));
            if (b == null || !b.userId.equals(u.id)) return fail("预约不存在");
            JSONObject item = bookingItem(b);
            item.put("Score", s(b.score));
            item.put("ImagesData", absList(b.images));
            return ok(item);
        });
        on("/Student/OrderQuestion/Cancel", r -> {
            User u = me(r);
            if (u == null) return noUser();
            Booking b = booking(r.i("Id", 0));
            if (b == null || !b.userId.equals(u.id)) return fail("预约不存在");
            if (!"1".equals(b.states)) return fail("该预约不能取消");
            b.states = "4";
            u.coupons++;
            return ok("", "已取消，预约卡已退回");
        });
        on("/Student/OrderQuestion/Score", r -> {
            User u = me(r);
            if (u == null) return noUser();
            Booking b = booking(r.i("Id", 0));
            if (b == null || !b.userId.equals(u.id)) return fail("预约不存在");
            if (!"3".equals(b.states)) return fail("预约尚未完成，不能评价");
            int score = r.i("Score", 0);
            if (score < 1 || score > 5) return fail("请选择评分");
            if (b.score > 0) return fail("您已评价过");
            b.score = score;
            return ok("", "评价成功");
        });
    }

    private void expertRoutes() {
        on("/pw/xstheme/gettoptheme", r -> {
            JSONArray out = new JSONArray();
            for (JSONObject e : experts()) {
                for (Object o : e.getJSONArray("Themes")) {
                    JSONObject th = (JSONObject) o;
                    if (th.getBooleanValue("Top")) out.add(themeListItem(e, th));
                }
            }
            return ok(out);
        });
        on("/pw/xstheme/gettheme2", r -> {
            int periodId = r.i("periodid", 0);
            int fieldId = r.i("fieldid", 0);
            List<JSONObject> items = new ArrayList<JSONObject>();
            for (JSONObject e : experts()) {
                if (fieldId > 0 && e.getIntValue("FieldId") != fieldId) continue;
                if (periodId > 0 && !e.getJSONArray("Periods").contains(periodId)) continue;
                for (Object o : e.getJSONArray("Themes")) items.add(themeListItem(e, (JSONObject) o));
            }
            return ok(page(r, items, 10));
        });
        on("/pw/xstheme/searchtheme", r -> {
            String title = r.p("title").trim();
            List<JSONObject> items = new ArrayList<JSONObject>();
            for (JSONObject e : experts()) {
                for (Object o : e.getJSONArray("Themes")) {
                    JSONObject th = (JSONObject) o;
                    if (title.length() == 0 || th.getString("Title").contains(title) || e.getString("Name").contains(title)) {
                        items.add(themeListItem(e, th));
                    }
                }
            }
            return ok(page(r, items, 10));
        });
        on("/pw/xstheme/getteacherdetails", r -> {
            JSONObject e = expert(r.i("userid", 0));
            if (e == null) return fail("老师不存在");
            JSONArray themes = new JSONArray();
            for (Object o : e.getJSONArray("Themes")) {
                JSONObject th = (JSONObject) o;
                themes.add(o("Id", th.getIntValue("Id"), "Title", th.getString("Title"), "Price", th.getIntValue("Price"),
                        "Info", th.getString("Info"), "NormalSucessCount", successCount(th.getIntValue("Id"))));
            }
            List<JSONObject> reviews = reviewsOf(e.getIntValue("UserId"));
            JSONArray rv = new JSONArray();
            for (int i = 0; i < Math.min(3, reviews.size()); i++) rv.add(reviews.get(i));
            return ok(o("UserId", e.getIntValue("UserId"), "Header", abs(e.getString("Header")), "Name", e.getString("Name"),
                    "Honor", e.getString("Honor"), "Backgroup", abs(e.getString("Backgroup")), "Introduce", e.getString("Introduce"),
                    "Tag", e.getString("Tag"), "Guarantee", e.getString("Guarantee"), "SubjectName", e.getString("SubjectName"),
                    "NormalSucessCount", expertSuccess(e), "Themes", themes, "Reviews", rv));
        });
        on("/pw/xstheme/getreviews", r -> ok(page(r, reviewsOf(r.i("userid", 0)), 10)));
        on("/pw/appointment/myappointment", r -> {
            User u = me(r);
            if (u == null) return noUser();
            int type = r.i("appiontype", 1);
            List<JSONObject> items = new ArrayList<JSONObject>();
            for (int i = appointments.size() - 1; i >= 0; i--) {
                Appointment a = appointments.get(i);
                if (!a.userId.equals(u.id)) continue;
                int tab = a.status < 30 ? 1 : (a.status == 30 ? 2 : 3);
                if (type > 0 && tab != type) continue;
                items.add(o("Id", a.id, "AppointId", a.id, "ThemeId", a.theme.getIntValue("Id"), "ThemeTitle", a.theme.getString("Title"),
                        "ThemePrice", a.price, "TeacherId", a.expert.getIntValue("UserId"), "TeacherName", a.expert.getString("Name"),
                        "TeacherHead", abs(a.expert.getString("Header")), "TeacherHonor", a.expert.getString("Honor"),
                        "TccAccount", a.expert.getString("TccAccount"), "CreateTime", a.createTime, "SurplusTime", "",
                        "Type", a.status, "StatusName", appointmentStatus(a.status)));
            }
            return ok(page(r, items, 10));
        });
        on("/pw/appointment/myappiontmentprogress", r -> {
            User u = me(r);
            if (u == null) return noUser();
            // the app sends the theme's id: the user's latest appointment of that theme
            Appointment a = null;
            for (Appointment x : appointments) if (x.userId.equals(u.id) && x.theme.getIntValue("Id") == r.i("userthemeid", 0)) a = x;
            if (a == null) return fail("预约不存在");
            return ok(o("AppointId", a.id, "MainTitle", appointmentStatus(a.status),
                    "SubTitle", a.status == 0 ? "等待老师确认预约" : (a.status == 10 ? "老师已确认，请完成付款" : ""),
                    "Status", a.status,
                    "Order", o("OrderNumber", "P" + a.id, "OrderTime", a.createTime, "TutoringTime", ""),
                    "Question", o("Images", absList(a.images), "Question", a.question),
                    "Theme", o("Header", abs(a.expert.getString("Header")), "Honor", a.expert.getString("Honor"),
                            "TeacherId", a.expert.getIntValue("UserId"), "TeacherName", a.expert.getString("Name"),
                            "ThemeId", a.theme.getIntValue("Id"), "ThemeTitle", a.theme.getString("Title"))));
        });
        on("/pw/appointment/stuappointment", r -> {
            User u = me(r);
            if (u == null) return noUser();
            JSONObject e = expert(r.i("expertuserid", 0));
            if (e == null) return fail("老师不存在");
            JSONObject th = null;
            for (Object o : e.getJSONArray("Themes")) if (((JSONObject) o).getIntValue("Id") == r.i("userthemeid", 0)) th = (JSONObject) o;
            if (th == null) return fail("主题不存在");
            String question = r.p("myquestion").trim();
            if (question.length() == 0) return fail("请描述你的问题");
            for (Appointment x : appointments) {
                if (x.userId.equals(u.id) && x.theme == th && x.status < 30) return fail("您已预约该主题");
            }
            Appointment a = new Appointment();
            a.id = ids.incrementAndGet();
            a.userId = u.id;
            a.expert = e;
            a.theme = th;
            a.price = th.getDoubleValue("Price");
            a.images = r.p("images").trim();
            a.question = question;
            a.createTime = now();
            appointments.add(a);
            return ok(String.valueOf(a.id), "预约已提交，等待老师确认");
        });
        on("/pw/appointment/stucancelappointment", r -> {
            User u = me(r);
            if (u == null) return noUser();
            Appointment a = appointment(r.i("id", 0));
            if (a == null || !a.userId.equals(u.id)) return fail("预约不存在");
            if (a.status >= 20) return fail("该预约不能取消");
            a.status = 40;
            return ok("", "已取消");
        });
        on("/pw/money/getmoney", r -> {
            User u = me(r);
            if (u == null) return noUser();
            return ok(o("Money", u.money));
        });
    }

    private void courseRoutes() {
        on("/Student/FDWCourse/GetListForAndroid", r -> {
            User u = me(r);
            String key = r.p("key").trim();
            int subjectId = r.i("SubjectId", 0);
            int states = r.i("States", 0);
            int isEnter = r.p("IsEnter").trim().length() == 0 ? -1 : r.i("IsEnter", -1);
            boolean today = r.i("IsToDay", 0) == 1;
            boolean nearDay = r.i("IsNearDay", 0) == 1;
            // the near-day tab's window in days from today (今天 1, 三天内 3, 一周内 7); none or 0: every coming day
            int window = parseInt(r.p("DayTime").trim(), 0);
            String beginTime = r.p("BeginTime").trim();
            String endTime = r.p("EndTime").trim();
            List<JSONObject> items = new ArrayList<JSONObject>();
            JSONObject next = null;
            long nextBegin = Long.MAX_VALUE;
            for (Object o : seed.getJSONArray("courses")) {
                JSONObject c = (JSONObject) o;
                JSONObject t = teacher(c.getIntValue("TeacherId"));
                String date = day(c.getIntValue("DayOffset"));
                boolean joined = u != null && u.joinedCourses.contains(c.getIntValue("CourseId"));
                int st = courseState(c);
                if (joined && st != 3 && courseBegin(c) < nextBegin) {
                    nextBegin = courseBegin(c);
                    next = o("CourseId", c.getIntValue("CourseId"), "CourseTitle", c.getString("CourseTitle"), "States", st,
                            "ShowNotice", st == 2 ? "正在直播，点击进入" : "将于" + date + " " + c.getString("Begin") + "开始");
                }
                if (key.length() > 0 && !c.getString("CourseTitle").contains(key) && (t == null || !t.getString("UserName").contains(key))) continue;
                if (subjectId > 0 && c.getIntValue("SubjectId") != subjectId) continue;
                if (states > 0 && st != states) continue;
                if (isEnter == 1 && !joined) continue;
                if (isEnter == 0 && joined) continue;
                if (today && !date.equals(today())) continue;
                if (nearDay && (c.getIntValue("DayOffset") < 0 || window > 0 && c.getIntValue("DayOffset") >= window)) continue;
                if (beginTime.length() >= 10 && date.compareTo(beginTime.substring(0, 10)) < 0) continue;
                if (endTime.length() >= 10 && date.compareTo(endTime.substring(0, 10)) > 0) continue;
                items.add(courseItem(c, u));
            }
            JSONObject pg = page(r, items, 10);
            pg.put("NextCourse", next);
            return ok(pg);
        });
        on("/Student/FDWCourse/GoForAndroid", r -> {
            User u = me(r);
            if (u == null) return noUser();
            JSONObject c = find(seed.getJSONArray("courses"), "CourseId", r.i("CourseId", 0));
            if (c == null) return fail("课程不存在");
            if (c.getIntValue("IsFree") != 1 && u.vip != 1) return fail("该课程为付费课程，开通VIP后可观看");
            if (courseState(c) == 3 && !u.joinedCourses.contains(c.getIntValue("CourseId"))) return fail("课程已结束");
            u.joinedCourses.add(c.getIntValue("CourseId"));
            return ok(o("Service", "xuedianyun", "Mode", "h5",
                    "H5Url", url() + "/web/course/" + c.getIntValue("CourseId") + "?uid=" + u.id,
                    "ClassId", s(c.getIntValue("CourseId")), "UserRole", "2", "Portal", url(), "UserName", u.userName), "报名成功");
        });
        on("/Student/FDWCourse/GetSearchData", r -> {
            JSONObject f = seed.getJSONObject("courseFilters");
            JSONArray subjects = new JSONArray();
            subjects.add(o("Key", "0", "Value", "全部"));
            subjects.addAll(subjectPairs(periodOf(r)));
            return ok(o("Subject", subjects, "States", f.getJSONArray("States"), "NearDay", f.getJSONArray("NearDay"),
                    "IsEnter", f.getJSONArray("IsEnter")));
        });
        on("/Student/FDWCourse/GetTeacherCourse", r -> {
            User u = me(r);
            JSONObject c = find(seed.getJSONArray("courses"), "CourseId", r.i("CourseId", 0));
            if (c == null) return fail("课程不存在");
            JSONObject t = teacher(c.getIntValue("TeacherId"));
            List<JSONObject> items = new ArrayList<JSONObject>();
            int students = 0;
            for (Object o : seed.getJSONArray("courses")) {
                JSONObject x = (JSONObject) o;
                if (x.getIntValue("TeacherId") != c.getIntValue("TeacherId")) continue;
                items.add(courseItem(x, u));
                students += joinedCount(x.getIntValue("CourseId"));
            }
            return ok(o("CourseId", c.getIntValue("CourseId"), "TeacherId", s(t.getIntValue("UserId")), "TeacherName", t.getString("UserName"),
                    "TeacherHead", abs(t.getString("Head")), "Score", (int) Math.round(t.getDoubleValue("Score")), "CourseCount", items.size(),
                    "StudentCount", students, "Introductions", c.getString("Introductions"), "TeacherCourses", page(r, items, 10)));
        });
    }

    private void newsRoutes() {
        on("/Student/News/GetList", r -> {
            User u = me(r);
            if (u == null) return noUser();
            List<JSONObject> items = new ArrayList<JSONObject>();
            List<Msg> shown = new ArrayList<Msg>();
            for (int i = messages.size() - 1; i >= 0; i--) {
                Msg m = messages.get(i);
                if (!m.userId.equals(u.id)) continue;
                items.add(o("UserId", m.userId, "UserTypeId", "2", "Contents", m.contents, "Type", s(m.type),
                        "TypeAboutId", m.typeAboutId, "IsRead", m.read ? "1" : "0", "IsDel", "0", "Id", s(m.id),
                        "ContentsEx", m.contentsEx, "CreateTimeStr", m.createTime));
                shown.add(m);
            }
            JSONObject pg = page(r, items, 10);
            for (Object o : pg.getJSONArray("Items")) {
                String id = ((JSONObject) o).getString("Id");
                for (Msg m : shown) if (s(m.id).equals(id)) m.read = true;
            }
            return ok(pg);
        });
        on("/Student/News/HasNews", r -> {
            User u = me(r);
            if (u == null) return fail("用户不存在", "0");
            return ok(s(unread(u, false) + unread(u, true)));
        });
        on("/Student/News/HasNewsV2", r -> {
            User u = me(r);
            if (u == null) return fail("用户不存在", o("news", 0, "sysNews", 0));
            return ok(o("news", unread(u, false), "sysNews", unread(u, true)));
        });
        on("/Student/News/GetSysNotice", r -> {
            // the system notices (通知公告): the published articles of the seed, newest first
            User u = me(r);
            if (u == null) return noUser();
            List<JSONObject> items = new ArrayList<JSONObject>();
            for (Object o : seed.getJSONArray("news")) {
                JSONObject n = (JSONObject) o;
                String pt = n.getString("PublishTime");
                items.add(o("Id", n.getIntValue("Id"), "Title", n.getString("Title"), "Infos", n.getString("Summary"),
                        "Types", n.getIntValue("NoticeType"), "HeadImg", abs(n.getString("CoverUrl")), "CreateTime", pt,
                        "CreateTimeStr", pt.substring(0, 10), "CreateBy", 0, "IsDel", 0, "ResList", null,
                        "FUrls", url() + "/web/news/" + n.getIntValue("Id"), "IsRead", 1));
            }
            Collections.sort(items, (a, b) -> b.getString("CreateTime").compareTo(a.getString("CreateTime")));
            return ok(page(r, items, 10));
        });
        on("/Student/News/DeletePost", r -> {
            User u = me(r);
            if (u == null) return noUser();
            int id = r.i("Id", 0);
            for (Msg m : messages) {
                if (m.id == id && m.userId.equals(u.id)) {
                    messages.remove(m);
                    return ok("", "删除成功");
                }
            }
            for (Usage x : usages) {
                if (x.id == id && x.userId.equals(u.id)) {
                    usages.remove(x);
                    return ok("", "删除成功");
                }
            }
            return fail("记录不存在");
        });
        on("/News/Get", r -> {
            JSONArray out = new JSONArray();
            for (Object o : seed.getJSONArray("news")) {
                JSONObject n = (JSONObject) o;
                String pt = n.getString("PublishTime");
                out.add(o("Id", n.getIntValue("Id"), "Title", n.getString("Title"), "Summary", n.getString("Summary"),
                        "ReadCount", n.getIntValue("ReadCount"), "Hits", n.getIntValue("ReadCount"), "Hot", n.getBooleanValue("Hot"),
                        "Elite", n.getBooleanValue("Elite"), "IsValid", true, "IsDel", false, "CreateTime", pt, "PublishTime", pt,
                        "NoticeType", n.getIntValue("NoticeType"), "CoverUrl", abs(n.getString("CoverUrl")), "CollectionCount", 0,
                        "PublishTimeStr", pt.substring(0, 10), "PathUrl", url() + "/web/news/" + n.getIntValue("Id")));
            }
            return ok(out);
        });
    }

    private void orderRoutes() {
        on("/Order/GetProducts", r -> {
            User u = me(r);
            if (u == null) return noUser();
            JSONArray products = new JSONArray();
            for (Object o : seed.getJSONArray("products")) {
                JSONObject p = (JSONObject) o;
                products.add(o("Id", p.getString("Id"), "Name", p.getString("Name"), "Price", p.getDoubleValue("Price"),
                        "OriginalPrice", p.getDoubleValue("OriginalPrice"), "Image", abs(p.getString("Image")), "DescInfo", p.getString("DescInfo")));
            }
            JSONArray xs = new JSONArray();
            for (Object o : seed.getJSONArray("xueShi")) {
                JSONObject p = (JSONObject) o;
                xs.add(o("Id", p.getIntValue("Id"), "Name", p.getString("Name"), "Price", p.getDoubleValue("Price"),
                        "OriginalPrice", p.getDoubleValue("OriginalPrice"), "Image", abs(p.getString("Image")), "DescInfo", p.getString("DescInfo"),
                        "BuyCount", p.getIntValue("BuyCount"), "ImageDesc", abs(p.getString("ImageDesc"))));
            }
            JSONObject vip = seed.getJSONObject("vipData");
            return ok(o("isVip", u.vip, "products", products, "card", cards(u), "xueShi", xs,
                    "vipData", o("price", vip.getString("price"), "desc", vip.getString("desc"))));
        });
        on("/Order/MyOrder", r -> {
            User u = me(r);
            if (u == null) return noUser();
            List<JSONObject> items = new ArrayList<JSONObject>();
            for (int i = orders.size() - 1; i >= 0; i--) {
                String[] x = orders.get(i);
                if (!x[0].equals(u.id) || !"paid".equals(x[6])) continue;
                items.add(o("Id", x[1], "TradeNo", x[1], "TotalFee", x[4], "TradeName", "wechat".equals(x[5]) ? "微信支付" : "支付宝",
                        "CreateTime", x[8], "ProductName", x[7], "ListType", 2));
            }
            return ok(page(r, items, 10));
        });
        on("/Order/MyUsingDesc", r -> {
            User u = me(r);
            if (u == null) return noUser();
            List<JSONObject> items = new ArrayList<JSONObject>();
            for (int i = usages.size() - 1; i >= 0; i--) {
                Usage x = usages.get(i);
                if (!x.userId.equals(u.id)) continue;
                JSONObject t = teacher(x.teacherUserId);
                items.add(o("Id", s(x.id), "UserId", x.userId, "Name", x.name, "TypeId", x.typeId, "Type", x.type,
                        "UsingDate", x.createTime.substring(0, 10), "UsingDesc", x.desc, "TeacherName", t == null ? "" : t.getString("UserName"),
                        "TeacherHead", t == null ? "" : abs(t.getString("Head")), "TeacherUserId", s(x.teacherUserId),
                        "Icon", url() + "/static/usage.png", "CreateTime", x.createTime, "ListType", 2));
            }
            return ok(page(r, items, 10));
        });
        on("/Order/AlipayCreateOrder", r -> createOrder(r, false));
        on("/Order/WePayCreateOrder", r -> createOrder(r, true));
        on("/Order/VipSendCode", r -> {
            User u = me(r);
            if (u == null) return noUser();
            String mobile = r.p("Mobile").trim();
            if (!validMobile(mobile)) return fail("手机号格式不正确");
            makeCode(mobile);
            return ok("", "验证码已发送");
        });
        on("/Order/CreateVip", r -> {
            User u = me(r);
            if (u == null) return noUser();
            String mobile = r.p("mobile").trim();
            if (!codeMatches(mobile, r.p("Code").trim())) return fail("验证码错误");
            codes.remove(key(mobile));
            // VIP is a paid product; payments are not available here, so it is never granted
            log("VIP requested by " + u.id + " (" + mobile + "): unpaid");
            addMessage(u.id, 903, "", "VIP会员开通未完成：订单未支付，未扣费", "");
            return fail("VIP开通需要支付，支付暂未开通（未支付）");
        });
        on("/Common/GetAllCard", r -> {
            User u = me(r);
            if (u == null) return noUser();
            JSONObject vip = seed.getJSONObject("vipData");
            return ok(o("card", cards(u), "time", u.studyMinutes * 60, "isVip", u.vip, "bateTime", "", "bateCard", "",
                    "bateExTime", "", "vipData", o("price", vip.getString("price"), "desc", vip.getString("desc"))));
        });
        on("/Prize/GetList", r -> {
            User u = me(r);
            if (u == null) return noUser();
            List<JSONObject> items = new ArrayList<JSONObject>();
            for (int i = prizes.size() - 1; i >= 0; i--) {
                String[] p = prizes.get(i);
                if (!p[0].equals(u.id)) continue;
                items.add(o("StatesDesc", p[2], "CreateTime", p[3], "Award", o("Name", p[1], "ImgUrl", abs("/static/prize.png"))));
            }
            return ok(page(r, items, 10));
        });
        on("/Student/Integration/GetList", r -> {
            User u = me(r);
            if (u == null) return noUser();
            List<JSONObject> items = new ArrayList<JSONObject>();
            for (int i = pointRecords.size() - 1; i >= 0; i--) {
                String[] x = pointRecords.get(i);
                if (!x[0].equals(u.id)) continue;
                items.add(o("UserId", parseInt(u.id, 0), "UserName", u.userName, "UserType", 1, "UserTypeName", "学生",
                        "Sum", parseInt(x[1], 0), "Types", 1, "TypeName", x[2], "TypesId", 0, "Year", parseInt(x[3].substring(0, 4), 0),
                        "Month", parseInt(x[3].substring(5, 7), 0), "Day", parseInt(x[3].substring(8, 10), 0), "GiveTime", x[3]));
            }
            return ok(o("all", u.points, "url", abs(seed.getJSONObject("config").getString("IntegrationUrl")),
                    "data", page(r, items, 10)));
        });
    }

    /**
     * Order/AlipayCreateOrder and Order/WePayCreateOrder: makes an unpaid order for a product (products or xueShi) and
     * answers what the payment client needs (an Alipay order string, or the WeChat pay request as a JSON string).
     * Nothing here marks an order paid or credits anything: that would follow the payment provider's notification.
     */
    private Http.Resp createOrder(Http.Req r, boolean wechat) {
        User u = me(r);
        if (u == null) return noUser();
        String productId = r.p("ProductId").trim();
        int sum = r.i("Sum", 0);
        JSONObject product = null;
        for (Object o : seed.getJSONArray("products")) if (((JSONObject) o).getString("Id").equals(productId)) product = (JSONObject) o;
        for (Object o : seed.getJSONArray("xueShi")) if (s(((JSONObject) o).getIntValue("Id")).equals(productId)) product = (JSONObject) o;
        // an expert appointment (ChooseTimeGiveMoneyActivity: ProductId = appointment id, Sum = its price)
        Appointment ap = product == null ? appointment(parseInt(productId, 0)) : null;
        if (ap != null && ap.userId.equals(u.id)) {
            product = o("Name", "预约" + ap.theme.getString("Title"), "Price", ap.price);
            sum = 1;
        }
        if (product == null) return fail("商品不存在");
        if (sum < 1) return fail("购买数量不正确");
        String tradeNo = new SimpleDateFormat("yyyyMMddHHmmss", Locale.ROOT).format(new Date()) + ids.incrementAndGet();
        String amount = String.format(Locale.ROOT, "%.2f", product.getDoubleValue("Price") * sum);
        orders.add(new String[]{u.id, tradeNo, productId, s(sum), amount, wechat ? "wechat" : "alipay", "unpaid", product.getString("Name"), now()});
        log("order " + tradeNo + " by " + u.id + " for product " + productId + " x" + sum + " (" + amount + "): unpaid");
        if (wechat) {
            String nonce = randomHex(16);
            String ts = s(System.currentTimeMillis() / 1000);
            // The pay request carries a fixed partner id and a random sign. WeChat Pay checks a
            // sign made with the merchant key, so this request can never complete a payment.
            return ok(o("appid", "WX_APP_ID_PLACEHOLDER", "partnerid", "1900000000", "prepayid", "wx" + tradeNo,
                    "package", "Sign=WXPay", "noncestr", nonce, "timestamp", ts,
                    "sign", randomHex(16).toUpperCase(Locale.ROOT)).toJSONString());
        }
        // The Alipay order string has no sign or sign_type fields, which Alipay requires. The
        // app's payment therefore ends unpaid, as WalletTest expects.
        return ok("app_id=ALIPAY_APP_ID_PLACEHOLDER&method=alipay.trade.app.pay&charset=utf-8&out_trade_no=" + tradeNo
                + "&total_amount=" + amount + "&subject=" + product.getString("Name"));
    }

    // ------------------------------------------------------------------ OSS, files, pages

    private Http.Resp oss(Http.Req r, String hostName) throws Exception {
        String key = r.path.startsWith("/") ? r.path.substring(1) : r.path;
        if (hostName.startsWith("oss-") && key.indexOf('/') > 0) key = key.substring(key.indexOf('/') + 1); // path style
        // A POST is stored like a PUT, taking the raw request body as the object. OSS's PostObject
        // instead expects a multipart form, with the key and the file sent as form fields.
        if ("PUT".equals(r.method) || "POST".equals(r.method)) {
            if (key.length() == 0) return ossError(400, "InvalidObjectName", "object key is empty");
            ossObjects.put(key, r.body);
            ossTypes.put(key, contentType(r.header("Content-Type"), key));
            Http.Resp resp = Http.Resp.bytes(200, "application/xml", new byte[0]);
            resp.headers.put("ETag", "\"" + md5Hex(r.body).toUpperCase(Locale.ROOT) + "\"");
            resp.headers.put("x-oss-request-id", randomHex(12));
            resp.headers.put("x-oss-hash-crc64ecma", Long.toUnsignedString(crc64(r.body)));
            resp.headers.put("Content-MD5", Base64.getEncoder().encodeToString(MessageDigest.getInstance("MD5").digest(r.body)));
            log("OSS stored " + key + " (" + r.body.length + " bytes)");
            return resp;
        }
        if ("GET".equals(r.method) || "HEAD".equals(r.method)) {
            byte[] data = ossObjects.get(key);
            if (data == null) return ossError(404, "NoSuchKey", "The specified key does not exist.");
            Http.Resp resp = Http.Resp.bytes(200, ossTypes.get(key), data);
            resp.headers.put("ETag", "\"" + md5Hex(data).toUpperCase(Locale.ROOT) + "\"");
            resp.headers.put("x-oss-request-id", randomHex(12));
            return resp;
        }
        if ("DELETE".equals(r.method)) {
            ossObjects.remove(key);
            return Http.Resp.bytes(204, "application/xml", new byte[0]);
        }
        return ossError(405, "MethodNotAllowed", "method not allowed");
    }

    private static Http.Resp ossError(int status, String code, String message) {
        Http.Resp resp = Http.Resp.text(status, "application/xml", "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Error><Code>" + code
                + "</Code><Message>" + message + "</Message><RequestId>" + randomHex(12) + "</RequestId><HostId>backend</HostId></Error>");
        resp.headers.put("x-oss-request-id", randomHex(12));
        return resp;
    }

    private Http.Resp serveStored(Map<String, byte[]> store, Map<String, String> types, String key) {
        byte[] data;
        String type;
        synchronized (this) {
            data = store.get(key);
            type = types.get(key);
        }
        if (data == null) return Http.Resp.text(404, "text/plain; charset=utf-8", "not found: " + key);
        return Http.Resp.bytes(200, type == null ? "application/octet-stream" : type, data);
    }

    private Http.Resp webPage(String path) {
        String title = "学生答疑";
        String body = path;
        if (path.startsWith("/web/news/")) {
            JSONObject n = find(seed.getJSONArray("news"), "Id", parseInt(path.substring(10), 0));
            if (n != null) {
                title = n.getString("Title");
                body = n.getString("Summary");
            }
        } else if (path.startsWith("/web/notice/")) {
            title = seed.getJSONObject("notice").getString("Title");
            body = seed.getJSONObject("notice").getString("Con");
        } else if (path.startsWith("/web/course/")) {
            JSONObject c = find(seed.getJSONArray("courses"), "CourseId", parseInt(path.substring(12), 0));
            if (c != null) {
                title = c.getString("CourseTitle");
                body = c.getString("Introductions");
            }
        } else if (path.equalsIgnoreCase("/Html/Tutorial")) {
            title = "操作教程";
            body = "提问：在“提问”页拍下题目或录音，选择学科后提交，老师解答后会收到消息。"
                    + "即时辅导：在“即时辅导”页选择在线老师，接通后在白板上一起讲解。"
                    + "我的：查看我的提问、关注的老师、卡包与设置。";
        } else if (path.startsWith("/web/banner/")) {
            int i = parseInt(path.substring(12), 0) - 1;
            JSONArray b = seed.getJSONArray("banners");
            if (i >= 0 && i < b.size()) title = b.getJSONObject(i).getString("Title");
            body = title;
        }
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(title) + "</title></head><body><h1>"
                + esc(title) + "</h1><p>" + esc(body) + "</p></body></html>";
        return Http.Resp.text(200, "text/html; charset=utf-8", html);
    }

    // ------------------------------------------------------------------ users and codes

    private User createUser(String mobile, String password, String code) {
        if (byMobile(mobile) != null || !codeMatches(mobile, code)) return null;
        codes.remove(key(mobile));
        User u = new User();
        u.id = String.valueOf(nextUserId++);
        u.mobile = mobile;
        u.password = password;
        u.userName = mobile.length() > 6 ? mobile.substring(mobile.length() - 6) : mobile;
        u.yxAccid = "s" + u.id;
        u.yxToken = randomHex(16);
        u.txAccount = "s" + u.id;
        u.userSig = randomHex(24);
        u.step = 0;
        users.put(u.id, u);
        log("registered user " + u.id + " for " + mobile);
        return u;
    }

    private String makeCode(String name) {
        // four digits: the app's change-mobile screen enables its submit button at a 4-digit code
        String code = String.format(Locale.ROOT, "%04d", RANDOM.nextInt(10000));
        // The code is kept and logged only; nothing is sent, even though the routes answer 验证码已发送.
        // Tests read it with lastCode.
        codes.put(key(name), code);
        log("verification code for " + name + ": " + code);
        return code;
    }

    private boolean codeMatches(String name, String code) {
        String c = codes.get(key(name));
        return c != null && code != null && c.equals(code.trim());
    }

    private static String key(String name) {
        return name == null ? "" : name.trim().toLowerCase(Locale.ROOT);
    }

    private User byMobile(String mobile) {
        if (mobile == null || mobile.trim().length() == 0) return null;
        for (User u : users.values()) if (mobile.trim().equals(u.mobile)) return u;
        return null;
    }

    private User byEmail(String email) {
        if (email == null || email.trim().length() == 0) return null;
        for (User u : users.values()) if (email.trim().equalsIgnoreCase(u.email)) return u;
        return null;
    }

    private User me(Http.Req r) {
        String uid = r.p("uid", "UserId").trim();
        return uid.length() == 0 ? null : users.get(uid);
    }

    private static boolean validMobile(String m) {
        return m != null && m.matches("1\\d{10}");
    }

    private static boolean validEmail(String e) {
        return e != null && e.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
    }

    /** A password counts as too simple when it is short, one repeated character, or a run of consecutive digits. */
    static boolean easyPassword(String pw) {
        if (pw == null || pw.length() < 6) return true;
        boolean same = true, up = true, down = true;
        for (int i = 1; i < pw.length(); i++) {
            char a = pw.charAt(i - 1), b = pw.charAt(i);
            if (a != b) same = false;
            if (!Character.isDigit(a) || !Character.isDigit(b) || b - a != 1) up = false;
            if (!Character.isDigit(a) || !Character.isDigit(b) || a - b != 1) down = false;
        }
        return same || up || down;
    }

    private JSONObject userObject(User u) {
        return o("UserId", u.id, "UserIdStr", u.id, "UserName", u.userName, "Mobile", u.mobile, "UserHead", abs(u.head),
                "SchoolId", u.schoolId, "SchoolName", schoolName(u.schoolId), "PeriodId", u.periodId, "PeriodName", periodName(u.periodId),
                "GradeId", u.gradeId, "GradeName", gradeName(u.gradeId), "SchoolNo", u.schoolNo, "JoinYear", u.joinYear,
                "SchoolClassId", s(u.classId), "ProvinceId", u.provinceId, "ProvinceName", u.provinceName, "CityId", u.cityId,
                "CityName", u.cityName, "DistrictId", u.districtId, "DistrictName", u.districtName,
                "IsWriteSubjectScore", u.scoresWritten ? "1" : "0", "Step", u.step, "Email", u.email, "Sex", u.sex);
    }

    private JSONObject loginObject(User u, boolean withTx) {
        JSONObject o = userObject(u);
        o.put("IsBeta", u.isBeta);
        o.put("IsVip", u.vip);
        o.put("YXAccid", u.yxAccid);
        o.put("YXToken", u.yxToken);
        o.put("IsEasyPassWord", easyPassword(u.password) ? 1 : 0);
        o.put("IsUpgrade", u.isUpgrade);
        o.put("PlatformApiUrl", url());
        o.put("AliOssBucket", seed.getJSONObject("config").getString("AliOssBucket"));
        if (withTx) {
            o.put("TXYTXAccount", u.txAccount);
            o.put("usersig", u.userSig);
        }
        return o;
    }

    // ------------------------------------------------------------------ seed lookups

    private static JSONObject loadSeed() throws Exception {
        InputStream in = Backend.class.getResourceAsStream("/backend/seed.json");
        if (in == null) {
            File f = new File("stubs/backend/resources/backend/seed.json");
            if (!f.exists()) throw new IllegalStateException("seed.json not found on the class path or at " + f.getAbsolutePath());
            in = new FileInputStream(f);
        }
        try {
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) b.write(buf, 0, n);
            return JSON.parseObject(new String(b.toByteArray(), StandardCharsets.UTF_8));
        } finally {
            in.close();
        }
    }

    private static JSONObject find(JSONArray arr, String key, int id) {
        for (Object o : arr) {
            JSONObject j = (JSONObject) o;
            if (j.getIntValue(key) == id) return j;
        }
        return null;
    }

    private List<JSONObject> teachers() {
        List<JSONObject> out = new ArrayList<JSONObject>();
        for (Object o : seed.getJSONArray("teachers")) out.add((JSONObject) o);
        return out;
    }

    private List<JSONObject> experts() {
        List<JSONObject> out = new ArrayList<JSONObject>();
        for (Object o : seed.getJSONArray("experts")) out.add((JSONObject) o);
        return out;
    }

    private JSONObject teacher(int id) {
        return find(seed.getJSONArray("teachers"), "UserId", id);
    }

    private String teacherName(int id) {
        JSONObject t = teacher(id);
        return t == null ? "" : t.getString("UserName");
    }

    private JSONObject expert(int id) {
        return find(seed.getJSONArray("experts"), "UserId", id);
    }

    private JSONObject grade(int id) {
        return find(seed.getJSONArray("grades"), "Id", id);
    }

    private JSONObject subject(int id) {
        return find(seed.getJSONArray("subjects"), "Id", id);
    }

    private String gradeName(int id) {
        JSONObject g = grade(id);
        return g == null ? "" : g.getString("Name");
    }

    private String subjectName(int id) {
        JSONObject s = subject(id);
        return s == null ? "" : s.getString("Name");
    }

    private String periodName(int id) {
        JSONObject p = find(seed.getJSONArray("periods"), "Id", id);
        return p == null ? "" : p.getString("Name");
    }

    private String schoolName(int id) {
        JSONObject s = find(seed.getJSONArray("schools"), "Id", id);
        return s == null ? "" : s.getString("Name");
    }

    private String knowledgeName(int id) {
        JSONObject k = find(seed.getJSONArray("knowledges"), "Id", id);
        return k == null ? "" : k.getString("Name");
    }

    private String teacherTypeName(int id) {
        JSONObject t = find(seed.getJSONArray("teacherTypes"), "Id", id);
        return t == null ? "" : t.getString("Name");
    }

    private int periodOf(Http.Req r) {
        User u = me(r);
        int p = r.i("PeriodId", 0);
        return p > 0 ? p : (u == null ? 0 : u.periodId);
    }

    private JSONArray subjectsOfPeriod(int periodId) {
        JSONArray out = new JSONArray();
        for (Object o : seed.getJSONArray("subjects")) {
            JSONObject s = (JSONObject) o;
            if (periodId <= 0 || s.getJSONArray("Periods").contains(periodId)) out.add(s);
        }
        return out;
    }

    private JSONArray subjectPairs(int periodId) {
        JSONArray out = new JSONArray();
        for (Object o : subjectsOfPeriod(periodId)) {
            JSONObject s = (JSONObject) o;
            out.add(o("Key", s(s.getIntValue("Id")), "Value", s.getString("Name")));
        }
        return out;
    }

    private JSONArray subjectPairsOf(JSONArray ids) {
        JSONArray out = new JSONArray();
        for (Object id : ids) {
            JSONObject s = subject(((Number) id).intValue());
            if (s != null) out.add(o("Key", s(s.getIntValue("Id")), "Value", s.getString("Name")));
        }
        return out;
    }

    private List<JSONObject> gradesOf(int periodId) {
        List<JSONObject> out = new ArrayList<JSONObject>();
        for (Object o : seed.getJSONArray("grades")) {
            JSONObject g = (JSONObject) o;
            if (g.getIntValue("PeriodId") == periodId) out.add(g);
        }
        return out;
    }

    /** The school year that started most recently (September). */
    private static int schoolYear() {
        Calendar c = Calendar.getInstance();
        return c.get(Calendar.MONTH) >= Calendar.SEPTEMBER ? c.get(Calendar.YEAR) : c.get(Calendar.YEAR) - 1;
    }

    private static int joinYearOf(JSONObject grade) {
        return schoolYear() - (grade.getIntValue("Year") - 1);
    }

    private JSONObject gradeFor(int periodId, int joinYear) {
        for (JSONObject g : gradesOf(periodId)) if (joinYearOf(g) == joinYear) return g;
        return null;
    }

    private JSONArray gradesForRegister(int periodId) {
        JSONArray out = new JSONArray();
        for (JSONObject g : gradesOf(periodId)) {
            out.add(o("JoinYear", joinYearOf(g), "GradeId", g.getIntValue("Id"), "GradeName", g.getString("Name")));
        }
        return out;
    }

    private List<JSONObject> allDistricts() {
        List<JSONObject> out = new ArrayList<JSONObject>();
        for (Object po : seed.getJSONArray("provinces")) {
            for (Object co : ((JSONObject) po).getJSONArray("Cities")) {
                for (Object d : ((JSONObject) co).getJSONArray("Districts")) out.add((JSONObject) d);
            }
        }
        return out;
    }

    /** {province, city, district} of a district id, or null. */
    private JSONObject[] areaOfDistrict(int districtId) {
        for (Object po : seed.getJSONArray("provinces")) {
            for (Object co : ((JSONObject) po).getJSONArray("Cities")) {
                for (Object d : ((JSONObject) co).getJSONArray("Districts")) {
                    if (((JSONObject) d).getIntValue("Id") == districtId) {
                        return new JSONObject[]{(JSONObject) po, (JSONObject) co, (JSONObject) d};
                    }
                }
            }
        }
        return null;
    }

    private List<JSONObject> schools(int districtId, int periodId) {
        List<JSONObject> out = new ArrayList<JSONObject>();
        for (Object o : seed.getJSONArray("schools")) {
            JSONObject s = (JSONObject) o;
            if (districtId > 0 && s.getIntValue("DistrictId") != districtId) continue;
            if (periodId > 0 && !s.getJSONArray("Periods").contains(periodId)) continue;
            out.add(s);
        }
        return out;
    }

    private JSONArray schoolItems(List<JSONObject> schools) {
        JSONArray out = new JSONArray();
        for (JSONObject s : schools) out.add(o("SchoolId", s.getIntValue("Id"), "SchoolName", s.getString("Name")));
        return out;
    }

    private JSONArray classItems(int schoolId) {
        JSONArray out = new JSONArray();
        JSONObject s = find(seed.getJSONArray("schools"), "Id", schoolId);
        if (s == null) return out;
        for (int i = 1; i <= s.getIntValue("Classes"); i++) out.add(o("ClassId", schoolId * 100 + i, "ClassName", i + "班"));
        return out;
    }

    private JSONObject introItem(JSONObject t) {
        return o("UserId", t.getIntValue("UserId"), "Head", abs(t.getString("Head")), "UserName", t.getString("UserName"),
                "UserDesc", t.getString("Intro"), "SchoolName", t.getString("SchoolName"), "UserExplain", t.getString("Explain"));
    }

    private int followers(int teacherId) {
        int n = 0;
        for (User u : users.values()) if (u.followedTeachers.contains(teacherId)) n++;
        return n;
    }

    private int answering(int teacherId) {
        int n = 0;
        for (Question q : questions) if (q.teacherUserId == teacherId && !"3".equals(q.state)) n++;
        return n;
    }

    private JSONArray boardTeachers(Http.Req r, boolean onlyFree) {
        User u = me(r);
        int subjectId = r.i("SubjectId", 0);
        int periodId = r.i("PeriodId", 0);
        JSONArray out = new JSONArray();
        for (JSONObject t : teachers()) {
            if (subjectId > 0 && t.getIntValue("SubjectId") != subjectId) continue;
            if (periodId > 0 && t.getIntValue("PeriodId") != periodId) continue;
            if (onlyFree && t.getIntValue("States") != 100) continue;
            int tid = t.getIntValue("UserId");
            JSONObject it = o("Id", tid, "UserId", tid, "UserHead", abs(t.getString("Head")), "UserName", t.getString("UserName"),
                    "SubjectName", subjectName(t.getIntValue("SubjectId")), "GradeName", gradeName(t.getIntValue("GradeId")),
                    "PeriodName", periodName(t.getIntValue("PeriodId")), "TeacherTypeId", t.getIntValue("TeacherTypeId"),
                    "TeacherTypeName", teacherTypeName(t.getIntValue("TeacherTypeId")),
                    "IsCollection", u != null && u.followedTeachers.contains(tid) ? 1 : 0, "Score", t.getDoubleValue("Score"),
                    "BoardCount", t.getIntValue("BoardCount"), "States", t.getIntValue("States"), "YXAccid", t.getString("YXAccid"));
            if (onlyFree) {
                for (String k : new String[]{"Id", "UserId", "TeacherTypeId", "Score", "BoardCount", "States"}) it.put(k, it.getString(k));
            }
            out.add(it);
        }
        return out;
    }

    // ------------------------------------------------------------------ slots, schedules, courses

    private void makeSlots() {
        for (int d = 0; d < 7; d++) {
            Calendar c = Calendar.getInstance();
            c.add(Calendar.DAY_OF_MONTH, d);
            int weekDay = weekDay(c);
            String date = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(c.getTime());
            for (JSONObject t : teachers()) {
                for (Object o : t.getJSONArray("Schedule")) {
                    JSONObject s = (JSONObject) o;
                    if (s.getIntValue("WeekDay") != weekDay) continue;
                    Slot sl = new Slot();
                    sl.id = 5000 + slots.size() + 1;
                    sl.teacher = t;
                    sl.date = date;
                    sl.begin = s.getString("Begin");
                    sl.end = s.getString("End");
                    sl.subjectId = t.getIntValue("SubjectId");
                    sl.gradeId = s.getIntValue("GradeId");
                    sl.weekDay = weekDay;
                    slots.add(sl);
                }
            }
        }
    }

    private static int weekDay(Calendar c) {
        int w = c.get(Calendar.DAY_OF_WEEK);
        return w == Calendar.SUNDAY ? 7 : w - 1;
    }

    /** Seats of a course slot: OrderCount (the limit) against UserCount (booked). */
    private static final int SLOT_SEATS = 5;

    private int booked(Slot sl) {
        int n = 0;
        for (Booking b : bookings) if (b.slot == sl && !"4".equals(b.states)) n++;
        return n;
    }

    private Slot slot(int id) {
        for (Slot s : slots) if (s.id == id) return s;
        return null;
    }

    private JSONObject slotItem(Slot sl) {
        JSONObject t = sl.teacher;
        int orders = 0;
        StringBuilder ids = new StringBuilder(), names = new StringBuilder();
        for (Booking b : bookings) {
            if (b.slot != sl || "4".equals(b.states)) continue;
            orders++;
            User u = users.get(b.userId);
            if (ids.length() > 0) {
                ids.append(',');
                names.append(',');
            }
            ids.append(b.userId);
            names.append(u == null ? "" : u.userName);
        }
        String[] weekNames = {"", "周一", "周二", "周三", "周四", "周五", "周六", "周日"};
        return o("Id", s(sl.id), "UserId", s(t.getIntValue("UserId")), "BeginTime", sl.date + " " + sl.begin + ":00",
                "EndTime", sl.date + " " + sl.end + ":00", "SubjectId", s(sl.subjectId), "GradeId", s(sl.gradeId),
                "OrderCount", s(SLOT_SEATS), "PeriodName", periodName(t.getIntValue("PeriodId")), "UserCount", s(orders),
                "StudentUserIds", ids.toString(), "StudentNames", names.toString(), "NewOrderCount", s(orders),
                "BeginTimeStr", sl.begin, "TimeDesc", sl.date + " " + weekNames[sl.weekDay] + " " + sl.begin + "-" + sl.end,
                "EndTimeStr", sl.end, "SubjectName", subjectName(sl.subjectId), "GradeName", gradeName(sl.gradeId),
                "TeacherName", t.getString("UserName"), "TeacherHead", abs(t.getString("Head")), "WeekDay", weekNames[sl.weekDay],
                "TeacherTypeId", s(t.getIntValue("TeacherTypeId")), "CardCount", "1",
                "TeacherTypeName", teacherTypeName(t.getIntValue("TeacherTypeId")));
    }

    private List<JSONObject> slotItems(Http.Req r, String date) {
        int gradeId = r.i("GradeId", 0);
        int subjectId = r.i("SubjectId", 0);
        int teacherId = r.i("TeacherUserId", 0);
        int typeId = r.i("TeacherTypeId", 0);
        String name = r.p("TeacherUserName", "TeacherName").trim();
        List<JSONObject> out = new ArrayList<JSONObject>();
        for (Slot sl : slots) {
            if (!sl.date.equals(date)) continue;
            if (gradeId > 0 && sl.gradeId != gradeId) continue;
            if (subjectId > 0 && sl.subjectId != subjectId) continue;
            if (teacherId > 0 && sl.teacher.getIntValue("UserId") != teacherId) continue;
            if (typeId > 0 && sl.teacher.getIntValue("TeacherTypeId") != typeId) continue;
            if (name.length() > 0 && !sl.teacher.getString("UserName").contains(name)) continue;
            out.add(slotItem(sl));
        }
        return out;
    }

    private JSONArray scheduling(Calendar day) {
        int weekDay = weekDay(day);
        Calendar c = (Calendar) day.clone();
        String date = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(c.getTime());
        String[] weekNames = {"", "周一", "周二", "周三", "周四", "周五", "周六", "周日"};
        JSONArray out = new JSONArray();
        int n = 0;
        for (JSONObject t : teachers()) {
            for (Object o : t.getJSONArray("Schedule")) {
                JSONObject s = (JSONObject) o;
                if (s.getIntValue("WeekDay") != weekDay) continue;
                n++;
                int tid = t.getIntValue("UserId");
                int qc = 0;
                for (Question q : questions) if (q.teacherUserId == tid && q.createTime.startsWith(date)) qc++;
                out.add(o("Id", tid * 100 + n, "UserName", t.getString("UserName"), "UserHead", abs(t.getString("Head")), "UserId", tid,
                        "SchoolId", t.getIntValue("SchoolId"), "SubjectId", t.getIntValue("SubjectId"), "PeriodId", t.getIntValue("PeriodId"),
                        "GradeId", s.getIntValue("GradeId"), "BeginTime", date + " " + s.getString("Begin") + ":00",
                        "BeginTimeStr", s.getString("Begin"), "EndTime", date + " " + s.getString("End") + ":00",
                        "EndTimeStr", s.getString("End"), "QuestionCount", qc, "Year", c.get(Calendar.YEAR),
                        "Month", c.get(Calendar.MONTH) + 1, "Day", c.get(Calendar.DAY_OF_MONTH), "IsDel", 0,
                        "CreateTime", date + " 00:00:00", "SchoolName", t.getString("SchoolName"),
                        "SubjectNameForPeriod", periodName(t.getIntValue("PeriodId")) + subjectName(t.getIntValue("SubjectId")),
                        "WeekDay", weekNames[weekDay], "NoticeInfo", s.getString("Begin") + "-" + s.getString("End") + " 在线答疑"));
            }
        }
        return out;
    }

    private static Calendar dateOf(Http.Req r) {
        Calendar c = Calendar.getInstance();
        int y = r.i("Year", c.get(Calendar.YEAR));
        int m = r.i("Month", c.get(Calendar.MONTH) + 1);
        int d = r.i("Day", c.get(Calendar.DAY_OF_MONTH));
        c.clear();
        c.set(y, Math.max(0, m - 1), 1);
        c.set(Calendar.DAY_OF_MONTH, Math.max(1, Math.min(d, c.getActualMaximum(Calendar.DAY_OF_MONTH))));
        return c;
    }

    private long courseBegin(JSONObject c) {
        return parseTime(day(c.getIntValue("DayOffset")) + " " + c.getString("Begin"));
    }

    private long courseEnd(JSONObject c) {
        return parseTime(day(c.getIntValue("DayOffset")) + " " + c.getString("End"));
    }

    private int courseState(JSONObject c) {
        long now = System.currentTimeMillis();
        if (now < courseBegin(c)) return 1;
        if (now < courseEnd(c)) return 2;
        return 3;
    }

    private int joinedCount(int courseId) {
        int n = 0;
        for (User u : users.values()) if (u.joinedCourses.contains(courseId)) n++;
        return n;
    }

    private JSONObject courseItem(JSONObject c, User u) {
        JSONObject t = teacher(c.getIntValue("TeacherId"));
        int st = courseState(c);
        String date = day(c.getIntValue("DayOffset"));
        boolean joined = u != null && u.joinedCourses.contains(c.getIntValue("CourseId"));
        String[] names = {"", "未开始", "直播中", "已结束"};
        return o("IsShowButton", st == 3 && !joined ? 0 : 1, "CourseId", c.getIntValue("CourseId"), "CourseTitle", c.getString("CourseTitle"),
                "CourseUserCount", joinedCount(c.getIntValue("CourseId")), "SubjectId", c.getIntValue("SubjectId"),
                "SubjectName", subjectName(c.getIntValue("SubjectId")), "CourseBeginTime", c.getString("Begin"),
                "CourseEndTime", c.getString("End"), "CourseDay", date, "States", st, "StatesName", names[st],
                "IsJoin", joined ? 1 : 0, "TeacherId", c.getIntValue("TeacherId"), "TeacherName", t == null ? "" : t.getString("UserName"),
                "TeacherHead", t == null ? "" : abs(t.getString("Head")), "IsFree", c.getIntValue("IsFree"), "Price", c.getIntValue("Price"));
    }

    // ------------------------------------------------------------------ questions, bookings, experts

    private Question question(int id) {
        for (Question q : questions) if (q.id == id) return q;
        return null;
    }

    private JSONObject libraryItem(JSONObject q) {
        return o("Id", s(q.getIntValue("Id")), "Infos", q.getString("Infos"), "Images", absList(q.getString("Images")),
                "SubjectText", subjectName(q.getIntValue("SubjectId")), "CreateTime", q.getString("CreateTime"),
                "KnowledgeName", knowledgeName(q.getIntValue("KnowledgeId")), "Audios", abs(q.getString("Audios")),
                "AudiosTime", q.getIntValue("AudiosTime"));
    }

    /** The question bank: the seed's library, then the users' questions that a teacher has answered (state 3). */
    private List<JSONObject> bank() {
        List<JSONObject> out = new ArrayList<JSONObject>();
        for (Object o : seed.getJSONArray("library")) out.add((JSONObject) o);
        for (Question q : questions) {
            if (!"3".equals(q.state)) continue;
            JSONArray replies = new JSONArray();
            for (Reply rp : q.replies) {
                replies.add(o("Contents", rp.contents, "IsTeacher", rp.isTeacher, "CreateTime", rp.createTime,
                        "Image", rp.image, "Audio", rp.audio, "AudioTime", rp.audioTime));
            }
            out.add(o("Id", q.id, "SubjectId", q.subjectId, "KnowledgeId", q.knowledgeId, "GradeId", q.gradeId,
                    "Infos", q.infos, "Images", q.images, "Audios", q.audios, "AudiosTime", q.audiosTime,
                    "CreateTime", q.createTime, "TeacherUserId", q.teacherUserId, "Replies", replies));
        }
        return out;
    }

    private JSONObject bankQuestion(int id) {
        for (JSONObject q : bank()) if (q.getIntValue("Id") == id) return q;
        return null;
    }

    private Booking booking(int id) {
        for (Booking b : bookings) if (b.id == id) return b;
        return null;
    }

    private JSONObject bookingItem(Booking b) {
        User u = users.get(b.userId);
        JSONObject t = b.slot.teacher;
        String[] names = {"全部", "待确认", "已接受", "已完成", "已取消"};
        int st = parseInt(b.states, 1);
        return o("Id", s(b.id), "UserId", b.userId, "Infos", b.infos, "Images", absList(b.images), "OrderCardId", "",
                "GradeId", s(b.gradeId), "PeriodId", s(grade(b.gradeId) == null ? 0 : grade(b.gradeId).getIntValue("PeriodId")),
                "SubjectId", s(b.subjectId), "ProvinceId", s(b.provinceId), "CityId", s(b.cityId), "CreateTimeStr", b.createTime,
                "DistrictId", s(b.districtId), "CourseId", s(b.slot.id), "TeacherUserId", s(t.getIntValue("UserId")),
                "CourseBeginTime", b.slot.date + " " + b.slot.begin + ":00", "CourseTimeInfo", b.slot.date + " " + b.slot.begin + "-" + b.slot.end,
                "States", b.states, "RejReason", "", "StatesName", st >= 0 && st < names.length ? names[st] : "",
                "CourseBeginTimeStr", b.slot.date + " " + b.slot.begin, "SubjectName", subjectName(b.subjectId),
                "GradeName", gradeName(b.gradeId), "TeacherName", t.getString("UserName"), "TeacherHead", abs(t.getString("Head")),
                "StudentName", u == null ? "" : u.userName, "StudentHead", u == null ? "" : abs(u.head),
                "TeacherTypeName", teacherTypeName(t.getIntValue("TeacherTypeId")), "TeacherTypeId", s(t.getIntValue("TeacherTypeId")),
                "CardCount", "1", "QuestionType", "1", "KnowledgeName", "");
    }

    private Appointment appointment(int id) {
        for (Appointment a : appointments) if (a.id == id) return a;
        return null;
    }

    private static String appointmentStatus(int status) {
        switch (status) {
            case 0:
                return "待老师确认";
            case 10:
                return "待付款";
            case 20:
                return "辅导中";
            case 30:
                return "已完成";
            default:
                return "已取消";
        }
    }

    private int successCount(int themeId) {
        int n = 0;
        for (Object o : seed.getJSONArray("reviews")) if (((JSONObject) o).getIntValue("ThemeId") == themeId) n++;
        for (Appointment a : appointments) if (a.theme.getIntValue("Id") == themeId && a.status == 30) n++;
        return n;
    }

    private int expertSuccess(JSONObject e) {
        int n = 0;
        for (Object o : e.getJSONArray("Themes")) n += successCount(((JSONObject) o).getIntValue("Id"));
        return n;
    }

    private JSONObject themeListItem(JSONObject e, JSONObject th) {
        return o("Id", th.getIntValue("Id"), "ThemeId", th.getIntValue("Id"), "UserId", e.getIntValue("UserId"),
                "Head", abs(e.getString("Header")), "Name", e.getString("Name"), "Title", th.getString("Title"),
                "Honor", e.getString("Honor"), "Price", th.getIntValue("Price"), "NormalSucessCount", successCount(th.getIntValue("Id")));
    }

    private List<JSONObject> reviewsOf(int expertId) {
        List<JSONObject> out = new ArrayList<JSONObject>();
        for (Object o : seed.getJSONArray("reviews")) {
            JSONObject rv = (JSONObject) o;
            if (rv.getIntValue("ExpertId") != expertId) continue;
            String theme = "";
            JSONObject e = expert(expertId);
            if (e != null) {
                for (Object t : e.getJSONArray("Themes")) {
                    if (((JSONObject) t).getIntValue("Id") == rv.getIntValue("ThemeId")) theme = ((JSONObject) t).getString("Title");
                }
            }
            out.add(o("UserId", rv.getIntValue("UserId"), "Name", rv.getString("Name"), "Header", abs(rv.getString("Header")),
                    "Info", rv.getString("Info"), "CreateTime", rv.getString("CreateTime"), "ThemeName", theme));
        }
        return out;
    }

    // ------------------------------------------------------------------ messages, usage, cards

    private void addMessage(String userId, int type, String aboutId, String contents, String ex) {
        Msg m = new Msg();
        m.id = ids.incrementAndGet();
        m.userId = userId;
        m.type = type;
        m.typeAboutId = aboutId;
        m.contents = contents;
        m.contentsEx = ex == null ? "" : ex;
        m.createTime = now();
        messages.add(m);
    }

    private int unread(User u, boolean system) {
        int n = 0;
        for (Msg m : messages) {
            if (m.userId.equals(u.id) && !m.read && ((m.type >= 900) == system)) n++;
        }
        return n;
    }

    private void addUsage(User u, String name, String typeId, String aboutId, String desc, int teacherUserId) {
        Usage x = new Usage();
        x.id = ids.incrementAndGet();
        x.userId = u.id;
        x.name = name;
        x.typeId = typeId;
        x.type = aboutId;
        x.desc = desc;
        x.teacherUserId = teacherUserId;
        x.createTime = now();
        usages.add(x);
    }

    private JSONArray cards(User u) {
        JSONArray out = new JSONArray();
        out.add(o("name", "预约卡", "image", url() + "/static/card_booking.png", "Image", url() + "/static/card_booking.png",
                "data", u.coupons, "type", 0));
        out.add(o("name", "提问卡", "image", url() + "/static/card_question.png",
                "Image", url() + "/static/card_question.png", "data", u.questionAllowance, "type", 0));
        if (u.vip == 1) out.add(o("name", "VIP会员", "image", url() + "/static/card_vip.png", "Image", url() + "/static/card_vip.png",
                "data", 1, "type", 10));
        return out;
    }

    // ------------------------------------------------------------------ envelope and small helpers

    static JSONObject o(Object... kv) {
        JSONObject j = new JSONObject(true);
        for (int i = 0; i + 1 < kv.length; i += 2) j.put(String.valueOf(kv[i]), kv[i + 1]);
        return j;
    }

    private static String env(int resultType, String message, Object appendData) {
        JSONObject e = o("ResultType", resultType, "Message", message, "AppendData", appendData);
        return JSON.toJSONString(e, SerializerFeature.WriteMapNullValue, SerializerFeature.DisableCircularReferenceDetect);
    }

    private static Http.Resp ok(Object ad) {
        return ok(ad, "成功");
    }

    private static Http.Resp ok(Object ad, String message) {
        return Http.Resp.json(env(0, message, ad == null ? "" : ad));
    }

    private static Http.Resp fail(String message) {
        return fail(message, "");
    }

    private static Http.Resp fail(String message, Object ad) {
        return Http.Resp.json(env(1, message, ad));
    }

    private static Http.Resp noUser() {
        return fail("用户不存在，请重新登录");
    }

    /** Pages a list by _curPage / Page / _pageIndex (1-based) and _pageSize. */
    private static JSONObject page(Http.Req r, List<JSONObject> items, int defaultSize) {
        int pageNo = r.i("_curPage", r.i("Page", r.i("_pageIndex", r.i("pageIndex", 1))));
        if (pageNo < 1) pageNo = 1;
        int size = r.i("_pageSize", r.i("pageSize", defaultSize));
        if (size < 1) size = defaultSize;
        int total = items.size();
        int totalPage = (total + size - 1) / size;
        JSONArray list = new JSONArray();
        for (int i = (pageNo - 1) * size; i < Math.min(total, pageNo * size); i++) list.add(items.get(i));
        return o("Page", pageNo, "TotalPage", totalPage, "Total", total, "Items", list);
    }

    private String abs(String u) {
        if (u == null || u.length() == 0) return "";
        if (u.startsWith("http://") || u.startsWith("https://")) return u;
        if (u.startsWith("/")) return url() + u;
        return url() + "/files/" + u;
    }

    private String absList(String list) {
        if (list == null || list.trim().length() == 0) return "";
        StringBuilder b = new StringBuilder();
        for (String p : list.split(",")) {
            if (p.trim().length() == 0) continue;
            if (b.length() > 0) b.append(',');
            b.append(abs(p.trim()));
        }
        return b.toString();
    }

    private static String s(Object v) {
        if (v instanceof Double) {
            double d = (Double) v;
            if (d == Math.rint(d)) return String.valueOf((long) d);
        }
        return String.valueOf(v);
    }

    private static int parseInt(String v, int def) {
        try {
            return Integer.parseInt(v.trim());
        } catch (Exception e) {
            return def;
        }
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }

    private static String today() {
        return day(0);
    }

    private static String day(int offset) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, offset);
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(c.getTime());
    }

    private static long parseTime(String s) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).parse(s).getTime();
        } catch (Exception e) {
            return 0;
        }
    }

    private static String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        RANDOM.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    private static String md5Hex(byte[] data) throws Exception {
        byte[] d = MessageDigest.getInstance("MD5").digest(data);
        StringBuilder sb = new StringBuilder();
        for (byte x : d) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    /** CRC-64/XZ (ECMA-182 polynomial, reflected), the checksum OSS reports in x-oss-hash-crc64ecma. */
    static long crc64(byte[] data) {
        long poly = 0xC96C5795D7870F42L;
        long crc = ~0L;
        for (byte b : data) {
            crc ^= (b & 0xff);
            for (int k = 0; k < 8; k++) crc = (crc & 1) != 0 ? (crc >>> 1) ^ poly : crc >>> 1;
        }
        return ~crc;
    }

    private static String ext(String filename, String def) {
        if (filename == null) return def;
        int dot = filename.lastIndexOf('.');
        if (dot < 0 || filename.length() - dot > 6) return def;
        return filename.substring(dot).toLowerCase(Locale.ROOT).replaceAll("[^.a-z0-9]", "");
    }

    private static String contentType(String given, String name) {
        if (given != null && given.length() > 0 && !given.startsWith("application/octet-stream")) return given;
        String n = name.toLowerCase(Locale.ROOT);
        if (n.endsWith(".jpg") || n.endsWith(".jpeg")) return "image/jpeg";
        if (n.endsWith(".png")) return "image/png";
        if (n.endsWith(".gif")) return "image/gif";
        if (n.endsWith(".amr")) return "audio/amr";
        if (n.endsWith(".mp3")) return "audio/mpeg";
        return "application/octet-stream";
    }

    private static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
