package app.cylania.base;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import app.cylania.base.dialog.ConfirmDialog;
import app.cylania.utils.LogUtils;
import app.cylania.utils.NewSpUtils;
import app.cylania.utils.ThreadUtil;

import com.velmerel.http.NeuEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.DispatchRunnable;
import unnamed.MultiClickListener;

/**
 * The app's server environment: the backend base URL (Retrofit), the H5 and upload hosts, the app
 * id used for the SDK login, and the host lists the web views and downloads fail over between.
 * <p>
 * The pref {@code KEY_ENVIRONMENT_IF_USE_ONLINE} (default true, switched in DebugActivity) picks
 * the online or the offline hosts. A server URL in the pref {@link #KEY_SERVER_URL} or else in the
 * manifest meta-data {@link #META_SERVER_URL} (for example {@code http://127.0.0.1:8080}) replaces
 * both: the backend, H5 and upload hosts and, through {@link NeuEnvironment}, the SDK host. The
 * base URL is read once per process, so a change takes effect after a restart.
 */
public class NeukoEnvironment {

    private static final String TAG = "NeukoEnvironment";

    public static final String KEY_ENVIRONMENT_IF_USE_ONLINE = "KEY_ENVIRONMENT_IF_USE_ONLINE";
    public static final String KEY_SERVER_URL = "KEY_ENVIRONMENT_SERVER_URL";
    public static final String META_SERVER_URL = "ENVIRONMENT_SERVER_URL";

    private static final String ONLINE_URL = "https://online-host.example";
    private static final String OFFLINE_URL = "https://offline-host.example:1443";

    private static final String APP_ID = "YOUR_APP_ID";
    private static final String APP_SECRET = "YOUR_APP_SECRET";

    /**
     * H5 hosts in failover order; h5Index is the one in use.
     */
    public static final List<String> h5OnlineList = new ArrayList<>(Arrays.asList("online-host.example"));
    public static int h5Index = 0;
    public static String h5Host = "online-host.example";

    /**
     * Courseware (PPT/PDF) hosts, Chinese and English, replaced by the class config.
     */
    public static final List<String> pptChOnlineList = new ArrayList<>(Arrays.asList("cdn.example"));
    public static final List<String> pptEnOnlineList = new ArrayList<>(Arrays.asList("cdn.example"));
    public static int pptIndex = 0;
    public static int pdfIndex = 0;

    /**
     * Recording hosts by region, replaced by the class config.
     */
    public static final List<String> recordChOnlineList = new ArrayList<>(Arrays.asList("cdn.example"));
    public static final List<String> recordEnOnlineList = new ArrayList<>(Arrays.asList("cdn.example"));
    public static final List<String> recordGermanyOnlineList = new ArrayList<>(Arrays.asList("cdn.example"));
    public static int recordIndex = 0;

    public interface ICallBack {
        void onComplete();
    }

    private static final NeukoEnvironment INSTANCE = new NeukoEnvironment();

    public static NeukoEnvironment instance() {
        return INSTANCE;
    }

    public static void log(String msg) {
        LogUtils.i(TAG, msg);
    }

    /**
     * Written by setMode (DispatchRunnable kind 3) together with the pref and the SDK mode.
     */
    public volatile boolean useOnline = true;

    private String serverUrl = "";
    private ConfirmDialog switchEnvDialog;

    private NeukoEnvironment() {
    }

    /**
     * Reads the online switch and the server override, and points the SDK host at the same
     * environment.
     */
    public synchronized void initEnvironment() {
        useOnline = NewSpUtils.getBoolean(KEY_ENVIRONMENT_IF_USE_ONLINE, true);
        serverUrl = readServerUrl();
        if (!TextUtils.isEmpty(serverUrl)) {
            String host = Uri.parse(serverUrl).getHost();
            if (!TextUtils.isEmpty(host)) {
                h5Host = host;
                h5OnlineList.clear();
                h5OnlineList.add(host);
                h5Index = 0;
            }
            NeuEnvironment.instance().setEnvironmentHost(serverUrl);
        } else {
            NeuEnvironment.instance().setMode(useOnline);
        }
        log("initEnvironment online=" + useOnline + ", url=" + getURL());
    }

    private String readServerUrl() {
        String url = NewSpUtils.getString(KEY_SERVER_URL, "");
        if (TextUtils.isEmpty(url)) {
            Context context = AppContext.getAppContext();
            try {
                ApplicationInfo info = context.getPackageManager()
                        .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                if (info.metaData != null) {
                    url = info.metaData.getString(META_SERVER_URL, "");
                }
            } catch (PackageManager.NameNotFoundException e) {
                LogUtils.e(TAG, "read meta-data failed", e);
            }
        }
        if (url == null) {
            return "";
        }
        url = url.trim();
        while (url.endsWith("/")) {
            url = url.substring(0, url.length() - 1);
        }
        return url;
    }

    public boolean isOnline() {
        return useOnline;
    }

    /**
     * Base URL of the app backend, without a trailing slash.
     */
    public String getURL() {
        if (!TextUtils.isEmpty(serverUrl)) {
            return serverUrl;
        }
        return useOnline ? ONLINE_URL : OFFLINE_URL;
    }

    /**
     * Base URL of the H5 pages (edu_h5, edu_im).
     */
    public String getH5URL() {
        return getURL();
    }

    /**
     * Bare host that uploads of the online environment are sent to.
     */
    public String getUploadURL() {
        String host = Uri.parse(getURL()).getHost();
        return host == null ? "" : host;
    }

    public String getAppId() {
        return APP_ID;
    }

    public String getAppSecret() {
        return APP_SECRET;
    }

    /**
     * Switches the environment on a worker thread; the callback runs when the pref and the SDK
     * mode are written.
     */
    public void setMode(boolean online, ICallBack callBack) {
        ThreadUtil.runOnThread(new DispatchRunnable(3, this, callBack, online));
    }

    /**
     * Asks before switching to the other environment; confirming switches it.
     */
    public void showSwitchEnvDialog(Activity activity, ICallBack callBack) {
        dismissSwitchEnvDialog();
        switchEnvDialog = new ConfirmDialog(activity)
                .setMessage(isOnline() ? "切换到【Offline】环境？" : "切换到【Online】环境？")
                .setOnConfirmListener(new MultiClickListener(1, this, callBack));
        switchEnvDialog.show();
    }

    public void dismissSwitchEnvDialog() {
        if (switchEnvDialog != null) {
            if (switchEnvDialog.isShowing()) {
                switchEnvDialog.dismiss();
            }
            switchEnvDialog = null;
        }
    }
}
