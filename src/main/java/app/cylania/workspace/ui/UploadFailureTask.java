/*
 * Runs on the UI thread after a failed upload and reports it by passing null to the listener's
 * onUploadSuccess.
 */
package app.cylania.workspace.ui;

public final class UploadFailureTask implements Runnable {

    public final UploadCompletedCallback callback;

    public UploadFailureTask(UploadCompletedCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void run() {
        callback.uploadView.listener.onUploadSuccess(null);
    }
}
