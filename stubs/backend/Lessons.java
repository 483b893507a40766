// Stand-in for the app's own backend, which cannot be had: lessons, the schedule, bookings, appraisal,
// and creating and joining live sessions (the in-class calls are another file's).
package backend;

import static backend.Accounts.APP;
import static backend.Accounts.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.TreeMap;

/** Lessons (booked or quick), their live sessions and members; times are epoch ms, durations ms. */
public final class Lessons {
    static final long MIN = 60_000L;

    /** One class, booked or started at once. */
    public static final class Lesson {
        public long id, creator, startTime, duration, readyTime = 10 * MIN, extraTime, realStartTime, realEndTime, sessionId;
        public String title, schoolId, joinUrl, state = "booked";
        public int classroomNum, follow, billingMode, noLimit, maxCount, sessionType = 2;
        public String scene = "0", music = "0", screen = "2", resolutionType = "RESOLUTION_480P";
        public String playbackUrl = "";
        public Session session;
        /** Everyone who has been in the class. */
        public final Set<Long> attendees = new LinkedHashSet<>();
        /** The coursewares opened in the class, by id. */
        public final Set<String> coursewares = new LinkedHashSet<>();
        /** uid -> the appraisal a student submitted. */
        public final Map<Long, JsonElement> appraisals = new LinkedHashMap<>();
    }

    /** A live session of a lesson. */
    public static final class Session {
        public long sessionId, teacher, startTime;
        /** The member who told the server it shares its browser (classroom/browser/share), 0 before. */
        public long browserShare;
        public Lesson lesson;
        public final Map<Long, Member> members = new LinkedHashMap<>();
        public final Map<Long, Long> kicks = new LinkedHashMap<>();
        /** The teacher's defaults for joiners (classroom/default-device): device (0 mic, 1 camera) -> 1 = off. */
        public final Map<Integer, Integer> defaults = new LinkedHashMap<>();
        /** The teacher's lock mode (classroom/lockScreen): 1 on; joiners read it. */
        public int lockScreen;
    }

    /** Someone in class now. */
    public static final class Member {
        public long uid, joinTime = System.currentTimeMillis();
        public int role, deviceType;
        public boolean mic, camera;
        public String deviceId, brand, model, agentApp;
    }

    private final LocalBackend b;
    private final Map<Long, Lesson> lessons = new LinkedHashMap<>();
    private final Map<Long, Session> sessions = new LinkedHashMap<>();
    /** uid -> the class settings saved with "follow". */
    private final Map<Long, JsonObject> followed = new LinkedHashMap<>();

    Lessons(LocalBackend b) {
        this.b = b;
        b.api(APP + "classTable/overview", c -> {
            Accounts.User u = b.accounts.me(c);
            ZoneId zone = zone(c.body());
            TreeMap<String, Integer> days = new TreeMap<>();
            for (Lesson l : visible(u, c.body(), zone)) days.merge(day(l, zone).toString(), 1, Integer::sum);
            JsonArray data = new JsonArray();
            days.forEach((d, n) -> {
                JsonObject o = new JsonObject();
                o.addProperty("date", d);
                o.addProperty("num", n);
                data.add(o);
            });
            JsonObject r = new JsonObject();
            r.add("data", data);
            return r;
        });
        b.api(APP + "classTable/list", c -> {
            Accounts.User u = b.accounts.me(c);
            List<Lesson> all = visible(u, c.body(), zone(c.body()));
            String after = str(c.body(), "id");
            int from = 0;
            for (int i = 0; after != null && i < all.size(); i++) if (String.valueOf(all.get(i).id).equals(after)) from = i + 1;
            int size = c.body().has("pageSize") ? c.body().get("pageSize").getAsInt() : 10;
            JsonArray data = new JsonArray();
            for (int i = from; i < Math.min(all.size(), from + size); i++) data.add(item(all.get(i), u.uid));
            JsonObject r = new JsonObject();
            r.addProperty("total", all.size());
            r.add("data", data);
            return r;
        });
        b.api(APP + "classTable/find", c -> details(lessonFor(c, str(c.body(), "id")), b.accounts.me(c)));
        b.api(APP + "classTable/viewPlayback", c -> {
            Lesson l = lessonFor(c, str(c.body(), "id"));
            if (playback(l).isEmpty()) throw new LocalBackend.Fail(6002, "This class has no recording");
            return item(l, c.uid());
        });
        b.api(APP + "classTable/checkSchoolStatus", c -> {
            Accounts.User u = b.accounts.me(c);
            Lesson l = lessonOrNull(c.query("id"));
            return schoolStatus(l != null ? l.schoolId : u.schoolId);
        });
        b.api(APP + "classroom/checkLessonHoursStatistics", c -> {
            String url = statisticsUrl(lessonFor(c, str(c.body(), "lessonId")), c.uid(), c.header("ntoken"));
            JsonObject r = new JsonObject();
            r.addProperty("lessonHoursStatistics", !url.isEmpty());
            r.addProperty("reduceLesson", false);
            r.addProperty("lessonHoursUrl", url);
            return r;
        });
        // The statistics page the app opens after class (WebViewActivity, STATISTIC): it tells the app it is
        // loaded, and closes when the app sends "exit" for the back key.
        b.route("/lessonHours", ex -> {
            LocalBackend.Call c = new LocalBackend.Call(b, ex, "/lessonHours");
            String page;
            synchronized (b) {
                Lesson l = lessonOrNull(c.query("lessonId"));
                long uid;
                try {
                    uid = b.accounts.uidOf(c.query("ntoken"));
                } catch (LocalBackend.Fail f) {
                    uid = -1;
                }
                if (l == null || statisticsUrl(l, uid, c.query("ntoken")).isEmpty()) {
                    LocalBackend.send(ex, 404, "text/plain", "No statistics for this class".getBytes(StandardCharsets.UTF_8));
                    return;
                }
                long start = l.realStartTime > 0 ? l.realStartTime : l.startTime, end = endTime(l);
                page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                        + "<title>Lesson hours</title></head><body style=\"font-family:sans-serif;margin:16px\"><h3>"
                        + l.title.replace("&", "&amp;").replace("<", "&lt;") + "</h3><p>Start: " + Instant.ofEpochMilli(start)
                        + "</p><p>End: " + Instant.ofEpochMilli(end) + "</p><p>Lesson hours: " + (end - start + MIN - 1) / MIN
                        + " min</p><p>Members: " + l.attendees.size() + "</p><script>function send(a){if(window.startNativeWithInfo)"
                        + "window.startNativeWithInfo.getJsInfo(JSON.stringify({c:'classHour',a:a,p:{},b:0}));}"
                        + "window.NVBridge={send2Js:function(m){if(typeof m==='string')m=JSON.parse(m);if(m.a==='exit')send('cw');}};"
                        + "send('SUPPORT');</script></body></html>";
            }
            LocalBackend.send(ex, 200, "text/html;charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
        });
        b.api(APP + "classroom/findTeaEvaluation", c -> {
            long uid = c.uid();
            Lesson l = lessonFor(c, str(c.body(), "lessonId"));
            JsonObject r = new JsonObject();
            r.addProperty("lessonId", String.valueOf(l.id));
            JsonElement done = l.appraisals.get(uid);
            boolean member = l.attendees.contains(uid) && l.state.equals("ended");
            r.addProperty("teaEvaluation", done != null ? 3 : member ? 2 : 0);
            r.add("content", done != null ? done.deepCopy() : b.schools.conf("appraisal",
                    "[{\"id\":\"1\",\"mode\":1,\"name\":\"Teaching\",\"value\":\"5\",\"required\":true,\"limit\":5},"
                            + "{\"id\":\"2\",\"mode\":2,\"name\":\"Comments\",\"value\":\"\",\"required\":false,\"limit\":200}]"));
            return r;
        });
        b.api(APP + "classroom/submitTeaEvaluation", c -> {
            long uid = c.uid();
            Lesson l = lessonFor(c, str(c.body(), "lessonId"));
            if (!l.attendees.contains(uid)) throw new LocalBackend.Fail(972, "Only someone in this class can appraise it");
            l.appraisals.put(uid, c.body().has("content") ? c.body().get("content") : new JsonArray());
            return true;
        });

        // create, book, edit, delete
        b.api(APP + "classroom/findUserSetting", c -> permission(b.accounts.me(c), null));
        b.api(APP + "prearrange/findForEdit", c -> permission(b.accounts.me(c), lessonFor(c, str(c.body(), "id"))));
        b.api(APP + "prearrange/createV2", c -> {
            Accounts.User u = b.accounts.me(c);
            JsonObject q = c.body();
            long start = q.has("startTime") ? q.get("startTime").getAsLong() : System.currentTimeMillis();
            if (start < System.currentTimeMillis() - MIN) throw new LocalBackend.Fail(911, "The start time has passed");
            if (monthly(u.uid, start, false) >= plan("monthlyClasses")) throw new LocalBackend.Fail(973, "This month's classes are all booked");
            Lesson l = create(u, q, start);
            JsonObject r = new JsonObject();
            r.addProperty("id", String.valueOf(l.id));
            return r;
        });
        b.api(APP + "prearrange/update", c -> {
            Accounts.User u = b.accounts.me(c);
            Lesson l = editable(c, u);
            JsonObject q = c.body();
            if (q.has("startTime")) {
                long start = q.get("startTime").getAsLong();
                if (start < System.currentTimeMillis() - MIN) throw new LocalBackend.Fail(911, "The start time has passed");
                l.startTime = start;
            }
            settings(l, q);
            return true;
        });
        b.api(APP + "prearrange/delete", c -> {
            editable(c, b.accounts.me(c)).state = "deleted";
            return true;
        });

        // quick start and joining
        b.api(APP + "classroom/create", c -> {
            Accounts.User u = b.accounts.me(c);
            Lesson l = liveQuickLesson(u.uid);
            if (l == null) {
                JsonObject q = c.body();
                checkMonth(u.uid);
                if (!q.has("title")) q.add("title", followed.getOrDefault(u.uid, new JsonObject()).get("title"));
                l = create(u, q, System.currentTimeMillis());
                l.sessionType = 1;
                open(l);
            }
            return classroom(l, join(c, l, u));
        });
        b.api(APP + "classroom/device-check-grade", c -> {
            Accounts.User u = b.accounts.me(c);
            String num = c.query("classroomNum");
            Lesson l = num == null || num.isEmpty() ? null : byNum(num);
            if (num != null && !num.isEmpty()) {
                if (l == null) throw new LocalBackend.Fail(733, "No class has this number");
                if (l.state.equals("ended") || l.state.equals("deleted")) throw new LocalBackend.Fail(733, "This class has ended");
                if (l.creator == u.uid && l.session == null) checkMonth(u.uid);
                if (l.creator != u.uid && l.session != null && students(l.session) >= plan("maxNumber")) {
                    throw new LocalBackend.Fail(994, "This class is full on its plan; ask the teacher");
                }
            }
            JsonObject r = new JsonObject();
            r.addProperty("id", l == null ? "" : String.valueOf(l.id));
            r.addProperty("grade", b.telemetry.grade(c.query("deviceMark")));
            r.addProperty("roleEnum", l == null || l.creator == u.uid ? 1 : 2);
            r.addProperty("teacherVideoMax", 16);
            r.addProperty("studentVideoMax", 16);
            return r;
        });
        b.api(APP + "classroom/checkIsInClassroom", c -> {
            long uid = c.uid();
            Lesson l = lessonOrNull(str(c.body(), "classroomId"));
            if (l == null) l = byNum(String.valueOf(str(c.body(), "classroomNum")));
            Member m = l == null || l.session == null ? null : l.session.members.get(uid);
            boolean elsewhere = m != null && !String.valueOf(m.deviceId).equals(String.valueOf(c.header("deviceId")));
            JsonObject r = new JsonObject();
            r.addProperty("isInClassroom", elsewhere);
            r.addProperty("system", elsewhere ? "Android" : "");
            r.addProperty("brand", elsewhere ? m.brand : "");
            r.addProperty("model", elsewhere ? m.model : "");
            r.addProperty("cpu", "");
            r.addProperty("gpu", "");
            r.addProperty("deviceType", elsewhere ? m.deviceType : 0);
            return r;
        });
        b.api(APP + "classroom/joinByNum", c -> {
            Accounts.User u = b.accounts.me(c);
            Lesson l = byNum(String.valueOf(c.query("classroomNum")));
            if (l == null) throw new LocalBackend.Fail(733, "No class has this number");
            if (l.state.equals("deleted")) throw new LocalBackend.Fail(709, "This class has been deleted");
            if (l.state.equals("ended")) throw new LocalBackend.Fail(733, "This class has ended");
            if (l.session == null) {
                if (System.currentTimeMillis() < l.startTime - l.readyTime) throw new LocalBackend.Fail(713, "This class is not open yet");
                if (l.creator == u.uid) checkMonth(u.uid);
                open(l);
            }
            Long until = l.session.kicks.get(u.uid);
            if (until != null && until > System.currentTimeMillis()) {
                throw new LocalBackend.Fail(6004, String.valueOf(until - System.currentTimeMillis()));
            }
            if (l.creator != u.uid && !l.session.members.containsKey(u.uid) && students(l.session) >= l.maxCount) {
                throw new LocalBackend.Fail(732, "This class is full");
            }
            return classroom(l, join(c, l, u));
        });
        b.api(APP + "classroom/joinUrl", c -> {
            Lesson l = byNum(String.valueOf(c.query("joinCode")).replaceAll("[^0-9]", ""));
            if (l == null) throw new LocalBackend.Fail(733, "No class has this code");
            return "cylania://join?classroomNum=" + l.classroomNum + "&name=" + URLEncoder.encode(l.title, StandardCharsets.UTF_8);
        });
        b.api(APP + "classroom/existAliveSession", c -> {
            long uid = c.uid();
            for (Lesson l : lessons.values()) {
                if (refresh(l).session != null && (l.creator == uid || l.session.members.containsKey(uid))) return true;
            }
            return false;
        });
    }

    // ---- lookups other areas use (see CONTRACTS.md) ----

    public Lesson lesson(long lessonId) {
        synchronized (b) {
            Lesson l = lessons.get(lessonId);
            return l == null ? null : refresh(l);
        }
    }

    public Session session(long sessionId) {
        synchronized (b) {
            Session s = sessions.get(sessionId);
            if (s != null) refresh(s.lesson);
            return s;
        }
    }

    public void leave(long sessionId, long uid) {
        synchronized (b) {
            Session s = sessions.get(sessionId);
            if (s != null) s.members.remove(uid);
        }
    }

    /** Ends the lesson of a live session: state ended, members cleared. */
    public void end(long sessionId) {
        synchronized (b) {
            Session s = sessions.get(sessionId);
            if (s != null && s.lesson.session == s) {
                s.lesson.state = "ended";
                s.lesson.realEndTime = System.currentTimeMillis();
                s.lesson.session = null;
                s.members.clear();
                LocalBackend.log("class " + s.lesson.classroomNum + " ended");
            }
        }
    }

    /** A courseware a member opens in a live class becomes one of that class's coursewares. */
    void opened(long uid, String coursewareId) {
        for (Session s : sessions.values()) if (s.lesson.session == s && s.members.containsKey(uid)) s.lesson.coursewares.add(coursewareId);
    }

    Lesson liveQuickLesson(long uid) {
        for (Lesson l : lessons.values()) {
            if (l.creator == uid && l.sessionType == 1 && refresh(l).session != null) return l;
        }
        return null;
    }

    // ---- state ----

    /** A live lesson past its end (start + duration + extra time) ends; a booking never started expires. */
    private Lesson refresh(Lesson l) {
        long now = System.currentTimeMillis();
        if (l.session != null && now > l.realStartTime + l.duration + l.extraTime) end(l.session.sessionId);
        else if (l.state.equals("booked") && now > l.startTime + l.duration + l.extraTime) l.state = "ended";
        return l;
    }

    private Lesson create(Accounts.User u, JsonObject q, long start) {
        Lesson l = new Lesson();
        l.id = b.newId();
        l.creator = u.uid;
        l.schoolId = u.schoolId;
        l.startTime = start;
        l.duration = planMs();
        l.maxCount = plan("maxNumber");
        do {
            l.classroomNum = 100_000_000 + (int) (Math.random() * 900_000_000);
        } while (byNum(String.valueOf(l.classroomNum)) != null);
        l.title = u.nickname + "'s class";
        settings(l, q);
        lessons.put(l.id, l);
        if (l.follow == 1) followed.put(u.uid, q.deepCopy());
        LocalBackend.log("class " + l.classroomNum + " \"" + l.title + "\" booked by " + u.uid + " for " + Instant.ofEpochMilli(start));
        return l;
    }

    /** Applies the form's fields; the plan's limits hold (993 past them). */
    private void settings(Lesson l, JsonObject q) {
        if (str(q, "title") != null && !str(q, "title").trim().isEmpty()) l.title = str(q, "title").trim();
        l.joinUrl = b.url() + "/join?classroomNum=" + l.classroomNum + "&name=" + URLEncoder.encode(l.title, StandardCharsets.UTF_8);
        if (str(q, "scene") != null) l.scene = str(q, "scene");
        if (str(q, "music") != null) l.music = str(q, "music");
        if (str(q, "screen") != null) l.screen = str(q, "screen");
        if (str(q, "resolutionType") != null) l.resolutionType = str(q, "resolutionType");
        if (q.has("follow")) l.follow = q.get("follow").getAsInt();
        if (q.has("noLimit")) l.noLimit = q.get("noLimit").getAsInt();
        if (q.has("billingMode") && !q.get("billingMode").isJsonNull()) l.billingMode = q.get("billingMode").getAsInt();
        if (q.has("duration")) l.duration = q.get("duration").getAsLong();
        if (l.duration <= 0 || l.duration > planMs()) throw new LocalBackend.Fail(993, "Classes on this plan last at most " + planMs() / MIN + " minutes");
        if (!l.resolutionType.equals("RESOLUTION_480P")) throw new LocalBackend.Fail(993, "This plan offers 480p only");
    }

    private Lesson editable(LocalBackend.Call c, Accounts.User u) throws java.io.IOException {
        Lesson l = lessonOrNull(str(c.body(), "id"));
        if (l == null) throw new LocalBackend.Fail(968, "No such class");
        refresh(l);
        if (l.state.equals("deleted")) throw new LocalBackend.Fail(971, "This class has been deleted");
        if (l.state.equals("ended")) throw new LocalBackend.Fail(970, "This class has ended");
        if (l.session != null) throw new LocalBackend.Fail(969, "This class has started");
        if (l.creator != u.uid) throw new LocalBackend.Fail(972, "Only the creator can change this class");
        return l;
    }

    private void open(Lesson l) {
        Session s = new Session();
        s.sessionId = b.newId();
        s.lesson = l;
        s.teacher = l.creator;
        s.startTime = System.currentTimeMillis();
        sessions.put(s.sessionId, s);
        l.session = s;
        l.sessionId = s.sessionId;
        l.state = "live";
        l.realStartTime = s.startTime;
        LocalBackend.log("class " + l.classroomNum + " open, session " + s.sessionId);
    }

    private Member join(LocalBackend.Call c, Lesson l, Accounts.User u) throws java.io.IOException {
        Member m = new Member();
        m.uid = u.uid;
        m.role = u.uid == l.creator ? 1 : 2;
        m.deviceId = c.header("deviceId");
        m.deviceType = c.header("deviceType") == null ? 2 : Integer.parseInt(c.header("deviceType"));
        m.agentApp = c.header("agentApp");
        String[] a = m.agentApp == null ? new String[0] : m.agentApp.split("-");
        m.model = a.length > 2 ? a[2] : "";
        m.brand = a.length > 4 ? a[4] : "";
        JsonObject q = c.body();
        String mic = c.query("mic") != null ? c.query("mic") : str(q, "mic");
        String camera = c.query("camera") != null ? c.query("camera") : str(q, "camera");
        m.mic = mic == null || !mic.equals("0");
        m.camera = camera == null || !camera.equals("0");
        if (m.role != 1) {
            m.mic &= l.session.defaults.getOrDefault(0, 0) != 1;
            m.camera &= l.session.defaults.getOrDefault(1, 0) != 1;
        }
        l.session.members.put(u.uid, m);
        l.attendees.add(u.uid);
        return m;
    }

    private static int students(Session s) {
        int n = 0;
        for (Member m : s.members.values()) if (m.role != 1) n++;
        return n;
    }

    /** Classes this user started (started = true) or holds (booked or started) in the month of at. */
    private int monthly(long uid, long at, boolean started) {
        LocalDate month = LocalDate.ofInstant(Instant.ofEpochMilli(at), ZoneId.systemDefault()).withDayOfMonth(1);
        int n = 0;
        for (Lesson l : lessons.values()) {
            long t = started ? l.realStartTime : l.startTime;
            if (l.creator != uid || l.state.equals("deleted") || (started && t == 0)) continue;
            if (LocalDate.ofInstant(Instant.ofEpochMilli(t), ZoneId.systemDefault()).withDayOfMonth(1).equals(month)) n++;
        }
        return n;
    }

    /** Before a class opens: the plan's classes (1053) and minutes (1055) for this month. */
    private void checkMonth(long uid) {
        long now = System.currentTimeMillis();
        if (monthly(uid, now, true) >= plan("monthlyClasses")) throw new LocalBackend.Fail(1053, "This month's classes are used up");
        long used = 0;
        LocalDate month = LocalDate.now().withDayOfMonth(1);
        for (Lesson l : lessons.values()) {
            if (l.creator == uid && l.realStartTime > 0
                    && LocalDate.ofInstant(Instant.ofEpochMilli(l.realStartTime), ZoneId.systemDefault()).withDayOfMonth(1).equals(month)) {
                used += (l.realEndTime > 0 ? l.realEndTime : now) - l.realStartTime;
            }
        }
        if (used >= plan("monthlyMinutes") * MIN) throw new LocalBackend.Fail(1055, "This month's class time is used up");
    }

    /** The free plan's limits (config "plan" may change them). */
    int plan(String key) {
        JsonObject p = b.schools.conf("plan", "{\"maxHour\":0,\"maxMinute\":40,\"maxNumber\":6,\"monthlyClasses\":10,"
                + "\"monthlyMinutes\":400}").getAsJsonObject();
        return p.get(key).getAsInt();
    }

    private long planMs() {
        return (plan("maxHour") * 60L + plan("maxMinute")) * MIN;
    }

    // ---- lookups ----

    private Lesson lessonOrNull(String id) {
        try {
            return id == null ? null : lessons.get(Long.parseLong(id.trim()));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** A lesson the caller may see (its creator, a member of its school, or one who attended). */
    private Lesson lessonFor(LocalBackend.Call c, String id) {
        long uid = c.uid();
        Lesson l = lessonOrNull(id);
        Schools.School s = l == null ? null : b.schools.school(l.schoolId);
        if (l == null || l.state.equals("deleted") || (l.creator != uid && !l.attendees.contains(uid) && (s == null || !s.members.contains(uid)))) {
            throw new LocalBackend.Fail(968, "No such class");
        }
        return refresh(l);
    }

    private Lesson byNum(String num) {
        for (Lesson l : lessons.values()) if (String.valueOf(l.classroomNum).equals(num)) return refresh(l);
        return null;
    }

    private static ZoneId zone(JsonObject q) {
        String tz = str(q, "timeZone");
        return tz == null ? ZoneId.systemDefault() : TimeZone.getTimeZone(tz).toZoneId();
    }

    private static LocalDate day(Lesson l, ZoneId zone) {
        return LocalDate.ofInstant(Instant.ofEpochMilli(l.startTime), zone);
    }

    /** The user's lessons in the current space between startDate and endDate (inclusive), by start time. */
    private List<Lesson> visible(Accounts.User u, JsonObject q, ZoneId zone) {
        LocalDate from = LocalDate.parse(str(q, "startDate")), to = LocalDate.parse(str(q, "endDate"));
        List<Lesson> out = new ArrayList<>();
        for (Lesson l : lessons.values()) {
            refresh(l);
            if (l.state.equals("deleted") || !l.schoolId.equals(u.schoolId)) continue;
            if (l.creator != u.uid && !l.attendees.contains(u.uid)) continue;
            LocalDate d = day(l, zone);
            if (!d.isBefore(from) && !d.isAfter(to)) out.add(l);
        }
        out.sort((x, y) -> Long.compare(x.startTime, y.startTime));
        return out;
    }

    private String orgName(Lesson l) {
        Schools.School s = b.schools.school(l.schoolId);
        return s == null ? "" : s.name;
    }

    private String teacherName(Lesson l) {
        Accounts.User t = b.accounts.user(l.creator);
        return t == null ? "" : t.nickname;
    }

    /** The lesson-hours statistics page of an ended class, for its teacher; "" for anyone else. */
    private String statisticsUrl(Lesson l, long uid, String ntoken) {
        if (l.creator != uid || !refresh(l).state.equals("ended")) return "";
        return b.url() + "/lessonHours?lessonId=" + l.id + "&ntoken=" + URLEncoder.encode(ntoken, StandardCharsets.UTF_8);
    }

    private long endTime(Lesson l) {
        return l.realEndTime > 0 ? l.realEndTime : (l.realStartTime > 0 ? l.realStartTime : l.startTime) + l.duration + l.extraTime;
    }

    /** An ended class's recording on the live server (its session's room), served as its playback; "" if none. */
    private String playback(Lesson l) {
        if (l.playbackUrl.isEmpty() && refresh(l).state.equals("ended") && b.live != null
                && b.live.recording(String.valueOf(l.sessionId)) != null) {
            l.playbackUrl = b.url() + "/live_server/record/" + l.sessionId + ".flv";
        }
        return l.playbackUrl;
    }

    /** A schedule row (Classroom), as the user uid sees it. */
    private JsonObject item(Lesson l, long uid) {
        JsonObject o = new JsonObject();
        o.addProperty("id", String.valueOf(l.id));
        o.addProperty("title", l.title);
        o.addProperty("startTime", l.startTime);
        o.addProperty("duration", l.duration);
        o.addProperty("orgName", orgName(l));
        o.addProperty("teacher", teacherName(l));
        o.addProperty("readyTime", l.readyTime);
        o.addProperty("extraTime", l.extraTime);
        o.addProperty("currentTime", System.currentTimeMillis());
        o.addProperty("classroomNum", String.valueOf(l.classroomNum));
        o.addProperty("realStartTime", l.realStartTime);
        o.addProperty("realEndTime", endTime(l));
        o.addProperty("sessionType", l.sessionType);
        // 0: no recording; the schedule draws its own icon for 1-5 (recording, converting, failed, waiting), so a
        // recording ready to play is 6.
        o.addProperty("recordStatus", playback(l).isEmpty() ? 0 : 6);
        o.addProperty("playbackUrl", l.playbackUrl);
        o.addProperty("playerPlaybackUrl", l.playbackUrl);
        // The class's coursewares, which the web home offers to download.
        JsonArray files = new JsonArray();
        for (String id : l.coursewares) {
            Cloud.Courseware w = b.cloud.courseware(id);
            JsonObject f = new JsonObject();
            f.addProperty("name", w.name);
            f.addProperty("url", w.url);
            f.addProperty("size", w.size);
            files.add(f);
        }
        o.add("coursewares", files);
        o.addProperty("lessonHoursStatistics", false);
        o.addProperty("reduceLesson", false);
        // Absent only from a class that has ended without this user in its session.
        o.addProperty("attendance", !l.state.equals("ended") || l.attendees.contains(uid));
        o.addProperty("showWatermark", false);
        o.addProperty("watermarkValue", "");
        o.addProperty("watermarkOpacity", 10);
        o.addProperty("watermarkWordSizePad", 14);
        o.addProperty("watermarkWordSizePhone", 14);
        o.addProperty("watermarkDynamicSpeed", 0);
        o.addProperty("disableBrowser", false);
        return o;
    }

    /** ClassDetails: every key present. */
    private JsonObject details(Lesson l, Accounts.User u) {
        JsonObject o = item(l, u.uid);
        o.addProperty("assistantName", "");
        o.addProperty("coursewareUrl", "");
        o.addProperty("creator", l.creator);
        o.addProperty("delete", l.creator == u.uid && l.state.equals("booked"));
        o.addProperty("editor", l.creator == u.uid && l.state.equals("booked"));
        o.addProperty("integralStatus", false);
        o.addProperty("integralUrl", "");
        o.addProperty("invite", l.creator == u.uid);
        o.addProperty("joinUrl", l.joinUrl);
        o.addProperty("maxCount", l.maxCount);
        o.addProperty("music", l.music);
        o.addProperty("noLimit", l.noLimit);
        o.addProperty("packageCode", u.packageCode);
        o.addProperty("platformCount", 0);
        o.addProperty("reportStatus", false);
        o.addProperty("reportUrl", "");
        o.addProperty("resolutionType", l.resolutionType);
        o.addProperty("scene", l.scene);
        o.addProperty("screen", l.screen);
        o.addProperty("showUserList", true);
        o.add("studentNames", names(l));
        o.addProperty("teaEvaluation", 0);
        o.add("classInfo", new JsonObject());
        o.addProperty("lessonHoursUrl", "");
        o.addProperty("watermarkTransparency", 10);
        o.addProperty("lessonPreviewResourceEnable", false);
        o.addProperty("lessonShowExtraTime", false);
        o.addProperty("lessonReviewResourceEnable", false);
        o.addProperty("billingMode", l.billingMode);
        o.addProperty("showBillingMode", 0);
        return o;
    }

    private JsonArray names(Lesson l) {
        JsonArray a = new JsonArray();
        for (long uid : l.attendees) {
            Accounts.User s = b.accounts.user(uid);
            if (uid != l.creator && s != null) a.add(s.nickname);
        }
        return a;
    }

    private JsonObject schoolStatus(String schoolId) {
        Schools.School s = b.schools.school(schoolId);
        JsonObject o = new JsonObject();
        o.addProperty("orgName", s == null ? "" : s.name);
        o.addProperty("type", 0);
        o.addProperty("value", "");
        o.addProperty("alertText", "");
        o.addProperty("personal", s == null);
        o.addProperty("officialWebsite", "");
        return o;
    }

    private static JsonObject permissionItem(int type, boolean available) {
        JsonObject o = new JsonObject();
        o.addProperty("type", type);
        o.addProperty("available", available);
        o.addProperty("iconType", available ? 0 : 1);
        o.addProperty("visible", true);
        return o;
    }

    /** AllPermissionEntity: the form's settings, the plan's limits, the space, and the lesson when editing. */
    private JsonObject permission(Accounts.User u, Lesson l) {
        JsonObject f = followed.get(u.uid);
        JsonObject setting = new JsonObject();
        setting.addProperty("scene", l != null ? l.scene : "0");
        setting.addProperty("music", l != null ? l.music : "0");
        setting.addProperty("screen", l != null ? l.screen : "2");
        setting.addProperty("resolutionType", l != null ? l.resolutionType : "RESOLUTION_480P");
        setting.addProperty("follow", l != null ? l.follow : f != null ? 1 : 0);
        setting.addProperty("noLimit", l != null ? l.noLimit : 0);
        setting.addProperty("duration", l != null ? l.duration : f != null && f.has("duration") ? f.get("duration").getAsLong() : planMs());
        setting.addProperty("title", l != null ? l.title : f != null && str(f, "title") != null ? str(f, "title") : u.nickname + "'s class");
        long next = (System.currentTimeMillis() / (30 * MIN) + 1) * 30 * MIN;
        setting.addProperty("startTime", l != null ? l.startTime : next);
        setting.addProperty("billingMode", l != null ? l.billingMode : 0);

        JsonObject perm = new JsonObject();
        JsonArray scenes = new JsonArray();
        scenes.add(permissionItem(0, true));
        scenes.add(permissionItem(1, false));
        perm.add("scenes", scenes);
        JsonArray res = new JsonArray();
        res.add(permissionItem(1, true));
        res.add(permissionItem(2, false));
        res.add(permissionItem(3, false));
        perm.add("resolutionTypes", res);
        perm.addProperty("maxHour", plan("maxHour"));
        perm.addProperty("maxMinute", plan("maxMinute"));
        perm.addProperty("maxNumber", plan("maxNumber"));
        perm.addProperty("unlockMessage", 0);
        perm.addProperty("packageCode", 5);
        perm.addProperty("showBillingMode", 0);
        perm.add("billingModeList", new JsonArray());
        perm.addProperty("website", "");

        JsonObject o = new JsonObject();
        o.add("setting", setting);
        o.add("permission", perm);
        o.add("school", schoolStatus(l != null ? l.schoolId : u.schoolId));
        o.addProperty("id", l == null ? "" : String.valueOf(l.id));
        o.addProperty("title", l == null ? "" : l.title);
        o.addProperty("startTime", l == null ? 0 : l.startTime);
        o.addProperty("realStartTime", l == null ? 0 : l.realStartTime);
        o.addProperty("realEndTime", l == null ? 0 : l.realEndTime);
        o.addProperty("creator", l == null ? u.uid : l.creator);
        o.addProperty("classroomNum", l == null ? "" : String.valueOf(l.classroomNum));
        o.addProperty("joinUrl", l == null ? "" : l.joinUrl);
        o.addProperty("website", "");
        o.addProperty("teacherName", l == null ? u.nickname : teacherName(l));
        o.addProperty("readyTime", l == null ? 10 * MIN : l.readyTime);
        o.addProperty("extraTime", l == null ? 0 : l.extraTime);
        o.addProperty("editor", l == null || l.creator == u.uid);
        o.addProperty("delete", l == null || l.creator == u.uid);
        o.addProperty("invite", true);
        o.addProperty("packageCode", 5);
        o.addProperty("maxCount", plan("maxNumber"));
        o.addProperty("classState", l == null || l.state.equals("booked") ? 1 : l.state.equals("live") ? 2 : 3);
        o.addProperty("duration", l == null ? planMs() : l.duration);
        o.addProperty("teaEvaluation", 0);
        o.addProperty("assistantName", "");
        o.add("studentNames", l == null ? new JsonArray() : names(l));
        o.addProperty("showUserList", true);
        o.addProperty("classInfoName", "");
        o.addProperty("integralUrl", "");
        o.addProperty("reportUrl", "");
        o.addProperty("statisticUrl", "");
        o.addProperty("integralStatus", false);
        o.addProperty("reportStatus", false);
        o.addProperty("statisticStatus", false);
        o.addProperty("lessonPreviewResourceEnable", false);
        o.addProperty("lessonShowExtraTime", false);
        o.addProperty("lessonReviewResourceEnable", false);
        return o;
    }

    /** ClassroomNumEntity for a member who has just joined: every key present. */
    private JsonObject classroom(Lesson l, Member m) {
        Session s = l.session;
        JsonObject o = new JsonObject();
        o.addProperty("sessionId", s.sessionId);
        o.addProperty("lessonId", String.valueOf(l.id));
        o.addProperty("classroomNum", l.classroomNum);
        o.addProperty("schoolId", l.schoolId);
        o.addProperty("teacher", l.creator);
        o.addProperty("roleType", m.role);
        o.addProperty("chatGroupId", String.valueOf(s.sessionId));
        o.addProperty("liveRoomId", String.valueOf(s.sessionId));
        o.addProperty("joinUrl", l.joinUrl);
        o.addProperty("startTime", s.startTime);
        o.addProperty("lessonStartTime", l.realStartTime);
        o.addProperty("lessonEndTime", l.realStartTime + l.duration);
        o.addProperty("readyTime", l.readyTime);
        o.addProperty("extraTime", l.extraTime);
        o.addProperty("lastJoinTime", m.joinTime);
        o.addProperty("maxCount", l.maxCount);
        o.addProperty("packageCode", 5);
        o.addProperty("sessionType", l.sessionType);
        o.addProperty("classroomTypeEnum", l.sessionType);
        o.addProperty("resolutionType", l.resolutionType);
        o.addProperty("defaultMic", l.session.defaults.getOrDefault(0, 0));
        o.addProperty("defaultCamera", l.session.defaults.getOrDefault(1, 0));
        for (String k : new String[] {"allBanMic", "bannedCamera", "bannedMic", "showAudit", "audit", "privateChat", "forceRecord",
                "memberLocalRecord", "gatherSpeech", "enableBrowser", "blackboardUpMic", "blackboardDownMic", "studentDragToolWindow",
                "closeToSpeaker", "hideRoster", "groupDiscuss", "geometrySketchpad", "brushStroke", "showWatermark",
                "micAutoCup", "useOldClicker", "cupAnimationRandom", "showGift", "openGift", "cupAnimationShowLimit", "picMonitor"}) {
            o.addProperty(k, false);
        }
        o.addProperty("allowInvite", m.role == 1);
        o.addProperty("showInvite", m.role == 1);
        o.addProperty("showWatermarkRecord", true);
        o.addProperty("showDragHallTime", true);
        for (String k : new String[] {"cattendance", "classRecord", "recordStatus", "cloudRecord", "localRecord", "screenNumber",
                "bgColor", "watermark", "blackboardMic", "blackboardAuth", "hostOnly", "blackboardLocation", "brushMode",
                "screenShareType", "autoRotationAutoOpen", "enableBrowserFollow", "browserStatus", "browserSyncStatus",
                "browserFollowStatus", "geometricFigure", "banToolsOnScreenShare", "geometricFigureEdit",
                "elementRotation", "pictureRotation", "figureFilling", "exportCourseware", "platformUpAutoCup",
                "platformDownAutoCup", "micOpenMotion", "answerBoardScale", "mediaSpeedInClass", "watermarkDynamicSpeed",
                "handUpToSeat", "teacherPlayCupSound", "cancelSyncCourseware", "platformCount",
                "singlePlatformCount", "fixedPlatformCount", "singleColumnPlatformCount", "staggeredCoursewareNum"}) {
            o.addProperty(k, 0);
        }
        o.addProperty("raisingTime", 5);
        o.addProperty("lockScreen", s.lockScreen);
        o.addProperty("bitrate", 600);
        o.addProperty("shareBitrate", 1000);
        o.addProperty("cloudRecordBitrate", 600);
        o.addProperty("cloudRecordBitrateMac", 600);
        o.addProperty("subERUratio", 1);
        o.addProperty("decodeMode", "hard");
        o.addProperty("picMonitorInterval", 30);
        o.addProperty("rotateInterval", 30);
        o.addProperty("coursewareCacheMaxSize", 500);
        o.addProperty("brushStrokeMode", 1);
        o.addProperty("browserFollowUid", -1);
        o.addProperty("watermarkOpacity", 10);
        o.addProperty("watermarkWordSizePad", 24);
        o.addProperty("watermarkWordSizePhone", 12);
        o.addProperty("banVideoOnScreenShareStage", 3);
        o.addProperty("maxShowTools", 8);
        o.addProperty("answerBoardPersonNum", 30);
        o.addProperty("answerBoardPageNum", 5);
        o.addProperty("answerBoardPageImageNum", 5);
        o.addProperty("allMicOpenRange", 1);
        o.addProperty("graphicsSelectMode", 1);
        o.addProperty("displayedCoursewareNum", 1);
        o.addProperty("downSpeedLimit", 0);
        o.addProperty("upSpeedLimit", 0);
        o.addProperty("videoNumOnScreenShare", 1);
        o.addProperty("onlyHostVideoNum", 1);
        o.addProperty("bgImg", "");
        o.addProperty("watermarkValue", "");
        o.addProperty("browserSyncUrl", "");
        o.addProperty("browserHomeUrl", "");
        o.addProperty("cupAnimationId", "1");
        o.addProperty("cupAnimationLimitZh", "");
        o.addProperty("cupAnimationLimitEn", "");
        // Config "classroom" ({"enableBrowser":true,"cloudRecord":1,...}) sets a class's switches and the school plan's
        // class settings over these defaults (cloud recording stays off unless set).
        for (Map.Entry<String, JsonElement> e : b.schools.conf("classroom", "{}").getAsJsonObject().entrySet()) o.add(e.getKey(), e.getValue());
        JsonObject exts = new JsonObject();
        exts.addProperty("music", Integer.parseInt(l.music));
        exts.addProperty("screen", l.screen);
        o.add("courseExts", exts);
        JsonObject perm = new JsonObject();
        perm.add("record", permissionItem(0, o.get("cloudRecord").getAsInt() != 0));
        perm.add("screenShare", permissionItem(0, m.role == 1));
        o.add("permission", perm);
        JsonObject slider = new JsonObject();
        slider.addProperty("slider", 0);
        slider.addProperty("sliderSn", "");
        slider.addProperty("mode", 1);
        o.add("slider", slider);
        JsonObject theme = new JsonObject();
        for (String k : new String[] {"blackboardBg", "classroomBg", "chatBg", "rowModelBg", "columnModelBg", "fixedModelBg", "wordTheme"}) {
            theme.add(k, null);
        }
        o.add("themeInfo", theme);
        JsonObject group = new JsonObject();
        group.add("groupList", new JsonArray());
        group.addProperty("groupStatus", -1);
        group.addProperty("isPage", false);
        group.addProperty("tgroupId", -1);
        group.addProperty("agroupId", -1);
        group.addProperty("auditionTgroupId", 0);
        group.addProperty("auditionAgroupId", 0);
        o.add("groupInfo", group);
        for (String k : new String[] {"tools", "auditMembers", "browserFollowRelations", "cupAnimationAll", "showMsgTypes"}) {
            o.add(k, new JsonArray());
        }
        return o;
    }
}
