/*
 * Holds a typed reference to the single text view of view_select_course_time, and offers static
 * ways to inflate that layout or bind an existing view to it. The overloads without a component
 * use DataBindingUtil's default component and forward to the deprecated overloads. Those
 * deprecated overloads call ViewDataBinding with the layout id. A subclass passes the text view to
 * the constructor, which stores it.
 */
package app.cylania.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.cylania.R;

public abstract class ViewSelectCourseTimeBinding extends ViewDataBinding {
  @NonNull
  public final TextView timeTv;

  /**
   * Stores timeTv as given and passes _localFieldCount to the base class as its observed-field
   * count.
   */
  public ViewSelectCourseTimeBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView timeTv) {
    super(_bindingComponent, _root, _localFieldCount);
    this.timeTv = timeTv;
  }

  public static ViewSelectCourseTimeBinding bind(@NonNull View view) {
    // Forwards with the default component, so this matches the deprecated overload.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ViewSelectCourseTimeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ViewSelectCourseTimeBinding bind(@NonNull View view, @Nullable Object component) {
    // Looks up the binder registered for this layout id and casts the result to this type.
    return (ViewSelectCourseTimeBinding)bind(component, view, R.layout.view_select_course_time);
  }

  @Deprecated
  @NonNull
  public static ViewSelectCourseTimeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is true, the inflated view is added to root before returning.
    return (ViewSelectCourseTimeBinding)inflateInternal(inflater, R.layout.view_select_course_time, root, attachToRoot, component);
  }

  @NonNull
  public static ViewSelectCourseTimeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ViewSelectCourseTimeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent and attachToRoot false return the view detached, with no parent layout params.
    return (ViewSelectCourseTimeBinding)inflateInternal(inflater, R.layout.view_select_course_time, null, false, component);
  }
}
