/*
 * Declares the typed binding for the dialog_fragment_class_web_view layout, with final fields for
 * an ImageButton, a TextView and a BridgeWebView from the app's own widget package. The static
 * inflate overloads create the layout and bind wraps an inflated one. The short forms add
 * DataBindingUtil's default component and forward to deprecated forms that hand
 * R.layout.dialog_fragment_class_web_view to ViewDataBinding.
 */
package app.cylania.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.cylania.R;
import app.cylania.widget.webview.BridgeWebView;

public abstract class DialogFragmentClassWebViewBinding extends ViewDataBinding {
  @NonNull
  public final ImageButton ibClose;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final BridgeWebView webView;

  /**
   * Stores the views found by the subclass; the fields are final, so the same BridgeWebView
   * instance lasts as long as the binding does.
   */
  public DialogFragmentClassWebViewBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageButton ibClose, TextView tvTitle, BridgeWebView webView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ibClose = ibClose;
    this.tvTitle = tvTitle;
    this.webView = webView;
  }

  @NonNull
  public static DialogFragmentClassWebViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Forwards to the deprecated four-argument overload; whether the root is added to the parent
    // depends only on attachToRoot.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static DialogFragmentClassWebViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DialogFragmentClassWebViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The type argument fixes the return type, while the library picks the concrete subclass from
    // the layout id.
    return ViewDataBinding.<DialogFragmentClassWebViewBinding>inflateInternal(inflater, R.layout.dialog_fragment_class_web_view, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static DialogFragmentClassWebViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<DialogFragmentClassWebViewBinding>inflateInternal(inflater, R.layout.dialog_fragment_class_web_view, null, false, component);
  }

  public static DialogFragmentClassWebViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogFragmentClassWebViewBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (DialogFragmentClassWebViewBinding)bind(component, view, R.layout.dialog_fragment_class_web_view);
  }
}
