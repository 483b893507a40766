package unnamed;

/**
 * Settings collected by HttpLoggerInterceptor.Builder: log tag, header to log, maximum lines and
 * the text put before each line. Unset values get the builder's defaults.
 */
public final class LoggerOptions {
    public String tag;
    public String headerName;
    public int maxLines;
    public String contain;
}
