/*
 * Gives typed access to the two images of vclass_item_pen_color_view, penColor and penColorStroke.
 * The same abstract type is filled by one subclass for the default layout and by another for the
 * layout-large variant. The inflate overloads inflate R.layout.vclass_item_pen_color_view and
 * return a concrete binding. bind wraps a tree that was already inflated from that layout.
 * Overloads without a component argument use DataBindingUtil's default component.
 */
package app.cylania.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.cylania.R;

/**
 * Holds the views of vclass_item_pen_color_view. Instances come from inflate or bind, never from direct
 * construction.
 */
public abstract class VclassItemPenColorViewBinding extends ViewDataBinding {
  @NonNull
  public final ImageView penColor;

  @NonNull
  public final ImageView penColorStroke;

  /**
   * Both parameters are ImageViews, so the compiler cannot catch them being swapped. Each subclass
   * must pass penColor first.
   */
  public VclassItemPenColorViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView penColor, ImageView penColorStroke) {
    super(_bindingComponent, _root, _localFieldCount);
    this.penColor = penColor;
    this.penColorStroke = penColorStroke;
  }

  @NonNull
  public static VclassItemPenColorViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static VclassItemPenColorViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The inflater resolves the layout id to the resource variant that fits the current
    // configuration.
    return ViewDataBinding.<VclassItemPenColorViewBinding>inflateInternal(inflater, R.layout.vclass_item_pen_color_view, root, attachToRoot, component);
  }

  @NonNull
  public static VclassItemPenColorViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static VclassItemPenColorViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<VclassItemPenColorViewBinding>inflateInternal(inflater, R.layout.vclass_item_pen_color_view, null, false, component);
  }

  public static VclassItemPenColorViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static VclassItemPenColorViewBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of a tree inflated from this layout. The general result is cast to
    // this type.
    return (VclassItemPenColorViewBinding)bind(component, view, R.layout.vclass_item_pen_color_view);
  }
}
