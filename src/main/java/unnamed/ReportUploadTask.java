package unnamed;

import ai.velmerel.sdk.debug.NeuLog;
import ai.velmerel.sdk.sdwan.monitor.CallMonitor;

/**
 * Hands a call report of a monitor on (kind 0 the start report, kind 1 the end report): it is
 * written to the SDK log, which the log upload sends to the server.
 */
public final class ReportUploadTask implements Runnable {
    private final CallMonitor monitor;
    private final String data;
    private final int kind;

    public ReportUploadTask(CallMonitor monitor, String data, int kind) {
        this.monitor = monitor;
        this.data = data;
        this.kind = kind;
    }

    @Override
    public void run() {
        NeuLog.iTag("monitor", "%s report: %s", kind == 0 ? "start" : "end", data);
    }
}
