/*
 * Exposes the operation-name TextView and the instruction WebView of the
 * acc_activity_delete_account layout as final fields, and supplies static factories that inflate
 * that layout or bind an existing view. Every factory reaches ViewDataBinding.bind or
 * inflateInternal with this one layout id. It uses DataBindingUtil.getDefaultComponent() whenever
 * no component is given. The views arrive through the constructor from a subclass such as
 * AccActivityDeleteAccountBindingImpl.
 */
package app.cylania.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.cylania.R;

public abstract class AccActivityDeleteAccountBinding extends ViewDataBinding {
  @NonNull
  public final TextView tvOperationName;

  @NonNull
  public final WebView wvOperationInstruction;

  public AccActivityDeleteAccountBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView tvOperationName, WebView wvOperationInstruction) {
    // The third argument tells ViewDataBinding how many local fields are observed; the Impl passes
    // 0.
    super(_bindingComponent, _root, _localFieldCount);
    this.tvOperationName = tvOperationName;
    this.wvOperationInstruction = wvOperationInstruction;
  }

  public static AccActivityDeleteAccountBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static AccActivityDeleteAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static AccActivityDeleteAccountBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (AccActivityDeleteAccountBinding)bind(component, view, R.layout.acc_activity_delete_account);
  }

  @Deprecated
  @NonNull
  public static AccActivityDeleteAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // If the layout id yields a binding that is not this type, the cast throws ClassCastException.
    return (AccActivityDeleteAccountBinding)inflateInternal(inflater, R.layout.acc_activity_delete_account, root, attachToRoot, component);
  }

  @NonNull
  public static AccActivityDeleteAccountBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static AccActivityDeleteAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and attachToRoot false, so the caller must add the returned root view
    // itself.
    return (AccActivityDeleteAccountBinding)inflateInternal(inflater, R.layout.acc_activity_delete_account, null, false, component);
  }
}
