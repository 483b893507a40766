/*
 * Holds direct references to the views of the vclass_classroom_test_window layout so callers can
 * reach them without repeated lookups. Either inflate overload builds the tree and passes its root
 * to bind. bind finds each child by ID, reuses the root as the test window, and constructs the
 * holder; it can also be called on a tree inflated elsewhere.
 */
package app.cylania.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import app.cylania.R;

public final class VclassClassroomTestWindowBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivResult;

  @NonNull
  public final ImageView ivUploadResult;

  @NonNull
  public final ProgressBar pbProgress;

  /**
   * Not looked up by ID: bind fills this with the root view itself, so it is the same object as
   * rootView.
   */
  @NonNull
  public final RelativeLayout testWindow;

  @NonNull
  public final LinearLayout titleZone;

  @NonNull
  public final TextView tvRechoose;

  @NonNull
  public final TextView tvTips;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvUpload;

  public VclassClassroomTestWindowBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivClose, @NonNull ImageView ivResult, @NonNull ImageView ivUploadResult,
      @NonNull ProgressBar pbProgress, @NonNull RelativeLayout testWindow,
      @NonNull LinearLayout titleZone, @NonNull TextView tvRechoose, @NonNull TextView tvTips,
      @NonNull TextView tvTitle, @NonNull TextView tvUpload) {
    this.rootView = rootView;
    this.ivClose = ivClose;
    this.ivResult = ivResult;
    this.ivUploadResult = ivUploadResult;
    this.pbProgress = pbProgress;
    this.testWindow = testWindow;
    this.titleZone = titleZone;
    this.tvRechoose = tvRechoose;
    this.tvTips = tvTips;
    this.tvTitle = tvTitle;
    this.tvUpload = tvUpload;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root gets no layout parameters from a container until the
   * caller adds it somewhere.
   */
  @NonNull
  public static VclassClassroomTestWindowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VclassClassroomTestWindowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater builds the root's layout parameters for it;
    // attaching happens separately below, which is why false is passed here.
    View root = inflater.inflate(R.layout.vclass_classroom_test_window, parent, false);
    // A true flag with a null parent calls addView on null and throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VclassClassroomTestWindowBinding bind(@NonNull View rootView) {
    // Holds the ID of the lookup in progress, so after a break it still names the view that was
    // missing.
    int id;
    // Each failed lookup breaks out of this labeled block, and code after the block only throws.
    // Lookups run in order, so if both iv_close and tv_tips are absent, the error names iv_close.
    missingId: {
      id = R.id.iv_close;
      ImageView ivClose = rootView.findViewById(id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.iv_result;
      ImageView ivResult = rootView.findViewById(id);
      if (ivResult == null) {
        break missingId;
      }

      id = R.id.iv_uploadResult;
      ImageView ivUploadResult = rootView.findViewById(id);
      if (ivUploadResult == null) {
        break missingId;
      }

      id = R.id.pb_Progress;
      ProgressBar pbProgress = rootView.findViewById(id);
      if (pbProgress == null) {
        break missingId;
      }

      // The root is cast rather than searched for, so a root that is not a RelativeLayout fails
      // here with a ClassCastException instead of the missing-view error.
      RelativeLayout testWindow = (RelativeLayout) rootView;

      id = R.id.title_zone;
      LinearLayout titleZone = rootView.findViewById(id);
      if (titleZone == null) {
        break missingId;
      }

      id = R.id.tv_rechoose;
      TextView tvRechoose = rootView.findViewById(id);
      if (tvRechoose == null) {
        break missingId;
      }

      id = R.id.tv_tips;
      TextView tvTips = rootView.findViewById(id);
      if (tvTips == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_upload;
      TextView tvUpload = rootView.findViewById(id);
      if (tvUpload == null) {
        break missingId;
      }

      return new VclassClassroomTestWindowBinding((RelativeLayout) rootView, ivClose, ivResult,
          ivUploadResult, pbProgress, testWindow, titleZone, tvRechoose, tvTips, tvTitle, tvUpload);
    }
    // Turns the numeric ID back into its resource name so the message shows the layout ID instead
    // of a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
