/*
 * Provides the flRoot FrameLayout and the viewLine View of the acc_activity_feedback layout as
 * final fields. Static factories inflate the layout or bind a view already inflated from it. All
 * factories call ViewDataBinding.bind or inflateInternal with the acc_activity_feedback id, and
 * they substitute DataBindingUtil.getDefaultComponent() when no component is passed. A subclass
 * such as AccActivityFeedbackBindingImpl supplies the views to the constructor.
 */
package app.cylania.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.cylania.R;

public abstract class AccActivityFeedbackBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout flRoot;

  @NonNull
  public final View viewLine;

  public AccActivityFeedbackBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout flRoot, View viewLine) {
    super(_bindingComponent, _root, _localFieldCount);
    this.flRoot = flRoot;
    this.viewLine = viewLine;
  }

  public static AccActivityFeedbackBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static AccActivityFeedbackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the inflated tree becomes a child of root; with false, root only
    // lends layout parameters and may be null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static AccActivityFeedbackBinding bind(@NonNull View view, @Nullable Object component) {
    return (AccActivityFeedbackBinding)bind(component, view, R.layout.acc_activity_feedback);
  }

  @Deprecated
  @NonNull
  public static AccActivityFeedbackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Throws ClassCastException if the layout id produces a binding of another type.
    return (AccActivityFeedbackBinding)inflateInternal(inflater, R.layout.acc_activity_feedback, root, attachToRoot, component);
  }

  @NonNull
  public static AccActivityFeedbackBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static AccActivityFeedbackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return (AccActivityFeedbackBinding)inflateInternal(inflater, R.layout.acc_activity_feedback, null, false, component);
  }
}
