/*
 * Declares the typed view holder for R.layout.main_web_fragment. It holds a Button, a FrameLayout,
 * the app's HomeBridgeWebView, and layoutNoNet, which is itself a binding rather than a view. Its
 * static inflate and bind overloads all hand that layout id to the data binding library. The forms
 * without a component supply DataBindingUtil.getDefaultComponent().
 */
package app.cylania.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.cylania.R;
import app.cylania.widget.webview.home.HomeBridgeWebView;

public abstract class MainWebFragmentBinding extends ViewDataBinding {
  @NonNull
  public final Button btnRefresh;

  /**
   * Holds the BaseNoNetLayoutBinding of a nested layout, so that layout's views are reached
   * through this field, for example layoutNoNet.getRoot() for its root view.
   */
  @NonNull
  public final BaseNoNetLayoutBinding layoutNoNet;

  @NonNull
  public final FrameLayout rlNetworkError;

  @NonNull
  public final HomeBridgeWebView webView;

  /**
   * Takes the nested binding as an already built object alongside the plain views.
   */
  public MainWebFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnRefresh, BaseNoNetLayoutBinding layoutNoNet, FrameLayout rlNetworkError,
      HomeBridgeWebView webView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnRefresh = btnRefresh;
    this.layoutNoNet = layoutNoNet;
    this.rlNetworkError = rlNetworkError;
    this.webView = webView;
  }

  /**
   * With attachToRoot false, the parent supplies only layout params, and the caller attaches the
   * returned root.
   */
  @NonNull
  public static MainWebFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static MainWebFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static MainWebFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<MainWebFragmentBinding>inflateInternal(inflater, R.layout.main_web_fragment, null, false, component);
  }

  @Deprecated
  @NonNull
  public static MainWebFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<MainWebFragmentBinding>inflateInternal(inflater, R.layout.main_web_fragment, root, attachToRoot, component);
  }

  public static MainWebFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The layout id selects the implementation that is built before the cast.
   */
  @Deprecated
  public static MainWebFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    return (MainWebFragmentBinding)bind(component, view, R.layout.main_web_fragment);
  }
}
