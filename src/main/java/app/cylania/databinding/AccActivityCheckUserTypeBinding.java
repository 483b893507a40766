/*
 * Abstract data-binding class for the acc_activity_check_user_type layout, keeping final
 * references to a Button, a RecyclerView and a title TextView. Its inflate overloads supply
 * DataBindingUtil's default component when none is given and reach ViewDataBinding.inflateInternal
 * with this layout id. The bind overloads wrap an existing view through the base class. The
 * concrete subclass finds the three views and passes them in.
 */
package app.cylania.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.cylania.R;

public abstract class AccActivityCheckUserTypeBinding extends ViewDataBinding {
  @NonNull
  public final Button btnNext;

  @NonNull
  public final RecyclerView rvUserType;

  @NonNull
  public final TextView tvTitle;

  /**
   * Views are assigned without checks. The subclass passes slots 3, 2 and 1 for btnNext,
   * rvUserType and tvTitle, so reordering these parameters means changing it too.
   */
  public AccActivityCheckUserTypeBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Button btnNext, RecyclerView rvUserType, TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnNext = btnNext;
    this.rvUserType = rvUserType;
    this.tvTitle = tvTitle;
  }

  @NonNull
  public static AccActivityCheckUserTypeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static AccActivityCheckUserTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AccActivityCheckUserTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<AccActivityCheckUserTypeBinding>inflateInternal(inflater, R.layout.acc_activity_check_user_type, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static AccActivityCheckUserTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching, returning a detached root.
    return ViewDataBinding.<AccActivityCheckUserTypeBinding>inflateInternal(inflater, R.layout.acc_activity_check_user_type, null, false, component);
  }

  public static AccActivityCheckUserTypeBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static AccActivityCheckUserTypeBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast holds only if the view was inflated from acc_activity_check_user_type.
    return (AccActivityCheckUserTypeBinding)bind(component, view, R.layout.acc_activity_check_user_type);
  }
}
