/*
 * Exposes the optionsContainer LinearLayout and the headBottomCl ConstraintLayout of
 * view_device_detection_head and creates bindings for that layout. Every inflate and bind overload
 * ends in ViewDataBinding's inflateInternal or bind with R.layout.view_device_detection_head,
 * falling back to DataBindingUtil's default component. A subclass finds the two views and passes
 * them to the constructor, which stores them in final fields.
 */
package app.cylania.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.cylania.R;

public abstract class ViewDeviceDetectionHeadBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout optionsContainer;

  @NonNull
  public final ConstraintLayout headBottomCl;

  /**
   * Stores the two views in parameter order, so the subclass must pass the LinearLayout first and
   * the ConstraintLayout second.
   */
  public ViewDeviceDetectionHeadBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LinearLayout optionsContainer, ConstraintLayout headBottomCl) {
    super(_bindingComponent, _root, _localFieldCount);
    this.optionsContainer = optionsContainer;
    this.headBottomCl = headBottomCl;
  }

  @NonNull
  public static ViewDeviceDetectionHeadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // When attachToRoot is true the inflated tree is added under root. When it is false, root only
    // supplies layout parameters and the tree is returned detached.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewDeviceDetectionHeadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ViewDeviceDetectionHeadBinding>inflateInternal(inflater, R.layout.view_device_detection_head, root, attachToRoot, component);
  }

  @NonNull
  public static ViewDeviceDetectionHeadBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewDeviceDetectionHeadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ViewDeviceDetectionHeadBinding>inflateInternal(inflater, R.layout.view_device_detection_head, null, false, component);
  }

  public static ViewDeviceDetectionHeadBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ViewDeviceDetectionHeadBinding bind(@NonNull View view, @Nullable Object component) {
    // Wraps an existing view tree built from view_device_detection_head instead of inflating a new
    // one.
    return (ViewDeviceDetectionHeadBinding)bind(component, view, R.layout.view_device_detection_head);
  }
}
