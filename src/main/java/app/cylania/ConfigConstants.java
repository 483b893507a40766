package app.cylania;

/**
 * Names of the H5 pages that native settings entries open.
 */
public class ConfigConstants {

    /**
     * The delete-account page of the settings.
     */
    public static final String BUILD_HOME_SETTING_DEL_ACCOUNT = "deleteAccount";
}
