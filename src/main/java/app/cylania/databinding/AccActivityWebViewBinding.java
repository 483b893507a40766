/*
 * Holds typed references to a BridgeWebView, a network-error RelativeLayout and its refresh Button
 * from acc_activity_web_view. Each static bind or inflate overload forwards to ViewDataBinding's
 * helpers with that layout id. Overloads without a component argument add DataBindingUtil's
 * default component. The subclass supplies the located views to the constructor.
 */
package app.cylania.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.cylania.R;
import app.cylania.widget.webview.BridgeWebView;

public abstract class AccActivityWebViewBinding extends ViewDataBinding {
  @NonNull
  public final Button btnRefresh;

  @NonNull
  public final RelativeLayout rlNetworkError;

  @NonNull
  public final BridgeWebView webView;

  /**
   * Parameters follow field-name order. The subclass casts each one to the declared type, so
   * changing a view's class in the layout fails at that cast.
   */
  public AccActivityWebViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnRefresh, RelativeLayout rlNetworkError, BridgeWebView webView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnRefresh = btnRefresh;
    this.rlNetworkError = rlNetworkError;
    this.webView = webView;
  }

  public static AccActivityWebViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static AccActivityWebViewBinding bind(@NonNull View view, @Nullable Object component) {
    // The component may be null and is passed through as given.
    return (AccActivityWebViewBinding)bind(component, view, R.layout.acc_activity_web_view);
  }

  @NonNull
  public static AccActivityWebViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static AccActivityWebViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so the root's XML layout parameters are not applied until the
    // caller attaches it.
    return (AccActivityWebViewBinding)inflateInternal(inflater, R.layout.acc_activity_web_view, null, false, component);
  }

  @Deprecated
  @NonNull
  public static AccActivityWebViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With a non-null root and attachToRoot false, the parent only supplies layout parameters.
    // With true, the tree is also added to it.
    return (AccActivityWebViewBinding)inflateInternal(inflater, R.layout.acc_activity_web_view, root, attachToRoot, component);
  }

  @NonNull
  public static AccActivityWebViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
}
