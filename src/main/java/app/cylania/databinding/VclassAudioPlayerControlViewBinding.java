/*
 * Binds a playback control bar whose ConstraintLayout root holds an ImageView, an ExoPlayer
 * DefaultTimeBar and three text views. inflate creates the tree, and bind resolves the five
 * children by ID in a fixed order. The instance exposes them as final fields for the code that
 * drives the bar.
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

public final class VclassAudioPlayerControlViewBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivControlPlay;

  /**
   * DefaultTimeBar is ExoPlayer's scrubbable progress bar; the binding holds it but sets no
   * position or duration on it.
   */
  @NonNull
  public final DefaultTimeBar tbControlProgress;

  @NonNull
  public final TextView tvControlBreak;

  @NonNull
  public final TextView tvControlDuration;

  @NonNull
  public final TextView tvControlPosition;

  public VclassAudioPlayerControlViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivControlPlay, @NonNull DefaultTimeBar tbControlProgress,
      @NonNull TextView tvControlBreak, @NonNull TextView tvControlDuration,
      @NonNull TextView tvControlPosition) {
    this.rootView = rootView;
    this.ivControlPlay = ivControlPlay;
    this.tbControlProgress = tbControlProgress;
    this.tvControlBreak = tvControlBreak;
    this.tvControlDuration = tvControlDuration;
    this.tvControlPosition = tvControlPosition;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VclassAudioPlayerControlViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VclassAudioPlayerControlViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, supplies layout parameters for the ConstraintLayout root. Attachment
    // happens separately, so bind receives that root rather than parent.
    View root = inflater.inflate(R.layout.vclass_audio_player_control_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VclassAudioPlayerControlViewBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first missing one is reported by its resource name.
    int id;
    // id is updated before each lookup, so at a break it names the failing view. For example, if
    // tbControlProgress is missing, ivControlPlay has already passed and tbControlProgress is
    // reported.
    missingId: {
      id = R.id.ivControlPlay;
      ImageView ivControlPlay = rootView.findViewById(id);
      if (ivControlPlay == null) {
        break missingId;
      }

      id = R.id.tbControlProgress;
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

      // Only reached after all five views are found; the root must be a ConstraintLayout for the
      // cast to succeed.
      return new VclassAudioPlayerControlViewBinding((ConstraintLayout) rootView, ivControlPlay,
          tbControlProgress, tvControlBreak, tvControlDuration, tvControlPosition);
    }
    // getResourceName turns the integer ID into its package:type/entry name, which makes the
    // failing view readable in the exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
