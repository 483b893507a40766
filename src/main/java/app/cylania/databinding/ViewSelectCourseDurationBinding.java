/*
 * Holds typed references to the image view and text view of the view_select_course_duration
 * layout, and offers static ways to inflate that layout or bind an existing view to it. The
 * overloads without a component fetch DataBindingUtil's default component and pass it on to the
 * deprecated overloads. Only those deprecated overloads call the ViewDataBinding helpers with the
 * layout id, so each path ends in one of two calls.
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

public abstract class ViewSelectCourseDurationBinding extends ViewDataBinding {
  @NonNull
  public final ImageView rightIv;

  @NonNull
  public final TextView timeTv;

  /**
   * The views are stored exactly as passed. The caller resolves them from the inflated hierarchy,
   * and _localFieldCount goes to the base class as the number of observed fields.
   */
  public ViewSelectCourseDurationBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView rightIv, TextView timeTv) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rightIv = rightIv;
    this.timeTv = timeTv;
  }

  public static ViewSelectCourseDurationBinding bind(@NonNull View view) {
    // Same as bind(view, component) with the default component, so both overloads return the same
    // kind of binding for a view.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ViewSelectCourseDurationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ViewSelectCourseDurationBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Passes this layout's id so the base class finds the matching binder, then casts the result
    // to this type.
    return (ViewSelectCourseDurationBinding)bind(component, view, R.layout.view_select_course_duration);
  }

  @Deprecated
  @NonNull
  public static ViewSelectCourseDurationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is true, the inflated view is added to root before the binding is
    // returned.
    return (ViewSelectCourseDurationBinding)inflateInternal(inflater, R.layout.view_select_course_duration, root, attachToRoot, component);
  }

  @NonNull
  public static ViewSelectCourseDurationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ViewSelectCourseDurationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent and attachToRoot false, the inflated view comes back detached, and no
    // parent layout params are applied to it.
    return (ViewSelectCourseDurationBinding)inflateInternal(inflater, R.layout.view_select_course_duration, null, false, component);
  }
}
