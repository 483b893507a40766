/*
 * Exposes one ConstraintLayout handle, temHomeContainer, for the tem_home_activity layout, along
 * with static factories that inflate or bind it. Overloads without a component pass the default
 * component on. The deprecated overloads call inflateInternal with the layout id, and bind casts
 * the binding found for an existing view.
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

public abstract class TemHomeActivityBinding extends ViewDataBinding {
  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout temHomeContainer;

  public TemHomeActivityBinding(Object _bindingComponent, View _root, int _localFieldCount,
      androidx.constraintlayout.widget.ConstraintLayout temHomeContainer) {
    // The container is stored as given; the implementation passes the root view itself here.
    super(_bindingComponent, _root, _localFieldCount);
    this.temHomeContainer = temHomeContainer;
  }

  @NonNull
  public static TemHomeActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static TemHomeActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent, the layout is inflated detached and its root is not attached anywhere.
    return ViewDataBinding.<TemHomeActivityBinding>inflateInternal(inflater, R.layout.tem_home_activity, null, false, component);
  }

  @NonNull
  public static TemHomeActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static TemHomeActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<TemHomeActivityBinding>inflateInternal(inflater, R.layout.tem_home_activity, root, attachToRoot, component);
  }

  /**
   * Binds an existing view tree using the default component.
   */
  public static TemHomeActivityBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static TemHomeActivityBinding bind(@NonNull View view, @Nullable Object component) {
    return (TemHomeActivityBinding) ViewDataBinding.bind(component, view, R.layout.tem_home_activity);
  }
}
