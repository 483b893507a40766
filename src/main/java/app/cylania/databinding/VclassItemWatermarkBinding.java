/*
 * Holds the watermark's GradientTextView and the static factories that produce the concrete
 * binding. Each overload without a component hands DataBindingUtil's default component to its
 * deprecated twin, which does the work. The inflate pair goes to inflateInternal with
 * R.layout.vclass_item_watermark, and the bind pair goes to ViewDataBinding.bind with the same
 * layout id. The subclass fills mPageView through the constructor.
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
import app.cylania.utils.GradientTextView;

/**
 * Holds the views of vclass_item_watermark. Instances come from inflate or bind, never from direct
 * construction.
 */
public abstract class VclassItemWatermarkBinding extends ViewDataBinding {
  @NonNull
  public final GradientTextView mPageView;

  /**
   * _localFieldCount is the number of observable fields the binding tracks, and the Impl subclass
   * passes 0. The view arrives already cast by that subclass.
   */
  public VclassItemWatermarkBinding(Object _bindingComponent, View _root, int _localFieldCount,
      GradientTextView mPageView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.mPageView = mPageView;
  }

  @NonNull
  public static VclassItemWatermarkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The default component is whatever was set on DataBindingUtil, or null when none was set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static VclassItemWatermarkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<VclassItemWatermarkBinding>inflateInternal(inflater, R.layout.vclass_item_watermark, root, attachToRoot, component);
  }

  @NonNull
  public static VclassItemWatermarkBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static VclassItemWatermarkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // There is no parent here, so the root element's layout_ attributes do not become layout
    // params until the caller adds the view to a container.
    return ViewDataBinding.<VclassItemWatermarkBinding>inflateInternal(inflater, R.layout.vclass_item_watermark, null, false, component);
  }

  public static VclassItemWatermarkBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static VclassItemWatermarkBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of an inflated vclass_item_watermark, because the layout id
    // decides which binding class is built and so makes the cast hold.
    return (VclassItemWatermarkBinding)bind(component, view, R.layout.vclass_item_watermark);
  }
}
