/*
 * Gives typed access to the nine TextViews of the view_detect_result layout and creates bindings
 * for it, either by inflating that layout or by binding a view tree already built from it. Each
 * inflate and bind overload funnels into the ViewDataBinding helpers with
 * R.layout.view_detect_result, and uses DataBindingUtil's default component when none is given.
 * The concrete subclass looks the views up and passes them to the constructor, and the final
 * fields never change after that.
 */
package app.cylania.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.cylania.R;

public abstract class ViewDetectResultBinding extends ViewDataBinding {
  @NonNull
  public final TextView detectCameraResultTv;

  @NonNull
  public final TextView detectCoursewareResultTv;

  @NonNull
  public final TextView detectMicResultTv;

  @NonNull
  public final TextView detectNetResultTv;

  @NonNull
  public final TextView detectNetTipsTv;

  @NonNull
  public final TextView detectSpeakerResultTv;

  @NonNull
  public final TextView finishDetectTv;

  @NonNull
  public final TextView restartDetectTv;

  @NonNull
  public final TextView studentAttendClassTv;

  /**
   * Receives views the subclass has already resolved. The parameters are in alphabetical order,
   * not layout order, so a subclass must match each argument to its field by name. The local field
   * count is forwarded unchanged to ViewDataBinding.
   */
  public ViewDetectResultBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView detectCameraResultTv, TextView detectCoursewareResultTv, TextView detectMicResultTv,
      TextView detectNetResultTv, TextView detectNetTipsTv, TextView detectSpeakerResultTv,
      TextView finishDetectTv, TextView restartDetectTv, TextView studentAttendClassTv) {
    super(_bindingComponent, _root, _localFieldCount);
    this.detectCameraResultTv = detectCameraResultTv;
    this.detectCoursewareResultTv = detectCoursewareResultTv;
    this.detectMicResultTv = detectMicResultTv;
    this.detectNetResultTv = detectNetResultTv;
    this.detectNetTipsTv = detectNetTipsTv;
    this.detectSpeakerResultTv = detectSpeakerResultTv;
    this.finishDetectTv = finishDetectTv;
    this.restartDetectTv = restartDetectTv;
    this.studentAttendClassTv = studentAttendClassTv;
  }

  @NonNull
  public static ViewDetectResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Same as the four-argument form but with the default component. When attachToRoot is true the
    // inflated tree is added under root; when it is false root only supplies layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewDetectResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ViewDetectResultBinding>inflateInternal(inflater, R.layout.view_detect_result, root, attachToRoot, component);
  }

  @NonNull
  public static ViewDetectResultBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, so the caller must add the returned root view
    // to a hierarchy itself.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewDetectResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ViewDetectResultBinding>inflateInternal(inflater, R.layout.view_detect_result, null, false, component);
  }

  /**
   * Binds a view that was inflated from view_detect_result without this binding, using the default
   * component.
   */
  public static ViewDetectResultBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ViewDetectResultBinding bind(@NonNull View view, @Nullable Object component) {
    return (ViewDetectResultBinding)bind(component, view, R.layout.view_detect_result);
  }
}
