/*
 * Binds the feedback phone layout, with a phone input, an included title and a country-code text,
 * to one holder object. inflate creates the tree and defers to bind. bind finds the children by
 * ID, wraps the title's root in its own binding, and throws naming the first ID it cannot find.
 */
package app.cylania.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import app.cylania.R;

public final class LayoutFeedbackPhoneBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final EditText etPhone;

  @NonNull
  public final ItemFeedbackProblemTitleBinding layoutTitle;

  @NonNull
  public final TextView tvCountryCode;

  /**
   * Just stores the references; nothing here checks that they exist.
   */
  public LayoutFeedbackPhoneBinding(@NonNull ConstraintLayout rootView, @NonNull EditText etPhone,
      @NonNull ItemFeedbackProblemTitleBinding layoutTitle, @NonNull TextView tvCountryCode) {
    this.rootView = rootView;
    this.etPhone = etPhone;
    this.layoutTitle = layoutTitle;
    this.tvCountryCode = tvCountryCode;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutFeedbackPhoneBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutFeedbackPhoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When attachToParent is true, parent must not be null, because addView is called on it
    // directly.
    View root = inflater.inflate(R.layout.layout_feedback_phone, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutFeedbackPhoneBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is updated before each search, so on a break it names the missing view. For example, if
      // etPhone is found but the title is not, the message names layoutTitle.
      id = R.id.etPhone;
      EditText etPhone = (EditText) rootView.findViewById(id);
      if (etPhone == null) {
        break missingId;
      }

      id = R.id.layoutTitle;
      View layoutTitle = rootView.findViewById(id);
      if (layoutTitle == null) {
        break missingId;
      }
      // Wraps the included title's root in its own binding before tvCountryCode is searched. An
      // exception thrown by that bind propagates from here unchanged.
      ItemFeedbackProblemTitleBinding binding_layoutTitle = ItemFeedbackProblemTitleBinding.bind(layoutTitle);

      id = R.id.tvCountryCode;
      TextView tvCountryCode = (TextView) rootView.findViewById(id);
      if (tvCountryCode == null) {
        break missingId;
      }

      // Requires the root to be a ConstraintLayout, and needs all three lookups to have succeeded.
      return new LayoutFeedbackPhoneBinding((ConstraintLayout) rootView, etPhone, binding_layoutTitle,
          tvCountryCode);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
