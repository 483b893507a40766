/*
 * Builds the dialog_evaluation_star_item view tree and keeps its EvaluationStarLayout and name
 * TextView in final fields. The inflate overloads inflate the layout and delegate to bind, which
 * looks up both children by id and casts the root to LinearLayout. If a child is absent, bind
 * throws a NullPointerException that names the first missing id.
 */
package app.cylania.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import app.cylania.R;
import app.cylania.course.widget.evaluation.EvaluationStarLayout;

public final class DialogEvaluationStarItemBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final EvaluationStarLayout eslItemStar;

  @NonNull
  public final TextView tvEvaluationItemName;

  public DialogEvaluationStarItemBinding(@NonNull LinearLayout rootView,
      @NonNull EvaluationStarLayout eslItemStar, @NonNull TextView tvEvaluationItemName) {
    this.rootView = rootView;
    this.eslItemStar = eslItemStar;
    this.tvEvaluationItemName = tvEvaluationItemName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogEvaluationStarItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is attached nowhere and gets no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogEvaluationStarItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps the returned view equal to this layout's root, which
    // bind needs; a parent given here only supplies layout params until addView runs.
    View root = inflater.inflate(R.layout.dialog_evaluation_star_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogEvaluationStarItemBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id for the error below.
    int id;
    missingId: {
      id = R.id.eslItemStar;
      EvaluationStarLayout eslItemStar = rootView.findViewById(id);
      if (eslItemStar == null) {
        break missingId;
      }

      id = R.id.tvEvaluationItemName;
      TextView tvEvaluationItemName = rootView.findViewById(id);
      if (tvEvaluationItemName == null) {
        break missingId;
      }

      // The cast needs a LinearLayout root; any other root type throws ClassCastException after
      // both lookups succeed.
      return new DialogEvaluationStarItemBinding((LinearLayout) rootView, eslItemStar,
          tvEvaluationItemName);
    }
    // id holds R.id.eslItemStar if the first lookup failed, and R.id.tvEvaluationItemName if only
    // the second did.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
