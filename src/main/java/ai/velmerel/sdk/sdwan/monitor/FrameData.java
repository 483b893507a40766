/*
 * Collects audio and video frame log entries for one session, keyed by remote uid, and serialises
 * them into a single report string. Each add appends to that uid's list and creates the list on
 * first use. printFrameLog walks both maps under the same instance lock.
 */
package ai.velmerel.sdk.sdwan.monitor;

import ai.velmerel.sdk.debug.NeuLog;

import com.velmerel.account.NeuAccount;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FrameData {
    public final long sessionId;
    public final String uuid;
    /**
     * Each uid's list keeps its entries in the order they were added.
     */
    public volatile HashMap<Long, List<CallMonitor.IFrameLog>> audioFrameLogs = new HashMap<>();
    public volatile HashMap<Long, List<CallMonitor.IFrameLog>> videoFrameLogs = new HashMap<>();

    public FrameData(long sessionId, String uuid) {
        this.sessionId = sessionId;
        this.uuid = uuid;
    }

    /**
     * The first entry for a uid creates its list; later ones append in arrival order.
     */
    public synchronized void addAudioFrameLog(long uid, CallMonitor.IFrameLog iFrameLog) {
        if (audioFrameLogs.containsKey(uid)) {
            List<CallMonitor.IFrameLog> arr = audioFrameLogs.get(uid);
            arr.add(iFrameLog);
        } else {
            List<CallMonitor.IFrameLog> arr = new ArrayList<>();
            arr.add(iFrameLog);
            audioFrameLogs.put(uid, arr);
        }
    }

    /**
     * Same as addAudioFrameLog, but for video entries.
     */
    public synchronized void addVideoFrameLog(long uid, CallMonitor.IFrameLog iFrameLog) {
        if (videoFrameLogs.containsKey(uid)) {
            List<CallMonitor.IFrameLog> arr = videoFrameLogs.get(uid);
            arr.add(iFrameLog);
        } else {
            List<CallMonitor.IFrameLog> arr = new ArrayList<>();
            arr.add(iFrameLog);
            videoFrameLogs.put(uid, arr);
        }
    }

    /**
     * Returns a JSON array holding one object with video then audio entries, each tagged with its
     * uid as a string; an empty string if building fails. Synchronized with the add methods.
     */
    public synchronized String printFrameLog() {
        String ret = "";

        JSONArray session_ids = new JSONArray();
        JSONObject jo = new JSONObject();
        try {
            jo.put("uuid", uuid);
            jo.put("session_id", sessionId);
            // This is the local account's uid, distinct from the per-entry uid keys below.
            jo.put("uid", NeuAccount.getUid());
            // report_time is the moment of serialisation, not the time of any logged frame.
            jo.put("report_time", System.currentTimeMillis());

            {
                JSONArray videoJa = new JSONArray();
                // Entries are grouped by uid in HashMap key order, so the order between users is
                // not fixed; within a user, insertion order is kept.
                for (long uid : videoFrameLogs.keySet()) {
                    List<CallMonitor.IFrameLog> lifl = videoFrameLogs.get(uid);
                    for (CallMonitor.IFrameLog ifl : lifl) {
                        JSONObject jo2 = new JSONObject();
                        // The map key is written as a string, so uid 42 becomes "42".
                        jo2.put("uid", uid + "");
                        jo2.put("log", ifl.log());
                        videoJa.put(jo2);
                    }
                }
                jo.put("video", videoJa);
            }

            {
                JSONArray audioJa = new JSONArray();
                for (long uid : audioFrameLogs.keySet()) {
                    List<CallMonitor.IFrameLog> lifl = audioFrameLogs.get(uid);
                    for (CallMonitor.IFrameLog ifl : lifl) {
                        JSONObject jo2 = new JSONObject();
                        jo2.put("uid", uid + "");
                        jo2.put("log", ifl.log());
                        audioJa.put(jo2);
                    }
                }
                jo.put("audio", audioJa);
            }

            session_ids.put(jo);
            ret = session_ids.toString();
        } catch (JSONException e) {
            NeuLog.wTag(this, e);
        }

        return ret;
    }
}
