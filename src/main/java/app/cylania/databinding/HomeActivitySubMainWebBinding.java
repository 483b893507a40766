/*
 * Declares the typed binding for the home_activity_sub_main_web layout. It holds the bridge web
 * view and the nested binding of an included no-network layout. The static overloads supply the
 * default binding component where none is given and delegate to ViewDataBinding's inflateInternal
 * or bind with R.layout.home_activity_sub_main_web. The concrete subclass must pass the included
 * binding in already built.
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
import app.cylania.widget.webview.home.HomeBridgeWebView;

public abstract class HomeActivitySubMainWebBinding extends ViewDataBinding {
  @NonNull
  public final BaseNoNetLayoutBinding layoutNoNet;

  @NonNull
  public final HomeBridgeWebView webView;

  /**
   * layoutNoNet is a complete child binding, not a bare view, so its own fields and flags are
   * managed by that object.
   */
  public HomeActivitySubMainWebBinding(Object _bindingComponent, View _root,
      int _localFieldCount, BaseNoNetLayoutBinding layoutNoNet, HomeBridgeWebView webView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.layoutNoNet = layoutNoNet;
    this.webView = webView;
  }

  @NonNull
  public static HomeActivitySubMainWebBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static HomeActivitySubMainWebBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root only supplies layout parameters.
    return ViewDataBinding.<HomeActivitySubMainWebBinding>inflateInternal(inflater, R.layout.home_activity_sub_main_web, root, attachToRoot, component);
  }

  @NonNull
  public static HomeActivitySubMainWebBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static HomeActivitySubMainWebBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so the caller must add the view to a hierarchy.
    return ViewDataBinding.<HomeActivitySubMainWebBinding>inflateInternal(inflater, R.layout.home_activity_sub_main_web, null, false, component);
  }

  public static HomeActivitySubMainWebBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static HomeActivitySubMainWebBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of this layout for the cast to succeed.
    return (HomeActivitySubMainWebBinding)bind(component, view, R.layout.home_activity_sub_main_web);
  }
}
