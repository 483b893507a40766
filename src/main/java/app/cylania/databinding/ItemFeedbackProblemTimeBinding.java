/*
 * Binds the item_feedback_problem_time layout, whose root is a FeedbackProblemTimeLayout stored
 * twice, as rootView and as timeLayout. inflate produces the tree and calls bind, which casts the
 * root and performs no findViewById search.
 */
package app.cylania.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import app.cylania.R;
import app.cylania.account.usercenter.ui.help.view.FeedbackProblemTimeLayout;

public final class ItemFeedbackProblemTimeBinding implements ViewBinding {
  @NonNull
  public final FeedbackProblemTimeLayout rootView;

  @NonNull
  public final FeedbackProblemTimeLayout timeLayout;

  public ItemFeedbackProblemTimeBinding(@NonNull FeedbackProblemTimeLayout rootView,
      @NonNull FeedbackProblemTimeLayout timeLayout) {
    this.rootView = rootView;
    this.timeLayout = timeLayout;
  }

  @Override
  @NonNull
  public FeedbackProblemTimeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFeedbackProblemTimeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFeedbackProblemTimeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false flag makes inflate return the new view rather than parent; the explicit addView
    // then honours attachToParent.
    View root = inflater.inflate(R.layout.item_feedback_problem_time, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFeedbackProblemTimeBinding bind(@NonNull View rootView) {
    // Checked here because a null cast would not throw and would leave both fields null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    FeedbackProblemTimeLayout timeLayout = (FeedbackProblemTimeLayout) rootView;

    return new ItemFeedbackProblemTimeBinding((FeedbackProblemTimeLayout) rootView, timeLayout);
  }
}
