/*
 * Gives typed, final references to the widgets of the layout resource
 * vclass_dialog_setting_layout, so dialog code can reach each control without looking views up one
 * at a time. Every static factory ends in one of two ViewDataBinding helpers, bind(Object, View,
 * int) or inflateInternal, always with that same layout id, and casts the result to this abstract
 * type. The single constructor takes one argument per view field and stores each into the matching
 * final field after the base class is set up. The overloads without a component argument fetch
 * DataBindingUtil's default component and forward to the overloads that take one, so both paths
 * end in the same calls. Callers get an instance from inflate or bind, then read the fields, which
 * are never reassigned.
 */
package app.cylania.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.cylania.R;
import app.cylania.widget.dialog.common.setting.PreviewBonusView;
import app.cylania.widget.view.AudioView;
import app.cylania.widget.view.SwitchLayout;

/**
 * Abstract, so callers never construct it directly; the static factories return whatever concrete
 * subclass the data binding library maps to this layout. All view fields are public and final, so
 * each keeps pointing at the same view object for the life of the binding, and code holding the
 * binding can read the views but not swap them.
 */
public abstract class VclassDialogSettingLayoutBinding extends ViewDataBinding {
  @NonNull
  public final AudioView avMic;

  @NonNull
  public final CheckBox cbReminderBackendOperation;

  @NonNull
  public final CheckBox cbReminderChat;

  @NonNull
  public final CheckBox cbReminderEnterExitClassroom;

  @NonNull
  public final CheckBox cbReminderHandUp;

  @NonNull
  public final CheckBox cbRewardRandom;

  @NonNull
  public final View controlVideoLine;

  @NonNull
  public final ImageView ivCloseHand;

  @NonNull
  public final ImageView ivCloseOnlyTeacher;

  @NonNull
  public final ImageView ivLockClose;

  @NonNull
  public final ImageView ivLockOpen;

  @NonNull
  public final ImageView ivOpenHand;

  @NonNull
  public final ImageView ivOpenOnlyTeacher;

  @NonNull
  public final ImageView ivSettingAuxiliary;

  @NonNull
  public final ImageView ivSettingReward;

  @NonNull
  public final ImageView ivSettingVideo;

  @NonNull
  public final ImageView ivSettingVideoAll;

  @NonNull
  public final ImageView ivSettingVideoOnlyTeacher;

  @NonNull
  public final View lineReminderMsgType;

  @NonNull
  public final LinearLayout llControlVideo;

  @NonNull
  public final LinearLayout llDialogClose;

  @NonNull
  public final LinearLayout llHandContainer;

  @NonNull
  public final LinearLayout llMicConfigContainer;

  @NonNull
  public final LinearLayout llOpenMicConfigContainer;

  @NonNull
  public final LinearLayout llReminderMsgType;

  @Nullable
  public final LinearLayout llSelfOpenOnlyTeacher;

  @NonNull
  public final LinearLayout llSetCloseHand;

  @NonNull
  public final LinearLayout llSetCloseOnlyTeacher;

  /**
   * Declared as a CheckBox even though the ll prefix marks LinearLayout fields elsewhere in this
   * class; use it by its declared type, with checked state and compound-button listeners, and
   * never cast it to a layout container.
   */
  @NonNull
  public final CheckBox llSetDefaultCameraConfig;

  /**
   * Like the camera field above, this is a CheckBox rather than a LinearLayout, so code written
   * for the ll container fields does not apply to it.
   */
  @NonNull
  public final CheckBox llSetDefaultMicConfig;

  @NonNull
  public final LinearLayout llSetDevice;

  @NonNull
  public final LinearLayout llSetDeviceBack;

  @NonNull
  public final LinearLayout llSetDeviceFront;

  @NonNull
  public final LinearLayout llSetOpenHand;

  @NonNull
  public final LinearLayout llSetOpenOnlyTeacher;

  @NonNull
  public final LinearLayout llSettingAuxiliary;

  @NonNull
  public final LinearLayout llSettingAuxiliaryLayout;

  @NonNull
  public final LinearLayout llSettingReward;

  @NonNull
  public final LinearLayout llSettingRewardLayout;

  @NonNull
  public final LinearLayout llSettingRootView;

  @NonNull
  public final LinearLayout llSettingVideo;

  @NonNull
  public final LinearLayout llSettingVideoAll;

  @NonNull
  public final LinearLayout llSettingVideoLayout;

  @NonNull
  public final LinearLayout llSettingVideoOnlyTeacher;

  @NonNull
  public final LinearLayout llTeacherOpenOnlyTeacher;

  @NonNull
  public final ConstraintLayout micGainLayout;

  @NonNull
  public final PreviewBonusView pbv;

  @NonNull
  public final RadioButton rbAecMode1;

  @NonNull
  public final RadioButton rbAecMode2;

  @NonNull
  public final RadioButton rbVideoBlackboard;

  @NonNull
  public final RadioButton rbVideoSeat;

  @NonNull
  public final RadioGroup rgAecMode;

  @NonNull
  public final RadioGroup rgControlVideo;

  @NonNull
  public final RelativeLayout rlSetCam;

  @NonNull
  public final RelativeLayout rlSetMic;

  @NonNull
  public final RelativeLayout rlSetMir;

  @NonNull
  public final RelativeLayout rlSetSpeaker;

  @NonNull
  public final RecyclerView rvRewardEffect;

  @NonNull
  public final RecyclerView rvRewardRestrictEffect;

  @NonNull
  public final SeekBar sbRecordGain;

  @NonNull
  public final SwitchLayout switchLayoutCam;

  @NonNull
  public final SwitchLayout switchLayoutMic;

  @NonNull
  public final Switch switchOpenMicConfig;

  @NonNull
  public final Switch switchSetCam;

  @NonNull
  public final Switch switchSetMic;

  @NonNull
  public final Switch switchSetMir;

  @NonNull
  public final Switch switchSetSpeaker;

  @NonNull
  public final TextView titleOpenMicConfigTip;

  @NonNull
  public final TextView tvLockCloseText;

  @NonNull
  public final TextView tvLockInfo;

  @NonNull
  public final TextView tvLockOpenText;

  @NonNull
  public final TextView tvLockTag;

  @NonNull
  public final TextView tvMaxGain;

  @NonNull
  public final TextView tvMicGainProgress;

  @NonNull
  public final TextView tvMinGain;

  @NonNull
  public final TextView tvPreviewEffect;

  @NonNull
  public final TextView tvRewardInfo;

  @NonNull
  public final TextView tvRewardRandom;

  @NonNull
  public final TextView tvRewardRestrictInfo;

  @NonNull
  public final TextView tvSetDeviceBack;

  @NonNull
  public final TextView tvSetDeviceFront;

  @NonNull
  public final TextView tvSetMic;

  @NonNull
  public final TextView tvSetMicGain;

  @NonNull
  public final TextView tvSetSpeaker;

  @NonNull
  public final TextView tvSettingAuxiliary;

  @NonNull
  public final TextView tvSettingReward;

  @NonNull
  public final TextView tvSettingVideo;

  @NonNull
  public final TextView tvSettingVideoAll;

  @NonNull
  public final TextView tvSettingVideoOnlyTeacher;

  @NonNull
  public final View viewHandLine;

  /**
   * Nullable like llSelfOpenOnlyTeacher; the view may be absent from the inflated layout, so guard
   * each use with a null check.
   */
  @Nullable
  public final View viewLineLock;

  @NonNull
  public final View viewMicConfigLine;

  @NonNull
  public final View viewMicLine;

  @Nullable
  public final View viewOnlyTeacherLine;

  @NonNull
  public final View viewOpenMicConfigLine;

  @NonNull
  public final View viewSettingAuxiliaryLine;

  @NonNull
  public final View viewSettingRewardLine;

  @NonNull
  public final View viewSettingVideoLine;

  @NonNull
  public final View viewSpeakerLine;

  public VclassDialogSettingLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AudioView avMic, CheckBox cbReminderBackendOperation, CheckBox cbReminderChat,
      CheckBox cbReminderEnterExitClassroom, CheckBox cbReminderHandUp, CheckBox cbRewardRandom,
      View controlVideoLine, ImageView ivCloseHand, ImageView ivCloseOnlyTeacher, ImageView ivLockClose,
      ImageView ivLockOpen, ImageView ivOpenHand, ImageView ivOpenOnlyTeacher, ImageView ivSettingAuxiliary,
      ImageView ivSettingReward, ImageView ivSettingVideo, ImageView ivSettingVideoAll,
      ImageView ivSettingVideoOnlyTeacher, View lineReminderMsgType, LinearLayout llControlVideo,
      LinearLayout llDialogClose, LinearLayout llHandContainer, LinearLayout llMicConfigContainer,
      LinearLayout llOpenMicConfigContainer, LinearLayout llReminderMsgType,
      LinearLayout llSelfOpenOnlyTeacher, LinearLayout llSetCloseHand, LinearLayout llSetCloseOnlyTeacher,
      CheckBox llSetDefaultCameraConfig, CheckBox llSetDefaultMicConfig, LinearLayout llSetDevice,
      LinearLayout llSetDeviceBack, LinearLayout llSetDeviceFront, LinearLayout llSetOpenHand,
      LinearLayout llSetOpenOnlyTeacher, LinearLayout llSettingAuxiliary,
      LinearLayout llSettingAuxiliaryLayout, LinearLayout llSettingReward, LinearLayout llSettingRewardLayout,
      LinearLayout llSettingRootView, LinearLayout llSettingVideo, LinearLayout llSettingVideoAll,
      LinearLayout llSettingVideoLayout, LinearLayout llSettingVideoOnlyTeacher,
      LinearLayout llTeacherOpenOnlyTeacher, ConstraintLayout micGainLayout, PreviewBonusView pbv,
      RadioButton rbAecMode1, RadioButton rbAecMode2, RadioButton rbVideoBlackboard, RadioButton rbVideoSeat,
      RadioGroup rgAecMode, RadioGroup rgControlVideo, RelativeLayout rlSetCam, RelativeLayout rlSetMic,
      RelativeLayout rlSetMir, RelativeLayout rlSetSpeaker, RecyclerView rvRewardEffect,
      RecyclerView rvRewardRestrictEffect, SeekBar sbRecordGain, SwitchLayout switchLayoutCam,
      SwitchLayout switchLayoutMic, Switch switchOpenMicConfig, Switch switchSetCam, Switch switchSetMic,
      Switch switchSetMir, Switch switchSetSpeaker, TextView titleOpenMicConfigTip, TextView tvLockCloseText,
      TextView tvLockInfo, TextView tvLockOpenText, TextView tvLockTag, TextView tvMaxGain,
      TextView tvMicGainProgress, TextView tvMinGain, TextView tvPreviewEffect, TextView tvRewardInfo,
      TextView tvRewardRandom, TextView tvRewardRestrictInfo, TextView tvSetDeviceBack,
      TextView tvSetDeviceFront, TextView tvSetMic, TextView tvSetMicGain, TextView tvSetSpeaker,
      TextView tvSettingAuxiliary, TextView tvSettingReward, TextView tvSettingVideo,
      TextView tvSettingVideoAll, TextView tvSettingVideoOnlyTeacher, View viewHandLine, View viewLineLock,
      View viewMicConfigLine, View viewMicLine, View viewOnlyTeacherLine, View viewOpenMicConfigLine,
      View viewSettingAuxiliaryLine, View viewSettingRewardLine, View viewSettingVideoLine,
      View viewSpeakerLine) {
    // Java requires this call first. It records the root view, the binding component and the count
    // of observed local fields in ViewDataBinding before any field here is assigned.
    super(_bindingComponent, _root, _localFieldCount);
    // Each assignment copies one parameter into the field of the same name, one to one, with no
    // null check or conversion; the three @Nullable fields simply take null when it is passed.
    this.avMic = avMic;
    this.cbReminderBackendOperation = cbReminderBackendOperation;
    this.cbReminderChat = cbReminderChat;
    this.cbReminderEnterExitClassroom = cbReminderEnterExitClassroom;
    this.cbReminderHandUp = cbReminderHandUp;
    this.cbRewardRandom = cbRewardRandom;
    this.controlVideoLine = controlVideoLine;
    this.ivCloseHand = ivCloseHand;
    this.ivCloseOnlyTeacher = ivCloseOnlyTeacher;
    this.ivLockClose = ivLockClose;
    this.ivLockOpen = ivLockOpen;
    this.ivOpenHand = ivOpenHand;
    this.ivOpenOnlyTeacher = ivOpenOnlyTeacher;
    this.ivSettingAuxiliary = ivSettingAuxiliary;
    this.ivSettingReward = ivSettingReward;
    this.ivSettingVideo = ivSettingVideo;
    this.ivSettingVideoAll = ivSettingVideoAll;
    this.ivSettingVideoOnlyTeacher = ivSettingVideoOnlyTeacher;
    this.lineReminderMsgType = lineReminderMsgType;
    this.llControlVideo = llControlVideo;
    this.llDialogClose = llDialogClose;
    this.llHandContainer = llHandContainer;
    this.llMicConfigContainer = llMicConfigContainer;
    this.llOpenMicConfigContainer = llOpenMicConfigContainer;
    this.llReminderMsgType = llReminderMsgType;
    this.llSelfOpenOnlyTeacher = llSelfOpenOnlyTeacher;
    this.llSetCloseHand = llSetCloseHand;
    this.llSetCloseOnlyTeacher = llSetCloseOnlyTeacher;
    this.llSetDefaultCameraConfig = llSetDefaultCameraConfig;
    this.llSetDefaultMicConfig = llSetDefaultMicConfig;
    this.llSetDevice = llSetDevice;
    this.llSetDeviceBack = llSetDeviceBack;
    this.llSetDeviceFront = llSetDeviceFront;
    this.llSetOpenHand = llSetOpenHand;
    this.llSetOpenOnlyTeacher = llSetOpenOnlyTeacher;
    this.llSettingAuxiliary = llSettingAuxiliary;
    this.llSettingAuxiliaryLayout = llSettingAuxiliaryLayout;
    this.llSettingReward = llSettingReward;
    this.llSettingRewardLayout = llSettingRewardLayout;
    this.llSettingRootView = llSettingRootView;
    this.llSettingVideo = llSettingVideo;
    this.llSettingVideoAll = llSettingVideoAll;
    this.llSettingVideoLayout = llSettingVideoLayout;
    this.llSettingVideoOnlyTeacher = llSettingVideoOnlyTeacher;
    this.llTeacherOpenOnlyTeacher = llTeacherOpenOnlyTeacher;
    this.micGainLayout = micGainLayout;
    this.pbv = pbv;
    this.rbAecMode1 = rbAecMode1;
    this.rbAecMode2 = rbAecMode2;
    this.rbVideoBlackboard = rbVideoBlackboard;
    this.rbVideoSeat = rbVideoSeat;
    this.rgAecMode = rgAecMode;
    this.rgControlVideo = rgControlVideo;
    this.rlSetCam = rlSetCam;
    this.rlSetMic = rlSetMic;
    this.rlSetMir = rlSetMir;
    this.rlSetSpeaker = rlSetSpeaker;
    this.rvRewardEffect = rvRewardEffect;
    this.rvRewardRestrictEffect = rvRewardRestrictEffect;
    this.sbRecordGain = sbRecordGain;
    this.switchLayoutCam = switchLayoutCam;
    this.switchLayoutMic = switchLayoutMic;
    this.switchOpenMicConfig = switchOpenMicConfig;
    this.switchSetCam = switchSetCam;
    this.switchSetMic = switchSetMic;
    this.switchSetMir = switchSetMir;
    this.switchSetSpeaker = switchSetSpeaker;
    this.titleOpenMicConfigTip = titleOpenMicConfigTip;
    this.tvLockCloseText = tvLockCloseText;
    this.tvLockInfo = tvLockInfo;
    this.tvLockOpenText = tvLockOpenText;
    this.tvLockTag = tvLockTag;
    this.tvMaxGain = tvMaxGain;
    this.tvMicGainProgress = tvMicGainProgress;
    this.tvMinGain = tvMinGain;
    this.tvPreviewEffect = tvPreviewEffect;
    this.tvRewardInfo = tvRewardInfo;
    this.tvRewardRandom = tvRewardRandom;
    this.tvRewardRestrictInfo = tvRewardRestrictInfo;
    this.tvSetDeviceBack = tvSetDeviceBack;
    this.tvSetDeviceFront = tvSetDeviceFront;
    this.tvSetMic = tvSetMic;
    this.tvSetMicGain = tvSetMicGain;
    this.tvSetSpeaker = tvSetSpeaker;
    this.tvSettingAuxiliary = tvSettingAuxiliary;
    this.tvSettingReward = tvSettingReward;
    this.tvSettingVideo = tvSettingVideo;
    this.tvSettingVideoAll = tvSettingVideoAll;
    this.tvSettingVideoOnlyTeacher = tvSettingVideoOnlyTeacher;
    this.viewHandLine = viewHandLine;
    this.viewLineLock = viewLineLock;
    this.viewMicConfigLine = viewMicConfigLine;
    this.viewMicLine = viewMicLine;
    this.viewOnlyTeacherLine = viewOnlyTeacherLine;
    this.viewOpenMicConfigLine = viewOpenMicConfigLine;
    this.viewSettingAuxiliaryLine = viewSettingAuxiliaryLine;
    this.viewSettingRewardLine = viewSettingRewardLine;
    this.viewSettingVideoLine = viewSettingVideoLine;
    this.viewSpeakerLine = viewSpeakerLine;
  }

  /**
   * Uses the component registered through DataBindingUtil.setDefaultComponent, which is null if
   * none was set, and forwards to the two-argument bind. The view passed in must be the root of a
   * view tree inflated from this layout.
   */
  public static VclassDialogSettingLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Forwards with the default component. With a non-null root and attachToRoot false, root only
   * supplies layout parameters for the inflated root view, which is not added to it; with
   * attachToRoot true, the inflated views become children of root.
   */
  @NonNull
  public static VclassDialogSettingLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Passes this layout's id so the library can select the binding for it. The cast assumes the
   * returned object is an instance of this class and would throw ClassCastException otherwise.
   * Marked deprecated; the one-argument bind above reaches this same path with the default
   * component.
   */
  @Deprecated
  public static VclassDialogSettingLayoutBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (VclassDialogSettingLayoutBinding)bind(component, view, R.layout.vclass_dialog_setting_layout);
  }

  /**
   * Marked deprecated; the three-argument inflate above reaches this path with the default
   * component filled in.
   */
  @Deprecated
  @NonNull
  public static VclassDialogSettingLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout id with the given parent and attach flag, then binds the
    // resulting views using the given component. The cast relies on the same layout-to-type
    // mapping as bind.
    return (VclassDialogSettingLayoutBinding)inflateInternal(inflater, R.layout.vclass_dialog_setting_layout, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, so the returned root is not attached anywhere. Because LayoutInflater
   * ignores the root element's layout_ attributes when no parent is given, the view gets its
   * layout parameters only once the caller adds it to a container.
   */
  @NonNull
  public static VclassDialogSettingLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Fetches the default component and delegates to the two-argument inflate, which supplies the
    // null parent and the false attach flag.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Marked deprecated; the single-argument inflate above calls it with the default component.
   */
  @Deprecated
  @NonNull
  public static VclassDialogSettingLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Equivalent to the four-argument inflate with root null and attachToRoot false. The false
    // flag is required here, since with no parent there is nothing to attach the inflated views
    // to.
    return (VclassDialogSettingLayoutBinding)inflateInternal(inflater, R.layout.vclass_dialog_setting_layout, null, false, component);
  }
}
