/*
 * Holds direct references to the two text views of one item laid out in a LinearLayout, so a
 * caller can set a name and a role without searching the tree each time. Either inflate method
 * builds the views and delegates to bind, which resolves both children and fails fast if one is
 * absent.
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

public final class VclassAnswerSelectUiItemBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView tvSelectName;

  @NonNull
  public final TextView tvSelectRole;

  public VclassAnswerSelectUiItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvSelectName, @NonNull TextView tvSelectRole) {
    this.rootView = rootView;
    this.tvSelectName = tvSelectName;
    this.tvSelectRole = tvSelectRole;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VclassAnswerSelectUiItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VclassAnswerSelectUiItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating detached and then calling addView means the root passed to bind is always the
    // item's LinearLayout, never the parent.
    View root = inflater.inflate(R.layout.vclass_answer_select_ui_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VclassAnswerSelectUiItemBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.tvSelectName;
      TextView tvSelectName = rootView.findViewById(id);
      if (tvSelectName == null) {
        break missingId;
      }

      id = R.id.tvSelectRole;
      TextView tvSelectRole = rootView.findViewById(id);
      if (tvSelectRole == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a LinearLayout; a view of another type throws
      // ClassCastException before any instance exists.
      return new VclassAnswerSelectUiItemBinding((LinearLayout) rootView, tvSelectName,
          tvSelectRole);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
