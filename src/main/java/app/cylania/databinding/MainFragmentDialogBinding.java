/*
 * Wraps the views of the main_fragment_dialog layout in one object whose final fields give typed
 * access to each widget. Callers either go through inflate, which builds the tree and then hands
 * it to bind, or pass an existing tree straight to bind. bind looks up every child id in a fixed
 * order and builds the object only when all fifteen are found. The first absent view ends the
 * lookup with an exception naming its id. getRoot returns the top-level layout, which the caller
 * then places on screen.
 */
package app.cylania.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import app.cylania.R;
import app.cylania.widget.IconButton;

public final class MainFragmentDialogBinding implements ViewBinding {
  /**
   * Top-level layout of the tree. bind casts the given root to ConstraintLayout, so a layout whose
   * root has another type fails with ClassCastException.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final IconButton btnIntegral;

  @NonNull
  public final RadioButton btnMainDialogMusic;

  @NonNull
  public final RadioButton btnMainDialogUniversal;

  @NonNull
  public final CheckBox btnMainIsContinue;

  @NonNull
  public final IconButton btnReport;

  @NonNull
  public final IconButton btnStatistic;

  /**
   * A nested ConstraintLayout found by id, separate from rootView.
   */
  @NonNull
  public final ConstraintLayout llBtnLayout;

  @NonNull
  public final ImageView mainCreateBack;

  @NonNull
  public final TextView mainCreateTitle;

  @NonNull
  public final RecyclerView mainDialogRvList;

  @NonNull
  public final RadioGroup mainDialogTitle;

  @NonNull
  public final TextView tvMainRoomCreat;

  @NonNull
  public final IconButton tvMoreinfoSubscribeLinearlayout;

  @NonNull
  public final TextView tvSavechangeRoomCreat;

  @NonNull
  public final TextView tvSubscribeRoomCreat;

  /**
   * Stores the views exactly as given and checks nothing itself. bind is the path that makes sure
   * every argument is a non-null view from the same tree.
   */
  public MainFragmentDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull IconButton btnIntegral, @NonNull RadioButton btnMainDialogMusic,
      @NonNull RadioButton btnMainDialogUniversal, @NonNull CheckBox btnMainIsContinue,
      @NonNull IconButton btnReport, @NonNull IconButton btnStatistic,
      @NonNull ConstraintLayout llBtnLayout, @NonNull ImageView mainCreateBack,
      @NonNull TextView mainCreateTitle, @NonNull RecyclerView mainDialogRvList,
      @NonNull RadioGroup mainDialogTitle, @NonNull TextView tvMainRoomCreat,
      @NonNull IconButton tvMoreinfoSubscribeLinearlayout,
      @NonNull TextView tvSavechangeRoomCreat, @NonNull TextView tvSubscribeRoomCreat) {
    this.rootView = rootView;
    this.btnIntegral = btnIntegral;
    this.btnMainDialogMusic = btnMainDialogMusic;
    this.btnMainDialogUniversal = btnMainDialogUniversal;
    this.btnMainIsContinue = btnMainIsContinue;
    this.btnReport = btnReport;
    this.btnStatistic = btnStatistic;
    this.llBtnLayout = llBtnLayout;
    this.mainCreateBack = mainCreateBack;
    this.mainCreateTitle = mainCreateTitle;
    this.mainDialogRvList = mainDialogRvList;
    this.mainDialogTitle = mainDialogTitle;
    this.tvMainRoomCreat = tvMainRoomCreat;
    this.tvMoreinfoSubscribeLinearlayout = tvMoreinfoSubscribeLinearlayout;
    this.tvSavechangeRoomCreat = tvSavechangeRoomCreat;
    this.tvSubscribeRoomCreat = tvSubscribeRoomCreat;
  }

  /**
   * Lets generic ViewBinding code reach the root without knowing this class.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and is not
   * attached anywhere.
   */
  @NonNull
  public static MainFragmentDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainFragmentDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach. The parent, when given, only supplies layout
    // params for the root, and the addView below does the single attach.
    View root = inflater.inflate(R.layout.main_fragment_dialog, parent, false);
    // When attachToParent is true, parent has to be a real ViewGroup, because addView is called on
    // it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // A freshly inflated tree goes through the same checks as one passed to bind by the caller.
    return bind(root);
  }

  /**
   * Resolves each required child by id under rootView. The order of the lookups below decides
   * which view is reported when several are absent.
   */
  @NonNull
  public static MainFragmentDialogBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    // Any break in this labelled block skips the return and lands on the error code, with id still
    // holding the id that failed. For example, if btnReport is the only absent view, the first
    // four lookups succeed, id becomes R.id.btnReport, and the exception names that id.
    missingId: {
      id = R.id.btnIntegral;
      // findViewById searches rootView and all its descendants. The cast throws ClassCastException
      // if the view under this id is not an IconButton.
      IconButton btnIntegral = (IconButton) rootView.findViewById(id);
      if (btnIntegral == null) {
        break missingId;
      }

      id = R.id.btn_mainDialog_music;
      RadioButton btnMainDialogMusic = (RadioButton) rootView.findViewById(id);
      if (btnMainDialogMusic == null) {
        break missingId;
      }

      id = R.id.btn_mainDialog_universal;
      RadioButton btnMainDialogUniversal = (RadioButton) rootView.findViewById(id);
      if (btnMainDialogUniversal == null) {
        break missingId;
      }

      id = R.id.btn_main_isContinue;
      CheckBox btnMainIsContinue = (CheckBox) rootView.findViewById(id);
      if (btnMainIsContinue == null) {
        break missingId;
      }

      id = R.id.btnReport;
      IconButton btnReport = (IconButton) rootView.findViewById(id);
      if (btnReport == null) {
        break missingId;
      }

      id = R.id.btnStatistic;
      IconButton btnStatistic = (IconButton) rootView.findViewById(id);
      if (btnStatistic == null) {
        break missingId;
      }

      id = R.id.llBtnLayout;
      ConstraintLayout llBtnLayout = (ConstraintLayout) rootView.findViewById(id);
      if (llBtnLayout == null) {
        break missingId;
      }

      id = R.id.main_create_back;
      ImageView mainCreateBack = (ImageView) rootView.findViewById(id);
      if (mainCreateBack == null) {
        break missingId;
      }

      id = R.id.main_create_title;
      TextView mainCreateTitle = (TextView) rootView.findViewById(id);
      if (mainCreateTitle == null) {
        break missingId;
      }

      id = R.id.main_dialogRvList;
      RecyclerView mainDialogRvList = (RecyclerView) rootView.findViewById(id);
      if (mainDialogRvList == null) {
        break missingId;
      }

      id = R.id.main_dialogTitle;
      RadioGroup mainDialogTitle = (RadioGroup) rootView.findViewById(id);
      if (mainDialogTitle == null) {
        break missingId;
      }

      id = R.id.tv_main_roomCreat;
      TextView tvMainRoomCreat = (TextView) rootView.findViewById(id);
      if (tvMainRoomCreat == null) {
        break missingId;
      }

      id = R.id.tv_moreinfo_subscribe_linearlayout;
      IconButton tvMoreinfoSubscribeLinearlayout = (IconButton) rootView.findViewById(id);
      if (tvMoreinfoSubscribeLinearlayout == null) {
        break missingId;
      }

      id = R.id.tv_savechange_roomCreat;
      TextView tvSavechangeRoomCreat = (TextView) rootView.findViewById(id);
      if (tvSavechangeRoomCreat == null) {
        break missingId;
      }

      id = R.id.tv_subscribe_roomCreat;
      TextView tvSubscribeRoomCreat = (TextView) rootView.findViewById(id);
      if (tvSubscribeRoomCreat == null) {
        break missingId;
      }

      // Reached only when all fifteen lookups succeeded. rootView itself must be a
      // ConstraintLayout, or this cast fails.
      return new MainFragmentDialogBinding((ConstraintLayout) rootView, btnIntegral,
          btnMainDialogMusic, btnMainDialogUniversal, btnMainIsContinue, btnReport, btnStatistic,
          llBtnLayout, mainCreateBack, mainCreateTitle, mainDialogRvList, mainDialogTitle,
          tvMainRoomCreat, tvMoreinfoSubscribeLinearlayout, tvSavechangeRoomCreat,
          tvSubscribeRoomCreat);
    }
    // getResourceName turns the numeric id back into its full package:type/entry name, so the
    // message shows which view was absent.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported as a NullPointerException that carries that name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
