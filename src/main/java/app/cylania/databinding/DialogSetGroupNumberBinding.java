/*
 * Binds the member-count dialog layout: a title, two prompts, a number text, decrement and
 * increment buttons, a next button, close and a divider view. Either inflate overload loads
 * dialog_set_group_number and hands the root to bind. bind checks the nine children in declared
 * order and builds the object only when all are present. The binding only holds references; no
 * click or count handling is done here.
 */
package app.cylania.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import app.cylania.R;

public final class DialogSetGroupNumberBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final Button btnNext;

  @NonNull
  public final ImageButton ibClose;

  @NonNull
  public final ImageButton ibMembersDecrement;

  @NonNull
  public final ImageButton ibMembersIncrement;

  /**
   * The number text shown between the decrement and increment buttons; this class never reads or
   * sets its text.
   */
  @NonNull
  public final TextView tvMembersNum;

  @NonNull
  public final TextView tvPrompt1;

  @NonNull
  public final TextView tvPrompt2;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final View viewLine;

  public DialogSetGroupNumberBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnNext,
      @NonNull ImageButton ibClose, @NonNull ImageButton ibMembersDecrement,
      @NonNull ImageButton ibMembersIncrement, @NonNull TextView tvMembersNum,
      @NonNull TextView tvPrompt1, @NonNull TextView tvPrompt2, @NonNull TextView tvTitle,
      @NonNull View viewLine) {
    this.rootView = rootView;
    this.btnNext = btnNext;
    this.ibClose = ibClose;
    this.ibMembersDecrement = ibMembersDecrement;
    this.ibMembersIncrement = ibMembersIncrement;
    this.tvMembersNum = tvMembersNum;
    this.tvPrompt1 = tvPrompt1;
    this.tvPrompt2 = tvPrompt2;
    this.tvTitle = tvTitle;
    this.viewLine = viewLine;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSetGroupNumberBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSetGroupNumberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflated layout as the value handed to bind; attaching when
    // requested is done below and throws NullPointerException if parent is null.
    View root = inflater.inflate(R.layout.dialog_set_group_number, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSetGroupNumberBinding bind(@NonNull View rootView) {
    int id;
    // A null result at any of the nine lookups breaks here, skipping construction and reaching the
    // throw with id set to that lookup.
    missingId: {
      id = R.id.btnNext;
      Button btnNext = (Button) rootView.findViewById(id);
      if (btnNext == null) {
        break missingId;
      }

      id = R.id.ibClose;
      ImageButton ibClose = (ImageButton) rootView.findViewById(id);
      if (ibClose == null) {
        break missingId;
      }

      id = R.id.ibMembersDecrement;
      ImageButton ibMembersDecrement = (ImageButton) rootView.findViewById(id);
      if (ibMembersDecrement == null) {
        break missingId;
      }

      id = R.id.ibMembersIncrement;
      ImageButton ibMembersIncrement = (ImageButton) rootView.findViewById(id);
      if (ibMembersIncrement == null) {
        break missingId;
      }

      id = R.id.tvMembersNum;
      TextView tvMembersNum = (TextView) rootView.findViewById(id);
      if (tvMembersNum == null) {
        break missingId;
      }

      id = R.id.tvPrompt1;
      TextView tvPrompt1 = (TextView) rootView.findViewById(id);
      if (tvPrompt1 == null) {
        break missingId;
      }

      id = R.id.tvPrompt2;
      TextView tvPrompt2 = (TextView) rootView.findViewById(id);
      if (tvPrompt2 == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = (TextView) rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.viewLine;
      // Not cast, so any view type with the viewLine id is accepted.
      View viewLine = rootView.findViewById(id);
      if (viewLine == null) {
        break missingId;
      }

      // The root cast to ConstraintLayout throws ClassCastException if the layout root is another
      // type.
      return new DialogSetGroupNumberBinding((ConstraintLayout) rootView, btnNext, ibClose,
          ibMembersDecrement, ibMembersIncrement, tvMembersNum, tvPrompt1, tvPrompt2, tvTitle,
          viewLine);
    }
    // For example, if btnNext and ibClose exist but ibMembersDecrement does not, id holds
    // R.id.ibMembersDecrement and its full resource name appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
