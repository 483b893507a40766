/*
 * Binds the feedback problem-description layout: a text input, an included title, a photo list,
 * two count texts and a background view. inflate builds the tree from the layout resource and
 * hands it to bind. bind resolves the six children in order, turns the title into a nested binding
 * and throws naming the first missing ID. Only a fully resolved set produces an instance.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import app.cylania.R;

public final class LayoutFeedbackProblemDescBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final EditText etDescription;

  @NonNull
  public final ItemFeedbackProblemTitleBinding layoutTitle;

  @NonNull
  public final RecyclerView rvPhotos;

  @NonNull
  public final TextView tvPhotoNum;

  @NonNull
  public final TextView tvTextNum;

  /**
   * Typed as a plain View because bind accepts any view class under this ID without a cast.
   */
  @NonNull
  public final View viewContentBg;

  /**
   * Fields are final and set only here, so a binding's views never change after construction.
   */
  public LayoutFeedbackProblemDescBinding(@NonNull ConstraintLayout rootView,
      @NonNull EditText etDescription, @NonNull ItemFeedbackProblemTitleBinding layoutTitle,
      @NonNull RecyclerView rvPhotos, @NonNull TextView tvPhotoNum, @NonNull TextView tvTextNum,
      @NonNull View viewContentBg) {
    this.rootView = rootView;
    this.etDescription = etDescription;
    this.layoutTitle = layoutTitle;
    this.rvPhotos = rvPhotos;
    this.tvPhotoNum = tvPhotoNum;
    this.tvTextNum = tvTextNum;
    this.viewContentBg = viewContentBg;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutFeedbackProblemDescBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutFeedbackProblemDescBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only lends layout parameters here. With attachToParent true and a null parent,
    // addView throws.
    View root = inflater.inflate(R.layout.layout_feedback_problem_desc, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutFeedbackProblemDescBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Order of lookups: etDescription, layoutTitle, rvPhotos, tvPhotoNum, tvTextNum,
      // viewContentBg. A missing tvTextNum, for example, exits with id set to it, after the
      // title's nested bind has already run.
      id = R.id.etDescription;
      EditText etDescription = (EditText) rootView.findViewById(id);
      if (etDescription == null) {
        break missingId;
      }

      id = R.id.layoutTitle;
      View layoutTitle = rootView.findViewById(id);
      if (layoutTitle == null) {
        break missingId;
      }
      // Delegates the included title to its own bind. An exception from there stops this method
      // before rvPhotos is looked up.
      ItemFeedbackProblemTitleBinding binding_layoutTitle = ItemFeedbackProblemTitleBinding.bind(layoutTitle);

      id = R.id.rvPhotos;
      RecyclerView rvPhotos = (RecyclerView) rootView.findViewById(id);
      if (rvPhotos == null) {
        break missingId;
      }

      id = R.id.tvPhotoNum;
      TextView tvPhotoNum = (TextView) rootView.findViewById(id);
      if (tvPhotoNum == null) {
        break missingId;
      }

      id = R.id.tvTextNum;
      TextView tvTextNum = (TextView) rootView.findViewById(id);
      if (tvTextNum == null) {
        break missingId;
      }

      id = R.id.viewContentBg;
      // Unlike the earlier children there is no cast, so only absence, not the view's class, can
      // fail here.
      View viewContentBg = rootView.findViewById(id);
      if (viewContentBg == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException.
      return new LayoutFeedbackProblemDescBinding((ConstraintLayout) rootView, etDescription,
          binding_layoutTitle, rvPhotos, tvPhotoNum, tvTextNum, viewContentBg);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
