/*
 * Binds the common-problem layout, with a help/feedback button, an arrow image, a photo list and
 * title and detail texts, to typed fields. Inflating goes through the layout resource and then
 * bind. bind resolves the five children in a fixed order and fails on the first one it cannot
 * find. The resulting object exposes those views and the ConstraintLayout root through getRoot.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import app.cylania.R;
import app.cylania.widget.IconButton;

public final class LayoutCommonProblemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final IconButton btnHelpFeedback;

  @NonNull
  public final ImageView ivArrow;

  @NonNull
  public final RecyclerView rvPhoto;

  @NonNull
  public final TextView tvDetail;

  @NonNull
  public final TextView tvTitle;

  /**
   * Keeps the given references as they are. Only bind checks that each view was actually found.
   */
  public LayoutCommonProblemBinding(@NonNull ConstraintLayout rootView,
      @NonNull IconButton btnHelpFeedback, @NonNull ImageView ivArrow,
      @NonNull RecyclerView rvPhoto, @NonNull TextView tvDetail, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnHelpFeedback = btnHelpFeedback;
    this.ivArrow = ivArrow;
    this.rvPhoto = rvPhoto;
    this.tvDetail = tvDetail;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCommonProblemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCommonProblemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching lets the parent's layout parameters apply while leaving the
    // choice to attach to the flag. With attachToParent true and a null parent, addView throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.layout_common_problem, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCommonProblemBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order btnHelpFeedback, ivArrow, rvPhoto, tvDetail, tvTitle. A break exits
    // with id still set to the view that was not found. For example, a missing rvPhoto stops
    // before tvDetail is searched.
    missingId: {
      id = R.id.btnHelpFeedback;
      IconButton btnHelpFeedback = (IconButton) rootView.findViewById(id);
      if (btnHelpFeedback == null) {
        break missingId;
      }

      id = R.id.ivArrow;
      ImageView ivArrow = (ImageView) rootView.findViewById(id);
      if (ivArrow == null) {
        break missingId;
      }

      id = R.id.rvPhoto;
      RecyclerView rvPhoto = (RecyclerView) rootView.findViewById(id);
      if (rvPhoto == null) {
        break missingId;
      }

      id = R.id.tvDetail;
      TextView tvDetail = (TextView) rootView.findViewById(id);
      if (tvDetail == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = (TextView) rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only when all five lookups returned non-null. The root must be a ConstraintLayout
      // for the cast to succeed.
      return new LayoutCommonProblemBinding((ConstraintLayout) rootView, btnHelpFeedback, ivArrow,
          rvPhoto, tvDetail, tvTitle);
    }
    // Converts the numeric ID into its resource name so the exception message names the missing
    // view rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
