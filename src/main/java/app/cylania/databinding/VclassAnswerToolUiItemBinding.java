/*
 * Binds a one-image item whose root is a LinearLayout and keeps the ImageView in a field, so
 * callers can change its picture without searching again. inflate builds the view and bind checks
 * that the image is present.
 */
package app.cylania.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import app.cylania.R;

public final class VclassAnswerToolUiItemBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView ivToolUi;

  public VclassAnswerToolUiItemBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivToolUi) {
    this.rootView = rootView;
    this.ivToolUi = ivToolUi;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VclassAnswerToolUiItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VclassAnswerToolUiItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.vclass_answer_tool_ui_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VclassAnswerToolUiItemBinding bind(@NonNull View rootView) {
    // With a single required view there is no running id; the ID is named directly both for the
    // lookup and for the error message.
    ImageView ivToolUi = rootView.findViewById(R.id.ivToolUi);
    if (ivToolUi == null) {
      String missingId = rootView.getResources().getResourceName(R.id.ivToolUi);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The cast is unchecked at compile time, so a root that is not a LinearLayout fails here at
    // run time.
    return new VclassAnswerToolUiItemBinding((LinearLayout) rootView, ivToolUi);
  }
}
