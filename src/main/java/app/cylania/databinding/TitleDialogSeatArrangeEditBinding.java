/*
 * Gives typed access to the views of title_dialog_seat_arrange_edit, whose root is a
 * MaxHeightNestedScrollView. inflate builds the tree and passes its root to bind. bind resolves
 * fifteen children by ID, casts the root, and passes everything to the constructor. Code that
 * already holds the tree can call bind directly. If any child is absent, bind throws an exception
 * naming the missing ID and returns nothing.
 */
package app.cylania.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;

import app.cylania.R;
import app.cylania.videoclass.view.calssVideo.SeatArrangeSwitchLayout;
import app.cylania.widget.view.MaxHeightNestedScrollView;

/**
 * TitleDialogSeatArrangeEditBinding is ViewBinding for R.layout.title_dialog_seat_arrange_edit
 */
public final class TitleDialogSeatArrangeEditBinding implements ViewBinding {
  /**
   * Returned by getRoot with its concrete type, so callers can use MaxHeightNestedScrollView
   * methods without casting.
   */
  @NonNull
  public final MaxHeightNestedScrollView rootView;

  @NonNull
  public final ImageButton ibMembersDecrement;

  @NonNull
  public final ImageButton ibMembersIncrement;

  @NonNull
  public final SeatArrangeSwitchLayout seatArrangeSwitchLayout;

  @NonNull
  public final SwitchCompat switchTimingSeatRotate;

  @NonNull
  public final TextView tvMaxMembersPrompt1;

  @NonNull
  public final TextView tvMaxMembersPrompt2;

  @NonNull
  public final TextView tvMembersNum;

  @NonNull
  public final TextView tvSeatRotate;

  @NonNull
  public final TextView tvSeatStowed;

  @NonNull
  public final TextView tvTimingSeatRotate;

  @NonNull
  public final TextView tvTimingSeatRotateInfo;

  /**
   * viewLine through viewLine3 are typed as plain View, so only View members are available on them
   * unless the caller casts.
   */
  @NonNull
  public final View viewLine;

  @NonNull
  public final View viewLine1;

  @NonNull
  public final View viewLine2;

  @NonNull
  public final View viewLine3;

  /**
   * Assigns each argument as given and performs no checks. bind is the path that ensures every
   * reference is non-null and belongs to the same tree.
   */
  public TitleDialogSeatArrangeEditBinding(@NonNull MaxHeightNestedScrollView rootView,
      @NonNull ImageButton ibMembersDecrement, @NonNull ImageButton ibMembersIncrement,
      @NonNull SeatArrangeSwitchLayout seatArrangeSwitchLayout,
      @NonNull SwitchCompat switchTimingSeatRotate, @NonNull TextView tvMaxMembersPrompt1,
      @NonNull TextView tvMaxMembersPrompt2, @NonNull TextView tvMembersNum,
      @NonNull TextView tvSeatRotate, @NonNull TextView tvSeatStowed,
      @NonNull TextView tvTimingSeatRotate, @NonNull TextView tvTimingSeatRotateInfo,
      @NonNull View viewLine, @NonNull View viewLine1, @NonNull View viewLine2,
      @NonNull View viewLine3) {
    this.rootView = rootView;
    this.ibMembersDecrement = ibMembersDecrement;
    this.ibMembersIncrement = ibMembersIncrement;
    this.seatArrangeSwitchLayout = seatArrangeSwitchLayout;
    this.switchTimingSeatRotate = switchTimingSeatRotate;
    this.tvMaxMembersPrompt1 = tvMaxMembersPrompt1;
    this.tvMaxMembersPrompt2 = tvMaxMembersPrompt2;
    this.tvMembersNum = tvMembersNum;
    this.tvSeatRotate = tvSeatRotate;
    this.tvSeatStowed = tvSeatStowed;
    this.tvTimingSeatRotate = tvTimingSeatRotate;
    this.tvTimingSeatRotateInfo = tvTimingSeatRotateInfo;
    this.viewLine = viewLine;
    this.viewLine1 = viewLine1;
    this.viewLine2 = viewLine2;
    this.viewLine3 = viewLine3;
  }

  @Override
  @NonNull
  public MaxHeightNestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static TitleDialogSeatArrangeEditBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent means layout parameters on the root element are not resolved against
    // any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TitleDialogSeatArrangeEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so the returned View is this layout's root and not the parent.
    View root = inflater.inflate(R.layout.title_dialog_seat_arrange_edit, parent, false);
    // parent must be non-null whenever attachToParent is true. The root joins the parent before
    // bind checks its children, so a failed bind leaves it attached.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TitleDialogSeatArrangeEditBinding bind(@NonNull View rootView) {
    // Updated before each lookup so the failing ID is known after a break out of the labeled
    // block.
    int id;
    missingId: {
      // Order matters only for error reporting: the first absent ID ends the block and is the only
      // one named.
      id = R.id.ibMembersDecrement;
      ImageButton ibMembersDecrement = rootView.findViewById(id);
      if (ibMembersDecrement == null) {
        break missingId;
      }

      id = R.id.ibMembersIncrement;
      ImageButton ibMembersIncrement = rootView.findViewById(id);
      if (ibMembersIncrement == null) {
        break missingId;
      }

      id = R.id.seatArrangeSwitchLayout;
      SeatArrangeSwitchLayout seatArrangeSwitchLayout = rootView.findViewById(id);
      if (seatArrangeSwitchLayout == null) {
        break missingId;
      }

      id = R.id.switchTimingSeatRotate;
      // findViewById takes its return type from this variable. A view at this ID that is not a
      // SwitchCompat throws ClassCastException here instead of breaking out.
      SwitchCompat switchTimingSeatRotate = rootView.findViewById(id);
      if (switchTimingSeatRotate == null) {
        break missingId;
      }

      id = R.id.tvMaxMembersPrompt1;
      TextView tvMaxMembersPrompt1 = rootView.findViewById(id);
      if (tvMaxMembersPrompt1 == null) {
        break missingId;
      }

      id = R.id.tvMaxMembersPrompt2;
      TextView tvMaxMembersPrompt2 = rootView.findViewById(id);
      if (tvMaxMembersPrompt2 == null) {
        break missingId;
      }

      id = R.id.tvMembersNum;
      TextView tvMembersNum = rootView.findViewById(id);
      if (tvMembersNum == null) {
        break missingId;
      }

      id = R.id.tvSeatRotate;
      TextView tvSeatRotate = rootView.findViewById(id);
      if (tvSeatRotate == null) {
        break missingId;
      }

      id = R.id.tvSeatStowed;
      TextView tvSeatStowed = rootView.findViewById(id);
      if (tvSeatStowed == null) {
        break missingId;
      }

      id = R.id.tvTimingSeatRotate;
      TextView tvTimingSeatRotate = rootView.findViewById(id);
      if (tvTimingSeatRotate == null) {
        break missingId;
      }

      id = R.id.tvTimingSeatRotateInfo;
      TextView tvTimingSeatRotateInfo = rootView.findViewById(id);
      if (tvTimingSeatRotateInfo == null) {
        break missingId;
      }

      id = R.id.viewLine;
      View viewLine = rootView.findViewById(id);
      if (viewLine == null) {
        break missingId;
      }

      id = R.id.viewLine1;
      View viewLine1 = rootView.findViewById(id);
      if (viewLine1 == null) {
        break missingId;
      }

      id = R.id.viewLine2;
      View viewLine2 = rootView.findViewById(id);
      if (viewLine2 == null) {
        break missingId;
      }

      id = R.id.viewLine3;
      View viewLine3 = rootView.findViewById(id);
      if (viewLine3 == null) {
        break missingId;
      }

      // Unlike bindings that cast the root first, this cast happens only after all fifteen lookups
      // succeed. A root of another type therefore fails late, with ClassCastException.
      return new TitleDialogSeatArrangeEditBinding((MaxHeightNestedScrollView) rootView,
          ibMembersDecrement, ibMembersIncrement, seatArrangeSwitchLayout, switchTimingSeatRotate,
          tvMaxMembersPrompt1, tvMaxMembersPrompt2, tvMembersNum, tvSeatRotate, tvSeatStowed,
          tvTimingSeatRotate, tvTimingSeatRotateInfo, viewLine, viewLine1, viewLine2, viewLine3);
    }
    // Converts the numeric ID to its package:type/entry resource name for the message. A missing
    // viewLine2, for example, produces a message ending in id/viewLine2.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
