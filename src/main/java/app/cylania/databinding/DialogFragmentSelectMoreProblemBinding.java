/*
 * Builds the dialog_fragment_select_more_problem view tree and exposes its close button,
 * RecyclerView and three TextViews as final fields. Both inflate overloads end in bind, which
 * finds ibClose, rvProblems, tvSelectChild, tvSelectParent and tvTitle in that order. The first
 * view that is not found stops the search, and its resource name appears in a
 * NullPointerException. When all five are found, the root is cast to ConstraintLayout and passed
 * with them to the constructor.
 */
package app.cylania.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import app.cylania.R;

public final class DialogFragmentSelectMoreProblemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageButton ibClose;

  @NonNull
  public final RecyclerView rvProblems;

  @NonNull
  public final TextView tvSelectChild;

  @NonNull
  public final TextView tvSelectParent;

  @NonNull
  public final TextView tvTitle;

  public DialogFragmentSelectMoreProblemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton ibClose, @NonNull RecyclerView rvProblems,
      @NonNull TextView tvSelectChild, @NonNull TextView tvSelectParent,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.ibClose = ibClose;
    this.rvProblems = rvProblems;
    this.tvSelectChild = tvSelectChild;
    this.tvSelectParent = tvSelectParent;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFragmentSelectMoreProblemBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means no container layout params and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFragmentSelectMoreProblemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes inflate return the layout root that bind expects;
    // attaching happens afterwards and needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_fragment_select_more_problem, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFragmentSelectMoreProblemBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id for the error below.
    int id;
    // The lookups run in a fixed order, and id is reassigned before each one, so a failure always
    // reports the view that was just missing.
    missingId: {
      id = R.id.ibClose;
      ImageButton ibClose = rootView.findViewById(id);
      if (ibClose == null) {
        break missingId;
      }

      id = R.id.rvProblems;
      RecyclerView rvProblems = rootView.findViewById(id);
      if (rvProblems == null) {
        break missingId;
      }

      id = R.id.tvSelectChild;
      TextView tvSelectChild = rootView.findViewById(id);
      if (tvSelectChild == null) {
        break missingId;
      }

      id = R.id.tvSelectParent;
      TextView tvSelectParent = rootView.findViewById(id);
      if (tvSelectParent == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // Casts only after every lookup succeeds, so a root that is not a ConstraintLayout fails
      // with ClassCastException, not the missing-view message.
      return new DialogFragmentSelectMoreProblemBinding((ConstraintLayout) rootView, ibClose,
          rvProblems, tvSelectChild, tvSelectParent, tvTitle);
    }
    // For example, if tvSelectChild is absent, id is R.id.tvSelectChild, and tvSelectParent and
    // tvTitle are never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
