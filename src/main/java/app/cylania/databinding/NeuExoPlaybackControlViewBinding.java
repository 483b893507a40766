/*
 * Wraps the neu_exo_playback_control_view layout, a FrameLayout of playback controls with play and
 * pause images, position and duration text, an ExoPlayer DefaultTimeBar, and a speed label. The
 * exo_-prefixed ids are the ids ExoPlayer's control view uses to find its parts, while
 * tv_play_speed is specific to this layout. Inflation runs through bind, which checks the six ids
 * in order and throws a NullPointerException naming the first one it cannot find.
 */
package app.cylania.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import app.cylania.R;

import com.google.android.exoplayer2.ui.DefaultTimeBar;

public final class NeuExoPlaybackControlViewBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final TextView exoDuration;

  @NonNull
  public final ImageView exoPause;

  @NonNull
  public final ImageView exoPlay;

  @NonNull
  public final TextView exoPosition;

  /**
   * A DefaultTimeBar from ExoPlayer's UI library, so the view at R.id.exo_progress must be that
   * class or a subclass, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final DefaultTimeBar exoProgress;

  /**
   * The one control here without an exo_ id; ExoPlayer's control view does not update it by
   * itself.
   */
  @NonNull
  public final TextView tvPlaySpeed;

  public NeuExoPlaybackControlViewBinding(@NonNull FrameLayout rootView,
      @NonNull TextView exoDuration, @NonNull ImageView exoPause, @NonNull ImageView exoPlay,
      @NonNull TextView exoPosition, @NonNull DefaultTimeBar exoProgress,
      @NonNull TextView tvPlaySpeed) {
    this.rootView = rootView;
    this.exoDuration = exoDuration;
    this.exoPause = exoPause;
    this.exoPlay = exoPlay;
    this.exoPosition = exoPosition;
    this.exoProgress = exoProgress;
    this.tvPlaySpeed = tvPlaySpeed;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NeuExoPlaybackControlViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NeuExoPlaybackControlViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies LayoutParams only; attaching happens through addView, which needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.neu_exo_playback_control_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NeuExoPlaybackControlViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Resource ids use underscores, while fields use camelCase; each lookup assigns id first, so
      // a missing view such as exo_progress is reported by its own name.
      id = R.id.exo_duration;
      TextView exoDuration = rootView.findViewById(id);
      if (exoDuration == null) {
        break missingId;
      }

      id = R.id.exo_pause;
      ImageView exoPause = rootView.findViewById(id);
      if (exoPause == null) {
        break missingId;
      }

      id = R.id.exo_play;
      ImageView exoPlay = rootView.findViewById(id);
      if (exoPlay == null) {
        break missingId;
      }

      id = R.id.exo_position;
      TextView exoPosition = rootView.findViewById(id);
      if (exoPosition == null) {
        break missingId;
      }

      id = R.id.exo_progress;
      DefaultTimeBar exoProgress = rootView.findViewById(id);
      if (exoProgress == null) {
        break missingId;
      }

      id = R.id.tv_play_speed;
      TextView tvPlaySpeed = rootView.findViewById(id);
      if (tvPlaySpeed == null) {
        break missingId;
      }

      // All six views were found; the root must be a FrameLayout or the cast throws
      // ClassCastException.
      return new NeuExoPlaybackControlViewBinding((FrameLayout) rootView, exoDuration, exoPause,
          exoPlay, exoPosition, exoProgress, tvPlaySpeed);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
