/*
 * Wraps the dialog_ui_close_answer_board view tree and keeps a reference to its single required
 * child, iKnowTv, under a RelativeLayout root. inflate builds the tree from the layout and passes
 * it to bind, which looks up the child by id and throws if it is absent.
 */
package app.cylania.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import app.cylania.R;

public final class DialogUiCloseAnswerBoardBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final TextView iKnowTv;

  public DialogUiCloseAnswerBoardBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView iKnowTv) {
    this.rootView = rootView;
    this.iKnowTv = iKnowTv;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogUiCloseAnswerBoardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogUiCloseAnswerBoardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the layout root, not the parent, is returned; attaching is done below
    // only on request, and the parent must then be non-null.
    View root = inflater.inflate(R.layout.dialog_ui_close_answer_board, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogUiCloseAnswerBoardBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the view that is missing.
    int id;
    missingId: {
      id = R.id.iKnowTv;
      TextView iKnowTv = (TextView) rootView.findViewById(id);
      if (iKnowTv == null) {
        break missingId;
      }

      // This cast throws ClassCastException if the given root is not a RelativeLayout.
      return new DialogUiCloseAnswerBoardBinding((RelativeLayout) rootView, iKnowTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
