/*
 * Binds the feedback problem-time layout, which has exactly two children, both included layouts.
 * bind finds each one by ID and wraps it in its own binding class, and the result holds those two
 * bindings with the ConstraintLayout root. The inflate overloads create the tree and always finish
 * in bind.
 */
package app.cylania.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import app.cylania.R;

public final class LayoutFeedbackProblemTimeBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final LayoutPromptSelectBinding layoutSelect;

  @NonNull
  public final ItemFeedbackProblemTitleBinding layoutTitle;

  /**
   * Stores the root and the two nested bindings as given.
   */
  public LayoutFeedbackProblemTimeBinding(@NonNull ConstraintLayout rootView,
      @NonNull LayoutPromptSelectBinding layoutSelect,
      @NonNull ItemFeedbackProblemTitleBinding layoutTitle) {
    this.rootView = rootView;
    this.layoutSelect = layoutSelect;
    this.layoutTitle = layoutTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutFeedbackProblemTimeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutFeedbackProblemTimeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // An attachToParent of true requires a non-null parent, since addView is invoked on it.
    View root = inflater.inflate(R.layout.layout_feedback_problem_time, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutFeedbackProblemTimeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.layoutSelect;
      // Each included root is fetched as a plain View and handed to its binding class. If the
      // select row is absent, the exception names layoutSelect and the title is never searched.
      View layoutSelect = rootView.findViewById(id);
      if (layoutSelect == null) {
        break missingId;
      }
      LayoutPromptSelectBinding binding_layoutSelect = LayoutPromptSelectBinding.bind(layoutSelect);

      id = R.id.layoutTitle;
      View layoutTitle = rootView.findViewById(id);
      if (layoutTitle == null) {
        break missingId;
      }
      // Runs only after the select row has already been bound. Failure inside it propagates out of
      // this method.
      ItemFeedbackProblemTitleBinding binding_layoutTitle = ItemFeedbackProblemTitleBinding.bind(layoutTitle);

      // The top of the tree must be a ConstraintLayout for this cast.
      return new LayoutFeedbackProblemTimeBinding((ConstraintLayout) rootView, binding_layoutSelect,
          binding_layoutTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
