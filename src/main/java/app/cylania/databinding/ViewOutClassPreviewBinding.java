/*
 * Declares the holder for the out class preview layout, whose only named view is the RecyclerView
 * outclassRecyclerView, and the static factories that build it. Each inflate overload ends in
 * inflateInternal with R.layout.view_out_class_preview. bind wraps a view that already exists,
 * using that same layout id. Overloads that take no component use
 * DataBindingUtil.getDefaultComponent(). A subclass passes the RecyclerView to the constructor,
 * which keeps it in a final field.
 */
package app.cylania.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.cylania.R;

public abstract class ViewOutClassPreviewBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView outclassRecyclerView;

  /**
   * _localFieldCount is forwarded to the base class as the number of observed fields, and the
   * subclass here passes 0.
   */
  public ViewOutClassPreviewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView outclassRecyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.outclassRecyclerView = outclassRecyclerView;
  }

  @NonNull
  public static ViewOutClassPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates to the component overload, so the layout is inflated with no parent and is not
    // attached.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ViewOutClassPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // root supplies layout parameters, and the view is added to it only when attachToRoot is true.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ViewOutClassPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ViewOutClassPreviewBinding>inflateInternal(inflater, R.layout.view_out_class_preview, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static ViewOutClassPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ViewOutClassPreviewBinding>inflateInternal(inflater, R.layout.view_out_class_preview, null, false, component);
  }

  public static ViewOutClassPreviewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ViewOutClassPreviewBinding bind(@NonNull View view, @Nullable Object component) {
    // Casts the binding that the base class returns for this layout id.
    return (ViewOutClassPreviewBinding)bind(component, view, R.layout.view_out_class_preview);
  }
}
