/*
 * Declares the typed view holder for R.layout.main_fragment, with one final field for each view
 * that has an id. The constructor fills these fields from whatever instance the data binding
 * library builds for that layout. Every static entry point passes the same layout id either to
 * inflateInternal or to the library's bind lookup. The overloads without a component argument fill
 * in DataBindingUtil.getDefaultComponent(). The views are fixed when the instance is built, and no
 * field is reassigned afterwards.
 */
package app.cylania.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.cylania.R;
import app.cylania.videoclass.view.LoadFailLayout;

public abstract class MainFragmentBinding extends ViewDataBinding {
  /**
   * Text input for a lesson id. MainFragmentBindingImpl passes bindings[7] here, the slot that
   * R.id.editLessonId maps to.
   */
  @NonNull
  public final EditText editLessonId;

  @NonNull
  public final Button joinClassRoom;

  @NonNull
  public final RelativeLayout mainBackground;

  @NonNull
  public final ImageView mainCreateRoom;

  @NonNull
  public final ImageView mainCreateRoomEnd;

  @NonNull
  public final RelativeLayout mainCreateRoomLayout;

  @NonNull
  public final TextView mainCreateTitle;

  @NonNull
  public final RelativeLayout mainGotoReservationRecord;

  @NonNull
  public final LinearLayout mainJoinRoomLayout;

  @NonNull
  public final TextView mainMassage;

  /**
   * This is the app's LoadFailLayout rather than a platform widget. It is filled from
   * bindings[26], the last id slot in MainFragmentBindingImpl.
   */
  @NonNull
  public final LoadFailLayout mainNoNetWork;

  @NonNull
  public final ImageView mainPrepareRoom;

  @NonNull
  public final ImageView mainPrepareRoomEnd;

  @NonNull
  public final RelativeLayout mainPrepareRoomLayout;

  @NonNull
  public final TextView mainPrepareTitle;

  @NonNull
  public final TextView mainSlogan;

  @NonNull
  public final ImageView mainSubscribeRoom;

  @NonNull
  public final ImageView mainSubscribeRoomEnd;

  @NonNull
  public final RelativeLayout mainSubscribeRoomLayout;

  @NonNull
  public final TextView mainSubscribeTitle;

  @NonNull
  public final TextView prepareMassage;

  @NonNull
  public final ImageView schoolSwitchIcon;

  @NonNull
  public final TextView schoolTopName;

  @NonNull
  public final TextView subscibeMassage;

  @NonNull
  public final LinearLayout switchSchoolLinear;

  @NonNull
  public final TextView tvGotoReservationRecord;

  /**
   * Parameters follow the field names in alphabetical order, not the slot order of the view array,
   * so the subclass must cast each slot into the right position. For example, slot 7
   * (editLessonId) comes first and slot 1 (mainBackground) third. _localFieldCount is the number
   * of observables the binding tracks, and the Impl passes 0.
   */
  public MainFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      EditText editLessonId, Button joinClassRoom, RelativeLayout mainBackground,
      ImageView mainCreateRoom, ImageView mainCreateRoomEnd, RelativeLayout mainCreateRoomLayout,
      TextView mainCreateTitle, RelativeLayout mainGotoReservationRecord,
      LinearLayout mainJoinRoomLayout, TextView mainMassage, LoadFailLayout mainNoNetWork,
      ImageView mainPrepareRoom, ImageView mainPrepareRoomEnd, RelativeLayout mainPrepareRoomLayout,
      TextView mainPrepareTitle, TextView mainSlogan, ImageView mainSubscribeRoom,
      ImageView mainSubscribeRoomEnd, RelativeLayout mainSubscribeRoomLayout,
      TextView mainSubscribeTitle, TextView prepareMassage, ImageView schoolSwitchIcon,
      TextView schoolTopName, TextView subscibeMassage, LinearLayout switchSchoolLinear,
      TextView tvGotoReservationRecord) {
    super(_bindingComponent, _root, _localFieldCount);
    this.editLessonId = editLessonId;
    this.joinClassRoom = joinClassRoom;
    this.mainBackground = mainBackground;
    this.mainCreateRoom = mainCreateRoom;
    this.mainCreateRoomEnd = mainCreateRoomEnd;
    this.mainCreateRoomLayout = mainCreateRoomLayout;
    this.mainCreateTitle = mainCreateTitle;
    this.mainGotoReservationRecord = mainGotoReservationRecord;
    this.mainJoinRoomLayout = mainJoinRoomLayout;
    this.mainMassage = mainMassage;
    this.mainNoNetWork = mainNoNetWork;
    this.mainPrepareRoom = mainPrepareRoom;
    this.mainPrepareRoomEnd = mainPrepareRoomEnd;
    this.mainPrepareRoomLayout = mainPrepareRoomLayout;
    this.mainPrepareTitle = mainPrepareTitle;
    this.mainSlogan = mainSlogan;
    this.mainSubscribeRoom = mainSubscribeRoom;
    this.mainSubscribeRoomEnd = mainSubscribeRoomEnd;
    this.mainSubscribeRoomLayout = mainSubscribeRoomLayout;
    this.mainSubscribeTitle = mainSubscribeTitle;
    this.prepareMassage = prepareMassage;
    this.schoolSwitchIcon = schoolSwitchIcon;
    this.schoolTopName = schoolTopName;
    this.subscibeMassage = subscibeMassage;
    this.switchSchoolLinear = switchSchoolLinear;
    this.tvGotoReservationRecord = tvGotoReservationRecord;
  }

  /**
   * Inflates main_fragment under root with the default component. With attachToRoot false, the
   * parent supplies only layout params and the caller must add the view itself.
   */
  @NonNull
  public static MainFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates without a parent: it goes through the component overload, which uses a null root and
   * attachToRoot false.
   */
  @NonNull
  public static MainFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Passes a null parent and no attachment, so the returned root gets no LayoutParams from a
   * container.
   */
  @Deprecated
  @NonNull
  public static MainFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<MainFragmentBinding>inflateInternal(inflater, R.layout.main_fragment, null, false, component);
  }

  @Deprecated
  @NonNull
  public static MainFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<MainFragmentBinding>inflateInternal(inflater, R.layout.main_fragment, root, attachToRoot, component);
  }

  /**
   * Wraps a view that was already inflated from main_fragment, using the default component.
   */
  public static MainFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The layout id passed to the library's bind selects which implementation is built. The result
   * is then cast to this abstract type.
   */
  @Deprecated
  public static MainFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    return (MainFragmentBinding)bind(component, view, R.layout.main_fragment);
  }
}
