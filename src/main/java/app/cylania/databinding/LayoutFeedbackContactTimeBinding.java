/*
 * Wraps the feedback contact-time layout. Its two radio buttons and their RadioGroup are plain
 * views. The select row and the title are included layouts, each bound through its own binding
 * class. inflate builds the tree and calls bind. bind resolves each child in order, turns the
 * included roots into nested binding objects, and throws on the first missing ID.
 */
package app.cylania.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import app.cylania.R;

public final class LayoutFeedbackContactTimeBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Holds a binding object rather than a view. The select row's own views are reached through its
   * fields, and its root through its getRoot.
   */
  @NonNull
  public final LayoutPromptSelectBinding layoutSelect;

  /**
   * Holds the title binding, reached the same way as layoutSelect.
   */
  @NonNull
  public final ItemFeedbackProblemTitleBinding layoutTitle;

  @NonNull
  public final RadioButton rbCustomTime;

  @NonNull
  public final RadioButton rbImmediately;

  @NonNull
  public final RadioGroup rgTime;

  /**
   * Assigns all fields as passed, nested bindings included. No lookups or null checks happen here.
   */
  public LayoutFeedbackContactTimeBinding(@NonNull ConstraintLayout rootView,
      @NonNull LayoutPromptSelectBinding layoutSelect,
      @NonNull ItemFeedbackProblemTitleBinding layoutTitle, @NonNull RadioButton rbCustomTime,
      @NonNull RadioButton rbImmediately, @NonNull RadioGroup rgTime) {
    this.rootView = rootView;
    this.layoutSelect = layoutSelect;
    this.layoutTitle = layoutTitle;
    this.rbCustomTime = rbCustomTime;
    this.rbImmediately = rbImmediately;
    this.rgTime = rgTime;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutFeedbackContactTimeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutFeedbackContactTimeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent true, parent must not be null, since the view is added to it explicitly.
    View root = inflater.inflate(R.layout.layout_feedback_contact_time, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutFeedbackContactTimeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.layoutSelect;
      // The included layout is fetched as a plain View because its root is handed on to its own
      // binding class rather than stored directly.
      View layoutSelect = rootView.findViewById(id);
      if (layoutSelect == null) {
        break missingId;
      }
      // The nested bind runs before the remaining lookups. Any exception it throws leaves this
      // method at once, so rbCustomTime, rbImmediately and rgTime are then not searched.
      LayoutPromptSelectBinding binding_layoutSelect = LayoutPromptSelectBinding.bind(layoutSelect);

      id = R.id.layoutTitle;
      View layoutTitle = rootView.findViewById(id);
      if (layoutTitle == null) {
        break missingId;
      }
      ItemFeedbackProblemTitleBinding binding_layoutTitle = ItemFeedbackProblemTitleBinding.bind(layoutTitle);

      // From here the lookups are direct casts. If, say, rbImmediately is missing, id holds
      // R.id.rbImmediately when the block is left, and the message names it.
      id = R.id.rbCustomTime;
      RadioButton rbCustomTime = (RadioButton) rootView.findViewById(id);
      if (rbCustomTime == null) {
        break missingId;
      }

      id = R.id.rbImmediately;
      RadioButton rbImmediately = (RadioButton) rootView.findViewById(id);
      if (rbImmediately == null) {
        break missingId;
      }

      id = R.id.rgTime;
      RadioGroup rgTime = (RadioGroup) rootView.findViewById(id);
      if (rgTime == null) {
        break missingId;
      }

      // Reached only after every lookup succeeded and both nested binds returned. The root must be
      // a ConstraintLayout.
      return new LayoutFeedbackContactTimeBinding((ConstraintLayout) rootView, binding_layoutSelect,
          binding_layoutTitle, rbCustomTime, rbImmediately, rgTime);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
