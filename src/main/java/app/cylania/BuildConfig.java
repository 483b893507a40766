package app.cylania;

/**
 * Build constants (the Android build would generate this class): this build is a release build.
 */
public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "app.cylania";
}
