/*
 * Holds typed references to the login screen's views and to the binding of an included no-network
 * layout. All of them are assigned once in the constructor and are final afterwards. Subclasses
 * look the views up and pass them in the constructor's parameter order. The static inflate and
 * bind methods forward to the ViewDataBinding helpers with the acc_activity_login layout id,
 * filling in DataBindingUtil's default component when none is given.
 */
package app.cylania.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.cylania.R;
import app.cylania.widget.view.CountdownView;

public abstract class AccActivityLoginBinding extends ViewDataBinding {
  @NonNull
  public final ImageView accountMoreList;

  @NonNull
  public final Button btnClear;

  @NonNull
  public final Button btnLogin;

  @NonNull
  public final EditText etPhoneNO;

  @NonNull
  public final EditText etVerifyCode;

  /**
   * A nested binding rather than a view; its own views are reached through it.
   */
  @NonNull
  public final BaseNoNetLayoutBinding layoutNoNet;

  @NonNull
  public final CheckBox loginCheckboxRememberCode;

  /**
   * The layout's root; AccActivityLoginBindingImpl fills it from bindings slot 0.
   */
  @NonNull
  public final ConstraintLayout loginLayout;

  @NonNull
  public final TextView loginTypeRegister;

  @NonNull
  public final TextView otherloginway;

  @NonNull
  public final TextView privacyOfService;

  @NonNull
  public final RadioButton rbAccountPasswordLogin;

  @NonNull
  public final RadioButton rbPhonePasswordLogin;

  @NonNull
  public final RadioButton rbSMSCodeLogin;

  @NonNull
  public final RadioGroup rgLoginType;

  @NonNull
  public final TextView termsOfService;

  /**
   * Typed as ImageView, so text setters are not available on it.
   */
  @NonNull
  public final ImageView tvAppName;

  @NonNull
  public final TextView tvCountryOrRegion;

  /**
   * Typed as CheckBox, so it exposes a checked state as well as text.
   */
  @NonNull
  public final CheckBox tvHint1;

  @NonNull
  public final TextView tvHint2;

  @NonNull
  public final CountdownView tvREmailGetVerifyCode;

  /**
   * Typed only as View; the four separators viewLine1 to viewLine4 expose no widget-specific
   * methods.
   */
  @NonNull
  public final View viewLine1;

  @NonNull
  public final View viewLine2;

  @NonNull
  public final View viewLine3;

  @NonNull
  public final View viewLine4;

  /**
   * Subclasses pass the arguments in this fixed order by position. Inserting or reordering a
   * parameter would assign the wrong view to a field wherever the types still match, e.g. if
   * btnClear and btnLogin were swapped. Subclasses pass 1 as _localFieldCount, one slot for
   * layoutNoNet.
   */
  public AccActivityLoginBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView accountMoreList, Button btnClear, Button btnLogin, EditText etPhoneNO,
      EditText etVerifyCode, BaseNoNetLayoutBinding layoutNoNet,
      CheckBox loginCheckboxRememberCode, ConstraintLayout loginLayout, TextView loginTypeRegister,
      TextView otherloginway, TextView privacyOfService, RadioButton rbAccountPasswordLogin,
      RadioButton rbPhonePasswordLogin, RadioButton rbSMSCodeLogin, RadioGroup rgLoginType,
      TextView termsOfService, ImageView tvAppName, TextView tvCountryOrRegion, CheckBox tvHint1,
      TextView tvHint2, CountdownView tvREmailGetVerifyCode, View viewLine1, View viewLine2,
      View viewLine3, View viewLine4) {
    super(_bindingComponent, _root, _localFieldCount);
    this.accountMoreList = accountMoreList;
    this.btnClear = btnClear;
    this.btnLogin = btnLogin;
    this.etPhoneNO = etPhoneNO;
    this.etVerifyCode = etVerifyCode;
    this.layoutNoNet = layoutNoNet;
    this.loginCheckboxRememberCode = loginCheckboxRememberCode;
    this.loginLayout = loginLayout;
    this.loginTypeRegister = loginTypeRegister;
    this.otherloginway = otherloginway;
    this.privacyOfService = privacyOfService;
    this.rbAccountPasswordLogin = rbAccountPasswordLogin;
    this.rbPhonePasswordLogin = rbPhonePasswordLogin;
    this.rbSMSCodeLogin = rbSMSCodeLogin;
    this.rgLoginType = rgLoginType;
    this.termsOfService = termsOfService;
    this.tvAppName = tvAppName;
    this.tvCountryOrRegion = tvCountryOrRegion;
    this.tvHint1 = tvHint1;
    this.tvHint2 = tvHint2;
    this.tvREmailGetVerifyCode = tvREmailGetVerifyCode;
    this.viewLine1 = viewLine1;
    this.viewLine2 = viewLine2;
    this.viewLine3 = viewLine3;
    this.viewLine4 = viewLine4;
  }

  @NonNull
  public static AccActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static AccActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AccActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates R.layout.acc_activity_login and returns the binding built for the
    // inflated root.
    return ViewDataBinding.<AccActivityLoginBinding>inflateInternal(inflater, R.layout.acc_activity_login, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static AccActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<AccActivityLoginBinding>inflateInternal(inflater, R.layout.acc_activity_login, null, false, component);
  }

  /**
   * Binds a view already inflated from acc_activity_login instead of inflating a new one.
   */
  public static AccActivityLoginBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static AccActivityLoginBinding bind(@NonNull View view, @Nullable Object component) {
    return (AccActivityLoginBinding)bind(component, view, R.layout.acc_activity_login);
  }
}
