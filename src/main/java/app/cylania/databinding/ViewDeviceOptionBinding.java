/*
 * Gives typed access to deviceNextTv, recyclerView and restartDeviceRb in view_device_option and
 * builds bindings for that layout, either by inflation or by wrapping an existing tree. All
 * overloads route through ViewDataBinding with R.layout.view_device_option and substitute
 * DataBindingUtil's default component when none is passed. The three views are fixed at
 * construction.
 */
package app.cylania.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.cylania.R;

public abstract class ViewDeviceOptionBinding extends ViewDataBinding {
  @NonNull
  public final TextView deviceNextTv;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final RadioButton restartDeviceRb;

  /**
   * Views arrive in alphabetical order by field name, so a subclass must reorder its layout slots
   * to match: deviceNextTv first, then recyclerView, then restartDeviceRb. Passing them in layout
   * order would fail the casts in the subclass or store the wrong view.
   */
  public ViewDeviceOptionBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView deviceNextTv, RecyclerView recyclerView, RadioButton restartDeviceRb) {
    super(_bindingComponent, _root, _localFieldCount);
    this.deviceNextTv = deviceNextTv;
    this.recyclerView = recyclerView;
    this.restartDeviceRb = restartDeviceRb;
  }

  @NonNull
  public static ViewDeviceOptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewDeviceOptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ViewDeviceOptionBinding>inflateInternal(inflater, R.layout.view_device_option, root, attachToRoot, component);
  }

  @NonNull
  public static ViewDeviceOptionBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and with attachToRoot false, so the caller must attach the returned
    // root itself.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewDeviceOptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ViewDeviceOptionBinding>inflateInternal(inflater, R.layout.view_device_option, null, false, component);
  }

  public static ViewDeviceOptionBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ViewDeviceOptionBinding bind(@NonNull View view, @Nullable Object component) {
    // Wraps a view tree already inflated from view_device_option, using the given component.
    return (ViewDeviceOptionBinding)bind(component, view, R.layout.view_device_option);
  }
}
