/*
 * Binds the item_select_problem layout: a ConstraintLayout root containing an ImageView and a
 * TextView located by ID. inflate builds the tree and calls bind, which searches for ivSelected
 * and then tvProblemName. On the first miss, bind throws a NullPointerException carrying that ID's
 * resource name.
 */
package app.cylania.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import app.cylania.R;

public final class ItemSelectProblemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivSelected;

  @NonNull
  public final TextView tvProblemName;

  public ItemSelectProblemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivSelected, @NonNull TextView tvProblemName) {
    this.rootView = rootView;
    this.ivSelected = ivSelected;
    this.tvProblemName = tvProblemName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSelectProblemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSelectProblemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false flag makes inflate return the new root; addView then attaches it only when
    // attachToParent is set.
    View root = inflater.inflate(R.layout.item_select_problem, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSelectProblemBinding bind(@NonNull View rootView) {
    // On a missing child view, id holds the ID that was not found.
    int id;
    // A failed lookup breaks out here, skipping the constructor, with id left at the view that was
    // missing.
    missingId: {
      // id is updated before each search so the error message names the right view; if ivSelected
      // is absent, tvProblemName is never looked up.
      id = R.id.ivSelected;
      ImageView ivSelected = rootView.findViewById(id);
      if (ivSelected == null) {
        break missingId;
      }

      id = R.id.tvProblemName;
      TextView tvProblemName = rootView.findViewById(id);
      if (tvProblemName == null) {
        break missingId;
      }

      // The root cast assumes a ConstraintLayout at the top of the layout.
      return new ItemSelectProblemBinding((ConstraintLayout) rootView, ivSelected, tvProblemName);
    }
    // getResourceName maps the numeric ID to its readable name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
