/*
 * Abstract data-binding class for the acc_activity_account_and_security layout, holding final
 * references to sixteen of its views: a FrameLayout, five LinearLayout rows, six ImageViews and
 * four TextViews. The static inflate overloads fill in DataBindingUtil's default component when
 * none is given and end in ViewDataBinding.inflateInternal with this layout id. The bind overloads
 * attach to an already inflated view the same way. The generated subclass locates the views and
 * calls the constructor.
 */
package app.cylania.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.cylania.R;

public abstract class AccActivityAccountAndSecurityBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout flFragmentContanier;

  @NonNull
  public final ImageView ivRedPoint;

  @NonNull
  public final LinearLayout llAccount;

  /**
   * Declared as an ImageView despite the ll prefix, as are the other fields ending in RightArrow.
   */
  @NonNull
  public final ImageView llAccountRightArrow;

  @NonNull
  public final LinearLayout llCellPhoneNum;

  @NonNull
  public final ImageView llCellPhoneNumRightArrow;

  @NonNull
  public final LinearLayout llEmail;

  @NonNull
  public final ImageView llEmailRightArrow;

  @NonNull
  public final LinearLayout llMore;

  @NonNull
  public final ImageView llMoreRightArrow;

  @NonNull
  public final LinearLayout llResetPwd;

  @NonNull
  public final ImageView llResetPwdRightArrow;

  @NonNull
  public final TextView tvAccount;

  @NonNull
  public final TextView tvCellPhoneNum;

  @NonNull
  public final TextView tvEmail;

  @NonNull
  public final TextView tvMore;

  /**
   * Assigns each view without checks. The parameters are positional, so the subclass must cast its
   * bindings array in this same order; for example, ivRedPoint is second and comes from slot 13.
   */
  public AccActivityAccountAndSecurityBinding(Object _bindingComponent, View _root,
      int _localFieldCount, FrameLayout flFragmentContanier, ImageView ivRedPoint,
      LinearLayout llAccount, ImageView llAccountRightArrow, LinearLayout llCellPhoneNum,
      ImageView llCellPhoneNumRightArrow, LinearLayout llEmail, ImageView llEmailRightArrow,
      LinearLayout llMore, ImageView llMoreRightArrow, LinearLayout llResetPwd,
      ImageView llResetPwdRightArrow, TextView tvAccount, TextView tvCellPhoneNum, TextView tvEmail,
      TextView tvMore) {
    super(_bindingComponent, _root, _localFieldCount);
    this.flFragmentContanier = flFragmentContanier;
    this.ivRedPoint = ivRedPoint;
    this.llAccount = llAccount;
    this.llAccountRightArrow = llAccountRightArrow;
    this.llCellPhoneNum = llCellPhoneNum;
    this.llCellPhoneNumRightArrow = llCellPhoneNumRightArrow;
    this.llEmail = llEmail;
    this.llEmailRightArrow = llEmailRightArrow;
    this.llMore = llMore;
    this.llMoreRightArrow = llMoreRightArrow;
    this.llResetPwd = llResetPwd;
    this.llResetPwdRightArrow = llResetPwdRightArrow;
    this.tvAccount = tvAccount;
    this.tvCellPhoneNum = tvCellPhoneNum;
    this.tvEmail = tvEmail;
    this.tvMore = tvMore;
  }

  @NonNull
  public static AccActivityAccountAndSecurityBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates to the two-argument overload, inflating with no parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static AccActivityAccountAndSecurityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AccActivityAccountAndSecurityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The explicit type argument lets inflateInternal's generic result be returned without a cast.
    return ViewDataBinding.<AccActivityAccountAndSecurityBinding>inflateInternal(inflater, R.layout.acc_activity_account_and_security, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static AccActivityAccountAndSecurityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent and attachToRoot false, the inflated root is returned unattached.
    return ViewDataBinding.<AccActivityAccountAndSecurityBinding>inflateInternal(inflater, R.layout.acc_activity_account_and_security, null, false, component);
  }

  public static AccActivityAccountAndSecurityBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static AccActivityAccountAndSecurityBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The layout id lets the base class bind pick the binding class, and the cast assumes the view
    // came from acc_activity_account_and_security.
    return (AccActivityAccountAndSecurityBinding)bind(component, view, R.layout.acc_activity_account_and_security);
  }
}
