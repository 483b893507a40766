/*
 * Holds the item_feedback_problem_title layout's ConstraintLayout root and four TextViews found by
 * ID beneath it. The inflate overloads build the tree and pass it to bind. bind looks up the
 * children in a fixed order, stops at the first absent one, and reports that view's resource name
 * in a NullPointerException.
 */
package app.cylania.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import app.cylania.R;

public final class ItemFeedbackProblemTitleBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView tvIllegalPrompt;

  @NonNull
  public final TextView tvPrompt;

  @NonNull
  public final TextView tvRequired;

  @NonNull
  public final TextView tvTitle;

  public ItemFeedbackProblemTitleBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView tvIllegalPrompt, @NonNull TextView tvPrompt, @NonNull TextView tvRequired,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.tvIllegalPrompt = tvIllegalPrompt;
    this.tvPrompt = tvPrompt;
    this.tvRequired = tvRequired;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFeedbackProblemTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFeedbackProblemTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_feedback_problem_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFeedbackProblemTitleBinding bind(@NonNull View rootView) {
    // On a missing child view, id holds the ID that was not found.
    int id;
    // The labeled block lets any failed lookup jump straight to the error path below, so reaching
    // the constructor means all four views were found.
    missingId: {
      // id is set before each lookup so that after a break it names exactly the missing view. For
      // example, if tvPrompt is absent, id holds R.id.tvPrompt and tvRequired and tvTitle are
      // never searched.
      id = R.id.tvIllegalPrompt;
      TextView tvIllegalPrompt = rootView.findViewById(id);
      if (tvIllegalPrompt == null) {
        break missingId;
      }

      id = R.id.tvPrompt;
      TextView tvPrompt = rootView.findViewById(id);
      if (tvPrompt == null) {
        break missingId;
      }

      id = R.id.tvRequired;
      TextView tvRequired = rootView.findViewById(id);
      if (tvRequired == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast assumes the layout's top element is a ConstraintLayout; any other type throws
      // ClassCastException.
      return new ItemFeedbackProblemTitleBinding((ConstraintLayout) rootView, tvIllegalPrompt,
          tvPrompt, tvRequired, tvTitle);
    }
    // getResourceName turns the integer ID into its package:type/entry form, so the message names
    // the view rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
