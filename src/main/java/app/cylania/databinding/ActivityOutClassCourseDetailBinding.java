/*
 * Gives typed access to five views of the activity_out_class_course_detail layout: two image
 * buttons, a text view, a preview view and a ViewPager2. Static factories inflate the layout or
 * attach to an already inflated tree. All of them are routed through ViewDataBinding with
 * R.layout.activity_out_class_course_detail, using the default component when none is given. The
 * concrete subclass assigns each field once in its constructor.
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
import androidx.viewpager2.widget.ViewPager2;

import app.cylania.R;
import app.cylania.cloudstorage.outclass.OutClassPreviewView;

public abstract class ActivityOutClassCourseDetailBinding extends ViewDataBinding {
  @NonNull
  public final ImageButton ibDownload;

  @NonNull
  public final ImageButton ibEdit;

  @NonNull
  public final TextView pageTipTv;

  @NonNull
  public final OutClassPreviewView previewV;

  @NonNull
  public final ViewPager2 viewPager2;

  /**
   * Parameters follow field name order rather than position in the layout, so subclasses must pass
   * the views in exactly this order.
   */
  public ActivityOutClassCourseDetailBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageButton ibDownload, ImageButton ibEdit, TextView pageTipTv,
      OutClassPreviewView previewV, ViewPager2 viewPager2) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ibDownload = ibDownload;
    this.ibEdit = ibEdit;
    this.pageTipTv = pageTipTv;
    this.previewV = previewV;
    this.viewPager2 = viewPager2;
  }

  @NonNull
  public static ActivityOutClassCourseDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityOutClassCourseDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // When attachToRoot is false, root only supplies layout parameters for the inflated view.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityOutClassCourseDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityOutClassCourseDetailBinding>inflateInternal(inflater, R.layout.activity_out_class_course_detail, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static ActivityOutClassCourseDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent, so the root's layout parameters are not resolved against any
    // container.
    return ViewDataBinding.<ActivityOutClassCourseDetailBinding>inflateInternal(inflater, R.layout.activity_out_class_course_detail, null, false, component);
  }

  public static ActivityOutClassCourseDetailBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityOutClassCourseDetailBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The view must be the root of a tree inflated from this layout; the cast assumes the lookup
    // returns this binding type.
    return (ActivityOutClassCourseDetailBinding)bind(component, view, R.layout.activity_out_class_course_detail);
  }
}
