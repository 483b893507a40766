package unnamed;

import ai.velmerel.sdk.utils.ExceptionUtils;

/**
 * StringBuilder helpers for device info texts and log lines.
 */
public final class StringBuilders {
    private StringBuilders() {
    }

    public static StringBuilder newBuilder(String start) {
        return new StringBuilder(start);
    }

    /** The builder's text followed by the exception's stack trace. */
    public static String appendException(Throwable e, StringBuilder builder) {
        return builder.append(ExceptionUtils.getStackTrace(e)).toString();
    }

    public static String appendAll(StringBuilder builder, Object... parts) {
        for (Object part : parts) {
            builder.append(part);
        }
        return builder.toString();
    }
}
