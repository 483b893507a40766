/*
 * Dialog view that uploads one local file and shows its name, type icon, progress and status text.
 * setDataSource stores the file and decides whether cancelling needs confirmation.
 * getObjectInfoWithCheck builds a check request (size, SHA-1, UUID) and sends it through
 * AccountService on an IO thread, and the upload itself runs as an OSS resumable task whose
 * results come back through the shared UploadCompletedCallback. pauseTask, resumeTask and
 * releaseTask share uploadTask and checkRequest, and which of them is null decides how a resume
 * restarts. Network changes pause or resume the task and switch the pause icon and status text.
 */
package app.cylania.workspace.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import app.cylania.R;
import app.cylania.account.AccountService;
import app.cylania.base.IBaseView;
import app.cylania.databinding.DialogUploadFileBinding;
import app.cylania.utils.FileUtils;
import app.cylania.utils.LogUtils;
import app.cylania.utils.NetworkUtils;
import app.cylania.workspace.entry.CheckOOSRequestBody;
import app.cylania.workspace.entry.ListRequestBody;

import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.ResumableUploadRequest;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.UUID;

import unnamed.ErrorConsumer;
import unnamed.EventDispatcher;
import unnamed.ObjectInfoConsumer;
import unnamed.UploadViewClickListener;

public class UploadFileView extends IBaseView<DialogUploadFileBinding> {

    public static final String TAG = UploadFileView.class.getSimpleName();
    /**
     * 1,048,576 bytes; ONE_GB multiplies it by 1024L to get 1,073,741,824 as a long for comparing
     * with File.length().
     */
    public final static int ONE_M = 1024 * 1024;
    public final static long ONE_GB = ONE_M * 1024L;
    public final static int EVENT_STOP_TASK = 0;
    public final static int EVENT_START_TASK = 1;
    public final static int EVENT_TASK_SUCCESS = 2;
    public final static int EVENT_DELETE_TASK = 3;
    /**
     * Set through setListener and may be null, in which case results are not posted.
     */
    public IUploadViewListener listener;
    public OSSClient ossClient;
    public OSSAsyncTask uploadTask;
    public ResumableUploadRequest uploadRequest;
    public ConfirmCancelTaskDialog confirmCancelDialog;
    /**
     * One callback for the view's lifetime, reused when resumeTask restarts the upload so results
     * reach this view.
     */
    public final UploadCompletedCallback uploadCallback = new UploadCompletedCallback(this);
    public ImageView pauseTaskView;
    public TextView fileNameView;
    public TextView uploadSpeedView;
    public ImageView fileTypeView;
    public ProgressBar progressBar;
    /**
     * When true, cancelling asks for confirmation in ConfirmCancelTaskDialog; set from the file
     * extension in setDataSource and forced false by showErrorCode.
     */
    public boolean cancelable = true;
    /**
     * Last check request built; kept so resumeTask can resend it, and cleared when the task is
     * released or cancelled without confirmation.
     */
    public CheckOOSRequestBody checkRequest;
    public File file;
    /**
     * withSchool, schoolId and fileName keep the last getObjectInfoWithCheck arguments so
     * resumeTask can rebuild the request from scratch.
     */
    public boolean withSchool;
    public String schoolId;
    public String fileName;
    /**
     * 0 while the network is usable, 1 after onNetworkUnavailable paused the task.
     */
    public int networkState = 0;

    public UploadFileView(Context context) {
        super(context);
    }

    public UploadFileView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public UploadFileView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public UploadFileView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.dialog_upload_file;
    }

    public final void handleCancel() {
        if (cancelable) {
            // The removal transaction is queued before show's own transaction, so an already added
            // dialog is removed before it is added again.
            if (confirmCancelDialog.isAdded()) ((FragmentActivity) getContext()).getSupportFragmentManager().beginTransaction().remove(confirmCancelDialog).commit();
            confirmCancelDialog.show(((FragmentActivity) getContext()).getSupportFragmentManager(), ConfirmCancelTaskDialog.class.getSimpleName());
        } else {
            // Without confirmation the task is cancelled and both uploadTask and checkRequest are
            // dropped, so resumeTask would start over from the stored file arguments.
            if (uploadTask != null) {
                uploadTask.cancel();
                uploadTask = null;
            }
            checkRequest = null;
            if (listener != null) listener.onClose();
        }
    }

    public final void requestObjectInfo(CheckOOSRequestBody checkRequest) {
        // The request runs on Schedulers.io() and its result and error are observed on the Android
        // main thread.
        AccountService.INSTANCE.getObjectInfoWithCheck(checkRequest)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ObjectInfoConsumer(this, 4), new ErrorConsumer(4));
    }

    /**
     * Unknown codes fall back to the 700 message; 705 is what getObjectInfoWithCheck passes for
     * files over ONE_GB. Afterwards cancelling no longer asks for confirmation and the pause
     * button is hidden.
     */
    public final void showErrorCode(int errorCode) {
        cancelable = false;
        int errorCodeRes;
        switch (errorCode) {
            case 13013:
                errorCodeRes = R.string.error_code_13013;
                break;
            case 13017:
                errorCodeRes = R.string.error_code_13017;
                break;
            case 13018:
                errorCodeRes = R.string.error_code_13018;
                break;
            case 13022:
                errorCodeRes = R.string.error_code_13022;
                break;
            case 13025:
                errorCodeRes = R.string.error_code_13025;
                break;
            case 705:
                errorCodeRes = R.string.error_code_705;
                break;
            case 706:
                errorCodeRes = R.string.error_code_706;
                break;
            case 700:
            default:
                errorCodeRes = R.string.error_code_700;
                break;
        }
        uploadSpeedView.setText(errorCodeRes);
        uploadSpeedView.setTextColor(getResources().getColor(R.color.color_FF4343));
        pauseTaskView.setVisibility(INVISIBLE);
    }

    /**
     * Precondition: setDataSource has set file, since file.length() is read below. The arguments
     * are stored first so a later resumeTask can repeat this call.
     */
    public void getObjectInfoWithCheck(boolean wk, String sid, String fn) {
        if (!NetworkUtils.isConnected(this.getContext())) {
            onNetworkUnavailable();
        }
        withSchool = wk;
        schoolId = sid;
        fileName = fn;
        // A view already put in error state by showErrorCode keeps showing an error instead of
        // starting a new check.
        if (!cancelable) {
            uploadSpeedView.setText(R.string.error_code_700);
            uploadSpeedView.setTextColor(getResources().getColor(R.color.color_FF4343));
            pauseTaskView.setVisibility(INVISIBLE);
            return;
        }
        // The size limit is checked before hashing, so a file over 1,073,741,824 bytes is never
        // read for its SHA-1.
        if (file.length() > ONE_GB) {
            showErrorCode(705);
            return;
        }
        String fileSuffix = FileUtils.getFileSuffix(fn);
        long fileSize = FileUtils.getFileSize(file);
        String sha1 = FileUtils.sha1(file);
        ListRequestBody objectFileInfo = new ListRequestBody();
        objectFileInfo.setFilename(fn);
        objectFileInfo.setFileType(fileSuffix);
        objectFileInfo.setFileSize(fileSize);
        objectFileInfo.setSha1(sha1);
        // A new UUID per call, so a request rebuilt by resumeTask carries a new UUID while a
        // resent checkRequest keeps the old one.
        objectFileInfo.setUuid(UUID.randomUUID().toString());
        ArrayList<ListRequestBody> list = new ArrayList<>();
        list.add(objectFileInfo);
        checkRequest = new CheckOOSRequestBody();
        // School id and work type 1 are set only for school uploads; otherwise both keep the
        // request body's defaults.
        if (wk) {
            checkRequest.setSchoolId(sid);
            checkRequest.setWorkType(1);
        }
        checkRequest.setList(list);
        // Stored in checkRequest before sending so a resume can resend the same body.
        requestObjectInfo(checkRequest);
    }

    @Override
    public void initListener() {
        // Relies on initView having already created pauseTaskView and confirmCancelDialog.
        pauseTaskView.setOnClickListener(new UploadViewClickListener(this, 0));
        findViewById(R.id.cancelTaskIv).setOnClickListener(new UploadViewClickListener(this, 1));
        findViewById(R.id.closeDialogIv).setOnClickListener(new UploadViewClickListener(this, 2));
        confirmCancelDialog.setCancelTaskListener(new EventDispatcher(this, 23));
    }

    @Override
    public void initView() {
        pauseTaskView = findViewById(R.id.pauseTaskIv);
        fileNameView = findViewById(R.id.fileNameTv);
        uploadSpeedView = findViewById(R.id.uploadFileSpeedTv);
        fileTypeView = findViewById(R.id.fileTypeIv);
        progressBar = findViewById(R.id.progress);
        confirmCancelDialog = new ConfirmCancelTaskDialog();
    }

    public void onNetworkRestored() {
        // Restarts through resumeTask before resetting the icon, state and status text to waiting.
        resumeTask();
        pauseTaskView.setImageResource(R.drawable.svg_pause_upload_file_task);
        networkState = 0;
        uploadSpeedView.setText(R.string.waiting_task);
        uploadSpeedView.setTextColor(getResources().getColor(R.color.color_9CA0AA));
    }

    public void onNetworkUnavailable() {
        networkState = 1;
        pauseTaskView.setImageResource(R.drawable.svg_start_upload_file_task);
        // The resulting canceled failure is ignored by UploadCompletedCallback, so the dialog
        // stays open while paused.
        pauseTask();
        uploadSpeedView.setText(R.string.pause_task_due_to_network);
        uploadSpeedView.setTextColor(getResources().getColor(R.color.color_FF4343));
    }

    public void pauseTask() {
        if (uploadTask == null) {
            return;
        }
        LogUtils.i(TAG, "pause " + (uploadTask == null) + "  " + (checkRequest == null) + "   " + new Exception().getStackTrace());
        // Cancels but keeps uploadTask, so resumeTask takes the branch that restarts the resumable
        // upload from uploadRequest.
        uploadTask.cancel();
    }

    public void releaseTask() {
        if (uploadTask != null) {
            // Finished tasks are not cancelled; both references are then cleared so the next
            // resumeTask starts again from a check request.
            if (!uploadTask.isCompleted()) {
                uploadTask.cancel();
            }
            uploadTask = null;
            checkRequest = null;
        }
    }

    public void resumeTask() {
        LogUtils.i(TAG, (uploadTask == null) + "  " + (checkRequest == null) + "   " + new Exception().getStackTrace());
        // No task with a saved checkRequest resends the check; no task and no checkRequest
        // rebuilds it from the stored file arguments; an existing, paused task is replaced by a
        // new asyncResumableUpload with the same uploadRequest and callback, which needs ossClient
        // and uploadRequest already set.
        if (uploadTask == null) {
            if (checkRequest != null) {
                requestObjectInfo(checkRequest);
            } else {
                getObjectInfoWithCheck(withSchool, schoolId, fileName);
            }
        } else {
            uploadTask = ossClient.asyncResumableUpload(uploadRequest, uploadCallback);
        }
    }

    public void setDataSource(File f, boolean isVideo, String fileName) {
        if (f == null) {
            return;
        }
        confirmCancelDialog.setVideo(isVideo);
        // Example: "notes.Tar.GZ" splits into notes, Tar and GZ, and "gz" goes to
        // FileUtils.isClassFile; a name without a dot passes the whole name lowercased.
        String[] split = fileName.split("\\.");
        cancelable = FileUtils.isClassFile(split[split.length - 1].toLowerCase());
        file = f;
        fileNameView.setText(fileName);
        fileTypeView.setImageResource(FileUtils.getViewIcon(fileName));
    }

    public void setListener(IUploadViewListener listener) {
        this.listener = listener;
    }

    /**
     * onUploadSuccess receives the server callback body on success and null when UploadFailureTask
     * reports a failure.
     */
    public interface IUploadViewListener {

        void onClose();

        void onUploadSuccess(String serverCallbackBody);
    }
}
