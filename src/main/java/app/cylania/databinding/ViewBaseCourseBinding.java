/*
 * Holds typed references to seven views of the view_base_course layout and offers static factories
 * for its binding. The views are a progress bar, two courseware containers, a title container, a
 * bottom ConstraintLayout, a PanelConstraintLayout and a WaterMarkView. Overloads without a
 * component fetch DataBindingUtil.getDefaultComponent() and delegate to those that take one. Those
 * either inflate the layout through ViewDataBinding.inflateInternal or attach to an existing view
 * with bind. Subclasses pass the views to the constructor, which keeps them in final fields.
 */
package app.cylania.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.cylania.R;
import app.cylania.videoclass.view.PanelConstraintLayout;
import app.cylania.videoclass.view.watermark.WaterMarkView;

public abstract class ViewBaseCourseBinding extends ViewDataBinding {
  @NonNull
  public final ProgressBar audioMediaPb;

  @NonNull
  public final RelativeLayout audioVideoCoursewareContainer;

  @NonNull
  public final ConstraintLayout courseBottomContainer;

  @NonNull
  public final FrameLayout courseTitleContainer;

  @NonNull
  public final RelativeLayout graphicsTextCoursewareContainer;

  /**
   * Typed as PanelConstraintLayout; ViewBaseCourseBindingImpl fills it with the layout's root
   * view.
   */
  @NonNull
  public final PanelConstraintLayout panelRelativeLayout;

  @NonNull
  public final WaterMarkView waterMarkV;

  /**
   * _localFieldCount is the number of observable fields the subclass tracks;
   * ViewBaseCourseBindingImpl passes 0.
   */
  public ViewBaseCourseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ProgressBar audioMediaPb, RelativeLayout audioVideoCoursewareContainer,
      ConstraintLayout courseBottomContainer, FrameLayout courseTitleContainer,
      RelativeLayout graphicsTextCoursewareContainer, PanelConstraintLayout panelRelativeLayout,
      WaterMarkView waterMarkV) {
    super(_bindingComponent, _root, _localFieldCount);
    this.audioMediaPb = audioMediaPb;
    this.audioVideoCoursewareContainer = audioVideoCoursewareContainer;
    this.courseBottomContainer = courseBottomContainer;
    this.courseTitleContainer = courseTitleContainer;
    this.graphicsTextCoursewareContainer = graphicsTextCoursewareContainer;
    this.panelRelativeLayout = panelRelativeLayout;
    this.waterMarkV = waterMarkV;
  }

  @NonNull
  public static ViewBaseCourseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ViewBaseCourseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // With a null parent and attachToRoot false, the inflated view is returned without a parent.
    return ViewDataBinding.<ViewBaseCourseBinding>inflateInternal(inflater, R.layout.view_base_course, null, false, bindingComponent);
  }

  @NonNull
  public static ViewBaseCourseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ViewBaseCourseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    return ViewDataBinding.<ViewBaseCourseBinding>inflateInternal(inflater, R.layout.view_base_course, root, attachToRoot, bindingComponent);
  }

  public static ViewBaseCourseBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ViewBaseCourseBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
    // Looks up or creates the binding for the view under the view_base_course layout id, then
    // casts it to this type.
    return (ViewBaseCourseBinding)bind(bindingComponent, view, R.layout.view_base_course);
  }
}
