/*
 * Binds the view_device_detection_head_option layout: a LinearLayout root holding one
 * CustomStateRadioButton that bind must find by id before the binding is built.
 */
package app.cylania.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import app.cylania.R;
import app.cylania.videoclass.view.equipmentdetection.CustomStateRadioButton;

public final class ViewDeviceDetectionHeadOptionBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final CustomStateRadioButton stateIv;

  public ViewDeviceDetectionHeadOptionBinding(@NonNull LinearLayout rootView,
      @NonNull CustomStateRadioButton stateIv) {
    this.rootView = rootView;
    this.stateIv = stateIv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewDeviceDetectionHeadOptionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewDeviceDetectionHeadOptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so bind receives the inflated LinearLayout. Attaching
    // happens below and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.view_device_detection_head_option, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewDeviceDetectionHeadOptionBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // With only one lookup, id can hold nothing but R.id.stateIv when the block is left, so
      // every missing-view error here names that id.
      id = R.id.stateIv;
      CustomStateRadioButton stateIv = (CustomStateRadioButton) rootView.findViewById(id);
      if (stateIv == null) {
        break missingId;
      }

      // rootView is cast to LinearLayout only after the child is found; a root of another class
      // throws ClassCastException here.
      return new ViewDeviceDetectionHeadOptionBinding((LinearLayout) rootView, stateIv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
