/*
 * Binds a player panel whose RelativeLayout root holds a title area with ImageViews named
 * playerClose, playerHide and playerZoom, plus a progress bar, a title text, a player view and a
 * watermark view. inflate builds the tree and passes it to bind. bind checks the required children
 * by ID and gathers them into final fields for the panel's owner. The root itself is stored twice,
 * as rootView and as container, so code that asks for either gets the same RelativeLayout.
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
import app.cylania.videoclass.view.watermark.WaterMarkView;
import app.cylania.widget.exo.NeuPlayerLayout;

public final class VclassAudioPlayerBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  /**
   * This is not a separate child: bind assigns the root view to this field, so container and
   * rootView refer to the same object.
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

  /**
   * WaterMarkView is an app class; the binding keeps it as found and leaves its setup to callers.
   */
  @NonNull
  public final WaterMarkView playerWaterMark;

  @NonNull
  public final ImageView playerZoom;

  @NonNull
  public final LinearLayout titleLayout;

  @NonNull
  public final RelativeLayout titleZone;

  public VclassAudioPlayerBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout container, @NonNull ImageView playerClose,
      @NonNull ImageView playerHide, @NonNull ProgressBar playerProgressbar,
      @NonNull TextView playerTitle, @NonNull NeuPlayerLayout playerView,
      @NonNull WaterMarkView playerWaterMark, @NonNull ImageView playerZoom,
      @NonNull LinearLayout titleLayout, @NonNull RelativeLayout titleZone) {
    this.rootView = rootView;
    this.container = container;
    this.playerClose = playerClose;
    this.playerHide = playerHide;
    this.playerProgressbar = playerProgressbar;
    this.playerTitle = playerTitle;
    this.playerView = playerView;
    this.playerWaterMark = playerWaterMark;
    this.playerZoom = playerZoom;
    this.titleLayout = titleLayout;
    this.titleZone = titleZone;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VclassAudioPlayerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VclassAudioPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation stays detached from parent, so the inflater returns the player's own
    // RelativeLayout, which bind needs as its root. A true attachToParent with a null parent fails
    // at addView.
    View root = inflater.inflate(R.layout.vclass_audio_player, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VclassAudioPlayerBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first missing one is reported by its resource name.
    int id;
    missingId: {
      // The root is reused as container before any lookup, so a root that is not a RelativeLayout
      // throws ClassCastException here rather than producing the missing-view message.
      RelativeLayout container = (RelativeLayout) rootView;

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

      id = R.id.title_layout;
      LinearLayout titleLayout = rootView.findViewById(id);
      if (titleLayout == null) {
        break missingId;
      }

      // title_zone is checked last, so if it and an earlier view such as player_title are both
      // absent, only player_title is named.
      id = R.id.title_zone;
      RelativeLayout titleZone = rootView.findViewById(id);
      if (titleZone == null) {
        break missingId;
      }

      // rootView is cast again here; the result is the same object already held in container.
      return new VclassAudioPlayerBinding((RelativeLayout) rootView, container, playerClose,
          playerHide, playerProgressbar, playerTitle, playerView, playerWaterMark, playerZoom,
          titleLayout, titleZone);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
