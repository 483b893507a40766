/*
 * Binds the course_item_play_speed resource, whose root is a TextView that also serves as
 * tvSpeedItem, so both fields always reference the same object. bind needs no child lookups; it
 * rejects a null root by name and throws ClassCastException for a root of another type.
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

public final class CourseItemPlaySpeedBinding implements ViewBinding {
  @NonNull
  public final TextView rootView;

  @NonNull
  public final TextView tvSpeedItem;

  public CourseItemPlaySpeedBinding(@NonNull TextView rootView, @NonNull TextView tvSpeedItem) {
    this.rootView = rootView;
    this.tvSpeedItem = tvSpeedItem;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static CourseItemPlaySpeedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CourseItemPlaySpeedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false lets a non-null parent provide layout params without adding the view; addView below
    // needs that parent when attachToParent is true.
    View root = inflater.inflate(R.layout.course_item_play_speed, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CourseItemPlaySpeedBinding bind(@NonNull View rootView) {
    // Casting null would succeed, so this check is what stops a null root from being bound.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    TextView tvSpeedItem = (TextView) rootView;

    return new CourseItemPlaySpeedBinding((TextView) rootView, tvSpeedItem);
  }
}
