/*
 * Base type for the nickname screen's binding: it exposes the name field and save button as final
 * fields, and its inflate and bind factories all funnel into ViewDataBinding with
 * R.layout.acc_activity_modify_nickname and, unless a component is passed, the default binding
 * component.
 */
package app.cylania.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.cylania.R;

/**
 * Holds the views of acc_activity_modify_nickname. Instances come from inflate or bind, never from direct
 * construction.
 */
public abstract class AccActivityModifyNicknameBinding extends ViewDataBinding {
  @NonNull
  public final EditText etNickname;

  @NonNull
  public final TextView tvSave;

  /**
   * The two views arrive already looked up; _localFieldCount is the number of observed fields,
   * which the implementation passes as 0.
   */
  public AccActivityModifyNicknameBinding(Object _bindingComponent, View _root, int _localFieldCount,
      EditText etNickname, TextView tvSave) {
    super(_bindingComponent, _root, _localFieldCount);
    this.etNickname = etNickname;
    this.tvSave = tvSave;
  }

  /**
   * With a parent, the layout gets the parent's layout params; attachToRoot decides whether it is
   * also added to that parent.
   */
  @NonNull
  public static AccActivityModifyNicknameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AccActivityModifyNicknameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<AccActivityModifyNicknameBinding>inflateInternal(inflater, R.layout.acc_activity_modify_nickname, root, attachToRoot, component);
  }

  /**
   * No parent and no attach, so layout_ attributes on the root are not applied until it is added
   * to a container.
   */
  @NonNull
  public static AccActivityModifyNicknameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AccActivityModifyNicknameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<AccActivityModifyNicknameBinding>inflateInternal(inflater, R.layout.acc_activity_modify_nickname, null, false, component);
  }

  /**
   * Binds an already inflated view of this layout instead of inflating a new one.
   */
  public static AccActivityModifyNicknameBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static AccActivityModifyNicknameBinding bind(@NonNull View view, @Nullable Object component) {
    return (AccActivityModifyNicknameBinding)bind(component, view, R.layout.acc_activity_modify_nickname);
  }
}
