/*
 * Holds final, typed handles to the 32 id-bearing views of the test_activity_switch_env layout: 20
 * buttons, 11 text views and one edit text. It also provides static factories that inflate or bind
 * that layout. The factories without a component pass the default component on, and the component
 * overloads call inflateInternal or bind with the layout id. The handles carry no binding
 * expressions and are only assigned once, in the constructor.
 */
package app.cylania.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.cylania.R;

public abstract class TestActivitySwitchEnvBinding extends ViewDataBinding {
  /**
   * Fields are declared in alphabetical order of their names, the same order as the constructor
   * parameters; each is set once and never replaced.
   */
  @NonNull
  public final Button btTools;

  @NonNull
  public final Button btTrack;

  @NonNull
  public final Button btnAdb1;

  @NonNull
  public final Button btnAdb2;

  @NonNull
  public final Button btnAdb3;

  @NonNull
  public final Button btnBitmapOptimize;

  @NonNull
  public final Button btnHardwareAec;

  @NonNull
  public final Button btnIsShowSignalConfig;

  @NonNull
  public final Button btnLogcat;

  @NonNull
  public final Button btnSwitchCode;

  @NonNull
  public final Button btnSwitchEnvironment;

  @NonNull
  public final Button btnWithPlayerSaver;

  @NonNull
  public final TextView changeCode;

  @NonNull
  public final TextView codeHardwareAec;

  /**
   * This is the only editable view among the handles; the others are buttons or plain text views.
   */
  @NonNull
  public final EditText etTools;

  @NonNull
  public final Button isOpenClassInfo;

  @NonNull
  public final Button isOpenNewActivity;

  @NonNull
  public final Button isOpenP2P;

  @NonNull
  public final Button isOpenSdkLog;

  @NonNull
  public final Button isOpenTeacher;

  @NonNull
  public final Button isRefreshToken;

  @NonNull
  public final Button relayBridgeBtn;

  @NonNull
  public final Button showMonitor;

  @NonNull
  public final TextView tvBitmapOptimize;

  @NonNull
  public final TextView tvCodeStatus;

  @NonNull
  public final TextView tvEnvironment;

  @NonNull
  public final TextView tvIsOpenP2P;

  @NonNull
  public final TextView tvIsShowSignalConfig;

  @NonNull
  public final TextView tvLogcat;

  @NonNull
  public final TextView tvRefreshToken;

  @NonNull
  public final TextView tvToolsInfo;

  @NonNull
  public final TextView tvTrackInfo;

  /**
   * The 32 view parameters must line up with the arguments the implementation passes. Many share a
   * type, so a swapped pair of buttons or text views would still compile and attach each handle to
   * the wrong widget.
   */
  public TestActivitySwitchEnvBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Button btTools, Button btTrack, Button btnAdb1, Button btnAdb2,
      Button btnAdb3, Button btnBitmapOptimize, Button btnHardwareAec, Button btnIsShowSignalConfig,
      Button btnLogcat, Button btnSwitchCode, Button btnSwitchEnvironment,
      Button btnWithPlayerSaver, TextView changeCode, TextView codeHardwareAec, EditText etTools,
      Button isOpenClassInfo, Button isOpenNewActivity, Button isOpenP2P, Button isOpenSdkLog,
      Button isOpenTeacher, Button isRefreshToken, Button relayBridgeBtn, Button showMonitor,
      TextView tvBitmapOptimize, TextView tvCodeStatus, TextView tvEnvironment,
      TextView tvIsOpenP2P, TextView tvIsShowSignalConfig, TextView tvLogcat,
      TextView tvRefreshToken, TextView tvToolsInfo, TextView tvTrackInfo) {
    // _localFieldCount is 0 from the implementation, because no field is observed.
    super(_bindingComponent, _root, _localFieldCount);
    this.btTools = btTools;
    this.btTrack = btTrack;
    this.btnAdb1 = btnAdb1;
    this.btnAdb2 = btnAdb2;
    this.btnAdb3 = btnAdb3;
    this.btnBitmapOptimize = btnBitmapOptimize;
    this.btnHardwareAec = btnHardwareAec;
    this.btnIsShowSignalConfig = btnIsShowSignalConfig;
    this.btnLogcat = btnLogcat;
    this.btnSwitchCode = btnSwitchCode;
    this.btnSwitchEnvironment = btnSwitchEnvironment;
    this.btnWithPlayerSaver = btnWithPlayerSaver;
    this.changeCode = changeCode;
    this.codeHardwareAec = codeHardwareAec;
    this.etTools = etTools;
    this.isOpenClassInfo = isOpenClassInfo;
    this.isOpenNewActivity = isOpenNewActivity;
    this.isOpenP2P = isOpenP2P;
    this.isOpenSdkLog = isOpenSdkLog;
    this.isOpenTeacher = isOpenTeacher;
    this.isRefreshToken = isRefreshToken;
    this.relayBridgeBtn = relayBridgeBtn;
    this.showMonitor = showMonitor;
    this.tvBitmapOptimize = tvBitmapOptimize;
    this.tvCodeStatus = tvCodeStatus;
    this.tvEnvironment = tvEnvironment;
    this.tvIsOpenP2P = tvIsOpenP2P;
    this.tvIsShowSignalConfig = tvIsShowSignalConfig;
    this.tvLogcat = tvLogcat;
    this.tvRefreshToken = tvRefreshToken;
    this.tvToolsInfo = tvToolsInfo;
    this.tvTrackInfo = tvTrackInfo;
  }

  @NonNull
  public static TestActivitySwitchEnvBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static TestActivitySwitchEnvBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates detached: there is no parent and attachToRoot is false.
    return ViewDataBinding.<TestActivitySwitchEnvBinding>inflateInternal(inflater, R.layout.test_activity_switch_env, null, false, component);
  }

  @NonNull
  public static TestActivitySwitchEnvBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static TestActivitySwitchEnvBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With a parent and attachToRoot true, the root is added to that parent; with false, the
    // parent only supplies layout parameters.
    return ViewDataBinding.<TestActivitySwitchEnvBinding>inflateInternal(inflater, R.layout.test_activity_switch_env, root, attachToRoot, component);
  }

  public static TestActivitySwitchEnvBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static TestActivitySwitchEnvBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the binding found for the view belongs to this layout's type.
    return (TestActivitySwitchEnvBinding) ViewDataBinding.bind(component, view, R.layout.test_activity_switch_env);
  }
}
