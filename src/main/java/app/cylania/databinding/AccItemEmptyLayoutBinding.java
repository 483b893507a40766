/*
 * Keeps typed references to the logo image and message text of an empty-list placeholder layout.
 * inflate builds the view tree from R.layout.acc_item_empty_layout and passes its root to bind.
 * bind looks up both children by id and fails fast if either is absent, so a returned holder never
 * carries a null view.
 */
package app.cylania.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import app.cylania.R;

public final class AccItemEmptyLayoutBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ImageView noClassListLogo;

  @NonNull
  public final TextView noClassListText;

  public AccItemEmptyLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView noClassListLogo, @NonNull TextView noClassListText) {
    this.rootView = rootView;
    this.noClassListLogo = noClassListLogo;
    this.noClassListText = noClassListText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AccItemEmptyLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflating with no parent leaves the root detached and without layout params from a
    // container, so the caller must add it to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AccItemEmptyLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.acc_item_empty_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AccItemEmptyLayoutBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.no_class_list_logo;
      ImageView noClassListLogo = rootView.findViewById(id);
      if (noClassListLogo == null) {
        break missingId;
      }

      id = R.id.no_class_list_text;
      TextView noClassListText = rootView.findViewById(id);
      if (noClassListText == null) {
        break missingId;
      }

      return new AccItemEmptyLayoutBinding((RelativeLayout) rootView, noClassListLogo,
          noClassListText);
    }
    // This is reached only after a break, when id holds the first id whose lookup returned null.
    // For example, if the logo was found but the text was not, id is R.id.no_class_list_text, and
    // its resource name goes into the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
