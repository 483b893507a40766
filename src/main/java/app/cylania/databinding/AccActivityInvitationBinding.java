/*
 * Holds final references to eighteen id-tagged views of the acc_activity_invitation layout: an
 * ImageView, two LinearLayouts, an InvitationQrCodeLayout from the app's own view package and
 * fourteen TextViews. Static factories inflate the layout or bind a view already inflated from it.
 * Each factory reaches ViewDataBinding.bind or inflateInternal with the acc_activity_invitation
 * id, passing DataBindingUtil.getDefaultComponent() when no component is supplied. The views come
 * in through the constructor, whose parameters run alphabetically by field name from
 * ivSwitchInvitaion to tvStepTips.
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
import app.cylania.account.usercenter.ui.view.InvitationQrCodeLayout;

public abstract class AccActivityInvitationBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivSwitchInvitaion;

  @NonNull
  public final LinearLayout llBlueContainer;

  @NonNull
  public final LinearLayout llWhiteContainer;

  /**
   * Declared with the app's own InvitationQrCodeLayout type, so whatever calls the constructor
   * must provide an instance of that class for this field.
   */
  @NonNull
  public final InvitationQrCodeLayout mIqcLayout;

  @NonNull
  public final TextView tvClassRoomName;

  @NonNull
  public final TextView tvClassroomNum;

  @NonNull
  public final TextView tvClassroomNumTip;

  @NonNull
  public final TextView tvCopyInvitationInfo;

  @NonNull
  public final TextView tvEmailInvitation;

  @NonNull
  public final TextView tvHyperLink;

  @NonNull
  public final TextView tvInvitationLimit;

  @NonNull
  public final TextView tvNickName;

  @NonNull
  public final TextView tvNickNameTips;

  @NonNull
  public final TextView tvOpenHyperLinkTips;

  @NonNull
  public final TextView tvStartTime;

  @NonNull
  public final TextView tvStartTimeTips;

  @NonNull
  public final TextView tvStep;

  @NonNull
  public final TextView tvStepTips;

  /**
   * Takes eighteen view parameters in alphabetical field order. A caller passing them positionally
   * must keep that order, because many neighbours share the TextView type and a swap would compile
   * yet wire the wrong view.
   */
  public AccActivityInvitationBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView ivSwitchInvitaion, LinearLayout llBlueContainer,
      LinearLayout llWhiteContainer, InvitationQrCodeLayout mIqcLayout, TextView tvClassRoomName,
      TextView tvClassroomNum, TextView tvClassroomNumTip, TextView tvCopyInvitationInfo,
      TextView tvEmailInvitation, TextView tvHyperLink, TextView tvInvitationLimit,
      TextView tvNickName, TextView tvNickNameTips, TextView tvOpenHyperLinkTips,
      TextView tvStartTime, TextView tvStartTimeTips, TextView tvStep, TextView tvStepTips) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivSwitchInvitaion = ivSwitchInvitaion;
    this.llBlueContainer = llBlueContainer;
    this.llWhiteContainer = llWhiteContainer;
    this.mIqcLayout = mIqcLayout;
    this.tvClassRoomName = tvClassRoomName;
    this.tvClassroomNum = tvClassroomNum;
    this.tvClassroomNumTip = tvClassroomNumTip;
    this.tvCopyInvitationInfo = tvCopyInvitationInfo;
    this.tvEmailInvitation = tvEmailInvitation;
    this.tvHyperLink = tvHyperLink;
    this.tvInvitationLimit = tvInvitationLimit;
    this.tvNickName = tvNickName;
    this.tvNickNameTips = tvNickNameTips;
    this.tvOpenHyperLinkTips = tvOpenHyperLinkTips;
    this.tvStartTime = tvStartTime;
    this.tvStartTimeTips = tvStartTimeTips;
    this.tvStep = tvStep;
    this.tvStepTips = tvStepTips;
  }

  public static AccActivityInvitationBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static AccActivityInvitationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // When root is null, attachToRoot has no effect and the root view gets no parent layout
    // parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static AccActivityInvitationBinding bind(@NonNull View view, @Nullable Object component) {
    // Throws ClassCastException if the binding found for this layout id is not this type.
    return (AccActivityInvitationBinding)bind(component, view, R.layout.acc_activity_invitation);
  }

  @Deprecated
  @NonNull
  public static AccActivityInvitationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (AccActivityInvitationBinding)inflateInternal(inflater, R.layout.acc_activity_invitation, root, attachToRoot, component);
  }

  @NonNull
  public static AccActivityInvitationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static AccActivityInvitationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Same as the four-argument inflate with a null parent and attachToRoot false, so the caller
    // attaches the returned root.
    return (AccActivityInvitationBinding)inflateInternal(inflater, R.layout.acc_activity_invitation, null, false, component);
  }
}
