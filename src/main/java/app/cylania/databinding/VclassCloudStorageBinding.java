/*
 * Binds the vclass_cloud_storage layout. inflate builds the view tree and passes its root to bind,
 * which finds the frame, window, two icons, divider view and title by ID. It then wraps them,
 * together with the root, in one holder. The root is stored twice, as rootView and as
 * rlCSContainer. If any required child is absent, no holder is made and bind throws.
 */
package app.cylania.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import app.cylania.R;

public final class VclassCloudStorageBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final FrameLayout flWebContainer;

  @NonNull
  public final LinearLayout h5Window;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivRefresh;

  /**
   * Typed as a plain View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View line;

  /**
   * Same object as rootView: bind assigns the cast root here without any ID lookup.
   */
  @NonNull
  public final RelativeLayout rlCSContainer;

  @NonNull
  public final TextView tvTitle;

  public VclassCloudStorageBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout flWebContainer, @NonNull LinearLayout h5Window,
      @NonNull ImageView ivClose, @NonNull ImageView ivRefresh, @NonNull View line,
      @NonNull RelativeLayout rlCSContainer, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.flWebContainer = flWebContainer;
    this.h5Window = h5Window;
    this.ivClose = ivClose;
    this.ivRefresh = ivRefresh;
    this.line = line;
    this.rlCSContainer = rlCSContainer;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VclassCloudStorageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VclassCloudStorageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach set to false still gives the root layout parameters for that
    // parent, and addView below attaches it only when asked.
    View root = inflater.inflate(R.layout.vclass_cloud_storage, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VclassCloudStorageBinding bind(@NonNull View rootView) {
    // Updated before each lookup so the exception below can name whichever ID was not found.
    int id;
    missingId: {
      id = R.id.fl_web_container;
      FrameLayout flWebContainer = rootView.findViewById(id);
      if (flWebContainer == null) {
        break missingId;
      }

      id = R.id.h5_window;
      LinearLayout h5Window = rootView.findViewById(id);
      if (h5Window == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ImageView ivClose = rootView.findViewById(id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.iv_refresh;
      ImageView ivRefresh = rootView.findViewById(id);
      if (ivRefresh == null) {
        break missingId;
      }

      id = R.id.line;
      View line = rootView.findViewById(id);
      if (line == null) {
        break missingId;
      }

      // A root of any class other than RelativeLayout throws ClassCastException here, before
      // tv_title is checked.
      RelativeLayout rlCSContainer = (RelativeLayout) rootView;

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      return new VclassCloudStorageBinding((RelativeLayout) rootView, flWebContainer, h5Window,
          ivClose, ivRefresh, line, rlCSContainer, tvTitle);
    }
    // If the h5_window lookup returned null, for example, this reads that ID's resource name for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
