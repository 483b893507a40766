/*
 * Holds direct references to the views of the invite-step dialog layout, so callers can reach them
 * without looking each one up again. Calls go through one path: either inflate overload loads
 * R.layout.dialog_invite_step and hands the new root to bind. bind finds each view by id and
 * builds the object, or throws if any required view is absent. All fields are final and set once
 * in the constructor, so a binding stays tied to the one view tree it was built from.
 */
package app.cylania.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import app.cylania.R;

public final class DialogInviteStepBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageButton ibClose;

  @NonNull
  public final RadioButton rbInviteCode;

  @NonNull
  public final RadioButton rbInviteReview;

  @NonNull
  public final RadioGroup rgInvite;

  @NonNull
  public final TextView tvMaxCountPrompt;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final View viewLine;

  @NonNull
  public final ViewPager2 viewPager2;

  public DialogInviteStepBinding(@NonNull ConstraintLayout rootView, @NonNull ImageButton ibClose,
      @NonNull RadioButton rbInviteCode, @NonNull RadioButton rbInviteReview,
      @NonNull RadioGroup rgInvite, @NonNull TextView tvMaxCountPrompt, @NonNull TextView tvTitle,
      @NonNull View viewLine, @NonNull ViewPager2 viewPager2) {
    this.rootView = rootView;
    this.ibClose = ibClose;
    this.rbInviteCode = rbInviteCode;
    this.rbInviteReview = rbInviteReview;
    this.rgInvite = rgInvite;
    this.tvMaxCountPrompt = tvMaxCountPrompt;
    this.tvTitle = tvTitle;
    this.viewLine = viewLine;
    this.viewPager2 = viewPager2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogInviteStepBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the root takes no layout params from a parent and is left
    // unattached for the caller to place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogInviteStepBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False is always passed here, because inflating with attach set to true would return the
    // parent rather than the new layout, and bind needs the layout itself; attaching is done by
    // hand below.
    View root = inflater.inflate(R.layout.dialog_invite_step, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true; a null parent here throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogInviteStepBinding bind(@NonNull View rootView) {
    // Each lookup stores its id here first, so when the block is left early this still names the
    // view that was not found.
    int id;
    // Any null lookup breaks out of this labeled block to the throw below; only a complete set of
    // views reaches the return.
    missingId: {
      id = R.id.ibClose;
      ImageButton ibClose = (ImageButton) rootView.findViewById(id);
      if (ibClose == null) {
        break missingId;
      }

      id = R.id.rbInviteCode;
      RadioButton rbInviteCode = (RadioButton) rootView.findViewById(id);
      if (rbInviteCode == null) {
        break missingId;
      }

      id = R.id.rbInviteReview;
      RadioButton rbInviteReview = (RadioButton) rootView.findViewById(id);
      if (rbInviteReview == null) {
        break missingId;
      }

      id = R.id.rgInvite;
      RadioGroup rgInvite = (RadioGroup) rootView.findViewById(id);
      if (rgInvite == null) {
        break missingId;
      }

      id = R.id.tvMaxCountPrompt;
      TextView tvMaxCountPrompt = (TextView) rootView.findViewById(id);
      if (tvMaxCountPrompt == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = (TextView) rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.viewLine;
      // Kept as a plain View with no cast, so any view type carrying this id is accepted.
      View viewLine = rootView.findViewById(id);
      if (viewLine == null) {
        break missingId;
      }

      id = R.id.viewPager2;
      ViewPager2 viewPager2 = (ViewPager2) rootView.findViewById(id);
      if (viewPager2 == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a ConstraintLayout, even when every
      // child was found.
      return new DialogInviteStepBinding((ConstraintLayout) rootView, ibClose, rbInviteCode,
          rbInviteReview, rgInvite, tvMaxCountPrompt, tvTitle, viewLine, viewPager2);
    }
    // Only the first missing view, in lookup order from ibClose to viewPager2, is reported;
    // getResourceName gives its full package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
