/*
 * Gives typed access to the progress bar and the BridgeWebView of the
 * acc_activity_privacy_or_service layout. Instances come from two places. The inflate overloads
 * inflate R.layout.acc_activity_privacy_or_service and build the concrete binding. bind wraps a
 * tree that was already inflated from that layout. Overloads without a component argument fall
 * back to DataBindingUtil's default component.
 */
package app.cylania.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.cylania.R;
import app.cylania.widget.webview.BridgeWebView;

/**
 * Holds the views of acc_activity_privacy_or_service. Instances come from inflate or bind, never from direct
 * construction.
 */
public abstract class AccActivityPrivacyOrServiceBinding extends ViewDataBinding {
  @NonNull
  public final ProgressBar pbProgress;

  /**
   * This field is typed as BridgeWebView, so the layout must declare that class, or a subclass of
   * it, for this id. Otherwise the cast in the concrete binding fails.
   */
  @NonNull
  public final BridgeWebView wvView;

  public AccActivityPrivacyOrServiceBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ProgressBar pbProgress, BridgeWebView wvView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.pbProgress = pbProgress;
    this.wvView = wvView;
  }

  @NonNull
  public static AccActivityPrivacyOrServiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // When attachToRoot is true, the inflated root is added to root. When it is false, root, if
    // given, is only used to build the layout params.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AccActivityPrivacyOrServiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<AccActivityPrivacyOrServiceBinding>inflateInternal(inflater, R.layout.acc_activity_privacy_or_service, root, attachToRoot, component);
  }

  @NonNull
  public static AccActivityPrivacyOrServiceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AccActivityPrivacyOrServiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent, the root is returned detached and gets no parent layout params.
    return ViewDataBinding.<AccActivityPrivacyOrServiceBinding>inflateInternal(inflater, R.layout.acc_activity_privacy_or_service, null, false, component);
  }

  public static AccActivityPrivacyOrServiceBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static AccActivityPrivacyOrServiceBinding bind(@NonNull View view, @Nullable Object component) {
    return (AccActivityPrivacyOrServiceBinding)bind(component, view, R.layout.acc_activity_privacy_or_service);
  }
}
