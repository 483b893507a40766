/*
 * Measures how long the first video frame from each remote user takes to arrive after it is
 * requested. uids holds users seen once, and only from a user's second callFirstFrame onward does
 * a timed request start. Requests are kept in a per-user LinkedList used as a stack whose head is
 * the current request. receiveFirstFrame completes the head; onCameraOff, onOffScreen and onGetOut
 * drop a head that is still pending; getFirstReqVideo and printFirstFrameDetail summarise the
 * entries. Every method here is synchronized on the instance.
 */
package ai.velmerel.sdk.sdwan.monitor;

import ai.velmerel.sdk.debug.NeuLog;

import com.velmerel.account.NeuAccount;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;

import org.json.JSONException;
import org.json.JSONObject;

public class FirstReqVideo {
    public volatile ArrayList<Long> uids = new ArrayList<>();
    public volatile HashMap<Long, LinkedList<CallFirstFrame>> uidToFrames = new HashMap<>();

    /**
     * The local account's own uid is never tracked.
     */
    public synchronized void callFirstFrame(long uid) {
        if (NeuAccount.isSelf(uid)) {
            return;
        }

        // The first call for a uid only registers it and records no request. After onGetOut
        // removes the uid, the next call registers it again instead of timing.
        if (!uids.contains(uid)) {
            uids.add(uid);
            return;
        }

        NeuLog.dTag(this, "CallMonitor callFirstFrame %s  %d  ", uid, System.currentTimeMillis());
        if (uidToFrames.containsKey(uid) && !uidToFrames.get(uid).isEmpty()) {
            LinkedList<CallFirstFrame> llcff = uidToFrames.get(uid);
            CallFirstFrame callFirstFrame = llcff.poll();
            if (callFirstFrame != null) {
                long now = System.currentTimeMillis();
                // A finished head is put back with a new pending request above it; a pending head
                // is kept, so repeated calls do not restart its clock. An empty list is replaced
                // by a new one holding a new pending request.
                if (callFirstFrame.stopTime != 0) {
                    llcff.push(callFirstFrame);
                    callFirstFrame = new CallFirstFrame();
                    callFirstFrame.uid = uid;
                    callFirstFrame.startTime = now;
                    llcff.push(callFirstFrame);
                } else {
                    llcff.push(callFirstFrame);
                }
            }
        } else {
            CallFirstFrame callFirstFrame = new CallFirstFrame();
            callFirstFrame.uid = uid;
            callFirstFrame.startTime = System.currentTimeMillis();
            LinkedList<CallFirstFrame> llcff = new LinkedList<>();
            llcff.push(callFirstFrame);
            uidToFrames.put(uid, llcff);
        }
    }

    /**
     * 返回 {"cost_time":1, "success":2, "request":3}
     */
    public synchronized JSONObject getFirstReqVideo() {
        long totalCost = 0;
        int success = 0;
        int total = 0;
        // Every entry counts as a request, pending or not, but cost is averaged only over entries
        // that got a frame. For example, finished entries of 200 ms and 400 ms plus one pending
        // entry give {"cost_time":300.0,"success":2,"request":3}.
        for (long ke : uidToFrames.keySet()) {
            LinkedList<CallFirstFrame> llcff = uidToFrames.get(ke);
            for (CallFirstFrame cff : llcff) {
                total++;
                if (cff.got) {
                    success++;
                    totalCost += cff.stopTime - cff.startTime;
                }
            }
        }

        JSONObject jo = new JSONObject();
        try {
            // With no successes, cost_time is 0 instead of a division by zero.
            jo.put("cost_time", (success > 0) ? (totalCost * 1.0f / success) : 0);
            jo.put("success", success);
            jo.put("request", total);
        } catch (JSONException e) {
            NeuLog.wTag(this, e);
        }

        return jo;
    }

    /**
     * A pending head is removed so it no longer counts as a request; a head that already got its
     * frame is put back.
     */
    public synchronized void onCameraOff(Long uid) {
        if (uidToFrames.containsKey(uid)) {
            LinkedList<CallFirstFrame> llcff = uidToFrames.get(uid);
            CallFirstFrame callFirstFrame = llcff.poll();
            if (callFirstFrame != null && callFirstFrame.got) {
                llcff.push(callFirstFrame);
            }
        }
    }

    /**
     * A null uid unregisters every user but keeps the recorded frames; a given uid first loses its
     * pending request through onOffScreen and is then unregistered.
     */
    public synchronized void onGetOut(Long uid) {
        NeuLog.dTag(this, "CallMonitor onGetOut %s  %d", uid, System.currentTimeMillis());
        if (uid == null) {
            uids.clear();
        } else {
            onOffScreen(uid);
            // uid is a boxed Long here, so this resolves to remove(Object) and removes the value,
            // not the element at an index.
            uids.remove(uid);
        }
    }

    public synchronized void onOffScreen(long uid) {
        if (uidToFrames.containsKey(uid)) {
            LinkedList<CallFirstFrame> llcff = uidToFrames.get(uid);
            CallFirstFrame callFirstFrame = llcff.poll();
            if (callFirstFrame != null && callFirstFrame.got) {
                llcff.push(callFirstFrame);
            }
        }
    }

    public synchronized String printFirstFrameDetail() {
        long totalCost = 0;
        int success = 0;
        int total = 0;
        // Unlike getFirstReqVideo, this skips the last entry iterated for each uid. Since push
        // adds at the front, that is the uid's oldest entry, so a uid with a single entry adds
        // nothing. A list of pending, 300 ms done and 100 ms done gives total 2, success 1 and
        // cost 300.0.
        for (long ke : uidToFrames.keySet()) {
            LinkedList<CallFirstFrame> llcff = uidToFrames.get(ke);
            int count = llcff.size();
            int curr = 0;
            for (CallFirstFrame cff : llcff) {
                curr++;
                if (curr < count) {
                    total++;
                    if (cff.got) {
                        success++;
                        totalCost += cff.stopTime - cff.startTime;
                    }
                }
            }
        }
        StringBuilder sb = new StringBuilder();
        sb.append("reqFirstFrame cnt=" + total);
        sb.append("\t\t");
        sb.append("reqFirstFrame success cnt=" + success);
        sb.append("\t\t");
        // When nothing succeeded, the cost part is left empty instead of printing 0.
        sb.append("reqFirstFrame success costTime=" + ((success > 0) ? (totalCost * 1.0f / success) : ""));
        sb.append("\r\n");
        return sb.toString();
    }

    /**
     * Only the head is completed, and only once: a head that already got its frame keeps its first
     * stop time, so a repeated frame does not stretch the delay. A uid with no list is ignored.
     */
    public synchronized void receiveFirstFrame(long uid) {
        if (uidToFrames.containsKey(uid)) {
            LinkedList<CallFirstFrame> llcff = uidToFrames.get(uid);
            CallFirstFrame callFirstFrame = llcff.poll();
            if (callFirstFrame != null) {
                if (!callFirstFrame.got) {
                    callFirstFrame.got = true;
                    callFirstFrame.stopTime = System.currentTimeMillis();
                }
                llcff.push(callFirstFrame);
            }
        }
    }
}
