/*
 * Gives typed access to the views of the cloud_video_playing_activity layout through seven final
 * fields: a FrameLayout container, a NeuMedia3PlayerView, a WaterMarkView, a RelativeLayout title
 * zone with its TextView, and two ImageViews. The inflate overloads build the tree from
 * R.layout.cloud_video_playing_activity through ViewDataBinding.inflateInternal. The bind
 * overloads wrap a tree that already exists. Each shorter overload forwards to its deprecated
 * twin, passing DataBindingUtil.getDefaultComponent().
 */
package app.cylania.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.cylania.R;
import app.cylania.videoclass.view.watermark.WaterMarkView;
import app.cylania.widget.exo.base.NeuMedia3PlayerView;

/**
 * Abstract, so a subclass locates each view and passes it to the constructor.
 */
public abstract class CloudVideoPlayingActivityBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout container;

  @NonNull
  public final ImageView ivBrowser;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final NeuMedia3PlayerView playerView;

  @NonNull
  public final RelativeLayout rlTitleZone;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final WaterMarkView waterMark;

  /**
   * The view arguments are stored by name in final fields, and the first three arguments go to
   * ViewDataBinding, where _localFieldCount sets how many observable fields are watched.
   */
  public CloudVideoPlayingActivityBinding(Object _bindingComponent, View _root,
      int _localFieldCount, FrameLayout container, ImageView ivBrowser, ImageView ivClose,
      NeuMedia3PlayerView playerView, RelativeLayout rlTitleZone, TextView tvTitle,
      WaterMarkView waterMark) {
    super(_bindingComponent, _root, _localFieldCount);
    this.container = container;
    this.ivBrowser = ivBrowser;
    this.ivClose = ivClose;
    this.playerView = playerView;
    this.rlTitleZone = rlTitleZone;
    this.tvTitle = tvTitle;
    this.waterMark = waterMark;
  }

  @NonNull
  public static CloudVideoPlayingActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // When attachToRoot is false, root only supplies layout parameters and the tree is returned
    // unattached.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CloudVideoPlayingActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<CloudVideoPlayingActivityBinding>inflateInternal(inflater, R.layout.cloud_video_playing_activity, root, attachToRoot, component);
  }

  @NonNull
  public static CloudVideoPlayingActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CloudVideoPlayingActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passing no parent returns a detached tree without parent layout parameters.
    return ViewDataBinding.<CloudVideoPlayingActivityBinding>inflateInternal(inflater, R.layout.cloud_video_playing_activity, null, false, component);
  }

  public static CloudVideoPlayingActivityBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static CloudVideoPlayingActivityBinding bind(@NonNull View view,
      @Nullable Object component) {
    // view has to be the root of a cloud_video_playing_activity tree, or the cast fails.
    return (CloudVideoPlayingActivityBinding) ViewDataBinding.bind(component, view, R.layout.cloud_video_playing_activity);
  }
}
