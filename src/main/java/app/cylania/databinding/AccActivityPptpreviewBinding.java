/*
 * Exposes the acc_activity_pptpreview screen as typed final fields: a PPTWebView, four page and
 * step navigation icons, two page-number texts, and the binding of an included title bar. The
 * inflate overloads inflate R.layout.acc_activity_pptpreview and build the concrete binding. bind
 * wraps a tree that was already inflated from that layout. The overloads without a component
 * argument pass DataBindingUtil's default component.
 */
package app.cylania.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.cylania.R;
import app.cylania.videoclass.view.pptwebview.PPTWebView;

/**
 * Holds the views of acc_activity_pptpreview. Instances come from inflate or bind, never from direct
 * construction.
 */
public abstract class AccActivityPptpreviewBinding extends ViewDataBinding {
  @NonNull
  public final ImageView outclassLastPage;

  @NonNull
  public final ImageView outclassLastStep;

  @NonNull
  public final ImageView outclassNextPage;

  @NonNull
  public final ImageView outclassNextStep;

  @NonNull
  public final PPTWebView outclassPPTWebView;

  @NonNull
  public final TextView outclasspptCurrentPage;

  @NonNull
  public final TextView outclasspptSumPage;

  /**
   * Unlike the other fields, this holds a binding rather than a view, so the title bar's own views
   * are reached through it.
   */
  @NonNull
  public final BaseTitleBarBinding titleBar;

  /**
   * Four parameters are ImageViews and two are TextViews, so the compiler cannot catch two swapped
   * arguments. The subclass must pass them in exactly this order, or the fields silently point at
   * the wrong views.
   */
  public AccActivityPptpreviewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView outclassLastPage, ImageView outclassLastStep, ImageView outclassNextPage, ImageView outclassNextStep, PPTWebView outclassPPTWebView, TextView outclasspptCurrentPage, TextView outclasspptSumPage, BaseTitleBarBinding titleBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.outclassLastPage = outclassLastPage;
    this.outclassLastStep = outclassLastStep;
    this.outclassNextPage = outclassNextPage;
    this.outclassNextStep = outclassNextStep;
    this.outclassPPTWebView = outclassPPTWebView;
    this.outclasspptCurrentPage = outclasspptCurrentPage;
    this.outclasspptSumPage = outclasspptSumPage;
    this.titleBar = titleBar;
  }

  @NonNull
  public static AccActivityPptpreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Falls back to DataBindingUtil's default component, which stays null until one is set
    // app-wide.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AccActivityPptpreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates the layout and returns the concrete binding. root is attached to only when
    // attachToRoot is true; otherwise it only supplies layout params.
    return ViewDataBinding.<AccActivityPptpreviewBinding>inflateInternal(inflater, R.layout.acc_activity_pptpreview, root, attachToRoot, component);
  }

  @NonNull
  public static AccActivityPptpreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AccActivityPptpreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent, so the root is returned detached and its layout_ attributes are
    // not resolved into parent params.
    return ViewDataBinding.<AccActivityPptpreviewBinding>inflateInternal(inflater, R.layout.acc_activity_pptpreview, null, false, component);
  }

  public static AccActivityPptpreviewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static AccActivityPptpreviewBinding bind(@NonNull View view, @Nullable Object component) {
    // Casts the general binding that ViewDataBinding returns for this layout id. The view passed
    // in must be the root of a tree inflated from this layout.
    return (AccActivityPptpreviewBinding)bind(component, view, R.layout.acc_activity_pptpreview);
  }
}
