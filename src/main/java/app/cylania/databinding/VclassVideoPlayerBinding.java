/*
 * Binds the views of the vclass_video_player layout to typed final fields, so callers need no
 * further lookups. Either inflate overload builds the view tree and hands its root to bind. bind
 * looks up eight required children by id, casts the root and calls the constructor. If a child is
 * missing, it throws a NullPointerException that names that id. The binding holds only the view
 * references fixed at bind time and no other state.
 */
package app.cylania.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import app.cylania.R;
import app.cylania.videoclass.view.watermark.WaterMarkView;
import app.cylania.widget.exo.NeuPlayerLayout;

public final class VclassVideoPlayerBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout root;

  /**
   * Holds the same RelativeLayout object as root, because bind casts the root view for both fields
   * instead of looking up a child.
   */
  @NonNull
  public final RelativeLayout container;

  @NonNull
  public final ImageView playerClose;

  @NonNull
  public final ImageView playerHide;

  @NonNull
  public final ProgressBar playerProgressbar;

  @NonNull
  public final TextView playerTitle;

  @NonNull
  public final NeuPlayerLayout playerView;

  @NonNull
  public final WaterMarkView playerWaterMark;

  @NonNull
  public final ImageView playerZoom;

  @NonNull
  public final RelativeLayout titleZone;

  /**
   * Stores the views exactly as given. bind only calls this with every argument non-null, so
   * callers can read the fields without null checks.
   */
  public VclassVideoPlayerBinding(@NonNull RelativeLayout root, @NonNull RelativeLayout container,
      @NonNull ImageView playerClose, @NonNull ImageView playerHide,
      @NonNull ProgressBar playerProgressbar, @NonNull TextView playerTitle,
      @NonNull NeuPlayerLayout playerView, @NonNull WaterMarkView playerWaterMark,
      @NonNull ImageView playerZoom, @NonNull RelativeLayout titleZone) {
    this.root = root;
    this.container = container;
    this.playerClose = playerClose;
    this.playerHide = playerHide;
    this.playerProgressbar = playerProgressbar;
    this.playerTitle = playerTitle;
    this.playerView = playerView;
    this.playerWaterMark = playerWaterMark;
    this.playerZoom = playerZoom;
    this.titleZone = titleZone;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static VclassVideoPlayerBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params and stays detached until the
    // caller adds getRoot() to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VclassVideoPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here, and a parent, if given, only supplies layout params. Adding
    // happens in the next step so that bind always receives the inflated root. With attachToParent
    // true and a null parent, addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.vclass_video_player, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VclassVideoPlayerBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    missingId: {
      // Casting the root first means a root that is not a RelativeLayout fails with
      // ClassCastException before any child lookup.
      RelativeLayout container = (RelativeLayout) rootView;

      // Each id is assigned before its lookup so that a break carries it out, and findViewById
      // searches the root and its descendants. For example, if player_close is found but
      // player_hide is not, the block ends with id equal to R.id.player_hide.
      id = R.id.player_close;
      ImageView playerClose = rootView.findViewById(id);
      if (playerClose == null) {
        break missingId;
      }

      id = R.id.player_hide;
      ImageView playerHide = rootView.findViewById(id);
      if (playerHide == null) {
        break missingId;
      }

      id = R.id.player_progressbar;
      ProgressBar playerProgressbar = rootView.findViewById(id);
      if (playerProgressbar == null) {
        break missingId;
      }

      id = R.id.player_title;
      TextView playerTitle = rootView.findViewById(id);
      if (playerTitle == null) {
        break missingId;
      }

      id = R.id.player_view;
      NeuPlayerLayout playerView = rootView.findViewById(id);
      if (playerView == null) {
        break missingId;
      }

      id = R.id.playerWaterMark;
      WaterMarkView playerWaterMark = rootView.findViewById(id);
      if (playerWaterMark == null) {
        break missingId;
      }

      id = R.id.player_zoom;
      ImageView playerZoom = rootView.findViewById(id);
      if (playerZoom == null) {
        break missingId;
      }

      id = R.id.title_zone;
      RelativeLayout titleZone = rootView.findViewById(id);
      if (titleZone == null) {
        break missingId;
      }

      return new VclassVideoPlayerBinding((RelativeLayout) rootView, container, playerClose,
          playerHide, playerProgressbar, playerTitle, playerView, playerWaterMark, playerZoom,
          titleZone);
    }
    // The message names only the first missing view in the fixed check order; any later missing
    // views go unreported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
