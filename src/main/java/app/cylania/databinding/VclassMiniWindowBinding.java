/*
 * Holds typed references to the views of the vclass_mini_window layout, a LinearLayout root
 * holding a title area, a FrameLayout container, three ImageViews, a plain line View and a
 * TextView. Inflating with or without a parent ends in bind. bind looks up each child by id and
 * throws a NullPointerException with the resource name of the first one it cannot find. The
 * h5Window field is not looked up but is the root itself.
 */
package app.cylania.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import app.cylania.R;

public final class VclassMiniWindowBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * Typed as plain View, so a view of any class with this id is accepted.
   */
  @NonNull
  public final View flTitleLayout;

  @NonNull
  public final FrameLayout flWebContainer;

  @NonNull
  public final LinearLayout h5Window;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivHide;

  @NonNull
  public final ImageView ivSwitch;

  @NonNull
  public final View line;

  @NonNull
  public final TextView tvTitle;

  public VclassMiniWindowBinding(@NonNull LinearLayout rootView, @NonNull View flTitleLayout,
      @NonNull FrameLayout flWebContainer, @NonNull LinearLayout h5Window,
      @NonNull ImageView ivClose, @NonNull ImageView ivHide, @NonNull ImageView ivSwitch,
      @NonNull View line, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.flTitleLayout = flTitleLayout;
    this.flWebContainer = flWebContainer;
    this.h5Window = h5Window;
    this.ivClose = ivClose;
    this.ivHide = ivHide;
    this.ivSwitch = ivSwitch;
    this.line = line;
    this.tvTitle = tvTitle;
  }

  @NonNull
  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VclassMiniWindowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VclassMiniWindowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only provides layout params. Attaching happens below when attachToParent is true,
    // and then parent must not be null.
    View root = inflater.inflate(R.layout.vclass_mini_window, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VclassMiniWindowBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Lookups follow the order fl_title_layout, fl_web_container, iv_close, iv_hide, iv_switch,
    // line, tv_title, so when several are missing the earliest in this order is reported.
    missingId: {
      View flTitleLayout = rootView.findViewById(R.id.fl_title_layout);
      if (flTitleLayout == null) {
        id = R.id.fl_title_layout;
        break missingId;
      }
      FrameLayout flWebContainer = rootView.findViewById(R.id.fl_web_container);
      if (flWebContainer == null) {
        id = R.id.fl_web_container;
        break missingId;
      }
      // The root is reused as h5Window, so h5Window and rootView are one object. If the root is
      // not a LinearLayout, this cast throws ClassCastException as soon as the first two lookups
      // succeed.
      LinearLayout h5Window = (LinearLayout) rootView;
      ImageView ivClose = rootView.findViewById(R.id.iv_close);
      if (ivClose == null) {
        id = R.id.iv_close;
        break missingId;
      }
      ImageView ivHide = rootView.findViewById(R.id.iv_hide);
      if (ivHide == null) {
        id = R.id.iv_hide;
        break missingId;
      }
      ImageView ivSwitch = rootView.findViewById(R.id.iv_switch);
      if (ivSwitch == null) {
        id = R.id.iv_switch;
        break missingId;
      }
      View line = rootView.findViewById(R.id.line);
      if (line == null) {
        id = R.id.line;
        break missingId;
      }
      TextView tvTitle = rootView.findViewById(R.id.tv_title);
      if (tvTitle == null) {
        id = R.id.tv_title;
        break missingId;
      }
      return new VclassMiniWindowBinding((LinearLayout) rootView, flTitleLayout, flWebContainer,
          h5Window, ivClose, ivHide, ivSwitch, line, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
