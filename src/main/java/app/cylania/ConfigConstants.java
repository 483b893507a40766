package app.cylania;

/**
 * Keys of the settings entries that open a web-page screen of the app (Jump2WebViewHelper).
 */
public class ConfigConstants {

    /**
     * More → delete account: DeleteAccountActivity (instructions, security check, confirmation).
     */
    public static final String BUILD_HOME_SETTING_DEL_ACCOUNT = "deleteAccount";
}
