// Stand-in for the app's own backend, which cannot be had: the in-class endpoints of a live session
// (state, members, devices, stage, rewards, rights, groups, gifts, uploads, leave and end). Each
// session keeps its class state here, beside the members Lessons keeps, and each action pushes the
// class event it implies to the members through the signal server (category 100).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class Classroom {
    private static final String C = "/edu_appserver/classroom/";

    /** The class state of one live session. */
    static final class Room {
        boolean allBanMic, allBanCamera, giftOpen, recording, isPage;
        int hostOnly, allMicOpen, handUpToSeat, raiseHandAnimation = 1, platformModel = 3, platformCount = 6;
        int groupStatus = -1, audit;
        long assistant, carousel, auditionGroup;
        String cupAnimationId = "1";
        boolean cupAnimationRandom;
        final Set<Long> brush = new LinkedHashSet<>();
        final List<Long> stage = new ArrayList<>();
        final Map<Long, Integer> cups = new HashMap<>();
        final Map<Long, String> nicknames = new HashMap<>();
        final List<Map<String, Object>> groups = new ArrayList<>();
        final List<Map<String, Object>> gifts = new ArrayList<>();
        final Map<Long, Long> points = new HashMap<>();
    }

    private final LocalBackend b;
    private final Map<Long, Room> rooms = new HashMap<>();
    private final Map<Long, List<String>> msgTypes = new HashMap<>();

    private Classroom(LocalBackend b) {
        this.b = b;
    }

    public static void install(LocalBackend b) {
        Classroom r = new Classroom(b);
        b.api(C + "state", r::state);
        b.api(C + "member-list", c -> r.members(r.session(c, r.tailId(c, 0))));
        b.api(C + "members", r::member);
        b.api(C + "device-typeV2", r::deviceTypes);
        b.api(C + "device-details", r::deviceDetails);
        b.api(C + "device", r::device);
        b.api(C + "default-device", r::defaultDevice);
        b.api(C + "changeAllMicOpen", c -> r.flag(c, 25, "control"));
        b.api(C + "raiseHandAnimation", c -> r.flag(c, 20, "control"));
        b.api(C + "lockScreen", c -> r.flag(c, 21, "control"));
        b.api(C + "host-only", c -> r.flag(c, 16, "hostOnly"));
        b.api(C + "handUpToSeat", c -> r.flag(c, 28, "handUpToSeat"));
        b.api(C + "record", c -> r.flag(c, 9, "control"));
        b.api(C + "platformState", r::platformState);
        b.api(C + "platform-top", r::platformTop);
        b.api(C + "platform-model", r::platformModel);
        b.api(C + "exchange", r::exchange);
        b.api(C + "rotation/next", r::rotationNext);
        b.api(C + "carousel", r::carousel);
        b.api(C + "brush", r::brush);
        b.api(C + "awardCup", r::award);
        b.api(C + "cupAnimation", r::cupAnimation);
        b.api(C + "kick", r::kick);
        b.api(C + "assistantSetting", r::assistant);
        b.api(C + "modifyNickname", r::nickname);
        b.api(C + "audit", r::audit);
        b.api(C + "auditStateChange", r::auditState);
        // The member chosen to share its browser says so (it need not teach).
        b.api(C + "browser/share", c -> (r.session(c, r.sid(c)).browserShare = c.body().get("uid").getAsLong()) != 0);
        b.api(C + "changeClassRoomPage", c -> r.room(r.session(c, r.tailId(c, 0))).isPage = c.body().get("isPage").getAsBoolean());
        b.api(C + "showMsgTypes", c -> {
            List<String> types = new ArrayList<>();
            c.body().getAsJsonArray("msgTypes").forEach(t -> types.add(t.getAsString()));
            r.msgTypes.put(c.uid(), types);
            return true;
        });
        b.api(C + "leave", r::leave);
        b.api(C + "end", r::end);
        r.groupRoutes();
        r.giftRoutes();
        b.api("/edu_imserver/chat-group/editNotice", c -> {
            c.uid();
            b.notices.put(c.body().get("groupId").getAsString(), c.body().get("notice").getAsString());
            return true;
        });
        b.api(C + "uploadLocal", c -> b.url() + r.store(c, r.session(c, r.tailId(c, 0)) == null ? null : "image"));
        b.api("/edu_file/file/upload", c -> r.store(c, "file") != null);
        b.api("/edu_file/screenRecordeUpload/monitor/upload", r::monitor);
    }

    // ---- lookups ----

    private long sid(LocalBackend.Call c) throws IOException {
        JsonElement e = c.body().get("sessionId");
        if (e == null || e.isJsonNull()) throw new LocalBackend.Fail(400, "sessionId missing");
        return e.getAsLong();
    }

    private long tailId(LocalBackend.Call c, int i) {
        try {
            return Long.parseLong(c.tail().get(i));
        } catch (RuntimeException e) {
            throw new LocalBackend.Fail(400, "bad path " + c.path);
        }
    }

    /** The live session, for a caller who is in it. */
    private Lessons.Session session(LocalBackend.Call c, long sid) {
        long uid = c.uid();
        Lessons.Session s = b.lessons.session(sid);
        if (s == null) throw new LocalBackend.Fail(733, "The class has ended");
        if (!s.members.containsKey(uid)) throw new LocalBackend.Fail(4004, "You are not in this class");
        return s;
    }

    /** The caller, who must teach the session (teacher or assistant). */
    private Lessons.Member host(LocalBackend.Call c, Lessons.Session s) {
        Lessons.Member m = s.members.get(c.uid());
        if (m.role != 1 && m.role != 3) throw new LocalBackend.Fail(4003, "Only the teacher can do this");
        return m;
    }

    private Room room(Lessons.Session s) {
        return rooms.computeIfAbsent(s.sessionId, k -> {
            Room r = new Room();
            // Gifts start on as the class's config shows them to the teacher's switch (showGift, the app's isOpenGift).
            JsonElement on = b.schools.conf("classroom", "{}").getAsJsonObject().get("showGift");
            r.giftOpen = on != null && on.getAsBoolean();
            return r;
        });
    }

    private String nickname(Lessons.Session s, long uid) {
        String n = room(s).nicknames.get(uid);
        Accounts.User u = b.accounts.user(uid);
        return n != null ? n : u != null && u.nickname != null ? u.nickname : String.valueOf(uid);
    }

    /** Pushes a class event to each member now in the session. */
    private void push(Lessons.Session s, int event, Map<String, ?> info) {
        for (long uid : new ArrayList<>(s.members.keySet())) push(s, uid, event, info);
    }

    private void push(Lessons.Session s, long to, int event, Map<String, ?> info) {
        if (b.sdk == null) return;
        b.sdk.signal.push(s.sessionId, to, event, b.gson.toJsonTree(info).getAsJsonObject());
    }

    private static List<Long> longs(JsonElement e) {
        List<Long> out = new ArrayList<>();
        if (e != null && e.isJsonArray()) e.getAsJsonArray().forEach(x -> out.add(x.getAsLong()));
        return out;
    }

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    // ---- state and members ----

    private Object state(LocalBackend.Call c) {
        Lessons.Session s = session(c, tailId(c, 0));
        Lessons.Member me = s.members.get(c.uid());
        Room r = room(s);
        Lessons.Lesson l = s.lesson;
        Map<String, Object> st = map("recordeState", r.recording ? "1" : "0", "teacher", String.valueOf(s.teacher),
                "bannedMic", !me.mic, "bannedCamera", !me.camera, "allBanMic", r.allBanMic, "allBanCamera", r.allBanCamera,
                "ctime", s.startTime, "endTime", l.realStartTime + l.duration + l.extraTime,
                "globalAllowSelfOpenCamera", true, "globalAllowSelfOpenMic", !r.allBanMic,
                "classroomName", l.title, "creatorName", nickname(s, l.creator), "courseName", l.title,
                "readyTime", l.readyTime, "extraTime", l.extraTime, "raisedHandList", List.of(), "platformListV2", r.stage, "carousel", r.carousel,
                "website", "", "platformModelV2", r.platformModel, "nameModifyModel", 0, "platformCountV2", r.platformCount,
                "raiseHandAnimation", r.raiseHandAnimation, "lockScreen", s.lockScreen);
        // Config "classroom" sets these switches too (e.g. nameModifyModel 1: names may change in class).
        for (Map.Entry<String, JsonElement> e : b.schools.conf("classroom", "{}").getAsJsonObject().entrySet()) st.computeIfPresent(e.getKey(), (k, v) -> e.getValue());
        return st;
    }

    private Map<String, Object> memberData(Lessons.Session s, Lessons.Member m) {
        Room r = room(s);
        Accounts.User u = b.accounts.user(m.uid);
        String portrait = u == null || u.portrait == null ? "" : u.portrait;
        // The teacher and the assistant hold the pen; a student has it once given.
        return map("uid", m.uid, "nickname", nickname(s, m.uid), "bannedMic", !m.mic, "bannedCamera", !m.camera,
                "portraitUrl", portrait, "thumbnail", portrait, "platForm", r.stage.contains(m.uid),
                "brush", m.role == 1 || m.role == 3 || r.brush.contains(m.uid),
                "cupCount", r.cups.getOrDefault(m.uid, 0), "roleType", m.role, "deviceGrade", 2, "relativeUid", -1,
                "deviceType", m.deviceType, "deviceId", m.deviceId, "appVersion", "", "timestamp", m.joinTime);
    }

    private Object members(Lessons.Session s) {
        List<Object> list = new ArrayList<>();
        for (Lessons.Member m : s.members.values()) list.add(memberData(s, m));
        Room r = room(s);
        return map("count", list.size(), "allBanMic", r.allBanMic, "allBanCamera", r.allBanCamera,
                "timestamp", System.currentTimeMillis(), "speaker", s.teacher, "members", list, "allMembers", list,
                "auditors", List.of(), "supervisors", List.of(), "secondCameras", List.of(), "parentalSupervision", List.of());
    }

    private Object member(LocalBackend.Call c) {
        Lessons.Session s = session(c, tailId(c, 0));
        Lessons.Member m = s.members.get(tailId(c, 1));
        if (m == null) throw new LocalBackend.Fail(4004, "No such member in this class");
        return memberData(s, m);
    }

    private Map<String, Object> device(Lessons.Member m, boolean details) {
        return map("uid", m.uid, "deviceType", m.deviceType, "deviceId", m.deviceId, "appVersion", "",
                "cpu", "", "gpu", "", "system", "Android", "version", "", "brand", m.brand == null ? "" : m.brand,
                "model", m.model == null ? "" : m.model, "isDetails", details, "grade", 2);
    }

    private Object deviceTypes(LocalBackend.Call c) {
        Lessons.Session s = session(c, Long.parseLong(c.query("sessionId")));
        List<Object> out = new ArrayList<>();
        for (String uid : c.queryAll("uids")) {
            Lessons.Member m = s.members.get(Long.parseLong(uid));
            if (m != null) out.add(device(m, false));
        }
        return out;
    }

    private Object deviceDetails(LocalBackend.Call c) {
        long uid = Long.parseLong(c.query("uid"));
        c.uid();
        for (long sid : new ArrayList<>(rooms.keySet())) {
            Lessons.Session s = b.lessons.session(sid);
            Lessons.Member m = s == null ? null : s.members.get(uid);
            if (m != null && String.valueOf(m.deviceId).equals(c.query("deviceId"))) return device(m, true);
        }
        throw new LocalBackend.Fail(4004, "No such device in class");
    }

    // ---- devices and rights ----

    /** A member's own mic (device 0) or camera (1), or the teacher's for members or all (event 1 / 2). */
    private Object device(LocalBackend.Call c) throws IOException {
        JsonObject q = c.body();
        Lessons.Session s = session(c, sid(c));
        boolean selfOps = q.get("selfOps").getAsBoolean(), open = q.get("control").getAsBoolean();
        boolean opsAll = q.has("opsAll") && q.get("opsAll").getAsBoolean();
        int device = q.get("device").getAsInt();
        List<Long> changed = selfOps ? List.of(c.uid()) : longs(q.get("members"));
        if (!selfOps) host(c, s);
        else if (open && device == 0 && room(s).allBanMic && s.members.get(c.uid()).role == 2) {
            throw new LocalBackend.Fail(4005, "The teacher has muted everyone");
        }
        Room r = room(s);
        if (opsAll) {
            if (device == 0) r.allBanMic = !open;
            else r.allBanCamera = !open;
            changed = new ArrayList<>();
            for (Lessons.Member m : s.members.values()) if (m.role == 2) changed.add(m.uid);
        }
        for (long uid : changed) {
            Lessons.Member m = s.members.get(uid);
            if (m == null) continue;
            if (device == 0) m.mic = open;
            else m.camera = open;
        }
        boolean allowSelfOpen = !q.has("allowSelfOpen") || q.get("allowSelfOpen").getAsBoolean();
        push(s, device == 0 ? 1 : 2, map("trigger", c.uid(), "opsAll", opsAll, "banned", !open,
                "allowSelfOpen", allowSelfOpen, "forceAllMic", false, "changedMembers", changed, "micRange", 0));
        return "ok";
    }

    private Object defaultDevice(LocalBackend.Call c) throws IOException {
        Lessons.Session s = session(c, sid(c));
        host(c, s);
        int device = c.body().get("device").getAsInt(), status = c.body().get("status").getAsInt();
        s.defaults.put(device, status);
        return map("device", device, "status", status);
    }

    /** A room-wide switch the teacher sets, and its event: {control|hostOnly|handUpToSeat, trigger}. */
    private Object flag(LocalBackend.Call c, int event, String key) throws IOException {
        Lessons.Session s = session(c, sid(c));
        host(c, s);
        int v = c.body().get(key).getAsInt();
        Room r = room(s);
        switch (event) {
            case 25: r.allMicOpen = v; break;
            case 20: r.raiseHandAnimation = v; break;
            case 21: s.lockScreen = v; break;
            case 16: r.hostOnly = v; break;
            case 28: r.handUpToSeat = v; break;
            default: r.recording = v != 0;
        }
        if (event == 9) push(s, 9, map("trigger", c.uid(), "banned", v == 0));
        else push(s, event, map(key, v, "trigger", c.uid()));
        return true;
    }

    private Object brush(LocalBackend.Call c) throws IOException {
        Lessons.Session s = session(c, sid(c));
        host(c, s);
        boolean given = c.body().get("status").getAsBoolean();
        List<Long> ids = longs(c.body().get("stuIds"));
        if (given) room(s).brush.addAll(ids);
        else room(s).brush.removeAll(ids);
        push(s, 7, map("trigger", c.uid(), "given", given, "members", ids, "auth", given));
        return "ok";
    }

    // ---- stage and seats (event 6 carries the whole stage) ----

    private Map<String, Object> stage(Lessons.Session s, long trigger, boolean upped, List<Long> down) {
        Room r = room(s);
        // The platform the app lays out: the speaker (the teacher, while in class) first, then the students on stage.
        List<Long> platform = new ArrayList<>(r.stage);
        if (s.members.containsKey(s.teacher)) platform.add(0, s.teacher);
        return map("trigger", trigger, "upped", upped, "mic", false, "camera", false, "brush", false, "rotation", false,
                "allowSelfOpen", true, "membersV2", platform, "stage", r.stage.size(), "downPlatformUids", down,
                "platformModelV2", r.platformModel, "platformCountV2", r.platformCount, "speaker", s.teacher,
                "eventTime", System.currentTimeMillis(), "groupStatus", r.groupStatus, "maxPlatformCount", 16,
                "videoWallMembers", List.of(), "controlledPlatformCount", 16);
    }

    /** A member asks for the stage (until event 6 reaches it). */
    private Object platformState(LocalBackend.Call c) {
        Lessons.Session s = session(c, tailId(c, 0));
        push(s, c.uid(), 6, stage(s, 0, false, List.of()));
        return true;
    }

    private Object platformTop(LocalBackend.Call c) throws IOException {
        Lessons.Session s = session(c, sid(c));
        boolean up = c.body().get("status").getAsBoolean();
        List<Long> ids = longs(c.body().get("stuIds"));
        if (!ids.equals(List.of(c.uid())) || up) host(c, s);
        Room r = room(s);
        for (long uid : ids) {
            if (!s.members.containsKey(uid)) continue;
            if (up && !r.stage.contains(uid) && r.stage.size() < r.platformCount) r.stage.add(uid);
            if (!up) r.stage.remove(uid);
        }
        push(s, 6, stage(s, c.uid(), up, up ? List.of() : ids));
        return "ok";
    }

    private Object platformModel(LocalBackend.Call c) throws IOException {
        Lessons.Session s = session(c, sid(c));
        host(c, s);
        Room r = room(s);
        r.platformModel = c.body().get("model").getAsInt();
        // A mode switch sends no count (0): the seats keep theirs.
        if (c.body().get("platformCount").getAsInt() > 0) r.platformCount = c.body().get("platformCount").getAsInt();
        List<Long> down = new ArrayList<>();
        while (r.stage.size() > r.platformCount) down.add(r.stage.remove(r.stage.size() - 1));
        push(s, 6, stage(s, c.uid(), false, down));
        return r.stage;
    }

    private Object exchange(LocalBackend.Call c) throws IOException {
        Lessons.Session s = session(c, sid(c));
        host(c, s);
        Room r = room(s);
        JsonObject q = c.body();
        if (q.has("uidX") && q.has("uidY")) {
            int x = r.stage.indexOf(q.get("uidX").getAsLong()), y = r.stage.indexOf(q.get("uidY").getAsLong());
            if (x >= 0 && y >= 0) Collections.swap(r.stage, x, y);
            else if (x >= 0 && s.members.containsKey(q.get("uidY").getAsLong())) r.stage.set(x, q.get("uidY").getAsLong());
        }
        push(s, 6, stage(s, c.uid(), true, List.of()));
        return true;
    }

    /** The next students on stage: those waiting longest off it replace those on it. */
    private Object rotationNext(LocalBackend.Call c) throws IOException {
        Lessons.Session s = session(c, sid(c));
        host(c, s);
        Room r = room(s);
        List<Long> off = new ArrayList<>();
        for (Lessons.Member m : s.members.values()) if (m.role == 2 && !r.stage.contains(m.uid)) off.add(m.uid);
        List<Long> down = new ArrayList<>();
        for (int i = 0; i < off.size() && !r.stage.isEmpty(); i++) down.add(r.stage.remove(0));
        for (long uid : off) if (r.stage.size() < r.platformCount) r.stage.add(uid);
        push(s, 6, stage(s, c.uid(), true, down));
        return r.stage;
    }

    private Object carousel(LocalBackend.Call c) throws IOException {
        Lessons.Session s = session(c, sid(c));
        host(c, s);
        boolean on = c.body().get("control").getAsInt() == 1;
        room(s).carousel = on ? c.uid() : 0;
        push(s, 12, map("trigger", c.uid(), "members", room(s).stage, "acquired", on ? 1 : 0));
        return map("success", true, "uid", c.uid());
    }

    // ---- rewards ----

    private Object award(LocalBackend.Call c) throws IOException {
        Lessons.Session s = session(c, tailId(c, 0));
        host(c, s);
        JsonObject q = c.body();
        boolean all = q.has("opsAll") && q.get("opsAll").getAsBoolean();
        List<Long> members = longs(q.get("members"));
        if (all) {
            members = new ArrayList<>();
            for (Lessons.Member m : s.members.values()) if (m.role == 2) members.add(m.uid);
        }
        JsonArray n = q.getAsJsonArray("count");
        Room r = room(s);
        List<Integer> add = new ArrayList<>(), total = new ArrayList<>();
        for (int i = 0; i < members.size(); i++) {
            int k = n.get(Math.min(i, n.size() - 1)).getAsInt();
            add.add(k);
            total.add(r.cups.merge(members.get(i), k, Integer::sum));
        }
        push(s, 5, map("trigger", c.uid(), "members", members, "count", total, "addCount", add, "opsAll", all,
                "displayMode", q.has("displayMode") ? q.get("displayMode").getAsInt() : 1, "cupAnimationId", r.cupAnimationId));
        return true;
    }

    private Object cupAnimation(LocalBackend.Call c) throws IOException {
        Lessons.Session s = session(c, sid(c));
        host(c, s);
        Room r = room(s);
        r.cupAnimationId = c.body().get("cupAnimationId").getAsString();
        r.cupAnimationRandom = c.body().get("cupAnimationRandom").getAsBoolean();
        push(s, 24, map("trigger", c.uid(), "cupAnimationId", r.cupAnimationId, "cupAnimationRandom", r.cupAnimationRandom));
        return true;
    }

    // ---- members: kick, assistant, names, admission ----

    private Object kick(LocalBackend.Call c) throws IOException {
        Lessons.Session s = session(c, sid(c));
        host(c, s);
        long stu = c.body().get("stuId").getAsLong();
        Lessons.Member m = s.members.get(stu);
        if (m == null) throw new LocalBackend.Fail(4004, "No such member in this class");
        int minutes = c.body().get("kickMinutes").getAsInt();
        s.kicks.put(stu, System.currentTimeMillis() + minutes * 60_000L);
        push(s, 3, map("trigger", c.uid(), "members", List.of(stu), "lastJoinTime", m.joinTime,
                "deviceId", m.deviceId == null ? "" : m.deviceId, "reason", 1));
        room(s).stage.remove(stu);
        b.lessons.leave(s.sessionId, stu);
        // The removed member's place in the call ends too, with the code of a member the server removes.
        if (b.sdk != null) b.sdk.signal.end(s.sessionId, stu, 1009);
        return true;
    }

    private Object assistant(LocalBackend.Call c) throws IOException {
        Lessons.Session s = session(c, sid(c));
        if (s.members.get(c.uid()).role != 1) throw new LocalBackend.Fail(4003, "Only the teacher can do this");
        long uid = c.body().get("uid").getAsLong();
        Room r = room(s);
        long old = r.assistant;
        if (old != 0 && s.members.containsKey(old)) s.members.get(old).role = 2;
        r.assistant = old == uid ? 0 : uid;
        if (r.assistant != 0 && s.members.containsKey(uid)) s.members.get(uid).role = 3;
        push(s, 14, map("trigger", c.uid(), "newAssistant", r.assistant, "oldAssistant", old, "auditMember", List.of(),
                "auditStatus", r.audit == 1, "carouselMember", r.carousel, "carouselStatus", r.carousel != 0, "changeGroup", null));
        return true;
    }

    private Object nickname(LocalBackend.Call c) throws IOException {
        Lessons.Session s = session(c, sid(c));
        String name = c.body().get("nickname").getAsString();
        if (name.isBlank()) throw new LocalBackend.Fail(400, "The name is empty");
        room(s).nicknames.put(c.uid(), name);
        push(s, 10, map("trigger", c.uid(), "uid", c.uid(), "nickname", name, "relativeUid", -1, "relativeNickname", ""));
        return true;
    }

    private Object audit(LocalBackend.Call c) throws IOException {
        Lessons.Session s = session(c, sid(c));
        host(c, s);
        long uid = c.body().get("uid").getAsLong();
        Accounts.User u = b.accounts.user(uid);
        push(s, 11, map("trigger", c.uid(), "apply", c.body().get("control").getAsInt(), "uid", uid,
                "nickname", u == null ? "" : u.nickname, "account", u == null ? "" : u.phone));
        return true;
    }

    private Object auditState(LocalBackend.Call c) throws IOException {
        Lessons.Session s = session(c, sid(c));
        host(c, s);
        room(s).audit = c.body().get("control").getAsInt();
        push(s, 13, map("trigger", c.uid(), "control", room(s).audit));
        return true;
    }

    // ---- leave and end ----

    private Object leave(LocalBackend.Call c) throws IOException {
        long sid = sid(c), uid = c.uid();
        Lessons.Session s = b.lessons.session(sid);
        if (s == null || !s.members.containsKey(uid)) return "ok";
        room(s).stage.remove(uid);
        b.lessons.leave(sid, uid);
        return "ok";
    }

    /** The teacher ends the class: every member gets event 4, then the lesson is over. */
    private Object end(LocalBackend.Call c) throws IOException {
        Lessons.Session s = session(c, sid(c));
        if (s.members.get(c.uid()).role != 1) throw new LocalBackend.Fail(4003, "Only the teacher can end the class");
        push(s, 4, map("trigger", c.uid(), "reasonCode", 1, "reasonMsg", ""));
        rooms.remove(s.sessionId);
        b.lessons.end(s.sessionId);
        return "ok";
    }

    // ---- groups ----

    private void groupRoutes() {
        b.api(C + "previewGroupDiscussion", c -> {
            Lessons.Session s = session(c, tailId(c, 0));
            host(c, s);
            Room r = room(s);
            int n = Math.max(1, c.body().get("groupCnt").getAsInt());
            r.groups.clear();
            for (int i = 0; i < n; i++) {
                r.groups.add(map("groupId", b.newId(), "groupName", "Group " + (i + 1), "groupSeq", i + 1, "leaderId", 0L,
                        "members", new ArrayList<Map<String, Object>>()));
            }
            int i = 0;
            for (Lessons.Member m : s.members.values()) {
                if (m.role != 2) continue;
                Map<String, Object> g = r.groups.get(i++ % n);
                @SuppressWarnings("unchecked") List<Map<String, Object>> ms = (List<Map<String, Object>>) g.get("members");
                if (ms.isEmpty()) g.put("leaderId", m.uid);
                ms.add(map("online", true, "uid", m.uid, "userSeq", ms.size() + 1, "nickname", nickname(s, m.uid)));
            }
            r.groupStatus = 1;
            return groupList(r);
        });
        b.api(C + "startGroupDiscussion", c -> groupStatus(c, 2));
        b.api(C + "restartDiscuss", c -> groupStatus(c, 2).get("isPage"));
        b.api(C + "endDiscuss", c -> groupStatus(c, 3) != null);
        b.api(C + "dissolutionDiscuss", c -> groupStatus(c, 0) != null);
        b.api(C + "groupToSeat", c -> {
            Lessons.Session s = session(c, tailId(c, 0));
            host(c, s);
            Map<String, Object> g = group(room(s), tailId(c, 1));
            room(s).stage.clear();
            for (Object m : (List<?>) g.get("members")) room(s).stage.add((Long) ((Map<?, ?>) m).get("uid"));
            push(s, 6, stage(s, c.uid(), true, List.of()));
            return true;
        });
        b.api(C + "auditionGroup", c -> {
            Lessons.Session s = session(c, tailId(c, 0));
            host(c, s);
            room(s).auditionGroup = (Long) group(room(s), tailId(c, 1)).get("groupId");
            return map("auditionTgroupId", room(s).auditionGroup, "auditionAgroupId", room(s).auditionGroup);
        });
        b.api(C + "changeGroupName", c -> {
            Lessons.Session s = session(c, tailId(c, 0));
            group(room(s), c.body().get("groupId").getAsLong()).put("groupName", c.body().get("groupName").getAsString());
            return true;
        });
        b.api(C + "changeGroupLeader", c -> {
            Lessons.Session s = session(c, tailId(c, 0));
            host(c, s);
            Map<String, Object> g = group(room(s), c.body().get("groupId").getAsLong());
            g.put("leaderId", c.body().get("leaderId").getAsLong());
            return map("tgroupId", g.get("groupId"), "agroupId", g.get("groupId"), "groupList", room(s).groups);
        });
        b.api(C + "changeUserGroup", c -> {
            Lessons.Session s = session(c, tailId(c, 0));
            host(c, s);
            JsonObject q = c.body();
            Map<String, Object> from = group(room(s), q.get("originGroupId").getAsLong()), to = group(room(s), q.get("toGroupId").getAsLong());
            long uid = q.get("uid").getAsLong();
            @SuppressWarnings("unchecked") List<Map<String, Object>> fm = (List<Map<String, Object>>) from.get("members");
            @SuppressWarnings("unchecked") List<Map<String, Object>> tm = (List<Map<String, Object>>) to.get("members");
            Map<String, Object> moved = fm.stream().filter(m -> (Long) m.get("uid") == uid).findFirst()
                    .orElseThrow(() -> new LocalBackend.Fail(4004, "No such member in the group"));
            fm.remove(moved);
            tm.add(Math.min(Math.max(0, q.get("userSeq").getAsInt() - 1), tm.size()), moved);
            return map("tgroupId", to.get("groupId"), "agroupId", from.get("groupId"), "originGroupId", from.get("groupId"),
                    "toGroupId", to.get("groupId"), "uid", uid, "toUid", q.get("toUid").getAsLong(), "groupList", room(s).groups);
        });
    }

    private Map<String, Object> groupList(Room r) {
        return map("groupStatus", r.groupStatus, "isPage", r.isPage, "auditionTgroupId", r.auditionGroup,
                "auditionAgroupId", r.auditionGroup, "groupList", r.groups);
    }

    private static Map<String, Object> group(Room r, long id) {
        for (Map<String, Object> g : r.groups) if ((Long) g.get("groupId") == id) return g;
        throw new LocalBackend.Fail(4004, "No such group");
    }

    /** Start (2), report (3) or dissolve (0) the discussion; the members learn it from event 6. */
    private Map<String, Object> groupStatus(LocalBackend.Call c, int status) throws IOException {
        Lessons.Session s = session(c, tailId(c, 0));
        host(c, s);
        Room r = room(s);
        if (r.groups.isEmpty()) throw new LocalBackend.Fail(4006, "There are no groups");
        if (c.body().has("isPage")) r.isPage = c.body().get("isPage").getAsBoolean();
        r.groupStatus = status;
        if (status == 0) r.groups.clear();
        push(s, 6, stage(s, c.uid(), false, List.of()));
        return map("isPage", r.isPage);
    }

    // ---- gifts (points are the class's own: each member starts with the configured amount) ----

    private void giftRoutes() {
        String g = "/edu_appserver/classroomTools/gift/";
        b.api(g + "getList", c -> {
            Lessons.Session s = session(c, tailId(c, 0));
            JsonArray all = catalogue();
            return map("content", all, "leftIntegral", points(s, c.uid()), "total", all.size());
        });
        b.api(g + "getRecords", c -> {
            Lessons.Session s = session(c, tailId(c, 0));
            List<Map<String, Object>> list = room(s).gifts;
            Set<Object> senders = new LinkedHashSet<>();
            long score = 0;
            for (Map<String, Object> m : list) {
                senders.add(m.get("senderUid"));
                score += ((Number) m.get("score")).longValue();
            }
            int size = Math.max(1, c.body().has("pageSize") ? c.body().get("pageSize").getAsInt() : 20);
            int page = Math.max(1, c.body().has("pageNumber") ? c.body().get("pageNumber").getAsInt() : 1);
            List<Map<String, Object>> content = new ArrayList<>(list.subList(Math.min(list.size(), (page - 1) * size), Math.min(list.size(), page * size)));
            return map("content", content, "personCount", senders.size(), "total", list.size(), "totalScore", score);
        });
        b.api(g + "open", c -> giftSwitch(c, true));
        b.api(g + "close", c -> giftSwitch(c, false));
        b.api(g + "send", c -> {
            Lessons.Session s = session(c, tailId(c, 0));
            Room r = room(s);
            if (!r.giftOpen) throw new LocalBackend.Fail(4007, "Gifts are closed");
            int code = c.body().get("giftCode").getAsInt(), n = Math.max(1, c.body().get("gifNum").getAsInt());
            JsonObject gift = null;
            for (JsonElement e : catalogue()) if (e.getAsJsonObject().get("code").getAsInt() == code) gift = e.getAsJsonObject();
            if (gift == null) throw new LocalBackend.Fail(4004, "No such gift");
            long cost = gift.get("score").getAsLong() * n, left = points(s, c.uid());
            if (cost > left) throw new LocalBackend.Fail(4008, "Not enough points");
            r.points.put(c.uid(), left - cost);
            Accounts.User u = b.accounts.user(c.uid());
            r.gifts.add(0, map("code", code, "giftNameEn", gift.get("nameEn").getAsString(), "giftNameZh", gift.get("nameZh").getAsString(),
                    "number", n, "portraitUrl", u == null || u.portrait == null ? "" : u.portrait, "nickName", nickname(s, c.uid()),
                    "senderUid", c.uid(), "score", cost));
            long sum = 0;
            Set<Object> senders = new LinkedHashSet<>();
            for (Map<String, Object> m : r.gifts) {
                sum += ((Number) m.get("score")).longValue();
                senders.add(m.get("senderUid"));
            }
            push(s, 27, map("trigger", c.uid(), "members", List.of(s.teacher), "personCount", senders.size(), "sendCount", n,
                    "integral", cost, "integralSum", sum, "giftCode", code, "nickName", nickname(s, c.uid()),
                    "displayMode", 1, "portraitUrl", u == null || u.portrait == null ? "" : u.portrait,
                    "mode", gift.get("mode").getAsInt(), "bgMode", 0, "opMode", 0));
            return true;
        });
    }

    private JsonArray catalogue() {
        if (b.config.has("gifts")) return b.config.getAsJsonArray("gifts");
        JsonArray all = new JsonArray();
        all.add(b.gson.toJsonTree(map("code", 1, "mode", 1, "nameEn", "Flower", "nameZh", "Flower", "score", "10", "residenceTime", "3")));
        all.add(b.gson.toJsonTree(map("code", 2, "mode", 1, "nameEn", "Star", "nameZh", "Star", "score", "50", "residenceTime", "3")));
        return all;
    }

    private long points(Lessons.Session s, long uid) {
        long start = b.config.has("giftPoints") ? b.config.get("giftPoints").getAsLong() : 500;
        return room(s).points.computeIfAbsent(uid, k -> start);
    }

    private Object giftSwitch(LocalBackend.Call c, boolean open) throws IOException {
        Lessons.Session s = session(c, tailId(c, 0));
        host(c, s);
        room(s).giftOpen = open;
        Map<String, Object> info = map("control", open ? 1 : 0, "trigger", c.uid());
        if (!open) info.put("closeMode", c.body().has("closeMode") ? c.body().get("closeMode").getAsInt() : 1);
        push(s, 26, info);
        return true;
    }

    // ---- uploads ----

    /** Stores the named part (the first part when null) and answers its path; null when there is none. */
    private String store(LocalBackend.Call c, String part) throws IOException {
        long uid = c.uid();
        for (LocalBackend.Part p : c.parts()) {
            if (part == null || part.equals(p.name)) return b.putFile(uid, p.filename, p.contentType, p.data);
        }
        throw new LocalBackend.Fail(400, "No file in the request");
    }

    private Object monitor(LocalBackend.Call c) throws IOException {
        long uid = c.uid();
        int n = 0;
        for (LocalBackend.Part p : c.parts()) {
            b.putFile(uid, p.filename, p.contentType, p.data);
            n++;
        }
        if (n == 0) throw new LocalBackend.Fail(400, "No file in the request");
        return map("result", true, "taskId", String.valueOf(b.newId()));
    }
}
