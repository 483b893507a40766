package unnamed;

import java.util.Locale;

/**
 * Builds log messages from labels and values.
 */
public final class LogMessageBuilder {
    private LogMessageBuilder() {
    }

    /** Appends "rateLabel rate lossLabel loss", e.g. "下行带宽:300kbps,下行丢包:2". */
    public static StringBuilder appendRateAndLoss(int rate, int loss, String rateLabel, String lossLabel, StringBuilder builder) {
        return builder.append(rateLabel).append(rate).append(lossLabel).append(loss);
    }

    public static String concatBoolean(String label, boolean value) {
        return label + value;
    }

    /** "first status second reason third"; the caller appends the message. */
    public static StringBuilder build(String first, String second, String third, int status, int reason) {
        return new StringBuilder(first).append(status).append(second).append(reason).append(third);
    }

    /** The label followed by the value. */
    public static String build(Object value, String label) {
        return label + value;
    }

    public static String build(String label, boolean value) {
        return label + value;
    }

    public static String format(String format, Object... args) {
        return String.format(Locale.ROOT, format, args);
    }

    /** Fills the boolean into the format, e.g. ("mic:%b", true) gives "mic:true". */
    public static String appendBoolean(String format, boolean value) {
        return String.format(Locale.ROOT, format, value);
    }

    public static String getMessage(Object first, Object separator, Object second) {
        return String.valueOf(first) + separator + second;
    }

    public static StringBuilder newBuilder(String label, long value, String separator) {
        return new StringBuilder(label).append(value).append(separator);
    }
}
