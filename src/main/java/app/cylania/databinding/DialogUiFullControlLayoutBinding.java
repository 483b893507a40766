/*
 * Wraps the dialog_ui_full_control_layout view tree, whose ConstraintLayout root holds three
 * Buttons, two TextViews and a plain View, and exposes each as a final field. Instances come from
 * inflate, which builds the tree from the layout resource and delegates to bind, or from bind on
 * an existing tree. bind looks up the six ids in a fixed order and returns an instance only when
 * all are found; otherwise it throws with the name of the first one absent.
 */
package app.cylania.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import app.cylania.R;

public final class DialogUiFullControlLayoutBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final Button btnAllReward;

  @NonNull
  public final Button btnAuthorize;

  @NonNull
  public final Button btnRecycleAuthorize;

  @NonNull
  public final TextView tvAllAuthorize;

  @NonNull
  public final TextView tvAllReward;

  /**
   * Typed as plain View, so bind looks it up without a cast and accepts any view class carrying
   * this id.
   */
  @NonNull
  public final View viewLine;

  public DialogUiFullControlLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnAllReward, @NonNull Button btnAuthorize,
      @NonNull Button btnRecycleAuthorize, @NonNull TextView tvAllAuthorize,
      @NonNull TextView tvAllReward, @NonNull View viewLine) {
    this.rootView = rootView;
    this.btnAllReward = btnAllReward;
    this.btnAuthorize = btnAuthorize;
    this.btnRecycleAuthorize = btnRecycleAuthorize;
    this.tvAllAuthorize = tvAllAuthorize;
    this.tvAllReward = tvAllReward;
    this.viewLine = viewLine;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogUiFullControlLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogUiFullControlLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the root comes back directly; the parent, when given, only supplies
    // layout params until addView below.
    View root = inflater.inflate(R.layout.dialog_ui_full_control_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogUiFullControlLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.btnAllReward;
      Button btnAllReward = (Button) rootView.findViewById(id);
      if (btnAllReward == null) {
        break missingId;
      }

      // The Button lookups cast directly, so a view with this id that is not a Button throws
      // ClassCastException before the null check runs.
      id = R.id.btnAuthorize;
      Button btnAuthorize = (Button) rootView.findViewById(id);
      if (btnAuthorize == null) {
        break missingId;
      }

      id = R.id.btnRecycleAuthorize;
      Button btnRecycleAuthorize = (Button) rootView.findViewById(id);
      if (btnRecycleAuthorize == null) {
        break missingId;
      }

      id = R.id.tvAllAuthorize;
      TextView tvAllAuthorize = (TextView) rootView.findViewById(id);
      if (tvAllAuthorize == null) {
        break missingId;
      }

      id = R.id.tvAllReward;
      TextView tvAllReward = (TextView) rootView.findViewById(id);
      if (tvAllReward == null) {
        break missingId;
      }

      id = R.id.viewLine;
      View viewLine = rootView.findViewById(id);
      if (viewLine == null) {
        break missingId;
      }

      // Casting rootView throws ClassCastException if the view passed to bind is not a
      // ConstraintLayout, for example a child of the layout rather than its root.
      return new DialogUiFullControlLayoutBinding((ConstraintLayout) rootView, btnAllReward,
          btnAuthorize, btnRecycleAuthorize, tvAllAuthorize, tvAllReward, viewLine);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
