/*
 * Declares the typed view holder for R.layout.main_view_text_only_create_item, with two TextViews
 * and a LinearLayout as final fields. Its static inflate and bind overloads pass that layout id to
 * the data binding library and cast the result to this type. When no component is given, they use
 * DataBindingUtil.getDefaultComponent().
 */
package app.cylania.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.cylania.R;

public abstract class MainViewTextOnlyCreateItemBinding extends ViewDataBinding {
  /**
   * A TextView, filled from slot 2 by MainViewTextOnlyCreateItemBindingImpl.
   */
  @NonNull
  public final TextView etTextItemName;

  /**
   * This is the layout's root. The Impl passes bindings[0], which mapBindings fills with the root
   * view, so this field and getRoot() refer to the same view.
   */
  @NonNull
  public final LinearLayout organizationLL;

  @NonNull
  public final TextView tvTextItemName;

  /**
   * Argument order follows the field names, not the slot order.
   */
  public MainViewTextOnlyCreateItemBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView etTextItemName, LinearLayout organizationLL,
      TextView tvTextItemName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.etTextItemName = etTextItemName;
    this.organizationLL = organizationLL;
    this.tvTextItemName = tvTextItemName;
  }

  /**
   * With attachToRoot false, the parent supplies only layout params.
   */
  @NonNull
  public static MainViewTextOnlyCreateItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static MainViewTextOnlyCreateItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static MainViewTextOnlyCreateItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<MainViewTextOnlyCreateItemBinding>inflateInternal(inflater, R.layout.main_view_text_only_create_item, null, false, component);
  }

  @Deprecated
  @NonNull
  public static MainViewTextOnlyCreateItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<MainViewTextOnlyCreateItemBinding>inflateInternal(inflater, R.layout.main_view_text_only_create_item, root, attachToRoot, component);
  }

  public static MainViewTextOnlyCreateItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The layout id selects the implementation that bind builds.
   */
  @Deprecated
  public static MainViewTextOnlyCreateItemBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (MainViewTextOnlyCreateItemBinding)bind(component, view, R.layout.main_view_text_only_create_item);
  }
}
