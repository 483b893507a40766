/*
 * Binds the course_video_playing_activity resource: a FrameLayout root holding a back ImageView, a
 * NeuPlayerLayout player and a title TextView. inflate builds the tree and passes it to bind. bind
 * takes container from the root and then looks up the three children in order, throwing with the
 * resource name of the first one that is absent. container and rootView always hold the same
 * object.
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
import app.cylania.widget.exo.NeuPlayerLayout;

public final class CourseVideoPlayingActivityBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final NeuPlayerLayout playerView;

  @NonNull
  public final TextView tvTitle;

  public CourseVideoPlayingActivityBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout container, @NonNull ImageView ivBack,
      @NonNull NeuPlayerLayout playerView, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.container = container;
    this.ivBack = ivBack;
    this.playerView = playerView;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CourseVideoPlayingActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means no parent layout params, and the returned root is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CourseVideoPlayingActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent true, addView is called on parent, so that case requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.course_video_playing_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CourseVideoPlayingActivityBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // container comes from casting the root before any lookup, so a root of another type fails
      // with ClassCastException before any id is checked.
      FrameLayout container = (FrameLayout) rootView;

      id = R.id.iv_back;
      ImageView ivBack = rootView.findViewById(id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.player_view;
      // findViewById is generic, so the assignment fixes the expected type: a view with this id
      // that is not a NeuPlayerLayout throws ClassCastException here rather than the missing-view
      // error.
      NeuPlayerLayout playerView = rootView.findViewById(id);
      if (playerView == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      return new CourseVideoPlayingActivityBinding((FrameLayout) rootView, container, ivBack,
          playerView, tvTitle);
    }
    // id holds whichever of iv_back, player_view or tv_title was tried last, and that is the one
    // that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
