/*
 * Gives typed access to the views of the base_activity_success layout through seven final fields:
 * a reset button, two PasswordEditText inputs, two LinearLayouts and two TextViews. The
 * constructor sets the fields once. The static inflate overloads build a new view tree from
 * R.layout.base_activity_success through ViewDataBinding.inflateInternal. The bind overloads wrap
 * a tree that already exists. Each shorter overload forwards to its deprecated longer twin,
 * passing DataBindingUtil.getDefaultComponent() as the component.
 */
package app.cylania.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.cylania.R;
import app.cylania.widget.view.PasswordEditText;

/**
 * Abstract, so a subclass has to look up each view and hand it to the constructor; because the
 * fields are final, a binding keeps pointing at the views it was built with.
 */
public abstract class BaseActivitySuccessBinding extends ViewDataBinding {
  @NonNull
  public final Button btnReset;

  @NonNull
  public final PasswordEditText etInputConfirmPwd;

  @NonNull
  public final PasswordEditText etInputPwd;

  @NonNull
  public final LinearLayout resetBodyLayout;

  @NonNull
  public final LinearLayout resetOKLayout;

  @NonNull
  public final TextView resetOkMsg;

  @NonNull
  public final TextView resetTitle;

  /**
   * The first three arguments go to ViewDataBinding, where _localFieldCount is the number of
   * observable fields the binding watches; each view argument is stored in the field of the same
   * name.
   */
  public BaseActivitySuccessBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnReset, PasswordEditText etInputConfirmPwd, PasswordEditText etInputPwd,
      LinearLayout resetBodyLayout, LinearLayout resetOKLayout, TextView resetOkMsg,
      TextView resetTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnReset = btnReset;
    this.etInputConfirmPwd = etInputConfirmPwd;
    this.etInputPwd = etInputPwd;
    this.resetBodyLayout = resetBodyLayout;
    this.resetOKLayout = resetOKLayout;
    this.resetOkMsg = resetOkMsg;
    this.resetTitle = resetTitle;
  }

  @NonNull
  public static BaseActivitySuccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot false, root only supplies layout parameters and the new tree comes back
    // detached; with true it is also added to root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static BaseActivitySuccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<BaseActivitySuccessBinding>inflateInternal(inflater, R.layout.base_activity_success, root, attachToRoot, component);
  }

  @NonNull
  public static BaseActivitySuccessBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static BaseActivitySuccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is passed, so the tree gets no parent layout parameters and stays detached until
    // the caller adds it somewhere.
    return ViewDataBinding.<BaseActivitySuccessBinding>inflateInternal(inflater, R.layout.base_activity_success, null, false, component);
  }

  public static BaseActivitySuccessBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static BaseActivitySuccessBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast only holds when view is the root of a base_activity_success tree; the layout id
    // tells the library which binding type to build for it.
    return (BaseActivitySuccessBinding) ViewDataBinding.bind(component, view, R.layout.base_activity_success);
  }
}
