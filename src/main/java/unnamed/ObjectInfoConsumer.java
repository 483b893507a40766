/*
 * Works in two stages. accept checks the check result and requests STS credentials, and on the
 * main thread startUpload builds the OSS client and the resumable request, stores them on the view
 * and hands completion to the view's uploadCallback. Progress updates are posted to the view,
 * where onProgress fills the bar and the speed label. lastBytes and lastTimeMs are shared between
 * startUpload and onProgress and are reset each time an upload starts.
 */
package unnamed;

import android.content.Context;

import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.model.ResumableUploadRequest;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.cylania.R;
import app.cylania.account.AccountService;
import app.cylania.base.BaseDataEntity;
import app.cylania.utils.FileUtils;
import app.cylania.utils.LogUtils;
import app.cylania.workspace.entry.CallbackEntry;
import app.cylania.workspace.entry.CheckOOSEntry;
import app.cylania.workspace.entry.OOSEntry;
import app.cylania.workspace.ui.UploadFileView;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * Answer of the upload check of an {@link UploadFileView} (kind 4): a refused file shows its error
 * code; an accepted one gets STS credentials and starts the resumable OSS upload, whose progress
 * fills the view and whose end goes to the view's {@code uploadCallback}.
 */
public final class ObjectInfoConsumer implements Consumer<BaseDataEntity<List<CheckOOSEntry>>> {
    private final UploadFileView view;
    private final int kind;
    /**
     * Bytes and time at the last speed update; each new speed is measured against these.
     */
    private long lastBytes;
    private long lastTimeMs;

    public ObjectInfoConsumer(UploadFileView view, int kind) {
        this.view = view;
        this.kind = kind;
    }

    @Override
    public void accept(BaseDataEntity<List<CheckOOSEntry>> result) {
        LogUtils.i(UploadFileView.TAG, "check result " + result);
        // Cancelled or closed while the check was running.
        if (view.checkRequest == null) {
            return;
        }
        // Only the first entry of the response is used; a failed, null or empty result is handled
        // like a refusal with code 700.
        CheckOOSEntry entry = result != null && result.success() && result.response != null && !result.response.isEmpty()
                ? result.response.get(0) : null;
        if (entry == null) {
            view.showErrorCode(700);
            return;
        }
        // A present error code refuses the upload even when allowUpload is true; a refusal without
        // a code falls back to 700.
        if (!entry.getAllowUpload() || entry.getErrorCode() != null) {
            Integer code = entry.getErrorCode();
            view.showErrorCode(code != null ? code : 700);
            return;
        }
        // Credentials are fetched on the io scheduler, and both outcomes reach the view on the
        // main thread, where any failure shows 700.
        AccountService.INSTANCE.getSts()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(sts -> {
                    if (sts != null && sts.success() && sts.response != null) {
                        startUpload(entry, sts.response);
                    } else {
                        view.showErrorCode(700);
                    }
                }, error -> {
                    LogUtils.e(UploadFileView.TAG, "getSts error: " + error);
                    view.showErrorCode(700);
                });
    }

    private void startUpload(CheckOOSEntry entry, OOSEntry sts) {
        // Closed meanwhile, or the network dropped: resumeTask checks again.
        if (view.checkRequest == null || view.networkState == 1 || view.file == null) {
            return;
        }
        Context context = view.getContext().getApplicationContext();
        view.ossClient = new OSSClient(context, sts.getEndpoint(),
                new OSSStsTokenCredentialProvider(sts.getAccessKeyId(), sts.getAccessKeySecret(), sts.getSecurityToken()));
        String path = sts.getObjectPath();
        // Joins path and file name with one slash: "docs" or "docs/" with "a.pdf" gives
        // "docs/a.pdf", and an empty path gives just "a.pdf".
        String objectKey = path.isEmpty() || path.endsWith("/") ? path + entry.getObjectFilename()
                : path + "/" + entry.getObjectFilename();
        ResumableUploadRequest request = new ResumableUploadRequest(sts.getBucket(), objectKey, view.file.getAbsolutePath());
        File recordDir = new File(context.getCacheDir(), "oss_record");
        // The record directory is set only if it exists or could be created; otherwise the upload
        // still starts without it.
        if (recordDir.exists() || recordDir.mkdirs()) {
            request.setRecordDirectory(recordDir.getAbsolutePath());
        }
        // The check entry's callback takes precedence over the one in the STS answer.
        CallbackEntry callback = entry.getCallback() != null ? entry.getCallback() : sts.getCallback();
        if (callback != null) {
            Map<String, String> params = new HashMap<>();
            params.put("callbackUrl", callback.getUrl());
            params.put("callbackBody", callback.getBody());
            params.put("callbackBodyType", callback.getContentType());
            request.setCallbackParam(params);
            if (callback.getCustomValue() != null) {
                request.setCallbackVars(callback.getCustomValue());
            }
        }
        lastBytes = 0;
        lastTimeMs = System.currentTimeMillis();
        // Each progress update is posted to the view, so the widgets are changed on the view's
        // thread.
        request.setProgressCallback((req, currentSize, totalSize) -> view.post(() -> onProgress(currentSize, totalSize)));
        view.uploadRequest = request;
        view.uploadTask = view.ossClient.asyncResumableUpload(request, view.uploadCallback);
    }

    private void onProgress(long currentSize, long totalSize) {
        if (totalSize > 0) {
            // Multiplying before dividing keeps the long math exact enough: 3,000 of 12,000 bytes
            // gives 25.
            view.progressBar.setProgress((int) (currentSize * 100 / totalSize));
        }
        long now = System.currentTimeMillis();
        // The speed label refreshes at most once a second, plus once more when currentSize reaches
        // totalSize.
        if (now - lastTimeMs >= 1000 || currentSize >= totalSize) {
            // Math.max(1, ...) avoids dividing by zero when two updates share a millisecond. For
            // example, 512,000 more bytes after 1,250 ms gives 409,600 bytes per second.
            long bytesPerSecond = (currentSize - lastBytes) * 1000 / Math.max(1, now - lastTimeMs);
            lastBytes = currentSize;
            lastTimeMs = now;
            // Clamped at zero so a currentSize below the last one never shows a negative speed.
            view.uploadSpeedView.setText(FileUtils.getFileSizeDescription(Math.max(0, bytesPerSecond)) + "/s");
            view.uploadSpeedView.setTextColor(view.getResources().getColor(R.color.color_9CA0AA));
        }
    }
}
