/*
 * Converts booleans to 1/0 and back, and tests strings for being null or blank.
 */
package ai.velmerel.sdk.utils;

public class TypeUtils {
    public static boolean isEmptyString(String s) {
        return (s == null || s.length() == 0 || s.trim().length() == 0);
    }

    public static int B2I(boolean b) {
        return b ? 1 : 0;
    }

    /**
     * Only 1 maps to true; 2 gives false.
     */
    public static boolean I2B(int i) {
        return 1 == i;
    }
}
