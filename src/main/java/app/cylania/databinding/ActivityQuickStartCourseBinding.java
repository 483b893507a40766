/*
 * Holds typed handles to the quick start course layout: three custom course widgets, two text
 * views, a check box and the binding of an included layout. The included layout is exposed as its
 * own MainViewTextOnlyCreateItemBinding rather than as a view, so its views are reached through
 * that nested object. Static factories inflate activity_quick_start_course or attach to an
 * existing tree, routed through ViewDataBinding with the default component when none is given. The
 * concrete subclass sets every field once in its constructor.
 */
package app.cylania.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.cylania.R;
import app.cylania.course.widget.EditClassRoomNameView;
import app.cylania.course.widget.NumberOfLectureView;
import app.cylania.course.widget.SelectCourseDurationView;

public abstract class ActivityQuickStartCourseBinding extends ViewDataBinding {
  @NonNull
  public final EditClassRoomNameView editClassRoomNameV;

  @NonNull
  public final TextView experienceClassRoomTv;

  @NonNull
  public final CheckBox followSettingCB;

  /**
   * Nested binding for the included layout; the concrete subclass observes it as a local field and
   * forwards rebinds and lifecycle changes to it.
   */
  @NonNull
  public final MainViewTextOnlyCreateItemBinding layoutMainViewTextOnlyCreateItem;

  @NonNull
  public final NumberOfLectureView numOfLectureV;

  @NonNull
  public final TextView quickStartClassTv;

  @NonNull
  public final SelectCourseDurationView selectCourseDurationV;

  public ActivityQuickStartCourseBinding(Object _bindingComponent, View _root,
      int _localFieldCount, EditClassRoomNameView editClassRoomNameV,
      TextView experienceClassRoomTv, CheckBox followSettingCB,
      MainViewTextOnlyCreateItemBinding layoutMainViewTextOnlyCreateItem,
      NumberOfLectureView numOfLectureV, TextView quickStartClassTv,
      SelectCourseDurationView selectCourseDurationV) {
    // _localFieldCount must cover the nested binding, which the base class tracks as an observed
    // field.
    super(_bindingComponent, _root, _localFieldCount);
    this.editClassRoomNameV = editClassRoomNameV;
    this.experienceClassRoomTv = experienceClassRoomTv;
    this.followSettingCB = followSettingCB;
    this.layoutMainViewTextOnlyCreateItem = layoutMainViewTextOnlyCreateItem;
    this.numOfLectureV = numOfLectureV;
    this.quickStartClassTv = quickStartClassTv;
    this.selectCourseDurationV = selectCourseDurationV;
  }

  @NonNull
  public static ActivityQuickStartCourseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityQuickStartCourseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passing a root with attachToRoot true adds the inflated view to that parent before
    // returning.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityQuickStartCourseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityQuickStartCourseBinding>inflateInternal(inflater, R.layout.activity_quick_start_course, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static ActivityQuickStartCourseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityQuickStartCourseBinding>inflateInternal(inflater, R.layout.activity_quick_start_course, null, false, component);
  }

  public static ActivityQuickStartCourseBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityQuickStartCourseBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The view must be the root of a tree inflated from activity_quick_start_course, since the
    // lookup uses that layout id.
    return (ActivityQuickStartCourseBinding)bind(component, view, R.layout.activity_quick_start_course);
  }
}
