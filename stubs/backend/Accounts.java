// Stand-in for the app's own backend, which cannot be had: accounts, verify codes, ntokens, security and profiles.
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Users, the codes sent by SMS or mail (printed to the log), ntokens, authKeys and the profile the app reads. */
public final class Accounts {
    static final String APP = "/edu_appserver/";
    static final long CODE_MS = 5 * 60_000L, TOKEN_MS = 24 * 3600_000L, AUTH_KEY_MS = 10 * 60_000L;

    /** One account. */
    public static final class User {
        public long uid;
        public String rid, secret, phone, countryCode, mail, pwd, nickname = "", portrait = "", thumbnail = "";
        public int processAfterLogin = 1, nickNameSet, passWordSet, nicknameModify = 1, packageCode;
        public String schoolId = "";
        public boolean showNoviceGuide, teacherEnable;
        public final JsonObject guide = new JsonObject();
    }

    private static final class Code {
        String code;
        long expires;
        final List<Long> sent = new ArrayList<>();
    }

    private static final class Token {
        long uid, issued, expires, kicked;
        int revoked;
        String device, type;
    }

    private final LocalBackend b;
    private final SecureRandom random = new SecureRandom();
    private final Map<Long, User> users = new LinkedHashMap<>();
    private final Map<String, Code> codes = new LinkedHashMap<>();
    private final Map<String, Token> tokens = new LinkedHashMap<>();
    private final Map<String, Object[]> authKeys = new LinkedHashMap<>();
    private long nextUid = 10000;

    Accounts(LocalBackend b) {
        this.b = b;
        b.api(APP + "sms/sendVerifyCode", c -> sendSms(c, false));
        b.api(APP + "sms/sendVerifyCodeForTest", c -> sendSms(c, true));
        b.api(APP + "mail/sendVerifyCode", c -> sendMail(c, false));
        b.api(APP + "mail/sendVerifyCodeForTest", c -> sendMail(c, true));
        b.api(APP + "account/phoneRegisterV2", this::phoneRegister);
        b.api(APP + "account/mailRegisterV2", this::mailRegister);
        b.api(APP + "account/phoneLoginV2", c -> {
            JsonObject q = c.body();
            User u = byPhone(str(q, "phone"), str(q, "countryCode"));
            takeCode(smsKey(q), str(q, "smscode"));
            if (u == null) throw new LocalBackend.Fail(944, "This phone number is not registered");
            return login(u, q, c);
        });
        b.api(APP + "account/phonePwdLoginV2", c -> {
            JsonObject q = c.body();
            User u = byPhone(str(q, "phone"), str(q, "countryCode"));
            if (u == null) throw new LocalBackend.Fail(944, "This phone number is not registered");
            return login(checkPwd(u, str(q, "pwd"), 950), q, c);
        });
        b.api(APP + "account/accountPwdLoginV2", c -> {
            JsonObject q = c.body();
            String account = str(q, "account");
            User u = byMail(account);
            if (u == null) u = byPhone(account, null);
            if (u == null) throw new LocalBackend.Fail(947, "This account is not registered");
            return login(checkPwd(u, str(q, "pwd"), 950), q, c);
        });
        b.api(APP + "account/accountLoginV2", this::linkLogin);
        b.api(APP + "account/refreshNtoken", c -> {
            Token t = tokens.get(str(c.body(), "ntoken"));
            if (t == null || t.revoked != 0 || users.get(t.uid) == null) throw new LocalBackend.Fail(867, "Please log in again");
            if (t.kicked != 0) throw kicked(t);
            JsonObject r = new JsonObject();
            r.addProperty("ntoken", issue(t.uid, t.device, t.type));
            r.addProperty("uid", t.uid);
            return r;
        });
        b.api(APP + "userprofile/getUserProfiles", c -> {
            long me = c.uid();
            List<JsonObject> data = new ArrayList<>();
            for (String s : String.join(",", c.queryAll("uids")).split(",")) {
                long id = s.trim().isEmpty() ? 0 : Long.parseLong(s.trim());
                User u = users.get(id == 0 ? me : id);
                if (u != null) data.add(profile(u));
            }
            JsonObject r = new JsonObject();
            r.add("data", b.gson.toJsonTree(data));
            return r;
        });
        b.api(APP + "userprofile/getNickname", c -> {
            String q = c.query("uid");
            User u = users.get(q == null || q.equals("0") ? c.uid() : Long.parseLong(q));
            return u == null ? "" : u.nickname;
        });
        b.api(APP + "userprofile/modifyNickname", c -> {
            User u = me(c);
            if (u.nicknameModify == 0) throw new LocalBackend.Fail(901, "The nickname cannot be changed");
            u.nickname = nonEmpty(str(c.body(), "nickname"), "nickname");
            u.nickNameSet = 1;
            return true;
        });
        b.api(APP + "userprofile/nickNameAndPwdSet", c -> {
            User u = me(c);
            u.nickname = nonEmpty(str(c.body(), "nickname"), "nickname");
            // A user whose password is set is asked only for the nickname: the app sends an empty pwd, and the stored one stays.
            if (u.passWordSet == 0) u.pwd = nonEmpty(str(c.body(), "pwd"), "password");
            u.nickNameSet = 1;
            u.passWordSet = 1;
            return true;
        });
        b.api(APP + "portrait/uploadPortrait", c -> {
            User u = me(c);
            for (LocalBackend.Part p : c.parts()) {
                if (!"file".equals(p.name)) continue;
                u.portrait = b.url() + b.putFile(u.uid, p.filename, p.contentType, p.data);
                u.thumbnail = u.portrait;
                return true;
            }
            throw new LocalBackend.Fail(400, "No picture was sent");
        });
        b.api(APP + "account/validatePhone", c -> {
            JsonObject q = c.body();
            User u = byPhone(str(q, "phone"), str(q, "countryCode"));
            if (u == null) throw new LocalBackend.Fail(211, "This phone number is not registered");
            takeCode(smsKey(q), str(q, "smscode"));
            return authKey(u.uid);
        });
        b.api(APP + "account/validateMail", c -> {
            User u = byMail(str(c.body(), "mail"));
            if (u == null) throw new LocalBackend.Fail(211, "This email is not registered");
            takeCode("mail:" + lower(str(c.body(), "mail")), str(c.body(), "mailCode"));
            return authKey(u.uid);
        });
        b.api(APP + "validate/pwd", c -> authKey(checkPwd(me(c), str(c.body(), "pwd"), 949).uid));
        b.api(APP + "account/resetPwd", c -> {
            User u = byAuthKey(c);
            u.pwd = nonEmpty(str(c.body(), "pwd"), "password");
            u.passWordSet = 1;
            // The other devices' logins end, of every type; the device that changed it stays logged in.
            end(u.uid, c.header("deviceId"), null);
            return true;
        });
        b.api(APP + "validate/bindPhone", c -> {
            JsonObject q = c.body();
            User u = byAuthKey(c, false);
            User other = byPhone(str(q, "phone"), str(q, "countryCode"));
            if (other != null && other != u) throw new LocalBackend.Fail(945, "This phone number is bound to another account");
            takeCode(smsKey(q), str(q, "smscode"));
            byAuthKey(c);
            u.phone = str(q, "phone");
            u.countryCode = digits(str(q, "countryCode"));
            return true;
        });
        b.api(APP + "validate/bindMail", c -> {
            User u = byAuthKey(c, false);
            String mail = lower(str(c.body(), "mail"));
            User other = byMail(mail);
            if (other != null && other != u) throw new LocalBackend.Fail(948, "This email is bound to another account");
            takeCode("mail:" + mail, str(c.body(), "mailCode"));
            byAuthKey(c);
            u.mail = mail;
            return true;
        });
        b.api(APP + "validate/unbindMail", c -> {
            byAuthKey(c).mail = null;
            return true;
        });
        b.api(APP + "validate/cancelAccount", c -> {
            User u = byAuthKey(c);
            users.remove(u.uid);
            for (Token t : tokens.values()) if (t.uid == u.uid) t.revoked = 867;
            LocalBackend.log("account " + u.uid + " deleted");
            return true;
        });
        b.api(APP + "classroom/acquiredAtokenSecret", c -> {
            User u = me(c);
            String atoken = c.header("atoken");
            if (b.sdk != null && atoken != null && !atoken.isEmpty() && b.sdk.uidOf(atoken) != u.uid) {
                throw new LocalBackend.Fail(867, "Please log in again");
            }
            JsonObject r = new JsonObject();
            r.addProperty("uid", u.uid);
            r.addProperty("rid", u.rid);
            r.addProperty("secret", u.secret);
            return r;
        });
        b.api(APP + "userprofile/processAfterLogin", c -> {
            me(c).processAfterLogin = 0;
            return true;
        });
    }

    // ---- lookups other areas use ----

    public User user(long uid) {
        synchronized (b) {
            return users.get(uid);
        }
    }

    /** True when uid names a user whose SDK secret is this one (SDK login). */
    public boolean checkSecret(long uid, String secret) {
        User u = user(uid);
        return u != null && u.secret.equals(secret);
    }

    /** The uid of a live ntoken; Fail 867 (missing, revoked), 878 (ended by another device's login or a password change), 877 (expired). */
    long uidOf(String ntoken) {
        synchronized (b) {
            Token t = ntoken == null ? null : tokens.get(ntoken);
            User u = t == null ? null : users.get(t.uid);
            if (t == null || t.revoked != 0 || u == null) throw new LocalBackend.Fail(867, "Please log in again");
            if (t.kicked != 0) throw kicked(t);
            if (t.expires < System.currentTimeMillis()) throw new LocalBackend.Fail(877, "The login has expired");
            return t.uid;
        }
    }

    User me(LocalBackend.Call c) {
        return users.get(c.uid());
    }

    // ---- codes ----

    private Object sendSms(LocalBackend.Call c, boolean answerCode) throws java.io.IOException {
        JsonObject q = c.body();
        String phone = nonEmpty(str(q, "phone"), "phone number");
        int type = q.has("type") && !q.get("type").isJsonNull() ? q.get("type").getAsInt() : 0;
        User u = byPhone(phone, str(q, "countryCode"));
        if (type == 1 && u != null) throw new LocalBackend.Fail(945, "This phone number is already registered");
        if (type == 2 && u == null) throw new LocalBackend.Fail(978, "This phone number is not registered");
        String code = newCode(smsKey(q));
        LocalBackend.log("SMS code for +" + digits(str(q, "countryCode")) + " " + phone + ": " + code);
        return answerCode ? code : (Object) true;
    }

    private Object sendMail(LocalBackend.Call c, boolean answerCode) throws java.io.IOException {
        JsonObject q = c.body();
        String mail = lower(nonEmpty(str(q, "mail"), "email"));
        int type = q.has("type") && !q.get("type").isJsonNull() ? q.get("type").getAsInt() : 0;
        if (type == 1 && byMail(mail) != null) throw new LocalBackend.Fail(948, "This email is already registered");
        String code = newCode("mail:" + mail);
        LocalBackend.log("Mail code for " + mail + ": " + code);
        return answerCode ? code : "";
    }

    private String newCode(String key) {
        Code code = codes.computeIfAbsent(key, k -> new Code());
        long now = System.currentTimeMillis();
        code.sent.removeIf(t -> t < now - 3600_000L);
        if (code.sent.size() >= 10) throw new LocalBackend.Fail(803, "Too many codes were requested; try again later");
        code.sent.add(now);
        code.code = String.format("%06d", random.nextInt(1_000_000));
        code.expires = now + CODE_MS;
        return code.code;
    }

    /** Checks and uses up a code (Fail 802). */
    private void takeCode(String key, String given) {
        Code code = codes.get(key);
        if (code == null || code.code == null || code.expires < System.currentTimeMillis() || !code.code.equals(given)) {
            throw new LocalBackend.Fail(802, "The verification code is wrong or has expired");
        }
        code.code = null;
    }

    private static String smsKey(JsonObject q) {
        return "sms:" + digits(str(q, "countryCode")) + ":" + str(q, "phone");
    }

    // ---- register, login ----

    private Object phoneRegister(LocalBackend.Call c) throws java.io.IOException {
        JsonObject q = c.body();
        String phone = nonEmpty(str(q, "phone"), "phone number");
        takeCode(smsKey(q), str(q, "smscode"));
        if (byPhone(phone, str(q, "countryCode")) != null) throw new LocalBackend.Fail(945, "This phone number is already registered");
        User u = create(q);
        u.phone = phone;
        u.countryCode = digits(str(q, "countryCode"));
        return login(u, q, c);
    }

    private Object mailRegister(LocalBackend.Call c) throws java.io.IOException {
        JsonObject q = c.body();
        String mail = lower(nonEmpty(str(q, "mail"), "email"));
        takeCode("mail:" + mail, str(q, "mailCode"));
        if (byMail(mail) != null) throw new LocalBackend.Fail(948, "This email is already registered");
        String phone = str(q, "phone");
        if (phone != null) {
            if (byPhone(phone, str(q, "countryCode")) != null) throw new LocalBackend.Fail(945, "This phone number is already registered");
            takeCode(smsKey(q), str(q, "smscode"));
        }
        User u = create(q);
        u.mail = mail;
        u.phone = phone;
        u.countryCode = digits(str(q, "countryCode"));
        return login(u, q, c);
    }

    private User create(JsonObject q) {
        User u = new User();
        u.uid = ++nextUid;
        u.pwd = nonEmpty(str(q, "pwd"), "password");
        u.passWordSet = 1;
        u.secret = hex(16);
        u.showNoviceGuide = false;
        users.put(u.uid, u);
        LocalBackend.log("new account " + u.uid);
        return u;
    }

    /** A login on the device the call names: the account's logins on other devices of its type (phone, pad) end. */
    private JsonObject login(User u, JsonObject q, LocalBackend.Call c) {
        if (str(q, "rid") != null) u.rid = str(q, "rid");
        end(u.uid, c.header("deviceId"), c.header("deviceType"));
        JsonObject r = new JsonObject();
        r.addProperty("uid", String.valueOf(u.uid));
        r.addProperty("ntoken", issue(u.uid, c.header("deviceId"), c.header("deviceType")));
        r.addProperty("nickname", u.nickname);
        r.addProperty("hasNick", u.nickNameSet == 1);
        r.addProperty("processAfterLogin", u.processAfterLogin);
        r.addProperty("openIM", false);
        r.addProperty("userType", 1);
        r.addProperty("rid", u.rid);
        r.addProperty("secret", u.secret);
        r.addProperty("stimestamp", System.currentTimeMillis());
        r.addProperty("phone", u.phone);
        r.addProperty("mail", u.mail);
        r.addProperty("countryCode", u.countryCode);
        return r;
    }

    /** Deep-link login: params "classroomNum=..&name=..&token=<a live ntoken>". */
    private Object linkLogin(LocalBackend.Call c) throws java.io.IOException {
        String params = str(c.body(), "params");
        String token = null;
        if (params != null) {
            for (String pair : params.substring(params.indexOf('?') + 1).split("&")) {
                if (pair.startsWith("token=")) token = pair.substring(6);
            }
        }
        Token t = token == null ? null : tokens.get(token);
        User u = t == null || t.revoked != 0 || t.expires < System.currentTimeMillis() ? null : users.get(t.uid);
        if (u == null) throw new LocalBackend.Fail(717, "This link has expired; please log in");
        return login(u, c.body(), c);
    }

    /**
     * Ends the uid's live ntokens of devices other than this one, of this type (null, or a token of
     * no known type: any): they answer 878 with the time.
     */
    private void end(long uid, String device, String type) {
        long now = System.currentTimeMillis();
        for (Token t : tokens.values()) {
            if (t.uid == uid && t.kicked == 0 && !String.valueOf(t.device).equals(String.valueOf(device))
                    && (type == null || t.type == null || type.equals(t.type))) t.kicked = now;
        }
    }

    private static LocalBackend.Fail kicked(Token t) {
        return new LocalBackend.Fail(878, "{\"kickTime\":" + t.kicked + "}");
    }

    private String issue(long uid, String device, String type) {
        Token t = new Token();
        t.uid = uid;
        t.device = device;
        t.type = type;
        t.issued = System.currentTimeMillis();
        t.expires = t.issued + TOKEN_MS;
        String ntoken = hex(16);
        tokens.put(ntoken, t);
        return ntoken;
    }

    private static User checkPwd(User u, String pwd, int status) {
        if (u.pwd == null || !u.pwd.equalsIgnoreCase(String.valueOf(pwd))) {
            throw new LocalBackend.Fail(status, "The password is wrong");
        }
        return u;
    }

    private JsonObject authKey(long uid) {
        String key = hex(12);
        authKeys.put(key, new Object[] {uid, System.currentTimeMillis() + AUTH_KEY_MS});
        JsonObject r = new JsonObject();
        r.addProperty("authKey", key);
        return r;
    }

    /** The user an authKey was given for; the key is used up. */
    private User byAuthKey(LocalBackend.Call c) throws java.io.IOException {
        return byAuthKey(c, true);
    }

    /** The user an authKey was given for; spend: the key is used up (a bind spends it only once its code is right). */
    private User byAuthKey(LocalBackend.Call c, boolean spend) throws java.io.IOException {
        String key = String.valueOf(str(c.body(), "authKey"));
        Object[] k = spend ? authKeys.remove(key) : authKeys.get(key);
        User u = k == null || (Long) k[1] < System.currentTimeMillis() ? null : users.get((Long) k[0]);
        if (u == null) throw new LocalBackend.Fail(211, "The verification has expired; please verify again");
        return u;
    }

    User byPhone(String phone, String countryCode) {
        if (phone == null) return null;
        String cc = digits(countryCode);
        for (User u : users.values()) {
            if (phone.equals(u.phone) && (cc.isEmpty() || cc.equals(u.countryCode))) return u;
        }
        return null;
    }

    User byMail(String mail) {
        if (mail == null) return null;
        for (User u : users.values()) if (lower(mail).equals(u.mail)) return u;
        return null;
    }

    // ---- profile ----

    JsonObject profile(User u) {
        Schools.School s = b.schools.school(u.schoolId);
        String help = b.url() + "/edu_h5/#/help";
        JsonObject p = new JsonObject();
        p.addProperty("uid", u.uid);
        p.addProperty("nickname", u.nickname);
        p.addProperty("url", u.portrait);
        p.addProperty("thumbnail", u.thumbnail);
        p.addProperty("phone", u.phone);
        p.addProperty("countryCode", u.countryCode);
        p.addProperty("mail", u.mail);
        p.addProperty("hasPwb", u.pwd != null);
        p.addProperty("schoolId", s == null ? Schools.personalId(u) : s.id);
        p.addProperty("schoolName", s == null ? "" : s.name);
        p.addProperty("logoUrl", s == null ? "" : s.logoUrl);
        p.addProperty("displayOnNickName", false);
        p.addProperty("displayOnSchool", false);
        p.addProperty("packageCode", u.packageCode);
        p.addProperty("virtualAccount", "");
        p.addProperty("expireTime", -1L);
        p.addProperty("website", "");
        p.addProperty("slogan", "");
        p.addProperty("showPackage", true);
        p.addProperty("showExitSchool", s != null);
        p.addProperty("processAfterLogin", u.processAfterLogin);
        p.addProperty("logReportAutoEnable", false);
        p.addProperty("teacherEnable", u.teacherEnable);
        p.addProperty("assistantEnable", false);
        p.addProperty("canBeCreateSchool", true);
        p.addProperty("homePageType", b.config.has("homePageType") ? b.config.get("homePageType").getAsInt() : 1);
        p.addProperty("homePageUrl", b.url() + "/edu_h5/#/home");
        p.addProperty("feedbackQuestion", true);
        p.addProperty("domestic", "86".equals(u.countryCode));
        p.addProperty("passWordSet", u.passWordSet);
        p.addProperty("nickNameSet", u.nickNameSet);
        p.addProperty("nicknameModify", u.nicknameModify);
        p.addProperty("displayOnWorkbench", false);
        p.addProperty("timestamp", System.currentTimeMillis());
        p.addProperty("verifyLocalTimeInterval", 0);
        p.addProperty("isShowRight", false);
        p.addProperty("remaining", "");
        p.addProperty("importantDate", 0L);
        p.addProperty("versionUpdateUrl", b.url() + "/edu_h5/#/whatsNew");
        p.addProperty("deviceCheckHelpUrl", help);
        p.addProperty("showInviteGift", false);
        p.addProperty("inviteGiftUrl", "");
        p.addProperty("inviteGiftRate", "");
        p.addProperty("showLimitIcon", false);
        p.addProperty("helpUrl", help);
        p.addProperty("showNoviceGuide", u.showNoviceGuide);
        return p;
    }

    // ---- small helpers ----

    static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    static String nonEmpty(String s, String what) {
        if (s == null || s.trim().isEmpty()) throw new LocalBackend.Fail(400, "Please enter the " + what);
        return s.trim();
    }

    static String digits(String s) {
        return s == null ? "" : s.replaceAll("[^0-9]", "");
    }

    static String lower(String s) {
        return s == null ? null : s.trim().toLowerCase();
    }

    String hex(int bytes) {
        byte[] r = new byte[bytes];
        random.nextBytes(r);
        StringBuilder sb = new StringBuilder();
        for (byte x : r) sb.append(String.format("%02x", x));
        return sb.toString();
    }
}
