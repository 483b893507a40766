/*
 * Static entry point that sets up the SDK's managers at app startup and hands out their shared
 * instances. onApplicationCreate prepares logging and the app base in every process. Only in the
 * process whose name equals the package name does it go on to create the call and relay managers,
 * register the account plugin, queue a maintenance task and register network and battery
 * listeners. Signal handling is started separately through startSignalServer. The other accessors
 * return singletons, except config, which builds a new object on each call.
 */
package ai.velmerel.sdk.api;

import ai.velmerel.kit.IRequestName;
import ai.velmerel.kit.call.CallManager;
import ai.velmerel.kit.call.CallSignalManager;
import ai.velmerel.kit.control.ControlManager;
import ai.velmerel.kit.live.ILive;
import ai.velmerel.kit.live.NeuLive;
import ai.velmerel.kit.message.MessageManager;
import ai.velmerel.kit.message.interf.IMessage;
import ai.velmerel.kit.session.SessionManager;
import ai.velmerel.kit.session.interf.ISessionOp;
import ai.velmerel.kit.session.interf.ISessionState;
import ai.velmerel.kit.video.MimeType;
import ai.velmerel.kit.video.util.CodecUtil;
import ai.velmerel.sdk.config.Config;
import ai.velmerel.sdk.config.interf.IConfig;
import ai.velmerel.sdk.debug.NeuLog;
import ai.velmerel.sdk.log.ILog;
import ai.velmerel.sdk.log.YCKLogger;
import ai.velmerel.sdk.plugin.PluginManager;
import ai.velmerel.sdk.relay.RelayManager;
import ai.velmerel.sdk.sdwan.signal.SignalManager;
import ai.velmerel.sdk.sdwan.signal.SignalPacket;
import ai.velmerel.sdk.thread.ThreadPool;
import ai.velmerel.sdk.utils.NetworkManager;

import android.app.Application;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.velmerel.account.NeuAccount;
import com.velmerel.account.interf.ILogin;
import com.velmerel.base.App;
import com.velmerel.build.IBuild;
import com.velmerel.build.NeuBuild;
import com.velmerel.log.InitLog;
import com.velmerel.push3.NeuPush3;
import com.velmerel.receiver.BatteryChangeReceiver;
import com.velmerel.receiver.NetworkInfo;
import ai.velmerel.sdk.utils.ProcessUtils;

import unnamed.MaintenanceTask;

@Keep
public class NeuApi {

    /**
     * onApplicationCreate never calls this, so the CALL and CUSTOM signal handlers are registered
     * only once a caller invokes it.
     */
    public static void startSignalServer() {
        initializeSignalManager();
    }

    public static ILogin account() {
        return NeuAccount.instance();
    }

    /**
     * Logs the build metadata, then gives a new MaintenanceTask to the shared thread pool; the
     * application argument is not read here.
     */
    private static void bindBackgroundServer(Application application, boolean isSync) {
        NeuLog.iTag(
                "[SDKInit]",
                "BuildInfo, versionCode:%s,versionName:%s,buildTime:%s,buildType:%s,buildBranch:%s", build().versionCode(),
                build().versionName(),
                build().buildTime(),
                build().buildType(),
                build().buildBranch()
        );
        Runnable mMaintenanceTask = new MaintenanceTask(10);
        // onApplicationCreate passes true, so the task is queued with a 1000 ms delay; with false
        // it is queued to run at once.
        if (isSync) {
            ThreadPool.postOnPoolDelayed(mMaintenanceTask, 1000);
        } else {
            ThreadPool.runOnPool(mMaintenanceTask);
        }
    }

    public static IBuild build() {
        return NeuBuild.get();
    }

    /**
     * Returns true when the current process name differs from the package name, meaning a
     * secondary process: for package "pkg" and process "pkg:remote" it returns true and callers
     * stop early. A null application throws instead of returning.
     */
    private static boolean checkApplicationAndProcess(Application application) {
        if (application == null) {
            throw new IllegalStateException("Application can not be null");
        }
        String packageName = application.getPackageName();
        String processName = ProcessUtils.getProcessName();

        if (!TextUtils.equals(packageName, processName)) {
            return true;
        }

        return false;
    }

    /**
     * Builds a fresh Config on every call, so two calls never return the same object.
     */
    public static IConfig config() {
        return new Config();
    }

    /**
     * The throwable is never examined: any exception triggers an immediate relay refresh and then
     * closes the call manager.
     */
    public static void handleException(Throwable throwable) {
        RelayManager.INSTANCE.updateRelaysNow();
        CallManager.Companion.getInstance().close();
    }

    /**
     * Only sets up the app base, and only in the main process; a secondary process returns before
     * touching App.
     */
    public static void init(Application application) {

        if (checkApplicationAndProcess(application)) {
            return;
        }

        App.get().initAppBase(application);

    }

    /**
     * Video support is judged solely by whether a decoder exists for the HEVC MIME type.
     */
    public static boolean isSupportVideo() {
        return CodecUtil.isSupportDecode(MimeType.HEVC);
    }

    /**
     * The signal manager is initialized before handlers are registered, one CallSignalManager
     * instance serves both categories, and control setup comes last.
     */
    private static void initializeSignalManager() {
        SignalManager.INSTANCE.initialize();
        SignalManager.INSTANCE.registerSignalHandler(CallSignalManager.instance(), SignalPacket.Category.CALL);
        SignalManager.INSTANCE.registerSignalHandler(CallSignalManager.instance(), SignalPacket.Category.CUSTOM);
        ControlManager.INSTANCE.init();
    }

    public static ILive live() {
        return NeuLive.INSTANCE;
    }

    public static ILog log() {
        return YCKLogger.instance();
    }

    public static IMessage message() {
        return MessageManager.instance();
    }

    /**
     * The logger and App.initApp run before the process check, so both still run in secondary
     * processes.
     */
    public static void onApplicationCreate(Application application) {
        YCKLogger.instance();
        App.get().initApp(application);
        if (checkApplicationAndProcess(application)) {
            // Skip the rest of the initialization outside the main process
            return;
        }

        InitLog.log("onApplicationCreate:", application);

        // Called only to create the call manager singleton; the returned instance is discarded.
        CallManager.Companion.getInstance();
        RelayManager.INSTANCE.init();
        PluginManager.instance().registerAccountPlugin();
        bindBackgroundServer(application, true);
        NetworkManager.init(App.getAppContext());
        BatteryChangeReceiver.INSTANCE.register(application);
        NetworkInfo.INSTANCE.register();
        NeuLog.iTag("[SDKInit]", "yck sdk init finsihed!");
    }

    public static NeuPush3 push3() {
        return NeuPush3.instance();
    }

    public static void registerRequestNameListener(IRequestName iRequestName) {
        CallManager.Companion.getInstance().registerRequestNameListener(iRequestName);
    }

    public static void registerSessionState(ISessionState iSessionState) {
        SessionManager.instance().registerSessionStateListener(iSessionState);
    }

    public static ISessionOp session() {
        return SessionManager.instance();
    }

    public static void unRegisterRequestNameListener() {
        CallManager.Companion.getInstance().unRegisterRequestNameListener();
    }

    public static void unRegisterSessionState(ISessionState iSessionState) {
        SessionManager.instance().unRegisterSessionStateListener(iSessionState);
    }

}
