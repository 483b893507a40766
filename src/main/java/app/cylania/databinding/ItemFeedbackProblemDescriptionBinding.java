/*
 * Holds the item_feedback_problem_description layout, whose root is a FeedbackProblemDescLayout
 * that also serves as descLayout, so both fields name one view. The inflate overloads create the
 * tree and call bind, which does no child lookup and only casts the root.
 */
package app.cylania.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import app.cylania.R;
import app.cylania.account.usercenter.ui.help.view.FeedbackProblemDescLayout;

public final class ItemFeedbackProblemDescriptionBinding implements ViewBinding {
  @NonNull
  public final FeedbackProblemDescLayout rootView;

  @NonNull
  public final FeedbackProblemDescLayout descLayout;

  public ItemFeedbackProblemDescriptionBinding(@NonNull FeedbackProblemDescLayout rootView,
      @NonNull FeedbackProblemDescLayout descLayout) {
    this.rootView = rootView;
    this.descLayout = descLayout;
  }

  @Override
  @NonNull
  public FeedbackProblemDescLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFeedbackProblemDescriptionBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no container to build layout params from, so the root's XML
    // layout attributes are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFeedbackProblemDescriptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_feedback_problem_description, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFeedbackProblemDescriptionBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other type throws ClassCastException here; this cast is the only check on what
    // the layout holds.
    FeedbackProblemDescLayout descLayout = (FeedbackProblemDescLayout) rootView;

    return new ItemFeedbackProblemDescriptionBinding((FeedbackProblemDescLayout) rootView,
        descLayout);
  }
}
