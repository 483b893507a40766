package ai.velmerel.sdk.utils;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Turns a throwable into the text of its stack trace, for logs and reports.
 */
public class ExceptionUtils {

    /**
     * The stack trace as printStackTrace would print it, causes included; "" for null.
     */
    public static String getStackTrace(Throwable throwable) {
        if (throwable == null) {
            return "";
        }
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw, true);
        throwable.printStackTrace(pw);
        pw.flush();
        return sw.toString();
    }
}
