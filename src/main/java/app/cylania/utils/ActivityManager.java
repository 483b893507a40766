/*
 * Tracks the app's open activities and fragments in shared static collections and drives
 * navigation between the login, profile-completion, home and classroom screens. Activities are
 * held as weak references in a stack with the newest at the end. checkWeakReference prunes
 * collected entries before currentActivity and getLastActivity read near the top. A static map
 * holds keyed data until it is removed or finishAllActivity clears it. The class also keeps device
 * preferences across a logout, lets only one token refresh run at a time through a flag and
 * counter, and reports token failures.
 */
package app.cylania.utils;

import ai.velmerel.sdk.sdwan.monitor.CallMonitor;
import ai.velmerel.sdk.utils.ExceptionUtils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import app.cylania.ConstantUtils;
import app.cylania.CylaNiaApp;
import app.cylania.account.AccountManager;
import app.cylania.account.login.ui.LoginActivity;
import app.cylania.account.login.ui.PerfectInformationActivity;
import app.cylania.account.login.ui.SelectCountryActivity;
import app.cylania.account.login.ui.plg.CheckUserTypeActivity;
import app.cylania.base.BaseActivity;
import app.cylania.base.BaseDataEntity;
import app.cylania.course.entry.ClassConfigManager;
import app.cylania.home.HomeActivity;
import app.cylania.jump.JumpHelper;
import app.cylania.report.ReportServer;
import app.cylania.umeng_push.PushHelper;
import app.cylania.videoclass.activity.RetryActivity;
import app.cylania.videoclass.activity.VideoAroundClassActivity;
import app.cylania.videoclass.control.classdata.ClassDataManager;
import app.cylania.videoclass.helper.ClassManager;
import app.cylania.videoclass.helper.ReportHandler;
import app.cylania.videoclass.module.ReportBean;
import app.cylania.videoclass.module.UserData;

import com.velmerel.account.NeuAccount;
import com.velmerel.account.entity.AccountEntry;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Stack;

import org.android.agoo.common.CallBack;

import unnamed.ActivityManagerHolder;
import unnamed.TokenExpiredDialogTask;

public class ActivityManager {
    /**
     * Each element is a WeakReference to an activity, appended by addActivity. The stack is
     * created lazily and is null until the first add, so every reader checks for null and for
     * cleared references.
     */
    public static Stack activityStack;
    /**
     * Fragments ordered by the index given to addFragment; the list is null until the first add.
     */
    public static ArrayList fragmentList;
    /**
     * Incremented each time refreshToken actually starts a refresh.
     */
    public volatile static int tokenRefreshCount;
    /**
     * refreshToken only ever sets this to true. While it stays true, every later call returns
     * without refreshing.
     */
    public volatile static boolean isRefreshingToken;
    /**
     * Shared key-value store. addData will not overwrite an existing key, and finishAllActivity
     * clears the whole map.
     */
    public final static HashMap dataMap = new HashMap();

    // Clears all preferences except the device and environment settings that survive a logout
    public static void exitToLogin() {
        PopupWindowUtils.setIsShowBubble(true);
        // Every setting to keep is read before removeAll wipes storage. A missing key falls back
        // to the default given here, and that default is what gets written back.
        int language = NewSpUtils.getInt("locale_language");
        boolean codeEnvironment = NewSpUtils.getBoolean("code_environment", false);
        boolean isOpenTeacher = NewSpUtils.getBoolean("is_open_teacher", false);
        boolean isOpenAssistant = NewSpUtils.getBoolean("is_open_assistant", false);
        boolean isOpenRecord = NewSpUtils.getBoolean("is_open_record", false);
        String countryCode = NewSpUtils.getString("country_code");
        boolean isOpenP2P = NewSpUtils.getBoolean("is_open_P2P", true);
        boolean useOnlineEnvironment = NewSpUtils.getBoolean("KEY_ENVIRONMENT_IF_USE_ONLINE", true);
        int loginType = NewSpUtils.getInt("login_type");
        boolean first = NewSpUtils.getBoolean("fisrt");
        boolean rememberCodeState = NewSpUtils.getBoolean("login_remember_code_state", true);
        long apkSize = NewSpUtils.getLong("download_file_apk_size");
        String apkName = NewSpUtils.getString("download_file_apk_name");
        boolean eyeCare = NewSpUtils.getBoolean("is_eye_care");
        boolean cameraEnabled = NewSpUtils.getBoolean("device_type_camera", true);
        boolean micEnabled = NewSpUtils.getBoolean("device_type_mic", true);
        boolean loudspeakerEnabled = NewSpUtils.getBoolean("device_type_loudspeaker", true);
        boolean isLowerMode = NewSpUtils.getBoolean("is_lower_mode");
        boolean isEyeCare = NewSpUtils.getBoolean("is_eye_care");
        boolean needCloseNotification = NewSpUtils.getBoolean("is_need_close_notification", true);
        int recordGain = NewSpUtils.getInt("cur_record_gain", -1000);
        boolean deviceDetectionCompleted = NewSpUtils.getBoolean("is_complete_device_detection", false);
        boolean detectDeviceDialog = NewSpUtils.getBoolean("detect_device_dialog", false);
        int webViewLayerType = NewSpUtils.getInt("webViewLayerType", 0);
        int hostOnly = NewSpUtils.getInt("host_only", -1);
        String displayId = NewSpUtils.getString("sp_system_displayid", "");
        boolean micOpen = NewSpUtils.getBoolean("sp_device_mic_isopen", false);
        boolean cameraOpen = NewSpUtils.getBoolean("sp_device_camera_isopen", false);
        // Deletes every stored preference; everything written after this point is the set that
        // survives a logout.
        NewSpUtils.removeAll();
        NewSpUtils.saveData("code_environment", codeEnvironment);
        NewSpUtils.saveData("is_open_teacher", isOpenTeacher);
        NewSpUtils.saveData("is_open_assistant", isOpenAssistant);
        NewSpUtils.saveData("is_open_record", isOpenRecord);
        NewSpUtils.saveData("KEY_ENVIRONMENT_IF_USE_ONLINE", useOnlineEnvironment);
        NewSpUtils.saveData("locale_language", language);
        NewSpUtils.saveData("login_type", loginType);
        NewSpUtils.saveData("country_code", countryCode);
        NewSpUtils.saveData("is_open_P2P", isOpenP2P);
        NewSpUtils.saveData("fisrt", first);
        NewSpUtils.saveData("login_remember_code_state", rememberCodeState);
        NewSpUtils.saveData("download_file_apk_size", apkSize);
        NewSpUtils.saveData("download_file_apk_name", apkName);
        NewSpUtils.saveData("is_eye_care", eyeCare);
        NewSpUtils.saveData("device_type_camera", cameraEnabled);
        NewSpUtils.saveData("device_type_mic", micEnabled);
        NewSpUtils.saveData("device_type_loudspeaker", loudspeakerEnabled);
        NewSpUtils.saveData("is_lower_mode", isLowerMode);
        // Written as 0 rather than carried over, so this id is reset on every logout.
        NewSpUtils.saveData("record_only_teacher_session_id", 0L);
        NewSpUtils.saveData("is_eye_care", isEyeCare);
        NewSpUtils.saveData("is_need_close_notification", needCloseNotification);
        NewSpUtils.saveData("cur_record_gain", recordGain);
        NewSpUtils.saveData("is_complete_device_detection", deviceDetectionCompleted);
        NewSpUtils.saveData("detect_device_dialog", detectDeviceDialog);
        NewSpUtils.saveData("host_only", hostOnly);
        NewSpUtils.saveData("webViewLayerType", webViewLayerType);
        NewSpUtils.saveData("host_only", hostOnly);
        NewSpUtils.saveData("sp_system_displayid", displayId);
        NewSpUtils.saveData("sp_device_mic_isopen", micOpen);
        NewSpUtils.saveData("sp_device_camera_isopen", cameraOpen);
    }

    /**
     * Returns the instance held by ActivityManagerHolder. All collections are static, so any
     * instance sees the same state.
     */
    public static ActivityManager instance() {
        return ActivityManagerHolder.INSTANCE;
    }

    /**
     * Only the flag check and counter update run inside the class lock; the account SDK call runs
     * outside it, so the lock is not held during the refresh.
     */
    public static void refreshToken(CallBack callBack) {
        synchronized (ActivityManager.class) {
            // A refresh is already running, so this caller's callBack is dropped and is not
            // invoked here.
            if (isRefreshingToken) {
                return;
            }

            isRefreshingToken = true;
            tokenRefreshCount++;
        }
        NeuAccount.instance().refreshToken(new TokenRefreshCallback(callBack), true);
    }

    /**
     * Builds an analytics event for a failed automatic login and passes it to reportHttp with
     * 1004. request_id is stored as the timestamp. The message records the retry count and whether
     * the response header was missing. Example: count 2 with no header gives text ending in
     * "retry:2" together with "responseHead isNull".
     */
    public static <T extends BaseDataEntity> void report(T entity, int token_refresh_count, long request_id) {
        final String message = "Automatic login failed, token invalid. retry:" + token_refresh_count;
        // Empty string when a header is present.
        String isNull = entity.responseHeader != null ? "" : "responseHead isNull";
        int code = entity.getCode();

        HashMap<String, Object> eventMap = new HashMap();
        eventMap.put("timestamp", request_id);
        eventMap.put("app", 1);
        eventMap.put("serverCode", code);
        eventMap.put("url", entity.url);
        eventMap.put("message", GsonUtils.toJSONString(new ReportBean(message, isNull)));
        ReportServer.INSTANCE.reportHttp(eventMap, 1004);
    }

    /**
     * Does nothing inside a third-party classroom. Otherwise it posts the dialog task to the UI
     * thread with the passed activity and the current top activity, which is null when none is
     * tracked.
     */
    public static synchronized void showTokenExpiredDialog(BaseActivity active, AccountEntry request) {
        if (JumpHelper.getInstance().getIsThirdClassRoom()) {
            LogUtils.d("In third class room, don't show Token error!");
            return;
        }

        AppCompatActivity activity = ActivityManager.instance().currentActivity();
        ThreadUtil.runOnUIThread(new TokenExpiredDialogTask(request, active, activity));
    }

    /**
     * Appends a weak reference so the stack never keeps a destroyed activity alive. The newest
     * activity ends up last, which is the entry currentActivity reads.
     */
    public void addActivity(AppCompatActivity activity) {

        if (activityStack == null) {
            activityStack = new Stack();
        }

        WeakReference<AppCompatActivity> weakReference = new WeakReference<>(activity);

        activityStack.add(weakReference);

        LogUtils.i("ActivityManager", "SimpleName=" + activity.getClass().getSimpleName() + "activityStack=" + activityStack.size());
    }

    /**
     * Returns -1 and keeps the old value if the key already exists, or 0 after storing. A key
     * mapped to null still counts as present.
     */
    public int addData(String key, Object value) {
        if (dataMap.containsKey(key)) {
            return -1;
        }

        dataMap.put(key, value);
        return 0;
    }

    /**
     * Inserts at index and shifts later fragments along; an index beyond the current size throws
     * IndexOutOfBoundsException.
     */
    public void addFragment(int index, Fragment fragment) {

        if (fragmentList == null) {
            fragmentList = new ArrayList();
        }

        fragmentList.add(index, fragment);
    }

    /**
     * Drops entries whose activity has been garbage collected, using the iterator's remove so
     * entries can be deleted during the walk.
     */
    public void checkWeakReference() {

        if (activityStack != null) {
            Iterator it = activityStack.iterator();
            Activity activity;

            while (it.hasNext()) {
                WeakReference<Activity> weakReference = (WeakReference) it.next();
                activity = (Activity) weakReference.get();
                if (activity == null) {
                    it.remove();
                }

            }

        }
    }

    /**
     * Returns the newest live activity, or null when none is tracked. Pruning first stops a
     * collected reference from sitting on top. Any exception is printed and turned into null.
     */
    public AppCompatActivity currentActivity() {
        try {
            checkWeakReference();

            if (activityStack == null || activityStack.isEmpty()) {
                return null;
            }

            WeakReference<AppCompatActivity> weakReference = (WeakReference<AppCompatActivity>) activityStack.lastElement();
            return weakReference.get();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

    }

    /**
     * finishAllActivity only requests that each activity finish, and System.exit(0) follows at
     * once to end the process.
     */
    @SuppressLint("MissingPermission")
    public void exitApp() {
        try {
            finishAllActivity();
            System.exit(0);
        } catch (Exception e) {
            LogUtils.e("ActivityManager", "app exit" + e.getMessage());
        }

    }

    public void finishActivity() {
        AppCompatActivity currentActivity = currentActivity();
        if (currentActivity != null) {
            finishActivity(currentActivity);
        }

    }

    /**
     * When no activity is tracked this does nothing, and dataMap is not cleared either. An open
     * VideoAroundClassActivity first gets setCheckLeaveCourse on the class manager before it is
     * finished. The stack is cleared once, after the walk.
     */
    public void finishAllActivity() {
        if (activityStack != null && !activityStack.isEmpty()) {

            dataMap.clear();

            Iterator it = activityStack.iterator();

            while (it.hasNext()) {
                Activity activity = null;
                WeakReference<Activity> weakReference = (WeakReference) it.next();
                activity = (Activity) weakReference.get();
                if (activity != null) {
                    if (activity instanceof VideoAroundClassActivity) {
                        LogUtils.w("ActivityManager", "Hung up the call because the activity ended");
                        ClassManager.Companion.getInstance().setCheckLeaveCourse();
                    }

                    activity.finish();
                }

            }

            activityStack.clear();
        }
    }

    /**
     * Finishes only RetryActivity and VideoAroundClassActivity instances that are not already
     * finishing. Unlike finishAllActivity, it leaves the stack and dataMap untouched. A collected
     * reference yields null, and instanceof is false for null, so such entries are skipped.
     */
    public void finishClassActivity() {
        if (activityStack != null && !activityStack.isEmpty()) {
            Iterator it = activityStack.iterator();

            while (it.hasNext()) {
                Activity activity = null;
                WeakReference<Activity> weakReference = (WeakReference) it.next();
                activity = (Activity) weakReference.get();

                if (activity instanceof RetryActivity && !activity.isFinishing()) {
                    activity.finish();
                } else if (activity instanceof VideoAroundClassActivity && !activity.isFinishing()) {
                    activity.finish();
                }
            }
        }
    }

    /**
     * Returns the shared list itself rather than a copy, or null before any fragment has been
     * added.
     */
    public List<Fragment> getAllFragment() {
        return (List) (fragmentList != null ? fragmentList : null);
    }

    public Object getData(String key) {
        return dataMap.get(key);
    }

    /**
     * Null before any fragment is added; a position out of range throws IndexOutOfBoundsException.
     */
    public Fragment getFragment(int position) {
        Fragment fragment;
        if (fragmentList != null) {
            fragment = (Fragment) fragmentList.get(position);
        } else {
            fragment = null;
        }

        return fragment;
    }

    /**
     * Returns the activity just below the top, or the only one if a single activity is tracked.
     * Example: size 3 gives index 1, and size 1 gives index 0 after clamping. Null when nothing is
     * tracked or on any exception.
     */
    public AppCompatActivity getLastActivity() {
        try {
            checkWeakReference();

            if (activityStack != null && !activityStack.isEmpty()) {
                int size = activityStack.size() - 2;

                if (size < 0) {
                    size = 0;
                }

                WeakReference<AppCompatActivity> weakReference = (WeakReference<AppCompatActivity>) activityStack.get(size);
                return weakReference.get();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        return null;
    }

    /**
     * Steps in order: report the automatic login, set the call monitor's country code from
     * preferences, sign the profile in to analytics with the auto-login type and own uid, start
     * HomeActivity, then finish every tracked activity.
     */
    public void goAutoGoHomeActivity(Activity currentClz) {
        ReportHandler.Companion.getInstance().reportAutomaticLoginSuccess();
        CallMonitor.setCountryCode(NewSpUtils.getString("country_code"));
        PushHelper.LoginType(currentClz, ConstantUtils.UM_PUSH_CRASH_TYPE_AUTO, Long.toString(NeuApiUtils.getInstance().getMySelfUId()));
        Intent intent = new Intent(currentClz, HomeActivity.class);
        currentClz.startActivity(intent);
        // setResult is skipped for LoginActivity; any other caller hands RESULT_OK back to
        // whatever started it.
        if (!(currentClz instanceof LoginActivity)) {
            currentClz.setResult(Activity.RESULT_OK);
        }
        finishAllActivity();
    }

    /**
     * On automatic login this returns to the login screen instead. Otherwise it opens
     * CheckUserTypeActivity, passing isMyTudou as the isDomestic extra. The isAutoLogin extra is
     * always false there, because that branch only runs when it is false.
     */
    public void goCheckUserTypeActivity(boolean isAutoLogin, String phone, boolean isMyTudou, Activity clz) {
        if (isAutoLogin) {
            goLoginActivity();
        } else {
            CallMonitor.setCountryCode(NewSpUtils.getString("country_code"));

            Intent intent = new Intent(clz, CheckUserTypeActivity.class);
            intent.putExtra("phone", phone);
            intent.putExtra("isDomestic", isMyTudou);
            intent.putExtra("isAutoLogin", isAutoLogin);
            clz.startActivity(intent);
        }
    }

    /**
     * Automatic logins take the path that also reports the login and signs in to analytics; manual
     * logins only switch to HomeActivity.
     */
    public void goHome(boolean isAutoLogin,
                       Activity act) {

        if (isAutoLogin) {
            goAutoGoHomeActivity(act);
        } else {
            goHomeActivity(act);
        }
    }

    /**
     * The country/region picker; the choice comes back through RxBus.
     */
    public void goSelectCountryActivity(Activity currentAct) {
        currentAct.startActivity(new Intent(currentAct, SelectCountryActivity.class));
    }

    /**
     * Does the same screen switch as goAutoGoHomeActivity, without the reporting, country-code and
     * analytics steps.
     */
    public void goHomeActivity(Activity currentAct) {
        Intent intent = new Intent(currentAct, HomeActivity.class);

        currentAct.startActivity(intent);
        if (!(currentAct instanceof LoginActivity)) {
            currentAct.setResult(Activity.RESULT_OK);
        }
        finishAllActivity();
    }

    /**
     * Uses the top tracked activity. When none is tracked, the overload only logs an error.
     */
    public void goLoginActivity() {
        AppCompatActivity currentActivity = this.currentActivity();
        this.goLoginActivity(currentActivity);
    }

    /**
     * Profile completion is needed when the password flag or the nickname flag reads 0. In that
     * case an automatic login goes back to login, and a manual one opens
     * PerfectInformationActivity with isAutoLogin false. The domestic extra is true only when
     * phone is empty and isMyTudou is true. When both flags are set, home opens only if isGoHome
     * is true; otherwise nothing happens.
     */
    public void goPerfectInformationActivity(boolean isAutoLogin, String phone, boolean isMyTudou, boolean isGoHome, boolean isShowBeginnerGuide, Activity clz) {

        if (AccountManager.Companion.getInstance().getPassWordSet() == 0 || AccountManager.Companion.getInstance().getNickNameSet() == 0) {

            if (isAutoLogin) {
                goLoginActivity();
            } else {
                boolean isNotChinePhone = StringUtils.isEmpty(phone) && isMyTudou;
                Intent intent = new Intent(clz, PerfectInformationActivity.class);
                intent.putExtra("domestic", isNotChinePhone);
                intent.putExtra("isAutoLogin", false);
                intent.putExtra("isShowBeginnerGuide", isShowBeginnerGuide);
                clz.startActivity(intent);
                if (!(clz instanceof LoginActivity)) {
                    clz.setResult(Activity.RESULT_OK);
                }
            }

        } else if (isGoHome) {
            goHome(isAutoLogin,
                    clz);
        }
    }

    /**
     * Rebuilds the classroom state from ClassConfigManager and the local user's camera and mic,
     * opens RetryActivity with it, and finishes act. Camera and mic default to off when there is
     * no user data. retry_open_record is true only for record status 1.
     */
    public void goRetryActivity(Activity act, int code) {
        Intent intent = new Intent(act, RetryActivity.class);

        ClassConfigManager.Companion manager = ClassConfigManager.Companion;
        intent.putExtra("c_trial_num", manager.getClassroomNum());
        intent.putExtra("retry_join_class_mode", 1);

        int record_status = manager.getRecordStatus();

        intent.putExtra("retry_open_record", record_status == 1);
        intent.putExtra("retry_join_class_sessionid", manager.getSessionId());

        UserData userData = ClassDataManager.getInstance().getDataTransformUserData().getMyUserData();
        boolean isOpenCamera = false;
        boolean isOpenMic = false;

        if (userData != null) {
            isOpenCamera = userData.isOpenCamera();
            isOpenMic = userData.isOpenMic();
        }

        intent.putExtra("retry_join_class_camera", isOpenCamera);
        intent.putExtra("retry_join_class_mic", isOpenMic);
        intent.putExtra("retry_join_class_lessonId", manager.getLessonId());

        // reason_code is added only for 666661; any other code is left out of the intent.
        if (code == 666661) {
            intent.putExtra("reason_code", code);
        }

        act.startActivity(intent);
        act.finish();
    }

    /**
     * Checks every entry by index without pruning and skips collected references. The class must
     * equal HomeActivity exactly, so a subclass does not count.
     */
    public boolean isHomeActivityExisted() {
        if (activityStack != null && !activityStack.isEmpty()) {

            int size = activityStack.size();

            for(int i = 0; i < size; ++i) {
                WeakReference<AppCompatActivity> weakReference = (WeakReference<AppCompatActivity>) activityStack.get(i);
                AppCompatActivity activity = weakReference.get();
                if (activity != null) {

                    Class cls = activity.getClass();

                    if (cls.equals(HomeActivity.class)) {
                        return true;
                    }
                }
            }

        }

        return false;
    }

    /**
     * Removes every entry for this activity, matched by identity, and prunes collected entries in
     * the same pass. It does not finish the activity.
     */
    public void removeActivity(AppCompatActivity activity) {

        if (activity == null) {
            return;
        }

        if (activityStack == null || activityStack.isEmpty()) {
            return;
        }

        Iterator it = activityStack.iterator();
        Activity act;
        WeakReference<Activity> weakReference;

        while (it.hasNext()) {
            weakReference = (WeakReference) it.next();
            act = (Activity) weakReference.get();

            if (act == null) {
                it.remove();
            } else if (act == activity) {
                it.remove();
            }
        }

    }

    public void removeData(String key) {
        dataMap.remove(key);
    }

    /**
     * The package comes from CylaNiaApp.Companion. The command starts the launcher activity of
     * that package. It waits for the command, then
     * exits. If exec fails or is interrupted, the failure is logged and the process keeps running.
     */
    public void restartApp() {
        // The package name is taken from the class of CylaNiaApp.Companion.
        Class<? extends CylaNiaApp.Companion> cls = CylaNiaApp.Companion.getClass();
        Package package_ = cls.getPackage();
        String packageName = package_.getName();
        try {
            LogUtils.i("ActivityManager", "restartApp start:%s", packageName);
            Process process = Runtime.getRuntime().exec("am start -a android.intent.action.MAIN -c android.intent.category.LAUNCHER -p " + packageName);
            // Blocks the calling thread until the am command exits.
            process.waitFor();
            System.exit(0);
        } catch (IOException | InterruptedException e) {
            LogUtils.w("ActivityManager", "restartApp fail:%s", ExceptionUtils.getStackTrace(e));
        }
    }

    /**
     * Logs out first only when an account is logged in, then opens LoginActivity and finishes just
     * the given activity. Other tracked activities stay open.
     */
    public void goLoginActivity(Activity activity) {
        if (activity != null) {

            if (NeuAccount.isLoginSuccess()) {
                AccountManager.Companion.getInstance().logout();
            }

            Intent intent = new Intent(activity, LoginActivity.class);
            activity.startActivity(intent);
            activity.finish();
        } else {
            LogUtils.e("ActivityManager", "goLoginActivity activity is Null");
        }
    }

    /**
     * Runs the same removal pass as removeActivity, then calls finish even if the activity was not
     * in the stack.
     */
    public void finishActivity(AppCompatActivity activity) {

        if (activity == null) {
            return;
        }
        if (activityStack == null || activityStack.isEmpty()) {
            return;
        }

        Iterator it = activityStack.iterator();
        Activity act;
        WeakReference<Activity> weakReference;

        while (it.hasNext()) {
            weakReference = (WeakReference) it.next();
            act = (Activity) weakReference.get();

            if (act == null) {
                it.remove();
            } else if (act == activity) {
                it.remove();
            }
        }
        activity.finish();
    }

    /**
     * Finishes and removes every live activity whose class equals cls exactly, pruning collected
     * entries along the way; a null stack does nothing. The outer loop runs only once and returns
     * after the inner loop has drained the iterator.
     */
    public void finishActivity(Class<?> cls) {
        if (activityStack != null) {
            Iterator it = activityStack.iterator();

            while (true) {
                while (it.hasNext()) {
                    Activity activity;

                    WeakReference<Activity> weakReference = (WeakReference<Activity>) it.next();
                    activity = (Activity) weakReference.get();
                    if (activity == null) {
                        it.remove();
                    } else {

                        Class current = activity.getClass();
                        if (current.equals(cls)) {
                            it.remove();
                            activity.finish();
                        }
                    }
                }

                return;
            }
        }
    }

    /**
     * Shorter form without the profile-flag check. When isGoHome is true it opens home directly.
     * Otherwise it opens PerfectInformationActivity with domestic false and the given isAutoLogin,
     * which, unlike in the longer form, may be true.
     */
    public void goPerfectInformationActivity(boolean isAutoLogin,
                                             boolean isGoHome,
                                             Activity clz) {

        if (isGoHome) {
            goHome(isAutoLogin,
                    clz);
        } else {
            Intent intent = new Intent(clz, PerfectInformationActivity.class);
            intent.putExtra("domestic", false);
            intent.putExtra("isAutoLogin", isAutoLogin);
            clz.startActivity(intent);
            if (!(clz instanceof LoginActivity)) {
                clz.setResult(Activity.RESULT_OK);
            }
        }
    }

}
