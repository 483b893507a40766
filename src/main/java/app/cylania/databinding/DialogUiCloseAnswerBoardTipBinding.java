/*
 * Wraps the dialog_ui_close_answer_board_tip view tree, a LinearLayout root holding one ImageView
 * and two TextViews, and keeps references to them. inflate builds the tree unattached, optionally
 * adds it to a parent, and passes it to bind. bind resolves the three ids in order and throws on
 * the first missing one, so a built instance never holds a null view.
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

public final class DialogUiCloseAnswerBoardTipBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView answerTipCancel;

  @NonNull
  public final TextView answerTipClose;

  @NonNull
  public final TextView answerTipHide;

  public DialogUiCloseAnswerBoardTipBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView answerTipCancel, @NonNull TextView answerTipClose,
      @NonNull TextView answerTipHide) {
    this.rootView = rootView;
    this.answerTipCancel = answerTipCancel;
    this.answerTipClose = answerTipClose;
    this.answerTipHide = answerTipHide;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogUiCloseAnswerBoardTipBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogUiCloseAnswerBoardTipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here keeps the returned View as the layout's root; when attachToParent is
    // true, the parent must be non-null or addView below throws.
    View root = inflater.inflate(R.layout.dialog_ui_close_answer_board_tip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogUiCloseAnswerBoardTipBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      // Checked first; if answer_tip_close and answer_tip_hide are both missing, only
      // answer_tip_close is named in the exception.
      id = R.id.answer_tip_cancel;
      ImageView answerTipCancel = (ImageView) rootView.findViewById(id);
      if (answerTipCancel == null) {
        break missingId;
      }

      id = R.id.answer_tip_close;
      TextView answerTipClose = (TextView) rootView.findViewById(id);
      if (answerTipClose == null) {
        break missingId;
      }

      id = R.id.answer_tip_hide;
      TextView answerTipHide = (TextView) rootView.findViewById(id);
      if (answerTipHide == null) {
        break missingId;
      }

      return new DialogUiCloseAnswerBoardTipBinding((LinearLayout) rootView, answerTipCancel,
          answerTipClose, answerTipHide);
    }
    // Resolved only on failure, so the success path never touches Resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
