/*
 * Shows an app-update dialog that downloads a new APK into the app's external Downloads directory,
 * resumes a partial download, and switches to an install button once the file is complete. The
 * caller's arguments supply the update text, version, APK URL and force flag. onViewCreated binds
 * the views and buttons, and onStart runs initData once; initData compares the file on disk with
 * the size saved in preferences to choose between installing and resuming. DownloadFile reports
 * back through the IDownLoadFile callbacks, which update downloadedSize, totalSize, failCount and
 * the progress views. The saved size and file name let a later dialog resume or clean up the
 * download.
 */
package app.cylania.account;

import ai.velmerel.sdk.utils.ExceptionUtils;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import app.cylania.R;
import app.cylania.base.AppContext;
import app.cylania.utils.AndroidHelper;
import app.cylania.utils.LogUtils;
import app.cylania.utils.NewSpUtils;
import app.cylania.utils.StringUtils;
import app.cylania.utils.ThreadUtil;
import app.cylania.utils.ToastUtils;
import app.cylania.utils.UpdateUtils;
import app.cylania.utils.download.DownloadFile;
import app.cylania.videoclass.helper.ReportHandler;

import java.io.File;
import java.io.FileNotFoundException;
import java.text.DecimalFormat;

import unnamed.DownloadStartHelper;
import unnamed.DownloadStartRunnable;
import unnamed.UpdateClickListener;
import unnamed.UpdateViewRunnable;
import unnamed.DispatchRunnable7;

/**
 * The dialog is made non-cancelable and onKey consumes the back key, so neither the back key nor
 * an outside touch can dismiss it.
 */
public class UpdateDialogFragment extends DialogFragment implements DialogInterface.OnKeyListener,
        DownloadFile.IDownLoadFile {
    private static final String TAG = "UpdateDialogFragment";
    public OnClickListener mOnClickListener;
    public File apkFile;
    /**
     * Holds the bytes on disk, or the byte count from the last progress callback; together with
     * totalSize it gives the percent shown.
     */
    public long downloadedSize = 0;
    /**
     * Set to true when a partial file is resumed, and after any failure that is not
     * FileNotFoundException.
     */
    public boolean needResume = false;
    /**
     * Holds the expected full length, taken from preferences or from onFileLength; netDownLoadFail
     * resets it to zero.
     */
    public long totalSize = 0;
    public String apkFileName = "";
    public boolean forceUpgrade = false;
    public TextView progressMessage;
    public ProgressBar progressBar;
    /**
     * Increases by one for each recoverable failure; netDownLoadFail sets it to 100.
     */
    public int failCount = 0;
    public String apkUrl;
    /**
     * Created in onCreateView and cancelled and cleared in onDismiss; startDownload returns early
     * while it is null.
     */
    public DownloadFile downloader = null;
    public View rootView;
    /**
     * Set at the start of initData, so onStart runs initData at most once per instance, even when
     * initData returns early.
     */
    public boolean initialized = false;
    public View eyeContainer;
    public View contentContainer;
    /**
     * Read from the manifest metadata; onStart skips initData when it equals the one literal it
     * checks.
     */
    public String channelName;
    
    /**
     * Only update_content is stored here. Unless the caller adds more keys, onViewCreated reads
     * is_force_upgrade as false, update_apk_url as "", and update_version as null.
     */
    public static UpdateDialogFragment newInstance(String content) {
        UpdateDialogFragment fragment = new UpdateDialogFragment();
        Bundle args = new Bundle();
        args.putString("update_content", content);
        fragment.setArguments(args);
        return fragment;
    }
    
    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LogUtils.i(TAG, "onCreateView");
        Dialog dialog = getDialog();
        // The dialog is set up before the view is inflated, and the downloader is created here so
        // that it exists before any button can start a download.
        if (dialog != null) {
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setOnKeyListener(this);
        }
        downloader = new DownloadFile();
        return inflater.inflate(R.layout.dialog_update, container, false);
    }
    
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        rootView = view;
        LogUtils.i(TAG, "onViewCreated");
        Bundle bundle = getArguments();
        forceUpgrade = bundle.getBoolean("is_force_upgrade");
        apkUrl = bundle.getString("update_apk_url", "");
        progressBar = view.findViewById(R.id.update_progress);
        progressMessage = view.findViewById(R.id.update_progress_msg);
        eyeContainer = view.findViewById(R.id.eyeView);
        contentContainer = view.findViewById(R.id.llUpdateContanier);
        // Shows the eye-care overlay only when the saved preference is true.
        boolean isEyeCare = NewSpUtils.getBoolean("is_eye_care");
        if (isEyeCare) {
            eyeContainer.setVisibility(View.VISIBLE);
        } else {
            eyeContainer.setVisibility(View.GONE);
        }
        // At this point totalSize and downloadedSize are still 0, so upgradeView shows the choice
        // buttons; initData may later switch the view to progress or install.
        refreshUi();
        upgradeView();
        String updateContent = bundle.getString("update_content");
        String versionName = bundle.getString("update_version");
        ((TextView) view.findViewById(R.id.update_content)).setText(updateContent);
        ((TextView) view.findViewById(R.id.tv_content)).setText("V" + versionName);
        // If NameNotFoundException is thrown, channelName stays null, which onStart treats as a
        // non-matching channel, so initData still runs.
        try {
            PackageManager packageManager = getActivity().getPackageManager();
            ApplicationInfo applicationInfo;
            applicationInfo = packageManager.getApplicationInfo(getActivity().getPackageName(), PackageManager.GET_META_DATA);
            channelName = applicationInfo.metaData.getString("APPLICATION_CHANGE");
        } catch (PackageManager.NameNotFoundException exception) {
            LogUtils.e(TAG, "get data fail:" + ExceptionUtils.getStackTrace(exception));
        }
        super.onViewCreated(view, savedInstanceState);
        // Each button gets the same listener type with its own index from 0 to 4, which tells the
        // listener which button was pressed.
        rootView.findViewById(R.id.tv_sure).setOnClickListener(new UpdateClickListener(this, 0));
        rootView.findViewById(R.id.tv_forcible).setOnClickListener(new UpdateClickListener(this, 1));
        rootView.findViewById(R.id.tv_cancel).setOnClickListener(new UpdateClickListener(this, 2));
        rootView.findViewById(R.id.update_cancel).setOnClickListener(new UpdateClickListener(this, 3));
        rootView.findViewById(R.id.update_btn_install).setOnClickListener(new UpdateClickListener(this, 4));
    }
    
    @Override
    public void onStart() {
        super.onStart();
        if (!initialized) {
            String channel = channelName;
            if (channel == null || !channel.equals("google")) {
                initData();
            }
        }
    }
    
    public final void initData() {
        initialized = true;
        if (getActivity() == null) {
            return;
        }
        // Takes the text after the last slash; for a URL ending in /files/app-2.apk this gives
        // app-2.apk, and a URL with no slash is used whole.
        apkFileName = apkUrl.substring(apkUrl.lastIndexOf("/") + 1);
        File apkDir = AppContext.getAppContext().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (getActivity() == null) {
            return;
        }
        // These are the total size and file name saved by an earlier download, so a new dialog can
        // compare them with what is on disk.
        long totalFileSize = NewSpUtils.getLong("download_file_apk_size");
        String apkName = NewSpUtils.getString("download_file_apk_name");
        if (apkDir == null) {
            LogUtils.e(TAG, "downloadFile: file is null");
            // Reports a quality event and stops; apkFile stays null, so a later startDownload
            // returns early.
            ReportHandler.Companion.getInstance().reportQualityEvent(7000);
            return;
        }
        apkFile = new File(apkDir.getAbsolutePath(), apkFileName);
        LogUtils.i(TAG, "===initData===path:" + apkFile.getAbsolutePath() + ", size:" + apkFile.length());
        if (apkFile.exists()) {
            downloadedSize = apkFile.length();
            // For example, with 52,428,800 bytes saved and the same on disk, the dialog goes
            // straight to install; with only 10,485,760 on disk, it resumes with totalSize taken
            // from preferences.
            if (totalFileSize == downloadedSize) {
                install();
            } else {
                totalSize = totalFileSize;
                continueDownLoad();
            }
        } else {
            // When the current target file is missing, any leftover file under the previously
            // saved name is deleted; no download starts here.
            File file = new File(AppContext.getAppContext().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), apkName);
            if (file.exists()) {
                boolean delete = file.delete();
                if (!delete) {
                    LogUtils.w(TAG, "Failed to delete the old file！！！");
                }
            }
        }
    }
    
    /**
     * Switches to the progress layout and relabels the cancel button as continue. With 10,485,760
     * of 52,428,800 bytes, the text reads "20.00%" and the bar shows 20; the "00.00" pattern pads
     * 5.5 to "05.50".
     */
    public void continueDownLoad() {
        needResume = true;
        rootView.findViewById(R.id.update_btn_layout).setVisibility(View.GONE);
        rootView.findViewById(R.id.update_btn_install).setVisibility(View.GONE);
        rootView.findViewById(R.id.update_progress_layout).setVisibility(View.VISIBLE);
        ((TextView) rootView.findViewById(R.id.update_cancel)).setText(R.string.updata_apk_continue);
        DecimalFormat df = new DecimalFormat("00.00");
        String progress = df.format(downloadedSize * 1.0f / totalSize * 100.0f);
        progressMessage.setText(progress + "%");
        progressBar.setProgress(Math.round(downloadedSize * 1.0f / totalSize * 100.0f));
        refreshUi();
    }
    
    /**
     * The runnable is posted to contentContainer, so it runs on the UI thread after the current
     * pass.
     */
    public final void refreshUi() {
        contentContainer.post(new UpdateViewRunnable(this, 1));
    }
    
    public OnClickListener getOnClickListener() {
        return mOnClickListener;
    }
    
    /**
     * Any running download is cancelled first and the bar is reset to 0. The file name is saved so
     * that initData can later find or delete the file, and the transfer itself starts off the UI
     * thread.
     */
    public final void startDownload() {
        if (apkUrl == null || apkUrl.isEmpty()) {
            ToastUtils.show(getString(R.string.update_down_fail));
            return;
        }
        LogUtils.i(TAG, "downApkFile-targetFile: "+apkFile);
        if (downloader == null) {
            return;
        }
        
        if (apkFile == null) {
            return;
        }
        downloader.onCancel();
        ProgressBar progressBar = rootView.findViewById(R.id.update_progress);
        progressBar.setProgress(0);
        rootView.findViewById(R.id.update_progress_layout).setVisibility(View.VISIBLE);
        rootView.findViewById(R.id.update_btn_layout).setVisibility(View.GONE);
        refreshUi();
        LogUtils.i(TAG, "===downApkFile===targetFile:" + apkFile.getName() + " url:" + apkUrl);
        NewSpUtils.saveData("download_file_apk_name", apkFile.getName());
        ThreadUtil.runOnThread(new DownloadStartRunnable(this));
    }
    
    /**
     * Only changes visibility, leaving the install button as the sole control; launching the
     * installer is not done here.
     */
    public void install() {
        rootView.findViewById(R.id.update_btn_layout).setVisibility(View.GONE);
        rootView.findViewById(R.id.update_progress_layout).setVisibility(View.GONE);
        rootView.findViewById(R.id.update_btn_install).setVisibility(View.VISIBLE);
        refreshUi();
    }
    
    public void launchAppDetail(String appPackageName, String marketPackageName) {
        try {
            if (StringUtils.isEmpty(appPackageName)) {
                return;
            }
            Uri uri = Uri.parse("market://details?id=" + appPackageName);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            if (!StringUtils.isEmpty(marketPackageName)) {
                intent.setPackage(marketPackageName);
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Consume the back key so it cannot close the dialog
        return keyCode == KeyEvent.KEYCODE_BACK;
    }
    
    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        // The downloader is cancelled and then cleared, so a later startDownload on this instance
        // returns early.
        downloader.onCancel();
        downloader = null;
        super.onDismiss(dialog);
    }
    
    @Override
    public final void onDownloadStart(long fileLength) {
        DownloadStartHelper.start(this, fileLength);
    }
    
    @Override
    public void onFileLength(long fileLength) {
        // The length is saved so that a later initData can tell whether the file on disk is
        // complete.
        totalSize = fileLength;
        NewSpUtils.saveData("download_file_apk_size", totalSize);
    }
    
    @Override
    public void onProgress(float progress, long size, int percent) {
        downloadedSize = size;
        DecimalFormat df = new DecimalFormat("00.00");
        String progressStr = df.format(progress);
        progressBar.setProgress(Math.round(progress));
        ThreadUtil.runOnUIThread(new DispatchRunnable7(17, this, progressStr));
    }
    
    @Override
    public void onEnd() {
        ThreadUtil.runOnUIThread(new UpdateViewRunnable(this, 3));
    }
    
    @Override
    public void onSuccess(File file) {
        ToastUtils.show(getString(R.string.update_download_success));
    }
    
    /**
     * A FileNotFoundException is handled as a hard failure that resets the whole download. Any
     * other exception only marks a resume and counts the failure, leaving the partial file in
     * place.
     */
    @Override
    public void onFail(Exception exception) {
        if (exception instanceof FileNotFoundException) {
            ToastUtils.show(getString(R.string.update_down_fail));
            netDownLoadFail();
        } else {
            needResume = true;
            failCount++;
        }
    }
    
    /**
     * Deletes the partial file and saves a size of 0, so a later initData will not find a matching
     * size and install a broken file. The view update is then posted to the UI thread.
     */
    public void netDownLoadFail() {
        failCount = 100;
        if (apkFile != null && apkFile.exists()) {
            apkFile.delete();
        }
        NewSpUtils.saveData("download_file_apk_size", 0L);
        downloadedSize = 0;
        totalSize = 0;
        ThreadUtil.runOnUIThread(new UpdateViewRunnable(this, 2));
    }
    
    @Override
    public void onResume() {
        super.onResume();
        refreshView();
    }
    
    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        refreshView();
    }
    
    /**
     * Returns early when the dialog has no activity or dialog window yet, because every step below
     * needs both.
     */
    public void refreshView() {
        if (getActivity() == null || getDialog() == null) {
            return;
        }
        DisplayMetrics outMetrics = new DisplayMetrics();
        DisplayMetrics outMetricsCuttent = new DisplayMetrics();
        getDialog().getWindow().getWindowManager().getDefaultDisplay().getMetrics(outMetricsCuttent);
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        // The dialog width is set to three quarters of the activity's display width, dividing
        // first in integers, so 1080 / 4 * 3 = 810.
        params.width = outMetrics.widthPixels / 4 * 3;
        getDialog().getWindow().setAttributes(params);
        ViewGroup.LayoutParams layoutParams = rootView.findViewById(R.id.update_massage_content).getLayoutParams();
        // The message area gets a fixed dp_120 height when the dialog display is taller than
        // dp_300 in pixels; otherwise it wraps its content.
        layoutParams.height = (outMetricsCuttent.heightPixels > AndroidHelper.dp2px(this, R.dimen.dp_300) ? AndroidHelper.dp2px(this, R.dimen.dp_120) : ViewGroup.LayoutParams.WRAP_CONTENT);
        rootView.findViewById(R.id.update_massage_content).setLayoutParams(layoutParams);
    }
    
    public void upgradeView() {
        long apkSize = 0;
        long progress = 0;
        // The choice buttons are shown unless both sizes are non-zero and equal; for example, 0/0
        // or 300/500 shows the buttons, while 500/500 goes to install.
        if (totalSize == apkSize || downloadedSize == progress || totalSize != downloadedSize) {
            rootView.findViewById(R.id.update_btn_layout).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.update_progress_layout).setVisibility(View.GONE);
            rootView.findViewById(R.id.update_btn_install).setVisibility(View.GONE);
            // A forced upgrade hides the cancel and confirm buttons and shows only the forcible
            // button; otherwise the cancel button is relabelled as a reminder for next time.
            if (forceUpgrade) {
                ((TextView) rootView.findViewById(R.id.tv_cancel)).setVisibility(View.GONE);
                ((TextView) rootView.findViewById(R.id.tv_sure)).setVisibility(View.GONE);
                ((TextView) rootView.findViewById(R.id.tv_forcible)).setVisibility(View.VISIBLE);
            } else {
                ((TextView) rootView.findViewById(R.id.tv_cancel)).setText(R.string.remind_next_time);
            }
        } else {
            install();
        }
        refreshUi();
    }
    
    public void sendReport() {
        if (getActivity() == null) {
            return;
        }
        // Reports the local version code together with the server version from the arguments,
        // which is empty when there are no arguments.
        String packageCodeLocal = UpdateUtils.getVersionCode(getActivity());
        String packageCodeServer = "";
        Bundle bundle = getArguments();
        if (bundle != null) {
            packageCodeServer = bundle.getString("update_version", "");
        }
        ReportHandler.Companion.getInstance().reportSureUpdateVersion(packageCodeLocal, packageCodeServer);
    }
    
    public void setOnClickListener(OnClickListener listener) {
        mOnClickListener = listener;
    }
    
    /**
     * Callers register this callback through setOnClickListener, and getOnClickListener returns
     * it.
     */
    public interface OnClickListener {
        void onSureClick();
        
        void onCancelClick();
    }
}
