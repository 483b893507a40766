/*
 * Binds the view_device_option_item layout: a LinearLayout root and six children, four TextViews
 * and two ImageViews, each resolved by id in bind. Both inflate overloads end in bind, so a
 * binding exists only once all six were found. The first child that is absent stops bind with a
 * NullPointerException naming its id.
 */
package app.cylania.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import app.cylania.R;

/**
 * Holds only final references, so the set of views cannot change after bind; to get views from a
 * different tree, inflate or bind again.
 */
public final class ViewDeviceOptionItemBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView contentDescriptionTv;

  @NonNull
  public final TextView contentTv;

  @NonNull
  public final ImageView deviceDetectingIv;

  @NonNull
  public final TextView deviceDetectingTv;

  @NonNull
  public final TextView stateTv;

  @NonNull
  public final ImageView tipsIv;

  /**
   * Stores the arguments without checks; only bind verifies that none of them is null.
   */
  public ViewDeviceOptionItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView contentDescriptionTv, @NonNull TextView contentTv,
      @NonNull ImageView deviceDetectingIv, @NonNull TextView deviceDetectingTv,
      @NonNull TextView stateTv, @NonNull ImageView tipsIv) {
    this.rootView = rootView;
    this.contentDescriptionTv = contentDescriptionTv;
    this.contentTv = contentTv;
    this.deviceDetectingIv = deviceDetectingIv;
    this.deviceDetectingTv = deviceDetectingTv;
    this.stateTv = stateTv;
    this.tipsIv = tipsIv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewDeviceOptionItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewDeviceOptionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is this layout's root rather than the parent,
    // which is what bind needs; the parent only shapes the root's layout params.
    View root = inflater.inflate(R.layout.view_device_option_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewDeviceOptionItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.contentDescriptionTv;
      // findViewById also matches rootView itself and returns the first matching descendant. A
      // match of another class throws ClassCastException instead of taking the missing-id path.
      TextView contentDescriptionTv = (TextView) rootView.findViewById(id);
      if (contentDescriptionTv == null) {
        break missingId;
      }

      id = R.id.contentTv;
      TextView contentTv = (TextView) rootView.findViewById(id);
      if (contentTv == null) {
        break missingId;
      }

      id = R.id.deviceDetectingIv;
      ImageView deviceDetectingIv = (ImageView) rootView.findViewById(id);
      if (deviceDetectingIv == null) {
        break missingId;
      }

      id = R.id.deviceDetectingTv;
      TextView deviceDetectingTv = (TextView) rootView.findViewById(id);
      if (deviceDetectingTv == null) {
        break missingId;
      }

      // R.id.stateTv is also looked up by ViewNetOptionItemBinding. Ids with the same name share
      // one value in R, so the layout that was actually inflated decides which view is found.
      id = R.id.stateTv;
      TextView stateTv = (TextView) rootView.findViewById(id);
      if (stateTv == null) {
        break missingId;
      }

      id = R.id.tipsIv;
      ImageView tipsIv = (ImageView) rootView.findViewById(id);
      if (tipsIv == null) {
        break missingId;
      }

      return new ViewDeviceOptionItemBinding((LinearLayout) rootView, contentDescriptionTv,
          contentTv, deviceDetectingIv, deviceDetectingTv, stateTv, tipsIv);
    }
    // id holds the last value assigned, which belongs to the failed lookup. For example, with
    // deviceDetectingTv absent, the three earlier lookups pass and the message names
    // deviceDetectingTv.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
