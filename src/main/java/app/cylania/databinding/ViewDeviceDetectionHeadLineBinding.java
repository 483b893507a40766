/*
 * Binds the view_device_detection_head_line layout, whose root is itself the single CheckBox
 * exposed, so rootView and stateCb always refer to the same object.
 */
package app.cylania.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import app.cylania.R;

public final class ViewDeviceDetectionHeadLineBinding implements ViewBinding {
  @NonNull
  public final CheckBox rootView;

  @NonNull
  public final CheckBox stateCb;

  public ViewDeviceDetectionHeadLineBinding(@NonNull CheckBox rootView, @NonNull CheckBox stateCb) {
    this.rootView = rootView;
    this.stateCb = stateCb;
  }

  @Override
  @NonNull
  public CheckBox getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewDeviceDetectionHeadLineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewDeviceDetectionHeadLineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_device_detection_head_line, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewDeviceDetectionHeadLineBinding bind(@NonNull View rootView) {
    // Checked explicitly because the NonNull annotation is not enforced at runtime; a null root
    // fails here with the message rootView instead of failing at the cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // There is no lookup here: the root is cast to CheckBox, so a root of another class throws
    // ClassCastException and a missing-view error cannot occur.
    CheckBox stateCb = (CheckBox) rootView;

    return new ViewDeviceDetectionHeadLineBinding((CheckBox) rootView, stateCb);
  }
}
