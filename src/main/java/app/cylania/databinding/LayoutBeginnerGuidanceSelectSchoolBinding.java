/*
 * Declares the binding for the school-selection guidance layout, exposing its
 * BeginnerGuidanceSelectSchoolLayout root as itemView with no declared variables. All inflate
 * overloads end in inflateInternal with R.layout.layout_beginner_guidance_select_school, and the
 * ones without a component fill in DataBindingUtil's default one. bind wraps an already inflated
 * view of that layout.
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
import app.cylania.account.guide.widget.BeginnerGuidanceSelectSchoolLayout;

public abstract class LayoutBeginnerGuidanceSelectSchoolBinding extends ViewDataBinding {
  @NonNull
  public final BeginnerGuidanceSelectSchoolLayout itemView;

  public LayoutBeginnerGuidanceSelectSchoolBinding(Object _bindingComponent, View _root,
      int _localFieldCount, BeginnerGuidanceSelectSchoolLayout itemView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.itemView = itemView;
  }

  @NonNull
  public static LayoutBeginnerGuidanceSelectSchoolBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a view with no parent, because this path passes null as parent and attachToRoot
    // false.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static LayoutBeginnerGuidanceSelectSchoolBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Parent and attach flag pass through, so with attachToRoot true the view is added to root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LayoutBeginnerGuidanceSelectSchoolBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<LayoutBeginnerGuidanceSelectSchoolBinding>inflateInternal(inflater, R.layout.layout_beginner_guidance_select_school, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static LayoutBeginnerGuidanceSelectSchoolBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<LayoutBeginnerGuidanceSelectSchoolBinding>inflateInternal(inflater, R.layout.layout_beginner_guidance_select_school, null, false, component);
  }

  public static LayoutBeginnerGuidanceSelectSchoolBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutBeginnerGuidanceSelectSchoolBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The layout id selects the binding for layout_beginner_guidance_select_school, and the cast
    // assumes the view was inflated from it.
    return (LayoutBeginnerGuidanceSelectSchoolBinding)bind(component, view, R.layout.layout_beginner_guidance_select_school);
  }
}
