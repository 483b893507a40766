/*
 * Declares the typed holder for the three views of the min window layout, one ImageView and two
 * TextViews, along with the static entry points that create it. Every inflate overload ends in
 * inflateInternal with R.layout.view_min_window_layout. Overloads that take no component fill in
 * DataBindingUtil's default component. bind wraps a view that is already inflated and uses the
 * same layout id. Subclasses supply the views through the constructor, which stores them unchanged
 * in non-null final fields.
 */
package app.cylania.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.cylania.R;

public abstract class ViewMinWindowLayoutBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivShareMin;

  @NonNull
    public final TextView tvShareLoading;

  @NonNull
    public final TextView tvShareMin;

  /**
   * _localFieldCount is the number of observed fields the base class tracks, and both subclasses
   * in this package pass 0.
   */
  public ViewMinWindowLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivShareMin, TextView tvShareLoading, TextView tvShareMin) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivShareMin = ivShareMin;
    this.tvShareLoading = tvShareLoading;
    this.tvShareMin = tvShareMin;
  }

  @NonNull
  public static ViewMinWindowLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates to the component overload, so the layout is inflated with no parent and is not
    // attached.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ViewMinWindowLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // root supplies layout parameters, and it becomes the parent only when attachToRoot is true.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ViewMinWindowLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ViewMinWindowLayoutBinding>inflateInternal(inflater, R.layout.view_min_window_layout, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static ViewMinWindowLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ViewMinWindowLayoutBinding>inflateInternal(inflater, R.layout.view_min_window_layout, null, false, component);
  }

  public static ViewMinWindowLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ViewMinWindowLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    // Casts the binding that the base class returns for this layout id to this type.
    return (ViewMinWindowLayoutBinding)bind(component, view, R.layout.view_min_window_layout);
  }
}
