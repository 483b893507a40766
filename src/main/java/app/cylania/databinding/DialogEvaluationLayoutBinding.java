/*
 * Builds the dialog_evaluation_layout view tree and holds its views in typed final fields. Either
 * inflate overload inflates the layout and passes the root to bind. bind finds each child by id in
 * a fixed order, reuses the root as rlEvaluationContanier, and hands every view to the
 * constructor. The first id it cannot find stops the lookup and is reported in a
 * NullPointerException, so a layout that loses a view fails at bind time.
 */
package app.cylania.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import app.cylania.R;

public final class DialogEvaluationLayoutBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ImageView ivEvaluationClose;

  @NonNull
  public final LinearLayout llEvaluationContanier;

  /**
   * Refers to the same object as rootView, because bind assigns the root to both.
   */
  @NonNull
  public final RelativeLayout rlEvaluationContanier;

  @NonNull
  public final RecyclerView rvEvalutionList;

  @NonNull
  public final TextView tvEvaluationCancel;

  @NonNull
  public final TextView tvEvaluationSubmmit;

  public DialogEvaluationLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivEvaluationClose, @NonNull LinearLayout llEvaluationContanier,
      @NonNull RelativeLayout rlEvaluationContanier, @NonNull RecyclerView rvEvalutionList,
      @NonNull TextView tvEvaluationCancel, @NonNull TextView tvEvaluationSubmmit) {
    this.rootView = rootView;
    this.ivEvaluationClose = ivEvaluationClose;
    this.llEvaluationContanier = llEvaluationContanier;
    this.rlEvaluationContanier = rlEvaluationContanier;
    this.rvEvalutionList = rvEvalutionList;
    this.tvEvaluationCancel = tvEvaluationCancel;
    this.tvEvaluationSubmmit = tvEvaluationSubmmit;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogEvaluationLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and is attached nowhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogEvaluationLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false lets inflate return the layout's own root rather than parent, while a given
    // parent still supplies layout params; attachToParent true therefore needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_evaluation_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogEvaluationLayoutBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id for the error below.
    int id;
    missingId: {
      id = R.id.ivEvaluationClose;
      ImageView ivEvaluationClose = rootView.findViewById(id);
      if (ivEvaluationClose == null) {
        break missingId;
      }

      id = R.id.llEvaluationContanier;
      LinearLayout llEvaluationContanier = rootView.findViewById(id);
      if (llEvaluationContanier == null) {
        break missingId;
      }

      // Comes from the root with no lookup, so a root that is not a RelativeLayout fails with
      // ClassCastException, not the missing-view error.
      RelativeLayout rlEvaluationContanier = (RelativeLayout) rootView;

      id = R.id.rvEvalutionList;
      RecyclerView rvEvalutionList = rootView.findViewById(id);
      if (rvEvalutionList == null) {
        break missingId;
      }

      id = R.id.tvEvaluationCancel;
      TextView tvEvaluationCancel = rootView.findViewById(id);
      if (tvEvaluationCancel == null) {
        break missingId;
      }

      id = R.id.tvEvaluationSubmmit;
      TextView tvEvaluationSubmmit = rootView.findViewById(id);
      if (tvEvaluationSubmmit == null) {
        break missingId;
      }

      return new DialogEvaluationLayoutBinding((RelativeLayout) rootView, ivEvaluationClose,
          llEvaluationContanier, rlEvaluationContanier, rvEvalutionList, tvEvaluationCancel,
          tvEvaluationSubmmit);
    }
    // Only the first absent view is named: if ivEvaluationClose is found but llEvaluationContanier
    // is not, id still holds R.id.llEvaluationContanier, and the later views are never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
