/*
 * Declares the typed binding for the dialog_cancel_task_confirm layout and holds two Buttons, an
 * ImageButton and a TextView as final fields. Inflation goes through the static inflate overloads
 * and wrapping an existing view goes through bind. The one- and three-argument inflate and the
 * one-argument bind add DataBindingUtil's default component and forward to deprecated overloads
 * that pass R.layout.dialog_cancel_task_confirm to ViewDataBinding.
 */
package app.cylania.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.cylania.R;

public abstract class DialogCancelTaskConfirmBinding extends ViewDataBinding {
  @NonNull
  public final Button cancelBtn;

  @NonNull
  public final ImageButton closeDialogIb;

  @NonNull
  public final Button confirmBtn;

  @NonNull
  public final TextView uploadTaskTipsTv;

  /**
   * _localFieldCount is the number of observed fields; the subclass passes 0 because this layout
   * observes none.
   */
  public DialogCancelTaskConfirmBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Button cancelBtn, ImageButton closeDialogIb, Button confirmBtn,
      TextView uploadTaskTipsTv) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cancelBtn = cancelBtn;
    this.closeDialogIb = closeDialogIb;
    this.confirmBtn = confirmBtn;
    this.uploadTaskTipsTv = uploadTaskTipsTv;
  }

  @NonNull
  public static DialogCancelTaskConfirmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static DialogCancelTaskConfirmBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DialogCancelTaskConfirmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DialogCancelTaskConfirmBinding>inflateInternal(inflater, R.layout.dialog_cancel_task_confirm, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static DialogCancelTaskConfirmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Same as the four-argument form without a parent: attachToRoot is false and the returned root
    // has no parent.
    return ViewDataBinding.<DialogCancelTaskConfirmBinding>inflateInternal(inflater, R.layout.dialog_cancel_task_confirm, null, false, component);
  }

  public static DialogCancelTaskConfirmBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogCancelTaskConfirmBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Delegates to ViewDataBinding's bind with this layout id and casts the result to this type.
    return (DialogCancelTaskConfirmBinding)bind(component, view, R.layout.dialog_cancel_task_confirm);
  }
}
