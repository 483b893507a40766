/*
 * Binds the main_view_choosetext_item layout to typed final fields. The layout has a LinearLayout
 * root holding an image and two text views. inflate builds the tree and passes it to bind. bind
 * finds the three children by id and reuses the root itself as the container field. If a lookup
 * fails, it throws with the name of the first missing id.
 */
package app.cylania.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import app.cylania.R;

public final class MainViewChoosetextItemBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView ivChooseItem;

  /**
   * Always the same object as rootView, because bind passes the root for both fields.
   */
  @NonNull
  public final LinearLayout mLlChooseContanier;

  @NonNull
  public final TextView tvChooseItemContent;

  @NonNull
  public final TextView tvChooseItemName;

  public MainViewChoosetextItemBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivChooseItem, @NonNull LinearLayout mLlChooseContanier,
      @NonNull TextView tvChooseItemContent, @NonNull TextView tvChooseItemName) {
    this.rootView = rootView;
    this.ivChooseItem = ivChooseItem;
    this.mLlChooseContanier = mLlChooseContanier;
    this.tvChooseItemContent = tvChooseItemContent;
    this.tvChooseItemName = tvChooseItemName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainViewChoosetextItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root's layout params are not generated from any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainViewChoosetextItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached, so the parent only provides layout params. The addView below performs
    // the one attach.
    View root = inflater.inflate(R.layout.main_view_choosetext_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainViewChoosetextItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    // A failed lookup breaks out of this block. The root-as-container step sets no id, so id
    // always names the last child that was looked up.
    missingId: {
      id = R.id.ivChooseItem;
      ImageView ivChooseItem = (ImageView) rootView.findViewById(id);
      if (ivChooseItem == null) {
        break missingId;
      }

      // The root layout doubles as the choose container.
      LinearLayout mLlChooseContanier = (LinearLayout) rootView;

      id = R.id.tvChooseItemContent;
      TextView tvChooseItemContent = (TextView) rootView.findViewById(id);
      if (tvChooseItemContent == null) {
        break missingId;
      }

      id = R.id.tvChooseItemName;
      TextView tvChooseItemName = (TextView) rootView.findViewById(id);
      if (tvChooseItemName == null) {
        break missingId;
      }

      // Reached only when all three lookups succeeded. A root that is not a LinearLayout would
      // already have failed at the earlier container cast.
      return new MainViewChoosetextItemBinding((LinearLayout) rootView, ivChooseItem,
          mLlChooseContanier, tvChooseItemContent, tvChooseItemName);
    }
    // Converts the failing id into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
