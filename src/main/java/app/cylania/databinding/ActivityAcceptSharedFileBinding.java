/*
 * Binding for the activity_accept_shared_file layout. It exposes no view fields, so it only gives
 * a handle on the inflated root and the data-binding lifecycle. The inflate overloads build the
 * tree from that layout id, and bind wraps a tree that is already inflated. The forms without a
 * component argument supply DataBindingUtil's default component.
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

public abstract class ActivityAcceptSharedFileBinding extends ViewDataBinding {
  /**
   * Only forwards to ViewDataBinding, because there are no views to store.
   */
  public ActivityAcceptSharedFileBinding(Object _bindingComponent, View _root,
      int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  /**
   * With attachToRoot false, root only supplies layout parameters, and the inflated view is not
   * added to it.
   */
  @NonNull
  public static ActivityAcceptSharedFileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityAcceptSharedFileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityAcceptSharedFileBinding>inflateInternal(inflater, R.layout.activity_accept_shared_file, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, so no parent layout parameters apply to the root view.
   */
  @NonNull
  public static ActivityAcceptSharedFileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityAcceptSharedFileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityAcceptSharedFileBinding>inflateInternal(inflater, R.layout.activity_accept_shared_file, null, false, component);
  }

  public static ActivityAcceptSharedFileBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityAcceptSharedFileBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast relies on the view having come from activity_accept_shared_file, because the layout
    // id passed here selects the binding type returned.
    return (ActivityAcceptSharedFileBinding)bind(component, view, R.layout.activity_accept_shared_file);
  }
}
