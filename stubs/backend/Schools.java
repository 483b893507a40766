// Stand-in for the app's own backend, which cannot be had: organisations, the beginner guide, the home shell,
// the workbench, app config, the update check, support and feedback.
package backend;

import static backend.Accounts.APP;
import static backend.Accounts.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** Organisations and what the home shell reads; the config keys come from the start options (see LocalBackend.main). */
public final class Schools {
    /** One organisation. */
    public static final class School {
        public String id, name, logoUrl = "";
        public long owner;
        public final Set<Long> members = new LinkedHashSet<>();
    }

    private final LocalBackend b;
    private final Map<String, School> schools = new LinkedHashMap<>();
    /** Feedback reports as received, with the reporter's uid. */
    public final List<JsonObject> feedback = new ArrayList<>();

    Schools(LocalBackend b) {
        this.b = b;
        b.api(APP + "school/abroadAddSchool", c -> {
            Accounts.User u = b.accounts.me(c);
            School s = new School();
            s.id = String.valueOf(b.newId());
            s.name = Accounts.nonEmpty(str(c.body(), "name"), "organisation name");
            s.owner = u.uid;
            s.members.add(u.uid);
            schools.put(s.id, s);
            u.schoolId = s.id;
            u.processAfterLogin = 0;
            u.teacherEnable = true;
            u.showNoviceGuide = true;
            LocalBackend.log("organisation " + s.id + " \"" + s.name + "\" created by " + u.uid);
            return s.id;
        });
        b.api(APP + "userprofile/getUserSchools", c -> {
            Accounts.User u = b.accounts.me(c);
            JsonArray list = new JsonArray();
            for (School s : schools.values()) {
                if (!s.members.contains(u.uid)) continue;
                JsonObject o = new JsonObject();
                o.addProperty("id", s.id);
                o.addProperty("name", s.name);
                o.addProperty("logoUrl", s.logoUrl);
                list.add(o);
            }
            JsonObject r = new JsonObject();
            r.add("schools", list);
            r.addProperty("personal", true);
            r.addProperty("personalId", personalId(u));
            r.addProperty("packageCode", u.packageCode);
            return r;
        });
        b.api(APP + "userprofile/switchUserSchool", c -> {
            Accounts.User u = b.accounts.me(c);
            String id = str(c.body(), "schoolId");
            if (personalId(u).equals(id)) {
                u.schoolId = "";
                return true;
            }
            School s = schools.get(id);
            if (s == null || !s.members.contains(u.uid)) throw new LocalBackend.Fail(404, "You are not a member of this organisation");
            u.schoolId = s.id;
            return true;
        });
        b.api(APP + "userSetting/unbindSchool", c -> {
            Accounts.User u = b.accounts.me(c);
            School s = schools.get(u.schoolId);
            if (s != null && s.owner != u.uid) s.members.remove(u.uid);
            u.schoolId = "";
            JsonObject r = new JsonObject();
            r.addProperty("success", s != null && s.owner != u.uid);
            return r;
        });

        // beginner guide
        b.api(APP + "userprofile/getAdminNoviceGuideInfo", c -> {
            Accounts.User u = b.accounts.me(c);
            JsonObject r = new JsonObject();
            r.addProperty("hasRecharged", u.packageCode != 0);
            r.addProperty("showSelectSubjectStep", true);
            r.add("upgradeInfo", conf("upgradeInfo", "{\"appType\":0,\"headerType\":0,\"code\":\"upgrade\",\"name\":\"Plans\","
                    + "\"url\":\"\",\"murl\":\"\",\"paramType\":0,\"appOpenType\":1,\"icon\":\"\",\"redPointNum\":0}"));
            r.add("sourceItems", conf("sourceItems", "[{\"label\":\"Search engine\",\"value\":1},{\"label\":\"A friend\",\"value\":2},"
                    + "{\"label\":\"Social media\",\"value\":3},{\"label\":\"Other\",\"value\":4}]"));
            return r;
        });
        b.api(APP + "userprofile/selectIdentity", c -> {
            b.accounts.me(c).guide.add("identity", c.body().get("identity"));
            return true;
        });
        b.api(APP + "userprofile/selectInstitutionAndSubject", c -> {
            Accounts.User u = b.accounts.me(c);
            c.body().entrySet().forEach(e -> u.guide.add(e.getKey(), e.getValue()));
            u.showNoviceGuide = false;
            return true;
        });

        // home shell
        b.api(APP + "classroom/app-config", c -> {
            JsonArray keys = c.body().has("keys") ? c.body().getAsJsonArray("keys") : null;
            JsonArray out = new JsonArray();
            for (JsonElement e : conf("appConfig", "[{\"key\":\"pageDomain\",\"value\":\"127.0.0.1\",\"type\":\"\",\"sort\":0,\"details\":\"\"},"
                    + "{\"key\":\"recordDomain\",\"value\":\"127.0.0.1\",\"type\":\"\",\"sort\":0,\"details\":\"\"},"
                    + "{\"key\":\"coursewareDomain\",\"value\":\"127.0.0.1\",\"type\":\"ch\",\"sort\":0,\"details\":\"\"},"
                    + "{\"key\":\"coursewareDomain\",\"value\":\"127.0.0.1\",\"type\":\"en\",\"sort\":0,\"details\":\"\"}]").getAsJsonArray()) {
                if (keys == null || keys.contains(e.getAsJsonObject().get("key"))) out.add(e);
            }
            return out;
        });
        b.api(APP + "system/images", c -> {
            JsonObject r = new JsonObject();
            r.add("images", conf("images", "[]"));
            r.add("audios", conf("audios", "[]"));
            return r;
        });
        b.api(APP + "system/timestamp", c -> {
            JsonObject r = new JsonObject();
            r.addProperty("t", System.currentTimeMillis());
            return r;
        });
        b.api(APP + "userSetting/findInfoInHome", c -> {
            Accounts.User u = b.accounts.me(c);
            JsonObject info = new JsonObject();
            info.addProperty("quick", u.teacherEnable);
            info.addProperty("prearranged", u.teacherEnable);
            info.addProperty("experience", u.teacherEnable);
            info.addProperty("existQuickSession", b.lessons.liveQuickLesson(u.uid) != null);
            JsonObject r = new JsonObject();
            r.add("classroomInfo", info);
            return r;
        });
        b.api(APP + "userprofile/portalProfile", c -> {
            JsonObject r = new JsonObject();
            r.addProperty("portalVersion", 5);
            r.addProperty("homePage", b.url() + "/edu_h5/#/home");
            r.addProperty("refreshInterval", 7200);
            return r;
        });
        b.api(APP + "application/workbench/list", c -> {
            b.accounts.me(c);
            // By default: homework (the task page) and the browser (its home page), both on this host.
            return conf("workbench", "[{\"type\":\"apps\",\"total\":2,\"content\":[" + app(3, "homework", "Homework", "/edu_h5/task/", 3)
                    + "," + app(0, "browser", "Browser", "/edu_h5/#/webView", 2) + "]}]");
        });
        b.api(APP + "system/app/conf/getConfBeforeLogin", this::update);
        b.api(APP + "system/app/conf/getConfAfterLogin", this::update);

        // support and feedback
        b.api(APP + "userReport/initSupport", c -> {
            Accounts.User u = b.accounts.me(c);
            JsonObject last = null;
            for (JsonObject f : feedback) if (f.get("uid").getAsLong() == u.uid) last = f;
            JsonObject r = new JsonObject();
            r.addProperty("helpUrl", b.url() + "/edu_h5/#/help");
            r.addProperty("countryCode", u.countryCode);
            r.addProperty("isShowAqs", false);
            r.addProperty("recentPhone", last != null ? str(last, "contactPhone") : u.phone);
            r.addProperty("recentMail", last != null ? str(last, "contactMail") : u.mail);
            r.add("requriedFields", conf("feedbackRequired", "[\"questionCategory\",\"desc\"]"));
            r.add("showFields", conf("feedbackFields", "[\"questionCategory\",\"desc\",\"submitTime\",\"contactPhone\",\"contactMail\"]"));
            r.addProperty("wechatUrl", "");
            r.addProperty("commonAqsUrl", b.url() + "/edu_h5/#/help");
            r.addProperty("isShowContactUs", true);
            r.addProperty("contactUsType", 0);
            return r;
        });
        b.api(APP + "userReport/getQuestionCategory", c -> {
            JsonObject r = new JsonObject();
            r.add("hotCategoryList", conf("hotCategories", "[" + category("login", "Logging in", null) + ","
                    + category("class", "Joining a class", null) + "," + category("media", "Sound or picture", null) + "]"));
            r.add("questionCategoryList", conf("questionCategories", "[" + category("account", "Account", "["
                    + category("login", "Logging in", null) + "," + category("password", "Password", null) + "]") + ","
                    + category("lesson", "Classes", "[" + category("class", "Joining a class", null) + ","
                    + category("media", "Sound or picture", null) + "]") + "," + category("other", "Other", "["
                    + category("other", "Something else", null) + "]") + "]"));
            return r;
        });
        b.api("/edu_file/file/feishuUpload", c -> {
            long uid = c.uid();
            JsonArray urls = new JsonArray();
            for (LocalBackend.Part p : c.parts()) urls.add(b.url() + b.putFile(uid, p.filename, p.contentType, p.data));
            return urls;
        });
        b.api(APP + "userReport/reportSubmit", c -> {
            long uid = c.uid();
            JsonObject q = c.body();
            String phone = str(q, "contactPhone");
            if (phone != null && !phone.isEmpty() && !phone.matches("[0-9 -]{5,20}")) {
                throw new LocalBackend.Fail(211, "The contact phone number is not valid");
            }
            if (str(q, "desc") == null || str(q, "desc").trim().isEmpty()) throw new LocalBackend.Fail(400, "Please describe the problem");
            q.addProperty("uid", uid);
            q.addProperty("received", System.currentTimeMillis());
            feedback.add(q);
            LocalBackend.log("feedback from " + uid + ": " + q);
            return true;
        });
    }

    /** A workbench app as JSON text, opening path on the H5 host. */
    private String app(int appType, String code, String name, String path, int paramType) {
        return "{\"appType\":" + appType + ",\"headerType\":0,\"code\":\"" + code + "\",\"name\":\"" + name + "\",\"url\":\"\","
                + "\"murl\":\"" + b.url() + path + "\",\"paramType\":" + paramType + ",\"appOpenType\":1,\"icon\":\"\",\"redPointNum\":0}";
    }

    /** A feedback category as JSON text; children null for a leaf. */
    private static String category(String code, String name, String children) {
        return "{\"code\":\"" + code + "\",\"name\":\"" + name + "\",\"nameEn\":\"" + name + "\",\"nameZh\":\"" + name + "\""
                + (children == null ? "" : ",\"childList\":" + children) + "}";
    }

    public School school(String id) {
        synchronized (b) {
            return id == null ? null : schools.get(id);
        }
    }

    static String personalId(Accounts.User u) {
        return "p" + u.uid;
    }

    /** The config value under key, else the default given as JSON text. */
    JsonElement conf(String key, String json) {
        return b.config.has(key) ? b.config.get(key).deepCopy() : JsonParser.parseString(json);
    }

    /** The update check: config "release" = {"versionCode":N,"versionName":..,"minVersionCode":N,"apk":path,"notes":..}. */
    private Object update(LocalBackend.Call c) {
        JsonObject up = new JsonObject();
        JsonObject rel = b.config.has("release") ? b.config.getAsJsonObject("release") : null;
        up.addProperty("target_version", rel == null ? "1" : rel.get("versionCode").getAsString());
        up.addProperty("min_version", rel == null || !rel.has("minVersionCode") ? "1" : rel.get("minVersionCode").getAsString());
        up.addProperty("target_v", rel == null ? "" : str(rel, "versionName"));
        up.addProperty("url", rel == null ? "" : b.url() + releaseApk(rel));
        up.addProperty("zh-Hans", rel == null ? "" : str(rel, "notes"));
        up.addProperty("en", rel == null ? "" : str(rel, "notes"));
        up.addProperty("toH5", "");
        up.addProperty("showUpdateFrame", rel != null);
        JsonObject black = new JsonObject();
        black.add("video_blacklist", conf("videoBlacklist", "[]"));
        JsonObject r = new JsonObject();
        r.add("upgrade_android", up);
        r.add("video_blacklist_android", black);
        return r;
    }

    /** The release APK (config "release.apk", a file on this machine) is put in the file store once. */
    private String releaseApk(JsonObject rel) {
        if (!rel.has("url")) {
            try {
                java.nio.file.Path p = java.nio.file.Paths.get(str(rel, "apk"));
                rel.addProperty("url", b.putFile(0, p.getFileName().toString(), "application/vnd.android.package-archive",
                        java.nio.file.Files.readAllBytes(p)));
            } catch (java.io.IOException | RuntimeException e) {
                throw new LocalBackend.Fail(500, "The release file cannot be read: " + e.getMessage());
            }
        }
        return str(rel, "url");
    }
}
