/*
 * Declares the binding type for the vclass_fragment layout, exposing its one view as a field and
 * providing static factories. The two inflate overloads without a component pass the default
 * component from DataBindingUtil to the deprecated overloads, which call inflateInternal with that
 * layout id. bind wraps a view that already exists instead of inflating one.
 */
package app.cylania.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.cylania.R;

public abstract class VclassFragmentBinding extends ViewDataBinding {
  /**
   * Set once by the subclass constructor from the mapped root view.
   */
  @NonNull
  public final RelativeLayout videoBlackPanel;

  /**
   * The local field count is passed straight to ViewDataBinding. The subclass passes 0.
   */
  public VclassFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RelativeLayout videoBlackPanel) {
    super(_bindingComponent, _root, _localFieldCount);
    this.videoBlackPanel = videoBlackPanel;
  }

  @NonNull
  public static VclassFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates to the four-argument overload with the default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static VclassFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static VclassFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<VclassFragmentBinding>inflateInternal(inflater, R.layout.vclass_fragment, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static VclassFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and attachToRoot false, so the returned root is not attached to any
    // view group.
    return ViewDataBinding.<VclassFragmentBinding>inflateInternal(inflater, R.layout.vclass_fragment, null, false, component);
  }

  public static VclassFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static VclassFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds against layout id vclass_fragment and casts the result to this type.
    return (VclassFragmentBinding)bind(component, view, R.layout.vclass_fragment);
  }
}
