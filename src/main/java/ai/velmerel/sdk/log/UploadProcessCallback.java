/*
 * Receives per-item progress with index, total, partial flag and key, plus completion, success
 * code and failure details.
 */
package ai.velmerel.sdk.log;

public interface UploadProcessCallback {
    void onProcess(int index, int total, boolean isPartial, String key);

    void onComplete();

    void onSuccess(int code);

    void onFailed(int errorCode, int code, String message);
}
