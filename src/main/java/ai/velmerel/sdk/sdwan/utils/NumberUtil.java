package ai.velmerel.sdk.sdwan.utils;

public class NumberUtil {

    /**
     * returns number A - number B with relativity to zero.
     * @param a a short number from 0~65535
     * @param b a short number from 0~65535
     * */
    public static int shortCompare(int a, int b) {

        // The short cast wraps the difference, so 1 - 65535 gives 2 rather than -65534.
        return (short ) (a - b);
    }
}
