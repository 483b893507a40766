/*
 * Gives typed access to the fourteen views of view_mic_option: four LinearLayouts, six TextViews,
 * two RadioButtons, an ImageView and a MicView. It also creates bindings for that layout.
 * Inflation and binding both route through ViewDataBinding with R.layout.view_mic_option, and
 * DataBindingUtil's default component is substituted when the caller passes none. A subclass
 * resolves the views and passes them to the constructor, and the final fields never change after
 * that.
 */
package app.cylania.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.cylania.R;
import app.cylania.widget.view.MicView;

public abstract class ViewMicOptionBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout micExceptionLl;

  @NonNull
  public final LinearLayout micExceptionTipsLl;

  @NonNull
  public final TextView micExceptionTv;

  @NonNull
  public final TextView micNormalTv;

  @NonNull
  public final RadioButton micNotOpenRb;

  @NonNull
  public final TextView micNotOpenTipsTv;

  @NonNull
  public final ImageView micSeeMoreIv;

  @NonNull
  public final TextView micTestTv;

  @NonNull
  public final TextView restartDetectMicTv;

  @NonNull
  public final RadioButton restartMicRb;

  @NonNull
  public final LinearLayout showMicExceptionLl;

  /**
   * Held as a MicView rather than a plain View, so callers can reach that class's own methods
   * without casting.
   */
  @NonNull
  public final MicView testMicAv;

  @NonNull
  public final LinearLayout testMicTipLl;

  @NonNull
  public final TextView testMicTipTv;

  /**
   * All fourteen views must be supplied in alphabetical field order, and each must be non-null as
   * the annotations require. A subclass that swaps two arguments of the same type, such as
   * micNotOpenRb and restartMicRb, would still compile but bind the wrong view.
   */
  public ViewMicOptionBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout micExceptionLl, LinearLayout micExceptionTipsLl, TextView micExceptionTv,
      TextView micNormalTv, RadioButton micNotOpenRb, TextView micNotOpenTipsTv,
      ImageView micSeeMoreIv, TextView micTestTv, TextView restartDetectMicTv,
      RadioButton restartMicRb, LinearLayout showMicExceptionLl, MicView testMicAv,
      LinearLayout testMicTipLl, TextView testMicTipTv) {
    super(_bindingComponent, _root, _localFieldCount);
    this.micExceptionLl = micExceptionLl;
    this.micExceptionTipsLl = micExceptionTipsLl;
    this.micExceptionTv = micExceptionTv;
    this.micNormalTv = micNormalTv;
    this.micNotOpenRb = micNotOpenRb;
    this.micNotOpenTipsTv = micNotOpenTipsTv;
    this.micSeeMoreIv = micSeeMoreIv;
    this.micTestTv = micTestTv;
    this.restartDetectMicTv = restartDetectMicTv;
    this.restartMicRb = restartMicRb;
    this.showMicExceptionLl = showMicExceptionLl;
    this.testMicAv = testMicAv;
    this.testMicTipLl = testMicTipLl;
    this.testMicTipTv = testMicTipTv;
  }

  @NonNull
  public static ViewMicOptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // When attachToRoot is true the inflated tree is added under root. When it is false, root only
    // supplies the layout parameters and the tree is returned detached.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewMicOptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ViewMicOptionBinding>inflateInternal(inflater, R.layout.view_mic_option, root, attachToRoot, component);
  }

  @NonNull
  public static ViewMicOptionBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and with attachToRoot false, so the caller must place the returned
    // root into a hierarchy.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewMicOptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ViewMicOptionBinding>inflateInternal(inflater, R.layout.view_mic_option, null, false, component);
  }

  public static ViewMicOptionBinding bind(@NonNull View view) {
    // Wraps a view tree already built from view_mic_option, using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ViewMicOptionBinding bind(@NonNull View view, @Nullable Object component) {
    return (ViewMicOptionBinding)bind(component, view, R.layout.view_mic_option);
  }
}
