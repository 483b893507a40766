/*
 * Runs on the UI thread after a successful upload: shows the completed status, then closes the
 * dialog and passes the server callback body to the listener.
 */
package app.cylania.workspace.ui;

import app.cylania.R;

import com.alibaba.sdk.android.oss.model.ResumableUploadResult;

/**
 * 上传成功 处理
 */
public final class UploadSuccessTask implements Runnable {

    public final UploadCompletedCallback callback;
    public final ResumableUploadResult result;

    public UploadSuccessTask(UploadCompletedCallback callback, ResumableUploadResult result) {
        this.callback = callback;
        this.result = result;
    }

    @Override
    public final void run() {
        callback.uploadView.uploadSpeedView.setText(R.string.complete_task);
        // The listener is checked again at run time because it is read after the post, and onClose
        // runs before the result is delivered.
        if (callback.uploadView.listener != null) callback.uploadView.listener.onClose();
        if (callback.uploadView.listener != null) callback.uploadView.listener.onUploadSuccess(result.getServerCallbackReturnBody());
    }
}
