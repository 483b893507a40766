/*
 * Binds the single-action message dialog layout, which has a title, a message, a confirm text and
 * a close icon. Either inflate overload loads dialog_out_layout and passes the root to bind. bind
 * checks each required id in turn and throws on the first one missing. Two fields, rootView and
 * rlContainer, hold the same RelativeLayout.
 */
package app.cylania.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import app.cylania.R;

public final class DialogOutLayoutBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final LinearLayout llDialogContainer;

  @NonNull
  public final RelativeLayout rlContainer;

  @NonNull
  public final TextView tvSure;

  @NonNull
  public final TextView txtMsg;

  @NonNull
  public final TextView txtTitle;

  public DialogOutLayoutBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivClose,
      @NonNull LinearLayout llDialogContainer, @NonNull RelativeLayout rlContainer,
      @NonNull TextView tvSure, @NonNull TextView txtMsg, @NonNull TextView txtTitle) {
    this.rootView = rootView;
    this.ivClose = ivClose;
    this.llDialogContainer = llDialogContainer;
    this.rlContainer = rlContainer;
    this.tvSure = tvSure;
    this.txtMsg = txtMsg;
    this.txtTitle = txtTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogOutLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogOutLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false here keeps the inflated layout as the returned view for bind; a true
    // attachToParent then adds it by hand and requires a non-null parent.
    View root = inflater.inflate(R.layout.dialog_out_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogOutLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Leaving this block early skips the return and reaches the throw, with id still holding the
    // lookup that failed.
    missingId: {
      id = R.id.ivClose;
      ImageView ivClose = (ImageView) rootView.findViewById(id);
      if (ivClose == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout just after this lookup, so a root of any other type
      // throws ClassCastException before tv_sure is checked.
      id = R.id.llDialogContainer;
      LinearLayout llDialogContainer = (LinearLayout) rootView.findViewById(id);
      if (llDialogContainer == null) {
        break missingId;
      }

      // The root layout itself serves as the container.
      RelativeLayout rlContainer = (RelativeLayout) rootView;

      // The snake_case resource ids tv_sure, txt_msg and txt_title map to the camelCase fields
      // tvSure, txtMsg and txtTitle.
      id = R.id.tv_sure;
      TextView tvSure = (TextView) rootView.findViewById(id);
      if (tvSure == null) {
        break missingId;
      }

      id = R.id.txt_msg;
      TextView txtMsg = (TextView) rootView.findViewById(id);
      if (txtMsg == null) {
        break missingId;
      }

      id = R.id.txt_title;
      TextView txtTitle = (TextView) rootView.findViewById(id);
      if (txtTitle == null) {
        break missingId;
      }

      // rootView and rlContainer are passed the same object, so reading either field gives the
      // root layout.
      return new DialogOutLayoutBinding((RelativeLayout) rootView, ivClose, llDialogContainer,
          rlContainer, tvSure, txtMsg, txtTitle);
    }
    // The message names only the first id missing in lookup order, as package:type/entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
