/*
 * Callback that performs the request, where isRetry marks timer-driven attempts.
 */
package app.cylania.videoclass.control.retry.iml;

public interface OnRetryResultListener {
    void doRequest(boolean isRetry);
}
