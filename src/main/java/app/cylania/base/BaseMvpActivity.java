/*
 * Base activity that binds a presenter to its view. initView creates and attaches the presenter,
 * binds ThreadPoolService when a subclass supplies a connection, and registers a configuration
 * listener plus an optional trim-memory listener. onResume re-attaches the presenter and, for a
 * few screens, starts the update check. onDestroy undoes each registration. The update check comes
 * back through getUpdateInfoSuccess, which stores the version bounds and decides whether to show
 * the update dialog and whether the upgrade is forced.
 */
package app.cylania.base;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.DialogFragment;

import app.cylania.ConstantUtils;
import app.cylania.R;
import app.cylania.account.AccountService;
import app.cylania.account.UpdateDialogFragment;
import app.cylania.account.entry.UpdateInfo;
import app.cylania.account.login.ui.LoginActivity;
import app.cylania.course.ui.CreateRoomActivity;
import app.cylania.home.HomeActivity;
import app.cylania.thread.ThreadPoolService;
import app.cylania.thread.ThreadServiceConnection;
import app.cylania.utils.AndroidApiAdapter;
import app.cylania.utils.LogUtils;
import app.cylania.utils.NewSpUtils;
import app.cylania.utils.StringUtils;
import app.cylania.utils.UpdateUtils;
import app.cylania.videoclass.activity.DeviceDetectionActivity;
import app.cylania.videoclass.activity.RetryActivity;
import app.cylania.videoclass.activity.VideoAroundClassActivity;
import app.cylania.videoclass.module.GeoBean;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import unnamed.PortraitObserver;
import unnamed.PresenterDefaults;
import unnamed.TrimMemoryListener;
import unnamed.UpdateDialogListener;

/**
 * Description:
 * -MVP基类想扩展一些接口，就使用{@link DefaultPresenter}/{@link BasePresenter},调用接口的方法
 */
public abstract class BaseMvpActivity<P extends DefaultPresenter, VBD extends ViewDataBinding> extends BaseActivity<VBD> implements BaseView {
  /**
   * Comes from getPresenter. attach and detach are called only when it is a BasePresenter.
   */
  public P presenter;
  protected int orientation = Configuration.ORIENTATION_UNDEFINED;

  // 是否刚发生配置变更；为 false 时 onResume 中重新 attach presenter
  protected boolean isConfiguration = false;
  public final String tag = getClass().getSimpleName();
  protected ThreadServiceConnection mThreadServiceConnection = null;

  /**
   * Registered in initView and removed in onDestroy.
   */
  public final ActivityOrientationConsumer configurationListener = new ActivityOrientationConsumer(this);

  public final TrimMemoryListener trimMemoryListener = new TrimMemoryListener();

  @Override
  public void auditStateFail() {
    PresenterDefaults.auditStateFail(this);
  }

  @Override
  public void getGeo(GeoBean bean) {
    PresenterDefaults.getGeo(this, bean);
  }

  public void getPortrait(long roleId, boolean portraitChange) {
    AccountService.INSTANCE.getPortrait(roleId, portraitChange).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new PortraitObserver(this));
  }

  /**
   * Subclasses return true to register trimMemoryListener. The value is read in both initView and
   * onDestroy, so it must not change in between.
   */
  public boolean isOpenTrimMemory() {
    return false;
  }

  @Override
  public final void netWorkUnavailable() {
    PresenterDefaults.netWorkUnavailable(this);
  }

  @Override
  public void onComplete() {
    PresenterDefaults.onComplete(this);
  }

  @Override
  public void getUpdateInfoSuccess(UpdateInfo updateInfo) {
    if(updateInfo != null && updateInfo.getUpgrade_android() != null) {
      UpdateInfo.UpgradeAndroidBean upgradeAndroidBean = updateInfo.getUpgrade_android();
      ConstantUtils.sUpgradeAndroidBean = upgradeAndroidBean;
      // The stored values are read and then overwritten by the server's strings. parseInt throws
      // NumberFormatException when a string is not numeric.
      int minVersion = NewSpUtils.getInt("min_version");
      minVersion = Integer.parseInt(upgradeAndroidBean.getMin_version());
      int targetVersion = NewSpUtils.getInt("target_version");
      targetVersion = Integer.parseInt(upgradeAndroidBean.getTarget_version());

      NewSpUtils.saveData("min_version", minVersion);
      NewSpUtils.saveData("target_version", targetVersion);
      // The version bounds are already saved at this point, even when no dialog follows.
      if(!UpdateUtils.updateApp(targetVersion)) {
        return;
      }

      // The two-argument result also becomes is_force_upgrade. When it is false, the upgrade is
      // optional and the showUpdateFrame flag and the manual-cancel flag can suppress the dialog.
      boolean nonForcedUpgrade = !UpdateUtils.updateApp(targetVersion, minVersion);

      if(nonForcedUpgrade) {
        if(!upgradeAndroidBean.isShowUpdateFrame()) {
          return;
        }

        // 用户手动取消过升级时不再弹窗
        boolean isCancel = NewSpUtils.getBoolean("sp_manual_cancel_update", false);

        if(isCancel) {
          return;
        }
      }

      // One dialog instance is reused across calls. The isAdded check keeps it from being shown
      // twice.
      if(updateDialog == null) {
        updateDialog = getUpdateDialogFragment();
      }
      if(updateDialog.isAdded()) {
        return;
      }

      // English text is the default. Simplified Chinese is used when the locale is Chinese and
      // that text is non-empty, and English is used again if the chosen text is empty.
      String updateContent = upgradeAndroidBean.getEn();
      if(AndroidApiAdapter.getIsCn()) {
        String zhHans = upgradeAndroidBean.getZhHans();

        if(!StringUtils.isEmpty(zhHans)) {
          updateContent = zhHans;
        }
      }

      LogUtils.i(tag, "===getUpdateInfoSuccess===is cn  = %b", AndroidApiAdapter.getIsCn());
      if(StringUtils.isEmpty(updateContent)) {
        updateContent = upgradeAndroidBean.getEn();
      }
      Bundle bundle = new Bundle();
      bundle.putString("update_content", updateContent);
      bundle.putString("update_version", updateInfo.getUpgrade_android().getTarget_v());
      bundle.putString("update_apk_url", updateInfo.getUpgrade_android().getUrl());
      bundle.putBoolean("is_force_upgrade", UpdateUtils.updateApp(targetVersion, minVersion));
      updateDialog.setArguments(bundle);
      updateDialog.setStyle(DialogFragment.STYLE_NORMAL, R.style.BaseDialog);
      updateDialog.show(getSupportFragmentManager(), "");
      // The click listener receives the same target and minimum versions that decided the force
      // flag.
      updateDialog.setOnClickListener(new UpdateDialogListener(this, targetVersion, minVersion));
    }
  }

  public UpdateDialogFragment getUpdateDialogFragment() {
    return UpdateDialogFragment.newInstance("");
  }

  public static final int defaultFlag;

  static {
    defaultFlag = 0;
  }

  public UpdateDialogFragment updateDialog;

  /**
   * By default this returns no connection, so initView binds no service. Subclasses override it to
   * get ThreadPoolService bound.
   */
  public ThreadServiceConnection getThreadServiceConnection() {
    return null;
  }

  @Override
  public void initView() {
    super.initView();
    // The presenter is created and attached before the service binding and listener registration.
    this.presenter = getPresenter();
    if(presenter instanceof BasePresenter) {
      ((BasePresenter) presenter).attach(this);
    }
    mThreadServiceConnection = getThreadServiceConnection();
    if(mThreadServiceConnection != null) {
      bindService(new Intent(this, ThreadPoolService.class), mThreadServiceConnection, Context.BIND_AUTO_CREATE);
    }
    addOnConfigurationChangedListener(configurationListener);
    if(isOpenTrimMemory()) {
      addOnTrimMemoryListener(trimMemoryListener);
    }
    orientation = this.getResources().getConfiguration().orientation;
    LogUtils.i(tag, "initView->onConfigurationChanged->orientation: " + orientation);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    removeOnConfigurationChangedListener(configurationListener);
    if(isOpenTrimMemory()) {
      removeOnTrimMemoryListener(trimMemoryListener);
    }
    // The dialog is dismissed and the reference cleared so it does not outlive the activity.
    if(updateDialog != null && updateDialog.isAdded()) {
      updateDialog.dismiss();
      updateDialog = null;
    }
    if(presenter != null) {
      if(presenter instanceof BasePresenter) {
        ((BasePresenter) presenter).detach();
      }
    }
    // Unbinds only when initView bound a connection.
    if(mThreadServiceConnection != null) {
      unbindService(mThreadServiceConnection);
      mThreadServiceConnection = null;
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    // Recreates the presenter if it was cleared.
    if(presenter == null) {
      presenter = getPresenter();
    }
    // Attach is skipped right after a configuration change. The flag is reset to false at the end
    // of this method.
    if(!isConfiguration) {
      if(presenter instanceof BasePresenter) {
        ((BasePresenter) presenter).attach(this);
      }
    }
    // && binds tighter than ||, so the privacy-agreement check applies only to LoginActivity.
    // HomeActivity, DeviceDetectionActivity and CreateRoomActivity start the update timer
    // unconditionally.
    if(this instanceof VideoAroundClassActivity) {

    } else if(this instanceof RetryActivity) {

    } else if(this instanceof HomeActivity || this instanceof DeviceDetectionActivity || this instanceof LoginActivity && NewSpUtils.getBoolean("have_agreed_privacy_protocol") || this instanceof CreateRoomActivity) {
      ((BasePresenter) presenter).getUpdateInfoSuccess();
    }

    isConfiguration = false;
  }

  public void onAutoLoginSuccess() {
  }

  public void onAutoLoginFail() {
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    LogUtils.i(tag, "onActivityResult==requestCode=%d,resultCode=%d,isIntentToTakePhoto=%b", requestCode, resultCode, ConstantUtils.isIntentToTakePhoto);
    // Clears the photo-intent flag once a result or a restored state comes back.
    if(ConstantUtils.isIntentToTakePhoto) {
      ConstantUtils.isIntentToTakePhoto = false;
    }

    super.onActivityResult(requestCode, resultCode, data);
  }

  @Override
  public void onRestoreInstanceState(Bundle savedInstanceState) {
    super.onRestoreInstanceState(savedInstanceState);
    if(ConstantUtils.isIntentToTakePhoto) {
      ConstantUtils.isIntentToTakePhoto = false;
    }
  }

  /**
   * Called in initView, and again in onResume whenever presenter is null.
   */
  public abstract P getPresenter();
}
