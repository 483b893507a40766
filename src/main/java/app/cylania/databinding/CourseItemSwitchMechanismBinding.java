/*
 * Binds the course_item_switch_mechanism resource, whose TextView root is itself tvMechanismItem,
 * so rootView and tvMechanismItem always hold one object. bind does no lookups; a null root fails
 * with a named exception, and a root that is not a TextView fails at the cast.
 */
package app.cylania.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import app.cylania.R;

public final class CourseItemSwitchMechanismBinding implements ViewBinding {
  @NonNull
  public final TextView rootView;

  @NonNull
  public final TextView tvMechanismItem;

  public CourseItemSwitchMechanismBinding(@NonNull TextView rootView,
      @NonNull TextView tvMechanismItem) {
    this.rootView = rootView;
    this.tvMechanismItem = tvMechanismItem;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static CourseItemSwitchMechanismBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CourseItemSwitchMechanismBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params here; attachment follows below and needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.course_item_switch_mechanism, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CourseItemSwitchMechanismBinding bind(@NonNull View rootView) {
    // The explicit check names the argument, since the casts below let a null root pass unnoticed.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    TextView tvMechanismItem = (TextView) rootView;

    return new CourseItemSwitchMechanismBinding((TextView) rootView, tvMechanismItem);
  }
}
