/*
 * Keeps relay lists current. requestRelaysFromServer fetches session and UDP relays in parallel,
 * registers them with Sdwan and stores the server time of the update, which updateRelays checks
 * against a four-hour window. loginRelayInterval posts a RelayLoginTask on a dedicated
 * HandlerThread, replacing any pending run. The screen and network listeners receive this
 * instance. The thread, handler, task and lastUpdateTime fields are shared state created lazily by
 * these paths.
 */
package ai.velmerel.sdk.relay;

import ai.velmerel.sdk.debug.NeuLog;
import ai.velmerel.sdk.events.EventSource;
import ai.velmerel.sdk.events.NetworkState;
import ai.velmerel.sdk.sdwan.Sdwan;
import ai.velmerel.sdk.sdwan.entity.SessionRelay;
import ai.velmerel.sdk.sdwan.entity.UdpRelay;
import ai.velmerel.sdk.thread.ThreadPool;
import ai.velmerel.sdk.utils.ExceptionUtils;
import ai.velmerel.sdk.utils.ProcessUtils;

import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.velmerel.account.NeuAccount;
import com.velmerel.account.info.ResultInfo;
import com.velmerel.base.App;
import com.velmerel.log.InitLog;
import com.velmerel.utils.SPUtils;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import unnamed.CoroutineHelpers;
import unnamed.RelayLoginTask;
import unnamed.ScreenStateListener;
import unnamed.NetworkStateListener;
import unnamed.RelayAuthCallable;

public class RelayLogin {

    public HandlerThread relayThread;
    public Handler relayHandler;
    public ScreenStateListener screenReceiver;
    public NetworkStateListener networkStateListener;

    // 上次从服务器更新relay的时间
    public Long lastUpdateTime;
    private static final long FOUR_HOURS = 4 * 60 * 60 * 1000L;

    public RelayLoginTask relayIntervalTask;

    public void ensureRelayIntervalThreadAlive() {
        ThreadPool.postOnPoolDelayed(new RelayLoginTask(this, 2), 1000);
    }

    public static RelayLogin instance() {
        return CoroutineHelpers.relayLogin;
    }

    /**
     * Listeners are created once and reused, so unRegisterLoginRelayReceiver removes the same
     * instances that were registered.
     */
    public void registerLoginRelayReceiver() {
        if (screenReceiver == null) {
            screenReceiver = new ScreenStateListener(this);
        }
        EventSource.registerEventListener(screenReceiver, Intent.ACTION_SCREEN_ON);
        EventSource.registerEventListener(screenReceiver, Intent.ACTION_SCREEN_OFF);

        if (networkStateListener == null)
            networkStateListener = new NetworkStateListener(this, 0);

        NetworkState.registerNetworkStateListener(networkStateListener);
    }


    public void unRegisterLoginRelayReceiver() {
        EventSource.unregisterEventListener(screenReceiver);
        NetworkState.unregisterNetworkStateListener(networkStateListener);
    }

    public void loginRelayInterval(long relayTs) {

        // Only the process whose name equals the app package name schedules anything; other
        // processes return at once.
        if (!TextUtils.equals(App.getPackageName(), ProcessUtils.getProcessName())) {
            return;
        }

        synchronized (this) {
            if (relayThread == null) {
                relayThread = new HandlerThread("loginRelayInterval");
            }

            try {
                // A thread that already ran and ended is not alive either, so start is attempted
                // again and the resulting exception is logged instead of propagating.
                if (!relayThread.isAlive())
                    relayThread.start();
            } catch (Throwable e) {
                InitLog.log("RelayLogin SignalManager Thread start exception:%s", e);
            }

            if (relayHandler == null) {
                relayHandler = new Handler(relayThread.getLooper());
            }

            if (relayIntervalTask == null) {
                relayIntervalTask = new RelayLoginTask(this, 0);
            }

            // Removing the pending task before posting leaves at most one scheduled run of it, and
            // each call restarts the delay from now.
            relayHandler.removeCallbacks(relayIntervalTask);

            if (relayTs <= 0) {
                NeuLog.iTag(this, " loginRelayIntervalDebug relayTs <= 0");
            }

            // A delay of zero or less is only logged; the task is still posted and runs as soon as
            // the looper reaches it.
            relayHandler.postDelayed(relayIntervalTask, relayTs);
        }
    }

    public void stopLoginRelayInterval() {
        if (null != relayIntervalTask)
            relayHandler.removeCallbacks(relayIntervalTask);
    }

    public ResultInfo requestRelaysFromServer() {
        ResultInfo resultInfo = ResultInfo.get();

        ExecutorService relayLogin = Executors.newFixedThreadPool(2);

        // Both fetches run at once on a two-thread pool. The session result is awaited first, and
        // if it is null or empty the method returns without waiting for the UDP result.
        Future<?> sessionFuture = relayLogin.submit(new RelayAuthCallable(1));
        Future<?> udpFuture = relayLogin.submit(new RelayAuthCallable(2));

        try {

            List<SessionRelay> sessionList = (List<SessionRelay>) sessionFuture.get();
            if (sessionList != null && sessionList.size() > 0)
                Sdwan.Companion.getInstance().registerSessionRelays(sessionList);
            else {
                resultInfo.reason = "get session relays failed";
                return resultInfo;
            }

            List<UdpRelay> udpList = (List<UdpRelay>) udpFuture.get();
            if (udpList != null && udpList.size() > 0)
                Sdwan.Companion.getInstance().registerUdpRelays(udpList);
            else {
                resultInfo.reason = "get udp relays failed";
                return resultInfo;
            }

        } catch (Throwable e) {
            // Any failure, including a failed or interrupted future, puts the full stack trace
            // into the reason.
            String stack = ExceptionUtils.getStackTrace(e);
            NeuLog.wTag(this, "request relays exception:%s", e);
            resultInfo.reason = "get relays failed, exception:" + stack;
            return resultInfo;
        } finally {
            relayLogin.shutdown();
        }

        // Reached only when both lists were non-empty and registered; failures leave
        // lastUpdateTime and the stored value unchanged.
        lastUpdateTime = NeuAccount.instance().getServerTime();

        SPUtils.getInstance().put("KEY_RELAY_LAST_UPDATE_TIME", lastUpdateTime.longValue());
        return resultInfo;
    }

    public void updateRelays() {
        // Refreshes when never updated or after at least 14,400,000 ms of server time. For
        // example, a last update at 1,000,000 and a current time of 15,400,000 differ by exactly
        // that, so it refreshes.
        if (null == lastUpdateTime || NeuAccount.instance().getServerTime() - lastUpdateTime >= FOUR_HOURS) {
            ThreadPool.runOnPool(new RelayLoginTask(this, 1));
        }
    }

}
