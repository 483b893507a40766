/*
 * Routes log calls to LogUtils with a second tag that marks the feature area, so each message
 * carries the caller's tag plus a fixed marker such as "_login_" or "_mic_". The suffix of each
 * method name picks the level: _I goes to LogUtils.i, _W or _w to LogUtils.w, and _E to
 * LogUtils.e. Most methods take varargs arguments. The login methods take a single string, and
 * setAppManager adds no marker.
 */
package app.cylania.utils;

/**
 * @Description: log鉴别器
 */
public class LogPathUtils {

    /**
     * Web page signalling messages use "_signal_h5_", a marker separate from the plain "_signal_"
     * used by the signal methods.
     */
    public static void setLogIsH5_I(String tag, Object... args) {
        LogUtils.i(new String[]{tag, "_signal_h5_"}, args);
    }

    public static void setLogIsH5_E(String tag, Object... args) {
        LogUtils.e(new String[]{tag, "_signal_h5_"}, args);
    }

    public static void setLogIsH5_W(String tag, Object... args) {
        LogUtils.w(new String[]{tag, "_signal_h5_"}, args);
    }

    /**
     * PPT course messages carry "_operationPPTCourse_", which is a different marker from
     * "_operationCourse_".
     */
    public static void LogIsPPT_I(String tag, Object... args) {
        LogUtils.i(new String[]{tag, "_operationPPTCourse_"}, args);
    }

    public static void LogIsPPT_E(String tag, Object... args) {
        LogUtils.e(new String[]{tag, "_operationPPTCourse_"}, args);
    }

    public static void LogIsPPT_W(String tag, Object... args) {
        LogUtils.w(new String[]{tag, "_operationPPTCourse_"}, args);
    }


    /**
     * The login variants pass one content string instead of varargs, so callers must build the
     * full message text themselves.
     */
    public static void setLogIsLogin_I(String tag, String content) {
        LogUtils.i(new String[]{tag, "_login_"}, content);
    }

    public static void setLogIsLogin_E(String tag, String content) {
        LogUtils.e(new String[]{tag, "_login_"}, content);
    }

    public static void setLogIsLogin_W(String tag, String content) {
        LogUtils.w(new String[]{tag, "_login_"}, content);
    }

    public static void setLogIsJoinClass_I(String tag,  Object... args) {
        LogUtils.i(new String[]{tag, "_joinClass_"}, args);
    }

    /**
     * The suffix is a lowercase w, but the level is still warning, as with the other _W methods.
     */
    public static void setLogIsJoinClass_w(String tag, Object... args) {
        LogUtils.w(new String[]{tag, "_joinClass_"}, args);
    }

    public static void setLogIsJoinClass_E(String tag, Object... args) {
        LogUtils.e(new String[]{tag, "_joinClass_"}, args);
    }

    public static void setLogIsGroup_I(String tag, Object... args) {
        LogUtils.i(new String[]{tag, "_group_"}, args);
    }

    public static void setLogIsGroup_W(String tag, Object... args) {
        LogUtils.w(new String[]{tag, "_group_"}, args);
    }

    public static void setLogIsGroup_E(String tag, Object... args) {
        LogUtils.e(new String[]{tag, "_group_"}, args);
    }

    public static void setLogIsAccount_I(String tag, Object... args) {
        LogUtils.i(new String[]{tag, "_AccountManager_"}, args);
    }

    public static void setLogIsAccount_W(String tag, Object... args) {
        LogUtils.w(new String[]{tag, "_AccountManager_"}, args);
    }

    public static void setLogIsAccount_E(String tag, Object... args) {
        LogUtils.e(new String[]{tag, "_AccountManager_"}, args);
    }

    /**
     * Graffiti has info and warning variants only and no error variant.
     */
    public static void LogIsGraffiti_I(String tag, Object... args) {
        LogUtils.i(new String[]{tag, "_graffiti_"}, args);
    }

    public static void LogIsGraffiti_W(String tag, Object... args) {
        LogUtils.w(new String[]{tag, "_graffiti_"}, args);
    }

    public static void setLogIsOperationCourse_I(String tag, Object... args) {
        LogUtils.i(new String[]{tag, "_operationCourse_"}, args);
    }

    /**
     * Shares the "_operationCourse_" marker with setLogIsOperationCourse_I, so its errors are
     * grouped with those info lines.
     */
    public static void setLogIsOpenCourse_E(String tag, Object... args) {
        LogUtils.e(new String[]{tag, "_operationCourse_"}, args);
    }

    public static void setLogIsOperationAnswer_I(String tag, Object... args) {
        LogUtils.i(new String[]{tag, "_operationAnswer_"}, args);
    }

    /**
     * Shares the "_operationAnswer_" marker with setLogIsOperationAnswer_I.
     */
    public static void setLogIsOpenAnswer_E(String tag, Object... args) {
        LogUtils.e(new String[]{tag, "_operationAnswer_"}, args);
    }

    /**
     * All three share-browser levels use the short marker "_sb_".
     */
    public static void setLogIsShareBrowser_I(String tag, Object... args) {
        LogUtils.i(new String[]{tag, "_sb_"}, args);
    }

    public static void setLogIsShareBrowser_W(String tag, Object... args) {
        LogUtils.w(new String[]{tag, "_sb_"}, args);
    }

    public static void setLogIsShareBrowser_E(String tag, Object... args) {
        LogUtils.e(new String[]{tag, "_sb_"}, args);
    }

    /**
     * 信令
     */
    public static void setLogIsSignal_I(String tag, Object... args) {
        LogUtils.i(new String[]{tag, "_signal_"}, args);
    }

    /**
     * 信令
     */
    public static void setLogIsSignal_E(String tag, Object... args) {
        LogUtils.e(new String[]{tag, "_signal_"}, args);
    }

    /**
     * 信令
     */
    public static void setLogIsSignal_W(String tag, Object... args) {
        LogUtils.w(new String[]{tag, "_signal_"}, args);
    }

    /**
     * 音频
     */
    public static void setLogIsMic_I(String tag, Object... args) {
        // Audio has info and warning variants only and no error variant.
        LogUtils.i(new String[]{tag, "_mic_"}, args);
    }

    /**
     * 音频
     */
    public static void setLogIsMic_W(String tag, Object... args) {
        LogUtils.w(new String[]{tag, "_mic_"}, args);
    }

    /**
     * 相机
     */
    public static void setLogIsCamera_I(String tag, Object... args) {
        // Camera also has info and warning variants only, while video below has all three levels.
        LogUtils.i(new String[]{tag, "_camera_"}, args);
    }

    /**
     * 相机
     */
    public static void setLogIsCamera_W(String tag, Object... args) {
        LogUtils.w(new String[]{tag, "_camera_"}, args);
    }

    /**
     * 视频
     */
    public static void setLogIsVideo_I(String tag, Object... args) {
        LogUtils.i(new String[]{tag, "_video_"}, args);
    }

    /**
     * 视频
     */
    public static void setLogIsVideo_W(String tag, Object... args) {
        LogUtils.w(new String[]{tag, "_video_"}, args);
    }

    /**
     * 视频
     */
    public static void setLogIsVideo_E(String tag, Object... args) {
        LogUtils.e(new String[]{tag, "_video_"}, args);
    }

    /**
     * 注册
     */
    public static void setLogIsRegister_I(String tag, Object... args) {
        // Register and update-class follow the same pattern, with register lacking an error
        // variant.
        LogUtils.i(new String[]{tag, "_register_"}, args);
    }


    /**
     * 注册
     */
    public static void setLogIsRegister_W(String tag, Object... args) {
        LogUtils.w(new String[]{tag, "_register_"}, args);
    }

    /**
     * 更新课程
     */
    public static void setLogIsUpdateClass_I(String tag, Object... args) {
        LogUtils.i(new String[]{tag, "_updateClass_"}, args);
    }

    /**
     * 更新课程
     */
    public static void setLogIsUpdateClass_W(String tag, Object... args) {
        LogUtils.w(new String[]{tag, "_updateClass_"}, args);
    }

    /**
     * 更新课程
     */
    public static void setLogIsUpdateClass_E(String tag, Object... args) {
        LogUtils.e(new String[]{tag, "_updateClass_"}, args);
    }


    /**
     * APPManager管理
     */
    public static void setAppManager(String tag, Object... args) {
        // Passes the tag straight to the single-tag LogUtils overload at info level, with no
        // marker array.
        LogUtils.i(tag, args);
    }
}
