/*
 * Holds typed references to the container and text view of view_select_course_people_count, and
 * offers static ways to inflate that layout or bind an existing view to it. The overloads without
 * a component fetch DataBindingUtil's default component and forward to the deprecated overloads.
 * Those deprecated overloads carry the layout id into ViewDataBinding's bind or inflateInternal.
 * Concrete subclasses supply both view fields through the constructor, which stores them
 * unchanged.
 */
package app.cylania.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.cylania.R;

public abstract class ViewSelectCoursePeopleCountBinding extends ViewDataBinding {
  /**
   * In the concrete subclass this field takes the root slot of the mapped hierarchy, so it refers
   * to the layout's top-level view.
   */
  @NonNull
  public final LinearLayout numOfLecturerLL;

  @NonNull
  public final TextView numOfLecturerTv;

  /**
   * _localFieldCount is passed straight to the base class. The two views are kept as the final
   * public fields for callers to read.
   */
  public ViewSelectCoursePeopleCountBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LinearLayout numOfLecturerLL, TextView numOfLecturerTv) {
    super(_bindingComponent, _root, _localFieldCount);
    this.numOfLecturerLL = numOfLecturerLL;
    this.numOfLecturerTv = numOfLecturerTv;
  }

  public static ViewSelectCoursePeopleCountBinding bind(@NonNull View view) {
    // Uses the default component, so it behaves like the deprecated overload with that component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ViewSelectCoursePeopleCountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Same as the four-argument overload with the default component. With attachToRoot true, the
    // view is added to root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ViewSelectCoursePeopleCountBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Looks up the binder for this layout id and casts the result to this type.
    return (ViewSelectCoursePeopleCountBinding)bind(component, view, R.layout.view_select_course_people_count);
  }

  @Deprecated
  @NonNull
  public static ViewSelectCoursePeopleCountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (ViewSelectCoursePeopleCountBinding)inflateInternal(inflater, R.layout.view_select_course_people_count, root, attachToRoot, component);
  }

  @NonNull
  public static ViewSelectCoursePeopleCountBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflating with a null parent and no attachment.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ViewSelectCoursePeopleCountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent means the layout's root is returned detached, without parent layout params.
    return (ViewSelectCoursePeopleCountBinding)inflateInternal(inflater, R.layout.view_select_course_people_count, null, false, component);
  }
}
