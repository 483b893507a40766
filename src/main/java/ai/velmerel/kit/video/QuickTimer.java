/*
 * Measures wall-clock time from construction to the first close, with optional named points in
 * between, and logs one line under its tag when display is set.
 */
package ai.velmerel.kit.video;

import ai.velmerel.sdk.debug.NeuLog;
import ai.velmerel.sdk.utils.RecycleStringBuilder;

import android.util.Pair;

import java.io.Closeable;
import java.io.IOException;
import java.util.ArrayList;

public class QuickTimer implements Closeable {

    public String tag;
    public final ArrayList<Pair<Long, String>> points = new ArrayList<>();

    public boolean display;
    public final long label;
    public final long startTime;
    public long endTime = 0;

    public QuickTimer() {
        this("QuickTimer", true, 0);
    }

    public QuickTimer(String tag, boolean display, long label) {
        this.tag = tag;
        this.display = display;

        this.label = label;
        this.startTime = System.currentTimeMillis();
    }

    public void addPoint(String name) {
        points.add(new Pair<>(System.currentTimeMillis(), name));
    }

    @Override
    public void close() throws IOException {
        // A nonzero endTime marks the timer as closed, so only the first close measures and logs.
        if (endTime > 0) {
            return;
        }
        endTime = System.currentTimeMillis();
        if (!display) {
            return;
        }

        long escaped = endTime - startTime;
        long label = this.label;

        // A run under 15 ms, or one with no points, logs only its total.
        if (escaped < 15 || points.isEmpty()) {
            NeuLog.iTag(tag, "%d:Takes %d", label, endTime - startTime);
            return;
        }

        RecycleStringBuilder sb = RecycleStringBuilder.Companion.obtain();
        sb.append(label);
        sb.append(":total takes ").append(endTime - startTime);
        // Each point is reported as the time since the previous one; for example, start 1000,
        // points at 1010 and 1030 and end 1040 give 10, 20, last 10 and a total of 40.
        long last = startTime;
        for (Pair<Long, String> point : points) {
            long subTime = point.first - last;
            sb.append(" ").append(point.second).append(": ").append(subTime);
            last = point.first;
        }
        sb.append("last: ").append(endTime - last);

        NeuLog.iTag(tag, sb.toString());
        sb.recycle();
    }

    /**
     * Before close, endTime is 0, so the difference is negative and this returns false.
     */
    public boolean isLongTime() {
        return endTime - startTime > 50;
    }
}
