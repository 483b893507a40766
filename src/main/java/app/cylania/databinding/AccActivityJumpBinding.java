/*
 * Gives the entry points for getting a binding for the acc_activity_jump layout, either by
 * inflating it or by attaching to a view that is already inflated. The overloads without a
 * component fill in DataBindingUtil's default component and forward to the deprecated ones, which
 * pass the layout id to the ViewDataBinding helpers and cast the result.
 */
package app.cylania.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.cylania.R;

public abstract class AccActivityJumpBinding extends ViewDataBinding {
  /**
   * No views with ids are exposed, so the constructor only forwards the component, the root and
   * the local field count.
   */
  public AccActivityJumpBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static AccActivityJumpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static AccActivityJumpBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AccActivityJumpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<AccActivityJumpBinding>inflateInternal(inflater, R.layout.acc_activity_jump, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static AccActivityJumpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and attachToRoot false, so the caller must add the returned root
    // view itself.
    return ViewDataBinding.<AccActivityJumpBinding>inflateInternal(inflater, R.layout.acc_activity_jump, null, false, component);
  }

  public static AccActivityJumpBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static AccActivityJumpBinding bind(@NonNull View view, @Nullable Object component) {
    return (AccActivityJumpBinding)bind(component, view, R.layout.acc_activity_jump);
  }
}
