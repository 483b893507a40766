// Stand-in for the app's own backend, which cannot be had: client logs and reports, and the equipment check.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.List;

/** Stores what the app reports (each with the sender's uid when its ntoken is live) and answers true. */
public final class Telemetry {
    /** Reports as received, newest last; each has "path", "uid" and "body". */
    public final List<JsonObject> reports = new ArrayList<>();
    private final LocalBackend b;
    private String probe;

    Telemetry(LocalBackend b) {
        this.b = b;
        for (String path : new String[] {"/edu_monitor_server/clientLog/report", "/edu_monitor_server/clientLog/reportList",
                Accounts.APP + "classroom/report", "/edu_monitor_server/speech/upload", "/edu_monitor_server/userSetting/device"}) {
            b.api(path, c -> {
                JsonObject r = new JsonObject();
                r.addProperty("path", c.path);
                r.addProperty("uid", sender(c));
                r.addProperty("received", System.currentTimeMillis());
                r.add("body", c.body());
                reports.add(r);
                return true;
            });
        }
        b.api(Accounts.APP + "deviceCheck/checkGrade", c -> {
            int grade = grade(c.query("deviceMark"));
            JsonObject r = new JsonObject();
            for (String role : new String[] {"studentGrade", "teacherGrade"}) {
                JsonObject g = new JsonObject();
                g.addProperty("grade", grade);
                g.addProperty("roleEnum", role.startsWith("student") ? 2 : 1);
                g.addProperty("studentVideoMax", 16);
                g.addProperty("teacherVideoMax", 16);
                r.add(role, g);
            }
            return r;
        });
        b.api(Accounts.APP + "classroom/getNetworkCheckResource", c -> {
            if (probe == null) probe = b.url() + b.putFile(0, "network-check.bin", "application/octet-stream", new byte[64 * 1024]);
            JsonObject r = new JsonObject();
            r.addProperty("pptResources", probe);
            JsonArray list = new JsonArray();
            list.add(probe);
            r.add("h5Resources", list);
            r.add("coursewareResources", list.deepCopy());
            return r;
        });
    }

    /** The device grade from config "deviceGrades" ([{deviceMark, grade}]); 2 (normal) otherwise. */
    int grade(String deviceMark) {
        for (JsonElement e : b.schools.conf("deviceGrades", "[]").getAsJsonArray()) {
            if (e.getAsJsonObject().get("deviceMark").getAsString().equalsIgnoreCase(String.valueOf(deviceMark))) {
                return e.getAsJsonObject().get("grade").getAsInt();
            }
        }
        return 2;
    }

    private static long sender(LocalBackend.Call c) {
        try {
            return c.uid();
        } catch (LocalBackend.Fail f) {
            return 0;
        }
    }
}
