/*
 * Wraps the dialog_ui_leave_layout view tree and keeps typed references to its six required
 * children, an ImageView, a CheckBox and four TextViews under a LinearLayout root. inflate creates
 * the tree from that layout and hands it to bind, and bind can also be called on a tree inflated
 * elsewhere. bind resolves the ids in order and either returns a fully populated instance or
 * throws NullPointerException naming the first missing id, so no field is ever null.
 */
package app.cylania.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import app.cylania.R;

public final class DialogUiLeaveLayoutBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView leaveDialogBtnClose;

  /**
   * Holds the CheckBox view only; its checked state lives in the view itself and is not copied
   * into this object.
   */
  @NonNull
  public final CheckBox leaveDialogCheck;

  @NonNull
  public final TextView leaveDialogLeaveCancel;

  @NonNull
  public final TextView leaveDialogLeaveSure;

  @NonNull
  public final TextView leaveDialogLeaveTip;

  @NonNull
  public final TextView leaveDialogTitle;

  public DialogUiLeaveLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView leaveDialogBtnClose, @NonNull CheckBox leaveDialogCheck,
      @NonNull TextView leaveDialogLeaveCancel, @NonNull TextView leaveDialogLeaveSure,
      @NonNull TextView leaveDialogLeaveTip, @NonNull TextView leaveDialogTitle) {
    this.rootView = rootView;
    this.leaveDialogBtnClose = leaveDialogBtnClose;
    this.leaveDialogCheck = leaveDialogCheck;
    this.leaveDialogLeaveCancel = leaveDialogLeaveCancel;
    this.leaveDialogLeaveSure = leaveDialogLeaveSure;
    this.leaveDialogLeaveTip = leaveDialogLeaveTip;
    this.leaveDialogTitle = leaveDialogTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogUiLeaveLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attaching; the root then gets no layout params
    // from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogUiLeaveLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not passed through here; false makes inflate return the layout root
    // itself, and any requested attach is done by addView below, which throws NullPointerException
    // when parent is null.
    View root = inflater.inflate(R.layout.dialog_ui_leave_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogUiLeaveLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      // First in the check order, so when several views are missing the exception names
      // leave_dialog_btn_close before the others.
      id = R.id.leave_dialog_btn_close;
      ImageView leaveDialogBtnClose = (ImageView) rootView.findViewById(id);
      if (leaveDialogBtnClose == null) {
        break missingId;
      }

      id = R.id.leave_dialog_check;
      CheckBox leaveDialogCheck = (CheckBox) rootView.findViewById(id);
      if (leaveDialogCheck == null) {
        break missingId;
      }

      id = R.id.leave_dialog_leave_cancel;
      TextView leaveDialogLeaveCancel = (TextView) rootView.findViewById(id);
      if (leaveDialogLeaveCancel == null) {
        break missingId;
      }

      id = R.id.leave_dialog_leave_sure;
      TextView leaveDialogLeaveSure = (TextView) rootView.findViewById(id);
      if (leaveDialogLeaveSure == null) {
        break missingId;
      }

      id = R.id.leave_dialog_leave_tip;
      TextView leaveDialogLeaveTip = (TextView) rootView.findViewById(id);
      if (leaveDialogLeaveTip == null) {
        break missingId;
      }

      id = R.id.leave_dialog_title;
      TextView leaveDialogTitle = (TextView) rootView.findViewById(id);
      if (leaveDialogTitle == null) {
        break missingId;
      }

      // Reached only after all six lookups succeeded.
      return new DialogUiLeaveLayoutBinding((LinearLayout) rootView, leaveDialogBtnClose,
          leaveDialogCheck, leaveDialogLeaveCancel, leaveDialogLeaveSure, leaveDialogLeaveTip,
          leaveDialogTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
