/*
 * Builds the dialog_evaluation_text_item view tree and keeps its EditText and name TextView in
 * final fields. inflate produces the root and passes it to bind, which looks up
 * etEvaluationFaceback and then tvEvaluationItemName, stopping at the first absent one. That id is
 * turned into its resource name and thrown in a NullPointerException; otherwise the root is cast
 * to LinearLayout and the binding is built.
 */
package app.cylania.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import app.cylania.R;

public final class DialogEvaluationTextItemBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final EditText etEvaluationFaceback;

  @NonNull
  public final TextView tvEvaluationItemName;

  public DialogEvaluationTextItemBinding(@NonNull LinearLayout rootView,
      @NonNull EditText etEvaluationFaceback, @NonNull TextView tvEvaluationItemName) {
    this.rootView = rootView;
    this.etEvaluationFaceback = etEvaluationFaceback;
    this.tvEvaluationItemName = tvEvaluationItemName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogEvaluationTextItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, so the caller must place getRoot in a view
    // tree.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogEvaluationTextItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the layout's own root comes back, not parent;
    // attachToParent true calls addView on parent, which must then be non-null.
    View root = inflater.inflate(R.layout.dialog_evaluation_text_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogEvaluationTextItemBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id for the error below.
    int id;
    missingId: {
      id = R.id.etEvaluationFaceback;
      EditText etEvaluationFaceback = rootView.findViewById(id);
      if (etEvaluationFaceback == null) {
        break missingId;
      }

      id = R.id.tvEvaluationItemName;
      TextView tvEvaluationItemName = rootView.findViewById(id);
      if (tvEvaluationItemName == null) {
        break missingId;
      }

      // Both children were found at this point; the cast still throws ClassCastException if the
      // root is not a LinearLayout.
      return new DialogEvaluationTextItemBinding((LinearLayout) rootView, etEvaluationFaceback,
          tvEvaluationItemName);
    }
    // Reached only through a break, with id set to the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
