/*
 * Typed view holder for the home_fragment_cloud_storage layout: one final field holds its web view
 * and another holds the binding of its included no-network layout, and the concrete subclass sets
 * both once through the constructor. Every inflate overload ends in
 * ViewDataBinding.inflateInternal with this layout's resource id, and every bind overload ends in
 * ViewDataBinding.bind, so callers get this type back rather than a raw View. Overloads without a
 * component argument pass DataBindingUtil.getDefaultComponent().
 */
package app.cylania.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.cylania.widget.webview.cs.CsBridgeWebView;

@SuppressWarnings("unchecked")
public abstract class HomeFragmentCloudStorageBinding extends ViewDataBinding {
  /**
   * 云存储 webView
   */
  @NonNull
  public final CsBridgeWebView cloudStorageWebView;

  /**
   * Nested binding of the included base_no_net_layout, so the included layout's own views and
   * pending bindings are reached through it rather than by id lookup.
   */
  @NonNull
  public final BaseNoNetLayoutBinding layoutNoNet;

  /**
   * _localFieldCount is the number of observable fields the subclass tracks;
   * HomeFragmentCloudStorageBindingImpl passes 1, for the nested binding.
   */
  public HomeFragmentCloudStorageBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                         CsBridgeWebView cloudStorageWebView, BaseNoNetLayoutBinding layoutNoNet) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cloudStorageWebView = cloudStorageWebView;
    this.layoutNoNet = layoutNoNet;
  }

  @NonNull
  public static HomeFragmentCloudStorageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static HomeFragmentCloudStorageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static HomeFragmentCloudStorageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, app.cylania.R.layout.home_fragment_cloud_storage, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static HomeFragmentCloudStorageBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // A null parent and a false attach leave the inflated root detached, so the caller must add it
    // to a view hierarchy itself.
    return ViewDataBinding.<HomeFragmentCloudStorageBinding>inflateInternal(inflater, app.cylania.R.layout.home_fragment_cloud_storage, null, false, component);
  }

  public static HomeFragmentCloudStorageBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static HomeFragmentCloudStorageBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds a view that was already inflated from this layout instead of inflating a new one.
    return (HomeFragmentCloudStorageBinding)ViewDataBinding.bind(component, view, app.cylania.R.layout.home_fragment_cloud_storage);
  }
}
