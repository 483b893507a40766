/*
 * Creates and keeps two two-button dialogs, one for low device performance and one for camera
 * start failure, plus a one-button dialog shown when retries run out. Each kept dialog is built on
 * the first call. Later calls only show it again, and only while it is hidden, so a repeat call
 * never stacks a second copy. The click listeners are given this manager, and the result callback
 * is set through a chained setter. unBinder dismisses the kept dialogs and clears their references
 * along with the callback.
 */
package app.cylania.videoclass.view.calssVideo.manage;

import android.app.Activity;
import android.content.Context;

import app.cylania.R;
import app.cylania.base.dialog.BaseMessageDialog;
import app.cylania.utils.AndroidApiAdapter;
import app.cylania.utils.DialogUtils;
import app.cylania.utils.LogUtils;
import app.cylania.videoclass.view.calssVideo.iml.OnDialogResultCallback;

import unnamed.KillAppClickListener;
import unnamed.CameraInitFailClickListener;
import unnamed.LackPerformanceClickListener;

/**
 * dialog管理器
 *
 */
public class DialogManager {
    public BaseMessageDialog lackPerformanceDialog;
    /**
     * Held here for the click listeners, which receive this manager. It is null until set and null
     * again after unBinder.
     */
    public OnDialogResultCallback dialogResultCallback;
    public BaseMessageDialog cameraInitFailDialog;
    public boolean isShowDialog = false;

    public DialogManager() {

    }

    /**
     * 设置OnDialogResultCallback回调
     */
    public DialogManager setOnDialogResultCallback(OnDialogResultCallback dialogResultCallback) {
        this.dialogResultCallback = dialogResultCallback;
        // Returns this so the setter can be chained right after the constructor.
        return this;
    }

    /**
     * 解除绑定
     */
    public void unBinder() {
        // This dismisses any dialog still showing and drops the references; the next show call
        // builds a new dialog.
        if (lackPerformanceDialog != null) {
            if (lackPerformanceDialog.isShowing()) {
                lackPerformanceDialog.dismiss();
            }
            lackPerformanceDialog = null;
        }
        if (dialogResultCallback != null) {
            dialogResultCallback = null;
        }
        if (cameraInitFailDialog != null) {
            if (cameraInitFailDialog.isShowing()) {
                cameraInitFailDialog.dismiss();
            }
            cameraInitFailDialog = null;
        }
    }

    /**
     * 设备性能不足提示弹窗
     */
    public void showLackPerformanceDialog(Context mContext) {
        if (lackPerformanceDialog == null) {
            // The Context is cast to Activity, so passing a non-Activity context throws
            // ClassCastException. The title is left empty.
            lackPerformanceDialog = DialogUtils.showTwoButtonDialog((Activity) mContext, mContext.getString(R.string.cancel), mContext.getString(R.string.sure), "", mContext.getString(R.string.vclass_is_close_camrea), new LackPerformanceClickListener(this));

        } else if (!lackPerformanceDialog.isShowing()) {
            lackPerformanceDialog.show();
        }
    }

    /**
     * 系统相机异常弹窗
     */
    public void showCameraInitFailDialog(Activity mContext) {
        LogUtils.i("DialogManager", "[KillApp] showCameraInitFailDialog,即将主动杀掉进程 show");
        // Uses the same pattern as the performance dialog: build it once, then show it again only
        // while it is hidden.
        if (cameraInitFailDialog == null) {
            cameraInitFailDialog = DialogUtils.showTwoButtonDialog(mContext, mContext.getString(R.string.dialog_bt_continue_app), mContext.getString(R.string.dialog_bt_close_app), mContext.getString(R.string.base_dialog_tip), mContext.getString(R.string.dialog_camera_init_fail), new CameraInitFailClickListener(this));
        } else if (!cameraInitFailDialog.isShowing()) {
            cameraInitFailDialog.show();
        }
    }

    /**
     * 重试超过五次都失败
     */
    public void showKillAppDialog(Activity mContext) {
        LogUtils.i("DialogManager", "[KillApp]重试超过五次都失败，即将主动杀掉进程 show");
        // This dialog is not kept in a field, so each call builds a new one and unBinder cannot
        // dismiss it.
        DialogUtils.showOneButtonDialog(mContext, mContext.getString(R.string.close_software), mContext.getString(R.string.base_dialog_tip), AndroidApiAdapter.getString(R.string.connect_timeout), new KillAppClickListener());
    }
}
