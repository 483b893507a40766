// Stand-in for the OPPO/HeyTap push SDK (vendor AAR, on no registry): no HeyTap push service here.
package com.heytap.mcssdk.utils;

public final class Utils {
    private Utils() {
    }

    /** The number in text, or 0 when it is not one. */
    public static int parseInt(String text) {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
