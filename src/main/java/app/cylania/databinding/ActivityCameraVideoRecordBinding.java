/*
 * Binds R.layout.activity_camera_video_record, whose root is a FrameLayout that is also exposed as
 * flRoot. Unlike the other bind methods, this one does no findViewById: it only null-checks the
 * view and casts it.
 */
package app.cylania.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import app.cylania.R;

public final class ActivityCameraVideoRecordBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final FrameLayout flRoot;

  public ActivityCameraVideoRecordBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout flRoot) {
    this.rootView = rootView;
    this.flRoot = flRoot;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCameraVideoRecordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCameraVideoRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_camera_video_record, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCameraVideoRecordBinding bind(@NonNull View rootView) {
    // The cast below accepts null, so without this check a holder with null fields would be
    // returned.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    FrameLayout flRoot = (FrameLayout) rootView;

    // rootView and flRoot end up as the same object, so either field reaches the root FrameLayout.
    return new ActivityCameraVideoRecordBinding((FrameLayout) rootView, flRoot);
  }
}
