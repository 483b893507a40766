/*
 * Binds the views of vclass_video_player_control_view to typed final fields: two ImageViews, an
 * ExoPlayer DefaultTimeBar and four TextViews under a ConstraintLayout root. inflate builds the
 * tree from the layout and passes its root to bind. bind checks the seven required children in a
 * fixed order, then casts the root and constructs the binding. If a child is missing, it throws
 * instead.
 */
package app.cylania.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import app.cylania.R;

import com.google.android.exoplayer2.ui.DefaultTimeBar;

public final class VclassVideoPlayerControlViewBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final ImageView ivControlPlay;

  @NonNull
  public final ImageView ivMaxOrMinScreen;

  @NonNull
  public final DefaultTimeBar tbControlProgress;

  @NonNull
  public final TextView tvControlBreak;

  @NonNull
  public final TextView tvControlDuration;

  @NonNull
  public final TextView tvControlPosition;

  @NonNull
  public final TextView tvControlSpeed;

  /**
   * Performs no checks. bind guarantees non-null arguments, but any other caller must supply valid
   * views itself.
   */
  public VclassVideoPlayerControlViewBinding(@NonNull ConstraintLayout root,
      @NonNull ImageView ivControlPlay, @NonNull ImageView ivMaxOrMinScreen,
      @NonNull DefaultTimeBar tbControlProgress, @NonNull TextView tvControlBreak,
      @NonNull TextView tvControlDuration, @NonNull TextView tvControlPosition,
      @NonNull TextView tvControlSpeed) {
    this.root = root;
    this.ivControlPlay = ivControlPlay;
    this.ivMaxOrMinScreen = ivMaxOrMinScreen;
    this.tbControlProgress = tbControlProgress;
    this.tvControlBreak = tvControlBreak;
    this.tvControlDuration = tvControlDuration;
    this.tvControlPosition = tvControlPosition;
    this.tvControlSpeed = tvControlSpeed;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static VclassVideoPlayerControlViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument overload with a null parent and no attachment, so the caller must
    // add getRoot() to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VclassVideoPlayerControlViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent lends only layout params during inflation. Attachment is done separately because
    // inflate returns the parent when it attaches, and bind needs the inflated root itself.
    View root = inflater.inflate(R.layout.vclass_video_player_control_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VclassVideoPlayerControlViewBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    missingId: {
      // Lookups run in field order, so when several views are absent, the one reported is always
      // the earliest, here ivControlPlay.
      id = R.id.ivControlPlay;
      ImageView ivControlPlay = rootView.findViewById(id);
      if (ivControlPlay == null) {
        break missingId;
      }

      id = R.id.ivMaxOrMinScreen;
      ImageView ivMaxOrMinScreen = rootView.findViewById(id);
      if (ivMaxOrMinScreen == null) {
        break missingId;
      }

      id = R.id.tbControlProgress;
      // findViewById infers its type from the variable. A view at this id that is not a
      // DefaultTimeBar therefore throws ClassCastException here, not the NullPointerException
      // below.
      DefaultTimeBar tbControlProgress = rootView.findViewById(id);
      if (tbControlProgress == null) {
        break missingId;
      }

      id = R.id.tvControlBreak;
      TextView tvControlBreak = rootView.findViewById(id);
      if (tvControlBreak == null) {
        break missingId;
      }

      id = R.id.tvControlDuration;
      TextView tvControlDuration = rootView.findViewById(id);
      if (tvControlDuration == null) {
        break missingId;
      }

      id = R.id.tvControlPosition;
      TextView tvControlPosition = rootView.findViewById(id);
      if (tvControlPosition == null) {
        break missingId;
      }

      id = R.id.tvControlSpeed;
      TextView tvControlSpeed = rootView.findViewById(id);
      if (tvControlSpeed == null) {
        break missingId;
      }

      // The root is cast only after every child is found, so a root that is not a ConstraintLayout
      // fails with ClassCastException at this point.
      return new VclassVideoPlayerControlViewBinding((ConstraintLayout) rootView, ivControlPlay,
          ivMaxOrMinScreen, tbControlProgress, tvControlBreak, tvControlDuration, tvControlPosition,
          tvControlSpeed);
    }
    // getResourceName returns the full package:type/entry form, for example
    // "app.cylania:id/tvControlSpeed".
    String missingId = rootView.getResources().getResourceName(id);
    // For example, if tvControlDuration alone is missing, five lookups succeed, id stays
    // R.id.tvControlDuration, and that name is appended to the message.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
