/*
 * Holds final references to the nine id-tagged views of the acc_activity_general_settings layout:
 * three Switches, four LinearLayouts and two TextViews. Static factories inflate that layout or
 * bind a view already inflated from it. Each factory ends in ViewDataBinding.bind or
 * inflateInternal with that layout id, and overloads lacking a component argument pass
 * DataBindingUtil.getDefaultComponent(). A subclass such as AccActivityGeneralSettingsBindingImpl
 * finds the views and passes them to the constructor.
 */
package app.cylania.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.cylania.R;

public abstract class AccActivityGeneralSettingsBinding extends ViewDataBinding {
  @NonNull
  public final TextView aboutLanguage;

  @NonNull
  public final LinearLayout llAutoSaveWB;

  @NonNull
  public final LinearLayout llHomeTypeNative;

  @NonNull
  public final LinearLayout llLanguage;

  @NonNull
  public final LinearLayout llNotificationState;

  @NonNull
  public final Switch switchAutoSaveWB;

  @NonNull
  public final Switch switchEyeMode;

  @NonNull
  public final Switch switchLowerMode;

  @NonNull
  public final TextView tvNotification;

  /**
   * The parameters run alphabetically by field name, not in the slot order the Impl uses. A
   * subclass must therefore map each found view to its matching parameter rather than pass them in
   * slot order.
   */
  public AccActivityGeneralSettingsBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView aboutLanguage, LinearLayout llAutoSaveWB,
      LinearLayout llHomeTypeNative, LinearLayout llLanguage, LinearLayout llNotificationState,
      Switch switchAutoSaveWB, Switch switchEyeMode, Switch switchLowerMode,
      TextView tvNotification) {
    super(_bindingComponent, _root, _localFieldCount);
    this.aboutLanguage = aboutLanguage;
    this.llAutoSaveWB = llAutoSaveWB;
    this.llHomeTypeNative = llHomeTypeNative;
    this.llLanguage = llLanguage;
    this.llNotificationState = llNotificationState;
    this.switchAutoSaveWB = switchAutoSaveWB;
    this.switchEyeMode = switchEyeMode;
    this.switchLowerMode = switchLowerMode;
    this.tvNotification = tvNotification;
  }

  public static AccActivityGeneralSettingsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static AccActivityGeneralSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // When root is null, attachToRoot has no effect and the root view gets no parent layout
    // parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static AccActivityGeneralSettingsBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast throws ClassCastException if the binding found for this layout id is not this type.
    return (AccActivityGeneralSettingsBinding)bind(component, view, R.layout.acc_activity_general_settings);
  }

  @Deprecated
  @NonNull
  public static AccActivityGeneralSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (AccActivityGeneralSettingsBinding)inflateInternal(inflater, R.layout.acc_activity_general_settings, root, attachToRoot, component);
  }

  @NonNull
  public static AccActivityGeneralSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with a null parent and attachToRoot false, so the caller attaches the
    // returned root.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static AccActivityGeneralSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return (AccActivityGeneralSettingsBinding)inflateInternal(inflater, R.layout.acc_activity_general_settings, null, false, component);
  }
}
