/*
 * Builds the dialog_input_number view tree and holds its EditText, two ImageButtons and three
 * TextViews in final fields. The inflate overloads inflate the layout and pass the root to bind.
 * bind looks up etNumber, ibClear, ibClose, tvCancel, tvSure and tvTitle in that order and casts
 * the root to ConstraintLayout. The first view it cannot find is reported by resource name in a
 * NullPointerException.
 */
package app.cylania.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import app.cylania.R;

public final class DialogInputNumberBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final EditText etNumber;

  @NonNull
  public final ImageButton ibClear;

  @NonNull
  public final ImageButton ibClose;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvSure;

  @NonNull
  public final TextView tvTitle;

  public DialogInputNumberBinding(@NonNull ConstraintLayout rootView, @NonNull EditText etNumber,
      @NonNull ImageButton ibClear, @NonNull ImageButton ibClose, @NonNull TextView tvCancel,
      @NonNull TextView tvSure, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.etNumber = etNumber;
    this.ibClear = ibClear;
    this.ibClose = ibClose;
    this.tvCancel = tvCancel;
    this.tvSure = tvSure;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogInputNumberBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent and no attaching; the caller places the returned root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogInputNumberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, inflate returns the layout's own root rather than parent, and
    // parent only supplies layout params; attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.dialog_input_number, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogInputNumberBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id for the error below.
    int id;
    // Each lookup sets id first, so a break leaves id at the view that was absent.
    missingId: {
      id = R.id.etNumber;
      EditText etNumber = rootView.findViewById(id);
      if (etNumber == null) {
        break missingId;
      }

      id = R.id.ibClear;
      ImageButton ibClear = rootView.findViewById(id);
      if (ibClear == null) {
        break missingId;
      }

      id = R.id.ibClose;
      ImageButton ibClose = rootView.findViewById(id);
      if (ibClose == null) {
        break missingId;
      }

      id = R.id.tvCancel;
      TextView tvCancel = rootView.findViewById(id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tvSure;
      TextView tvSure = rootView.findViewById(id);
      if (tvSure == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only when all six lookups return non-null; the cast throws ClassCastException if
      // the root is not a ConstraintLayout.
      return new DialogInputNumberBinding((ConstraintLayout) rootView, etNumber, ibClear, ibClose,
          tvCancel, tvSure, tvTitle);
    }
    // For example, if only tvSure is absent, id is R.id.tvSure and tvTitle is never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
