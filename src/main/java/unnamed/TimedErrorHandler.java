package unnamed;

/**
 * 携带 long 参数的错误回调
 */
public interface TimedErrorHandler extends ErrorCallback {
    /**
     * Adds to ErrorCallback a variant that also passes a long value.
     */
    void onErrorAt(long timestamp, Throwable error);
}
