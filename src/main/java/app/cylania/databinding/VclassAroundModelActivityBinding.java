/*
 * Wraps the vclass_around_model_activity layout in a typed handle: one final field per tagged
 * view, plus a single bindable VideoAroundData variable. Callers get an instance only through the
 * static inflate or bind methods, which pass the layout resource to ViewDataBinding and get back
 * the concrete subclass. The constructor only stores views that the subclass has already found in
 * the tree. The subclass's setter writes the protected variable field and the getter here reads it
 * back. Every view field is final and assigned once, so views are reached without lookups for the
 * life of the binding.
 */
package app.cylania.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.cylania.R;
import app.cylania.im.view.IMLayout;
import app.cylania.videoclass.activity.bingding.VideoAroundData;
import app.cylania.videoclass.view.BaseInputmethodView;
import app.cylania.videoclass.view.ChatViewLayout;
import app.cylania.videoclass.view.FunctionLayout;
import app.cylania.videoclass.view.SetCheckBox;
import app.cylania.videoclass.view.VideoClassToolView;
import app.cylania.videoclass.view.bottomlayout.ClassBottomLayout;
import app.cylania.videoclass.view.calssVideo.SeatBgLayout;
import app.cylania.videoclass.view.calssVideo.SeatLayout;
import app.cylania.videoclass.view.calssVideo.SeatSingleModeLayout;
import app.cylania.videoclass.view.calssVideo.SeatVideoLayout;
import app.cylania.videoclass.view.calssVideo.VideoShowLayout;
import app.cylania.videoclass.view.srceen.ScreenContainerLayout;
import app.cylania.videoclass.view.title.SeatTopLayout;
import app.cylania.videoclass.view.title.TitleLayout;
import app.cylania.widget.ScalableRelativeLayout;

/**
 * Abstract because the variable setter and the binding execution live in the subclass; this type
 * fixes the public shape that activity code compiles against.
 */
public abstract class VclassAroundModelActivityBinding extends ViewDataBinding {
  @NonNull
  public final TextView btShowClassInfo;

  @NonNull
  public final Button btTracingInfo;

  /**
   * A nested binding for the included input layout rather than a View; its root and its own views
   * are reached through this object.
   */
  @NonNull
  public final BaseInputmethodViewBinding chatInputView;

  @NonNull
  public final FrameLayout flGiftWindowContainer;

  @NonNull
  public final FrameLayout flMiniWindowContanier;

  @NonNull
  public final FrameLayout flReminder;

  @NonNull
  public final FrameLayout flSbContanier;

  @NonNull
  public final ScreenContainerLayout flScreenContanier;

  @NonNull
  public final SetCheckBox forScreenSwitch;

  @NonNull
  public final FrameLayout fragmentClassContainer;

  @NonNull
  public final FunctionLayout funLayout;

  @NonNull
  public final IMLayout imLayout;

  @NonNull
  public final BaseInputmethodView inputmethodView;

  @NonNull
  public final ImageView ivRegister;

  @NonNull
  public final ImageView ivToolsMore;

  @NonNull
  public final ImageView ivZoomBlackboard;

  /**
   * The subclass passes slot 0 of the mapped array here, which is the layout root, so this is the
   * same view the binding treats as its root.
   */
  @NonNull
  public final ScalableRelativeLayout llAroundVideoContainer;

  @NonNull
  public final LinearLayout llSettingContent;

  @NonNull
  public final LinearLayout llToolLayout;

  @NonNull
  public final RecyclerView msgRecycleview;

  @NonNull
  public final FrameLayout nonePanelLaserContainer;

  @NonNull
  public final ImageView nonePanelLaserIv;

  @NonNull
  public final ChatViewLayout rlChatImageContainer;

  @NonNull
  public final RelativeLayout rlSeatLayoutContainer;

  @NonNull
  public final RelativeLayout rlShareContainer;

  @NonNull
  public final RelativeLayout rlToolLayout;

  @NonNull
  public final SeatBgLayout sblSeatLayout;

  @NonNull
  public final SeatLayout slSeatLayout;

  @NonNull
  public final SeatSingleModeLayout smlLayout;

  @NonNull
  public final SeatTopLayout stlLayout;

  @NonNull
  public final SeatVideoLayout svlIconLayout;

  @NonNull
  public final TitleLayout titleLayout;

  @NonNull
  public final ClassBottomLayout vclassBottomTools;

  @NonNull
  public final ImageView vclassBottomToolsHide;

  @NonNull
  public final VideoShowLayout videoShowLayout;

  @NonNull
  public final VideoClassToolView videoToolsLayout;

  @NonNull
  public final ImageView videoToolsList;

  @NonNull
  public final View viewBgLayout;

  @NonNull
  public final View viewSeatLineView;

  @NonNull
  public final View viewTitleLine;

  @Bindable
  protected VideoAroundData mVideoAroundData;

  /**
   * Receives views already found in the inflated tree, in the exact order the subclass casts them;
   * reordering a parameter here without matching it there assigns the wrong view or throws
   * ClassCastException.
   */
  public VclassAroundModelActivityBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView btShowClassInfo, Button btTracingInfo,
      BaseInputmethodViewBinding chatInputView, FrameLayout flGiftWindowContainer,
      FrameLayout flMiniWindowContanier, FrameLayout flReminder, FrameLayout flSbContanier,
      ScreenContainerLayout flScreenContanier, SetCheckBox forScreenSwitch,
      FrameLayout fragmentClassContainer, FunctionLayout funLayout, IMLayout imLayout,
      BaseInputmethodView inputmethodView, ImageView ivRegister, ImageView ivToolsMore,
      ImageView ivZoomBlackboard, ScalableRelativeLayout llAroundVideoContainer,
      LinearLayout llSettingContent, LinearLayout llToolLayout, RecyclerView msgRecycleview,
      FrameLayout nonePanelLaserContainer, ImageView nonePanelLaserIv,
      ChatViewLayout rlChatImageContainer, RelativeLayout rlSeatLayoutContainer,
      RelativeLayout rlShareContainer, RelativeLayout rlToolLayout, SeatBgLayout sblSeatLayout,
      SeatLayout slSeatLayout, SeatSingleModeLayout smlLayout, SeatTopLayout stlLayout,
      SeatVideoLayout svlIconLayout, TitleLayout titleLayout, ClassBottomLayout vclassBottomTools,
      ImageView vclassBottomToolsHide, VideoShowLayout videoShowLayout,
      VideoClassToolView videoToolsLayout, ImageView videoToolsList, View viewBgLayout,
      View viewSeatLineView, View viewTitleLine) {
    // _localFieldCount tells the base class how many observed slots to allocate; the subclass
    // passes 1, used for the included input binding.
    super(_bindingComponent, _root, _localFieldCount);
    this.btShowClassInfo = btShowClassInfo;
    this.btTracingInfo = btTracingInfo;
    this.chatInputView = chatInputView;
    this.flGiftWindowContainer = flGiftWindowContainer;
    this.flMiniWindowContanier = flMiniWindowContanier;
    this.flReminder = flReminder;
    this.flSbContanier = flSbContanier;
    this.flScreenContanier = flScreenContanier;
    this.forScreenSwitch = forScreenSwitch;
    this.fragmentClassContainer = fragmentClassContainer;
    this.funLayout = funLayout;
    this.imLayout = imLayout;
    this.inputmethodView = inputmethodView;
    this.ivRegister = ivRegister;
    this.ivToolsMore = ivToolsMore;
    this.ivZoomBlackboard = ivZoomBlackboard;
    this.llAroundVideoContainer = llAroundVideoContainer;
    this.llSettingContent = llSettingContent;
    this.llToolLayout = llToolLayout;
    this.msgRecycleview = msgRecycleview;
    this.nonePanelLaserContainer = nonePanelLaserContainer;
    this.nonePanelLaserIv = nonePanelLaserIv;
    this.rlChatImageContainer = rlChatImageContainer;
    this.rlSeatLayoutContainer = rlSeatLayoutContainer;
    this.rlShareContainer = rlShareContainer;
    this.rlToolLayout = rlToolLayout;
    this.sblSeatLayout = sblSeatLayout;
    this.slSeatLayout = slSeatLayout;
    this.smlLayout = smlLayout;
    this.stlLayout = stlLayout;
    this.svlIconLayout = svlIconLayout;
    this.titleLayout = titleLayout;
    this.vclassBottomTools = vclassBottomTools;
    this.vclassBottomToolsHide = vclassBottomToolsHide;
    this.videoShowLayout = videoShowLayout;
    this.videoToolsLayout = videoToolsLayout;
    this.videoToolsList = videoToolsList;
    this.viewBgLayout = viewBgLayout;
    this.viewSeatLineView = viewSeatLineView;
    this.viewTitleLine = viewTitleLine;
  }

  /**
   * Implemented by the subclass; null is accepted and replaces any stored value.
   */
  public abstract void setVideoAroundData(@Nullable VideoAroundData videoAroundData);

  @Nullable
  public VideoAroundData getVideoAroundData() {
    // Returns null until a value is set, or after null is set.
    return mVideoAroundData;
  }

  @NonNull
  public static VclassAroundModelActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the app-wide default component; if none was installed through
    // DataBindingUtil.setDefaultComponent, this is null, which the constructor accepts.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static VclassAroundModelActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is not
    // attached to any view.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static VclassAroundModelActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root only supplies layout params; with true the inflated tree is
    // added to root. In both cases the binding is returned, not the view.
    return ViewDataBinding.<VclassAroundModelActivityBinding>inflateInternal(inflater, R.layout.vclass_around_model_activity, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static VclassAroundModelActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Same as the four-argument form with a null parent and attachToRoot false.
    return ViewDataBinding.<VclassAroundModelActivityBinding>inflateInternal(inflater, R.layout.vclass_around_model_activity, null, false, component);
  }

  public static VclassAroundModelActivityBinding bind(@NonNull View view) {
    // Wraps a view tree that already exists instead of inflating a new one; view must be the root
    // of this layout.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static VclassAroundModelActivityBinding bind(@NonNull View view, @Nullable Object component) {
    // The base-class bind returns a plain ViewDataBinding for the given layout id, so the cast
    // narrows it to this type.
    return (VclassAroundModelActivityBinding)bind(component, view, R.layout.vclass_around_model_activity);
  }
}
