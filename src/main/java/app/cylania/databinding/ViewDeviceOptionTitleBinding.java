/*
 * Binds the view_device_option_title layout: a LinearLayout root with two ImageViews, both
 * resolved by id in bind before the binding is built.
 */
package app.cylania.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import app.cylania.R;

public final class ViewDeviceOptionTitleBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView specificationsTipsIv;

  @NonNull
  public final ImageView studentsUseTipsIv;

  /**
   * Takes the views as given; only bind checks that they exist.
   */
  public ViewDeviceOptionTitleBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView specificationsTipsIv, @NonNull ImageView studentsUseTipsIv) {
    this.rootView = rootView;
    this.specificationsTipsIv = specificationsTipsIv;
    this.studentsUseTipsIv = studentsUseTipsIv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewDeviceOptionTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewDeviceOptionTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so bind gets the layout root. The addView below does the
    // attaching and throws NullPointerException if attachToParent is true while parent is null.
    View root = inflater.inflate(R.layout.view_device_option_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewDeviceOptionTitleBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // The lookups run in this order, so if both ids are absent the error names
      // specificationsTipsIv and studentsUseTipsIv is never searched.
      id = R.id.specificationsTipsIv;
      ImageView specificationsTipsIv = (ImageView) rootView.findViewById(id);
      if (specificationsTipsIv == null) {
        break missingId;
      }

      id = R.id.studentsUseTipsIv;
      ImageView studentsUseTipsIv = (ImageView) rootView.findViewById(id);
      if (studentsUseTipsIv == null) {
        break missingId;
      }

      // The root cast comes last, after both children are found; a root that is not a LinearLayout
      // throws ClassCastException here.
      return new ViewDeviceOptionTitleBinding((LinearLayout) rootView, specificationsTipsIv,
          studentsUseTipsIv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
