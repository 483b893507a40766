/*
 * Abstract data-binding class for the acc_activity_about_us layout, keeping final references to
 * nine of its views and offering static factories. Every inflate overload ends in
 * ViewDataBinding.inflateInternal with this layout id, and DataBindingUtil's default component is
 * filled in when none is given. The bind overloads wrap an already inflated view in the same way.
 * The concrete subclass finds the views and passes them to the constructor.
 */
package app.cylania.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.cylania.R;

public abstract class AccActivityAboutUsBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivAppIcon;

  @NonNull
  public final LinearLayout llCommitLog;

  @NonNull
  public final LinearLayout llContactUs;

  @NonNull
  public final LinearLayout llPrivacy;

  @NonNull
  public final LinearLayout llServiceProtocol;

  @NonNull
  public final LinearLayout llShareApkUrl;

  @NonNull
  public final LinearLayout llVersion;

  @NonNull
  public final TextView tvVersion;

  @NonNull
  public final TextView updateRed;

  /**
   * Views are stored exactly as passed, with no null checks. Because the parameters are
   * positional, this order must match the order in which the subclass casts its bindings array.
   */
  public AccActivityAboutUsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivAppIcon, LinearLayout llCommitLog, LinearLayout llContactUs,
      LinearLayout llPrivacy, LinearLayout llServiceProtocol, LinearLayout llShareApkUrl,
      LinearLayout llVersion, TextView tvVersion, TextView updateRed) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivAppIcon = ivAppIcon;
    this.llCommitLog = llCommitLog;
    this.llContactUs = llContactUs;
    this.llPrivacy = llPrivacy;
    this.llServiceProtocol = llServiceProtocol;
    this.llShareApkUrl = llShareApkUrl;
    this.llVersion = llVersion;
    this.tvVersion = tvVersion;
    this.updateRed = updateRed;
  }

  @NonNull
  public static AccActivityAboutUsBinding inflate(@NonNull LayoutInflater inflater) {
    // Routes to the two-argument overload, which inflates with no parent and without attaching.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static AccActivityAboutUsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AccActivityAboutUsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<AccActivityAboutUsBinding>inflateInternal(inflater, R.layout.acc_activity_about_us, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static AccActivityAboutUsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent and attachToRoot false mean the returned root is detached and gets no layout
    // params from a parent.
    return ViewDataBinding.<AccActivityAboutUsBinding>inflateInternal(inflater, R.layout.acc_activity_about_us, null, false, component);
  }

  public static AccActivityAboutUsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static AccActivityAboutUsBinding bind(@NonNull View view, @Nullable Object component) {
    // Casts the result of the base class bind for this layout id, so it holds only for a view
    // inflated from acc_activity_about_us.
    return (AccActivityAboutUsBinding)bind(component, view, R.layout.acc_activity_about_us);
  }
}
