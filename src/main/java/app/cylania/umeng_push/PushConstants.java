/*
 * Holds the push and analytics settings that PushHelper reads: the channel name, the Umeng app key
 * and secrets, and the Xiaomi and OPPO vendor-channel credentials.
 */
package app.cylania.umeng_push;

/**
 * Description:推送相关常量
 *
 */
public class PushConstants {

    /**
     * Unlike the other fields it is not final, so it can be reassigned at run time; preInit and
     * init both read it.
     */
    public static String CHANNEL = "cylania";

    // 友盟推送
    // AppKey
    public static final String APP_KEY = "YOUR_UMENG_APP_KEY";
    // Message Secret
    public static final String MESSAGE_SECRET = "YOUR_UMENG_MESSAGE_SECRET";
    // APP_MASTER_SECRET
    public static final String APP_MASTER_SECRET = "YOUR_UMENG_APP_MASTER_SECRET";

    //Mi
    public static final String MI_ID = "YOUR_MI_APP_ID";
    public static final String MI_KEY = "YOUR_MI_APP_KEY";

    //Oppo
    public static final String OPPO_KEY = "YOUR_OPPO_APP_KEY";
    public static final String OPPO_SECRET = "YOUR_OPPO_APP_SECRET";

}
