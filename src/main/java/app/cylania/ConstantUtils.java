/*
 * Holds process-wide mutable state and fixed codes for the app. Screens read and write the public
 * static fields directly, with no locking, so each field holds whatever the last writer stored.
 * The role and seat-mode helpers compare a code with the constants here; that code is either
 * passed in or is the current class's value read from ClassConfigManager on each call. The group
 * and board helpers derive ids from the entered group, and splice builds H5 urls from the account
 * state.
 */
package app.cylania;

import ai.velmerel.kit.video.view.RenderMode;
import android.content.Context;
import android.view.View;

import app.cylania.account.AccountManager;
import app.cylania.account.entry.ClassHttpLimitEntity;
import app.cylania.account.entry.UpdateInfo;
import app.cylania.course.entry.ClassConfigManager;
import app.cylania.utils.LanguageUtil;
import app.cylania.utils.NeuApiUtils;
import app.cylania.utils.PhoneDataManager;
import app.cylania.videoclass.module.group.Group;

import com.velmerel.account.NeuAccount;

import java.util.ArrayList;
import java.util.List;

/**
 * Process-wide app state and constants: the session flags the screens share, the server-given
 * switches of the class (intervals, thresholds, codec and relay flags), and the role and seat-mode
 * checks.
 * <p>
 * Role types: 1 teacher, 2 student, 3 assistant, 4 sub camera, 5 invigilator, 6 parent (list)
 * invigilator, 7 auditor, 8 visitor. Seat modes ({@link ClassConfigManager} seatMode): 1 float,
 * 3 classic, 5 single, 10000 row, 10001 column.
 */
public class ConstantUtils {

    // ---- roles ----
    public static final int ROLE_TEACHER = 1;
    /**
     * The role helpers below test against these codes. Codes 5 and 6 are separate invigilator
     * kinds, and the helpers group them differently.
     */
    public static final int ROLE_STUDENT = 2;
    public static final int ROLE_ASSISTANT = 3;
    public static final int ROLE_SUB_CAMERA = 4;
    public static final int ROLE_INVIGILATOR = 5;
    public static final int ROLE_PARENT_INVIGILATOR = 6;
    public static final int ROLE_AUDITOR = 7;
    public static final int ROLE_VISITOR = 8;

    // ---- seat modes ----
    public static final int SEAT_MODE_FLOAT = 1;
    /**
     * The isSeatModeIn helpers match the configured seatMode against these values by equality
     * only.
     */
    public static final int SEAT_MODE_CLASSIC = 3;
    public static final int SEAT_MODE_SINGLE = 5;
    public static final int SEAT_MODE_ROW = 10000;
    public static final int SEAT_MODE_COLUMN = 10001;

    // ---- title bar actions (InitTitleHandler) ----
    public static final int LabelSetting = 1;
    public static final int Camera = 2;
    public static final int SwitchCLass = 3;
    public static final int ControlAll = 4;
    public static final int ResetToOrigin = 5;
    public static final int LeaveClass = 6;
    public static final int CloseClass = 7;
    public static final int PASSIVELY_CLOSE_CLASS = 8;
    public static final int TITLE_BAR_LEFT_CLICK_BUTTON = 9;
    public static final int TITLE_BAR_LEFT_BUTTON = 10;

    /**
     * Class status while the end bell is delayed.
     */
    public static final int PERIOD_OF_BELL_TIME_DELAY = 3;

    public static final boolean IS_MYSLEF_CONTROL_TRUE = true;
    public static final boolean IS_MYSLEF_CONTROL_FALSE = false;

    /**
     * Mic motion value for "open".
     */
    public static final int OPEN_STATE = 1;

    public static final int RETRY_MAX_NUM = 3;

    // ---- keys ----
    public static final String SP_PLAYER_TYPE = "sp_player_type";
    /**
     * Each key string is a lookup name; changing one means values written under the old string are
     * no longer found by it.
     */
    public static final String SP_CLOUD_PLAYERTYPE = "sp_cloud_playertype";
    public static final String SP_TASK_PLAYERTYPE = "sp_task_playertype";
    public static final String SP_PLAYBACK_PLAYERTYPE = "sp_playback_playertype";
    public static final String SP_PLAYVIDEO_PLAYERTYPE = "sp_playvideo_playertype";
    public static final String DOMESTIC = "domestic";
    public static final String KEY_IS_AGREE_JOIN_GROUP = "key_is_agree_join_group";

    public static final String DIALOG_TYPE_DATE_MODIFY = "dialog_type_date_modify";
    public static final String DIALOG_TYPE_LACK_OF_MEMORY = "dialog_type_lack_of_memory";
    public static final String DIALOG_TYPE_DEVICE_CHECK = "dialog_type_device_check";

    // Umeng sign-in providers
    public static final String UM_PUSH_CRASH_TYPE_LOGIN = "login";
    public static final String UM_PUSH_CRASH_TYPE_REGISTER_LOGIN = "register_login";
    public static final String UM_PUSH_CRASH_TYPE_AUTO = "auto_login";
    public static final String UM_PUSH_CRASH_TYPE_OTHER = "other_login";

    /**
     * Reasons reported with a course leave (classroom/leave).
     */
    public static final class LeaveReason {
        public static final int NORMAL = 1;
        public static final int ORIGIN = 2;
    }

    public enum ClassRoomType {
        FAST, PREPARE, RESERVATION, THIRD
    }

    // ---- app ----
    public static String APP_NAME = "";
    /**
     * CHANNEL starts empty, so isMaxChannel and isPrinetecChannel answer false until it is set.
     */
    public static String CHANNEL = "";
    public static String FileProviderUrl = "";
    public static String processInfo = "";
    public static String deviceId = "";
    /**
     * 2 phone, 3 pad.
     */
    public static int deviceType = 2;
    public static boolean isAgree = false;
    public static boolean isPad = false;
    public static boolean mIsTest = false;
    public static boolean isAutoLoginSuccess = false;
    public static boolean isFirstGotoHomeAct = false;
    public static boolean newUserFristLogin = false;
    public static boolean isHomePageNeedReload = false;
    public static boolean isIntentToTakePhoto = false;
    public static boolean isForceShow = false;
    public static boolean needFinsh = false;
    public static boolean isNormallyQuitClassTag = false;
    public static boolean isSharingFile = false;
    public static boolean isInClass = false;
    public static boolean isShowSuspensionWindow = true;
    public static boolean isBitmapOptimize = true;
    public static boolean isRelayBridge = false;
    public static String LAST_SOLOGAN = "";
    public static String sharedFilePath = "";
    public static UpdateInfo.UpgradeAndroidBean sUpgradeAndroidBean;
    /**
     * Minutes the local clock may differ from the server before the date dialog shows.
     */
    public static int verifyLocalTimeInterval = 5;
    /**
     * Seconds in the background after which the web home reloads.
     */
    public static int refreshInterval = 7200;
    /**
     * getWebViewLayerType accepts only values from LAYER_TYPE_NONE to LAYER_TYPE_HARDWARE, and
     * reads anything else stored here as hardware.
     */
    public static int webViewLayerType = View.LAYER_TYPE_HARDWARE;

    // ---- user ----
    public static String nickName = "";
    public static String virtualAccount = "";
    public static String website = "";
    public static String currentSchoolId = "";
    public static String currentSchoolName = "";
    public static boolean isCurrentPersonal = false;
    public static String reserved_id = "";

    // ---- push ----
    public static int pushMsgCode = -1;
    public static String pushMsgTaskUrl = "";
    public static String pushMsgHomeImQueryParam = "";
    public static boolean isOfflinePushMsg = false;

    // ---- class ----
    public static String lessonId = "";
    public static long sessionId = 0L;
    public static int apiCallScene = 0;
    public static boolean joinClassIning = false;
    public static long inClassTime = 0L;
    public static int retryNum = 0;
    public static boolean mIsCloseClass = false;
    public static boolean mIsExitApp = false;
    public static boolean mIsSelectBitmap = false;
    public static boolean isTouch = false;
    public static float mCurScaleRatio = 1f;
    public static int geometryOpenedState = 0;
    public static int degree = 0;
    public static RenderMode mRenderMode = RenderMode.FIT_CENTER;
    public static boolean LiveWebOrientation = false;
    public static boolean isSupportLandscape = true;
    public static boolean isGeneralVolumeSwitch = false;
    public static boolean isUseControlWindowNewArch = false;
    public static boolean isUseM3u8 = false;
    public static boolean isAllowEncoder = true;
    public static boolean isAllowDecoder = true;
    public static boolean isGeneralSwitch = false;
    public static boolean isLogSwitch = false;
    public static boolean isSaveNativeLog = false;
    public static int p2pRatio = -1;
    public static int videoInterval = 0;
    public static int gadgetInterval = 0;
    public static int coursewareInterval = 0;
    public static int laserPotInterval = 0;
    public static int memUsageThreshold = 90;
    public static int memAvailThreshold = 200;
    public static int mixAudioMinSize = 0;
    /**
     * Minutes in the background before the app is killed: in class, out of class.
     */
    public static long killAppTime_in = 30L;
    public static long killAppTime_out = 60L;
    public static ClassHttpLimitEntity classHttpLimit = ClassHttpLimitEntity.getDEFAULT();
    /**
     * The final modifier fixes only the reference; the list contents are changed in place.
     */
    public static final List<String> schoolIdList = new ArrayList<>();

    // ---- device check grade ----
    public static int DEVICE_CHECK_GRADE = 0;
    public static boolean DEVICE_CHECK_GRADE_LOWER_MODE = false;
    public static boolean DEVICE_CHECK_GRADE_IS_ONLY_TEACHER = false;
    public static int DEVICE_CHECK_GRADE_MAX_OF_STUDENT = 0;
    public static int DEVICE_CHECK_GRADE_MAX_OF_TEACHER = 0;
    /**
     * -1 lies outside the role codes 1 to 8, so no role helper matches it.
     */
    public static int DEVICE_CHECK_GRADE_ROLE_TYPE = -1;

    /**
     * Absolute difference between server and local time, in ms.
     */
    private static long differTime = 0L;

    public static void setDifferTime(long serverTimestamp) {
        // Math.abs drops which clock runs ahead: a server 1000 ms ahead of or behind the local
        // clock both store 1000.
        differTime = Math.abs(serverTimestamp - System.currentTimeMillis());
    }

    public static long getDifferTime() {
        return differTime;
    }

    public static String getChannel() {
        return CHANNEL;
    }

    public static boolean isMaxChannel() {
        // equalsIgnoreCase is called on the literal, so a null CHANNEL gives false instead of
        // throwing.
        return "max".equalsIgnoreCase(CHANNEL);
    }

    public static boolean isPrinetecChannel() {
        return "prinetec".equalsIgnoreCase(CHANNEL);
    }

    public static int getWebViewLayerType(Context context) {
        int type = webViewLayerType;
        // Relies on the platform values NONE 0, SOFTWARE 1 and HARDWARE 2. For example, a stored 7
        // or -1 yields LAYER_TYPE_HARDWARE, and a stored 1 is returned as is.
        if (type < View.LAYER_TYPE_NONE || type > View.LAYER_TYPE_HARDWARE) {
            return View.LAYER_TYPE_HARDWARE;
        }
        return type;
    }

    /**
     * Adds the account query (tokens, school, language, version, device type) to an H5 url.
     */
    public static String splicingH5BaseParameters(String url) {
        return splice(url, true);
    }

    public static String splicingH5BaseParametersNoSchoolId(String url) {
        return splice(url, false);
    }

    private static String splice(String url, boolean withSchoolId) {
        AccountManager account = AccountManager.getInstance();
        // A null url is treated as empty, so the result then starts with "?".
        StringBuilder builder = new StringBuilder(url == null ? "" : url);
        // The separator depends on whether a '?' is already present: "page?x=1" gets "&atoken=",
        // while "page" gets "?atoken=".
        builder.append(builder.indexOf("?") >= 0 ? "&" : "?");
        builder.append("atoken=").append(NeuAccount.getAliveToken());
        builder.append("&ntoken=").append(account.getNToken());
        // The NoSchoolId variant passes false here, and only the schoolId pair is left out; the
        // order is atoken, ntoken, schoolId, language, v, d.
        if (withSchoolId) {
            builder.append("&schoolId=").append(account.getSchoolId());
        }
        builder.append("&language=").append(LanguageUtil.getCurrentLanguage());
        builder.append("&v=").append(PhoneDataManager.getAppVersionName());
        builder.append("&d=").append(deviceType);
        return builder.toString();
    }

    // ---- roles ----

    /**
     * Teacher or assistant.
     */
    public static boolean isTeach(int roleType) {
        // Assistants count as well; isTEACHER is the check for code 1 alone.
        return roleType == ROLE_TEACHER || roleType == ROLE_ASSISTANT;
    }

    public static boolean isTEACHER(int roleType) {
        return roleType == ROLE_TEACHER;
    }

    public static boolean isAssistant(int roleType) {
        return roleType == ROLE_ASSISTANT;
    }

    public static boolean isStudent(int roleType) {
        return roleType == ROLE_STUDENT;
    }

    public static boolean isSubCamera(int roleType) {
        return roleType == ROLE_SUB_CAMERA;
    }

    public static boolean isVisitor(int roleType) {
        return roleType == ROLE_VISITOR;
    }

    public static boolean isAuditor(int roleType) {
        return roleType == ROLE_AUDITOR;
    }

    public static boolean isAuditor() {
        // Reads the current class's role from ClassConfigManager on every call, so it follows role
        // changes.
        return isAuditor(ClassConfigManager.Companion.getRoleType());
    }

    public static boolean isParentInvigilator(int roleType) {
        return roleType == ROLE_PARENT_INVIGILATOR;
    }

    public static boolean isListInvigilator(int roleType) {
        // Same test as isParentInvigilator: code 6 stands for both the parent and the list
        // invigilator.
        return roleType == ROLE_PARENT_INVIGILATOR;
    }

    /**
     * The own role is the (school) invigilator.
     */
    public static boolean isInvigilator() {
        // Matches code 5 only. Code 6 does not count here, although isStudentOrInvigilator accepts
        // both.
        return ClassConfigManager.Companion.getRoleType() == ROLE_INVIGILATOR;
    }

    public static boolean isInvigilator(int roleType) {
        return roleType == ROLE_INVIGILATOR;
    }

    public static boolean isStudentOrInvigilator(int roleType) {
        // Accepts codes 2, 5 and 6.
        return roleType == ROLE_STUDENT || roleType == ROLE_INVIGILATOR || roleType == ROLE_PARENT_INVIGILATOR;
    }

    public static boolean isStudentOrAssistant(int roleType) {
        return roleType == ROLE_STUDENT || roleType == ROLE_ASSISTANT;
    }

    public static boolean isTeachOrStudent(int roleType) {
        return isTeach(roleType) || isStudent(roleType);
    }

    /**
     * Roles that take part in the lesson itself (not invigilators, auditors, visitors or cameras).
     */
    public static boolean isAttendClass(int roleType) {
        // Gives the same result as isTeachOrStudent: true for codes 1, 2 and 3.
        return isTeach(roleType) || isStudent(roleType);
    }

    /**
     * Teachers and invigilators see every member of the roster.
     */
    public static boolean isShowAllRegisterList() {
        // True for codes 1, 3 and 5; a parent or list invigilator (6) is not included.
        return isTeach(ClassConfigManager.Companion.getRoleType()) || isInvigilator();
    }

    public static boolean isMySelf(long uid) {
        // Looks up the own uid from NeuApiUtils on each call instead of caching it.
        return uid == NeuApiUtils.Companion.getInstance().getMySelfUId();
    }

    // ---- groups and boards ----

    public static boolean isMyselfInMainRoom() {
        // Group id 0 stands for the main room, the same way getGroupSeq treats it.
        return ClassConfigManager.Companion.getEnterGroupId() == 0L;
    }

    /**
     * Sequence number of the group the user is in, 0 in the main room.
     */
    public static int getGroupSeq() {
        long groupId = ClassConfigManager.Companion.getEnterGroupId();
        List<Group> groups = ClassConfigManager.Companion.getGroupList();
        // The main room and a missing group list both yield 0. So does a group id that is not in
        // the list, through the final return.
        if (groupId == 0L || groups == null) {
            return 0;
        }
        // The first group with a matching id wins, so duplicate ids resolve to the earlier entry.
        for (Group group : groups) {
            if (group.getGroupId() == groupId) {
                return group.getGroupSeq();
            }
        }
        return 0;
    }

    /**
     * The default board: wid 1 in the main room, groupSeq + 1 in a group.
     */
    public static long getDefaultBoardWid() {
        // For example, the main room gives seq 0 and so wid 1, while a group with seq 2 gives wid
        // 3. An unknown group id also falls back to wid 1.
        return getGroupSeq() + 1L;
    }

    public static boolean isDefaultBoard(long wid) {
        return wid == getDefaultBoardWid();
    }

    // ---- seat modes ----

    public static boolean isSeatModeInFloat() {
        return ClassConfigManager.Companion.getSeatMode() == SEAT_MODE_FLOAT;
    }

    public static boolean isSeatModeInClassic() {
        return ClassConfigManager.Companion.getSeatMode() == SEAT_MODE_CLASSIC;
    }

    public static boolean isSeatModeInSingle() {
        return ClassConfigManager.Companion.getSeatMode() == SEAT_MODE_SINGLE;
    }

    public static boolean isSeatModeInRow() {
        return ClassConfigManager.Companion.getSeatMode() == SEAT_MODE_ROW;
    }

    public static boolean isSeatModeInColumn() {
        return ClassConfigManager.Companion.getSeatMode() == SEAT_MODE_COLUMN;
    }

    /**
     * The classic seat area is shown (drawer open).
     */
    public static boolean isSeatStateInClassic() {
        // Reads the same drawer flag as isOpenedSeat.
        return ClassConfigManager.Companion.getActualSeatDrawerMode();
    }

    /**
     * The single-mode seat row is shown.
     */
    public static boolean isSeatStateInSingle() {
        // A drawer mode of 0 means the row is shown; any other value means hidden.
        return ClassConfigManager.Companion.getSeatSingleDrawerMode() == 0;
    }

    public static boolean isOpenedSeat() {
        // Gives the same value as isSeatStateInClassic.
        return ClassConfigManager.Companion.getActualSeatDrawerMode();
    }
}
