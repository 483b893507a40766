/*
 * Holds typed references to nine views of view_speaker_option, and offers static ways to inflate
 * that layout or bind an existing view to it. The views are three LinearLayouts, three TextViews,
 * a CheckBox, an ImageView and a SeekBar. The overloads without a component fetch
 * DataBindingUtil's default component and forward to the deprecated overloads. Only those
 * deprecated overloads pass the layout id to ViewDataBinding. A subclass hands all nine views to
 * the constructor, which stores them unchanged in final public fields.
 */
package app.cylania.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.cylania.R;

public abstract class ViewSpeakerOptionBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout lowVolumeTipsLl;

  @NonNull
  public final LinearLayout showSpeakerExceptionTipsLl;

  @NonNull
  public final LinearLayout speakerExceptionTipsLl;

  @NonNull
  public final TextView speakerExceptionTv;

  @NonNull
  public final TextView speakerNormalTv;

  @NonNull
  public final CheckBox speakerPlayOrPauseCk;

  @NonNull
  public final ImageView speakerSeeMoreIv;

  @NonNull
  public final SeekBar speakerSeekBar;

  @NonNull
  public final TextView speakerVolumeTv;

  /**
   * The parameters are in alphabetical field order, which is not the order of the views in the
   * layout. Callers must pass each view in the matching position, because every argument of the
   * same type would compile in the wrong place.
   */
  public ViewSpeakerOptionBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout lowVolumeTipsLl, LinearLayout showSpeakerExceptionTipsLl,
      LinearLayout speakerExceptionTipsLl, TextView speakerExceptionTv, TextView speakerNormalTv,
      CheckBox speakerPlayOrPauseCk, ImageView speakerSeeMoreIv, SeekBar speakerSeekBar,
      TextView speakerVolumeTv) {
    // _localFieldCount goes to the base class as its observed-field count.
    super(_bindingComponent, _root, _localFieldCount);
    this.lowVolumeTipsLl = lowVolumeTipsLl;
    this.showSpeakerExceptionTipsLl = showSpeakerExceptionTipsLl;
    this.speakerExceptionTipsLl = speakerExceptionTipsLl;
    this.speakerExceptionTv = speakerExceptionTv;
    this.speakerNormalTv = speakerNormalTv;
    this.speakerPlayOrPauseCk = speakerPlayOrPauseCk;
    this.speakerSeeMoreIv = speakerSeeMoreIv;
    this.speakerSeekBar = speakerSeekBar;
    this.speakerVolumeTv = speakerVolumeTv;
  }

  public static ViewSpeakerOptionBinding bind(@NonNull View view) {
    // Same as the deprecated overload with the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ViewSpeakerOptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component. When attachToRoot is true, the view is added to root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ViewSpeakerOptionBinding bind(@NonNull View view, @Nullable Object component) {
    // Looks up the binder for this layout id and casts the result to this type.
    return (ViewSpeakerOptionBinding)bind(component, view, R.layout.view_speaker_option);
  }

  @Deprecated
  @NonNull
  public static ViewSpeakerOptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is false, root only supplies layout params and the view stays detached.
    return (ViewSpeakerOptionBinding)inflateInternal(inflater, R.layout.view_speaker_option, root, attachToRoot, component);
  }

  @NonNull
  public static ViewSpeakerOptionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ViewSpeakerOptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent returns the view detached, without parent layout params.
    return (ViewSpeakerOptionBinding)inflateInternal(inflater, R.layout.view_speaker_option, null, false, component);
  }
}
