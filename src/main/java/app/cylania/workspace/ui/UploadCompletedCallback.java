/*
 * Receives the outcome of a resumable OSS upload for one UploadFileView and forwards it to that
 * view's listener. Results are logged, then handed to UploadSuccessTask or UploadFailureTask,
 * which ThreadUtil runs on the UI thread. A cancellation, such as the one pauseTask or releaseTask
 * causes, is dropped so that pausing does not look like a failed upload.
 */
package app.cylania.workspace.ui;

import app.cylania.utils.LogUtils;
import app.cylania.utils.ThreadUtil;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.ResumableUploadRequest;
import com.alibaba.sdk.android.oss.model.ResumableUploadResult;

/**
 * 上传结果回调
 */
public final class UploadCompletedCallback implements OSSCompletedCallback<ResumableUploadRequest, ResumableUploadResult> {

    public final UploadFileView uploadView;

    public UploadCompletedCallback(UploadFileView uploadView) {
        this.uploadView = uploadView;
    }

    @Override
    public void onSuccess(ResumableUploadRequest request, ResumableUploadResult result) {
        LogUtils.i(UploadFileView.TAG, "success " + result.getServerCallbackReturnBody());
        if (uploadView.listener != null) {
            ThreadUtil.runOnUIThread(new UploadSuccessTask(this, result));
        }
    }

    @Override
    public void onFailure(ResumableUploadRequest request, ClientException clientException, ServiceException serviceException) {
        LogUtils.i(UploadFileView.TAG, "onFailure " + (clientException != null ? clientException.getMessage() : null)
                + " " + (serviceException != null ? serviceException.getMessage() : null));
        // isCanceledException returns a Boolean, so comparing with Boolean.TRUE treats null as not
        // canceled; canceled uploads stop here without any listener call.
        if (clientException != null && Boolean.TRUE.equals(clientException.isCanceledException())) return;
        // Closing happens directly on this callback's thread, before the failure report is posted.
        if (uploadView.listener != null) uploadView.listener.onClose();
        if (uploadView.listener != null) ThreadUtil.runOnUIThread(new UploadFailureTask(this));
    }
}
