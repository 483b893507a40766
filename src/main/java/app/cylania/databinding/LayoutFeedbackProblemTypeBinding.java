/*
 * Binds the feedback problem-type layout. It holds an included select row, an included title, each
 * wrapped in its own binding class, and a RecyclerView of problems. inflate builds the tree and
 * calls bind, which resolves the three children in order and throws naming the first absent ID.
 * The instance gives access to the nested bindings, the list and the ConstraintLayout root.
 */
package app.cylania.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import app.cylania.R;

public final class LayoutFeedbackProblemTypeBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final LayoutPromptSelectBinding layoutSelect;

  @NonNull
  public final ItemFeedbackProblemTitleBinding layoutTitle;

  @NonNull
  public final RecyclerView rvProblems;

  /**
   * Only assigns fields; bind is the path that verifies each child exists.
   */
  public LayoutFeedbackProblemTypeBinding(@NonNull ConstraintLayout rootView,
      @NonNull LayoutPromptSelectBinding layoutSelect,
      @NonNull ItemFeedbackProblemTitleBinding layoutTitle, @NonNull RecyclerView rvProblems) {
    this.rootView = rootView;
    this.layoutSelect = layoutSelect;
    this.layoutTitle = layoutTitle;
    this.rvProblems = rvProblems;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutFeedbackProblemTypeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutFeedbackProblemTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent true, parent must be non-null, because the view is added to it
    // explicitly.
    View root = inflater.inflate(R.layout.layout_feedback_problem_type, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutFeedbackProblemTypeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.layoutSelect;
      // id is set before each search so a break reports the right view. For example, if both
      // included layouts are found but rvProblems is not, the message names rvProblems.
      View layoutSelect = rootView.findViewById(id);
      if (layoutSelect == null) {
        break missingId;
      }
      // The nested bind completes before later lookups, so any exception from it ends this method
      // first.
      LayoutPromptSelectBinding binding_layoutSelect = LayoutPromptSelectBinding.bind(layoutSelect);

      id = R.id.layoutTitle;
      View layoutTitle = rootView.findViewById(id);
      if (layoutTitle == null) {
        break missingId;
      }
      ItemFeedbackProblemTitleBinding binding_layoutTitle = ItemFeedbackProblemTitleBinding.bind(layoutTitle);

      id = R.id.rvProblems;
      RecyclerView rvProblems = (RecyclerView) rootView.findViewById(id);
      if (rvProblems == null) {
        break missingId;
      }

      // Needs the root to be a ConstraintLayout, and is reached only when all three children were
      // found.
      return new LayoutFeedbackProblemTypeBinding((ConstraintLayout) rootView, binding_layoutSelect,
          binding_layoutTitle, rvProblems);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
