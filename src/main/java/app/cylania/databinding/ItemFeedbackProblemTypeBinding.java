/*
 * Wraps the item_feedback_problem_type layout, whose root is a FeedbackProblemTypeLayout exposed
 * both as rootView and as typeLayout. inflate builds the view and hands it to bind, which casts
 * the root without looking up any children.
 */
package app.cylania.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import app.cylania.R;
import app.cylania.account.usercenter.ui.help.view.FeedbackProblemTypeLayout;

public final class ItemFeedbackProblemTypeBinding implements ViewBinding {
  @NonNull
  public final FeedbackProblemTypeLayout rootView;

  @NonNull
  public final FeedbackProblemTypeLayout typeLayout;

  public ItemFeedbackProblemTypeBinding(@NonNull FeedbackProblemTypeLayout rootView,
      @NonNull FeedbackProblemTypeLayout typeLayout) {
    this.rootView = rootView;
    this.typeLayout = typeLayout;
  }

  @Override
  @NonNull
  public FeedbackProblemTypeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFeedbackProblemTypeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFeedbackProblemTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching returns the layout's own root; attachment, when asked for,
    // happens explicitly on the next lines.
    View root = inflater.inflate(R.layout.item_feedback_problem_type, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFeedbackProblemTypeBinding bind(@NonNull View rootView) {
    // A null cast would pass unnoticed, so null input is rejected here instead of yielding a
    // binding with null fields.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    FeedbackProblemTypeLayout typeLayout = (FeedbackProblemTypeLayout) rootView;

    return new ItemFeedbackProblemTypeBinding((FeedbackProblemTypeLayout) rootView, typeLayout);
  }
}
