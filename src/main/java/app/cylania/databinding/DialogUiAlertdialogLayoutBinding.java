/*
 * Wraps the dialog_ui_alertdialog_layout view tree and holds direct references to seven of its
 * child views, each found once by id so callers skip repeated lookups. An instance comes either
 * from inflate, which builds the tree from the layout resource and hands it to bind, or from bind
 * on a tree the caller already has. bind checks the ids in a fixed order and fails on the first
 * one absent. All fields are final and set only by the constructor, so an instance always refers
 * to a single tree.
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
import androidx.viewbinding.ViewBinding;

import app.cylania.R;

public final class DialogUiAlertdialogLayoutBinding implements ViewBinding {
  /**
   * The outermost view of the layout, returned by getRoot; bind casts the view it is given to
   * LinearLayout, so it throws ClassCastException if that view is another type.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView ivDialogClose;

  @NonNull
  public final LinearLayout llBottomContainer;

  @NonNull
  public final TextView tvDialogCancel;

  @NonNull
  public final TextView tvDialogContent;

  @NonNull
  public final TextView tvDialogOk;

  @NonNull
  public final TextView tvDialogTitle;

  @NonNull
  public final TextView tvSubTitle;

  public DialogUiAlertdialogLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivDialogClose, @NonNull LinearLayout llBottomContainer,
      @NonNull TextView tvDialogCancel, @NonNull TextView tvDialogContent,
      @NonNull TextView tvDialogOk, @NonNull TextView tvDialogTitle,
      @NonNull TextView tvSubTitle) {
    this.rootView = rootView;
    this.ivDialogClose = ivDialogClose;
    this.llBottomContainer = llBottomContainer;
    this.tvDialogCancel = tvDialogCancel;
    this.tvDialogContent = tvDialogContent;
    this.tvDialogOk = tvDialogOk;
    this.tvDialogTitle = tvDialogTitle;
    this.tvSubTitle = tvSubTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogUiAlertdialogLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the tree gets no layout params from a parent and stays
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogUiAlertdialogLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated with false so the returned View is the layout root rather than the parent; a
    // non-null parent still supplies layout params, and attaching happens below.
    View root = inflater.inflate(R.layout.dialog_ui_alertdialog_layout, parent, false);
    if (attachToParent) {
      // With attachToParent true and a null parent, this dereferences null and throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogUiAlertdialogLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      // The order of these checks decides which id is reported; if both ivDialogClose and
      // tvSubTitle are absent, the message names ivDialogClose.
      id = R.id.ivDialogClose;
      ImageView ivDialogClose = (ImageView) rootView.findViewById(id);
      if (ivDialogClose == null) {
        break missingId;
      }

      id = R.id.llBottomContainer;
      LinearLayout llBottomContainer = (LinearLayout) rootView.findViewById(id);
      if (llBottomContainer == null) {
        break missingId;
      }

      id = R.id.tvDialogCancel;
      TextView tvDialogCancel = (TextView) rootView.findViewById(id);
      if (tvDialogCancel == null) {
        break missingId;
      }

      id = R.id.tvDialogContent;
      TextView tvDialogContent = (TextView) rootView.findViewById(id);
      if (tvDialogContent == null) {
        break missingId;
      }

      id = R.id.tvDialogOk;
      TextView tvDialogOk = (TextView) rootView.findViewById(id);
      if (tvDialogOk == null) {
        break missingId;
      }

      id = R.id.tvDialogTitle;
      TextView tvDialogTitle = (TextView) rootView.findViewById(id);
      if (tvDialogTitle == null) {
        break missingId;
      }

      id = R.id.tvSubTitle;
      TextView tvSubTitle = (TextView) rootView.findViewById(id);
      if (tvSubTitle == null) {
        break missingId;
      }

      return new DialogUiAlertdialogLayoutBinding((LinearLayout) rootView, ivDialogClose,
          llBottomContainer, tvDialogCancel, tvDialogContent, tvDialogOk, tvDialogTitle,
          tvSubTitle);
    }
    // Turns the int id into its full resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
