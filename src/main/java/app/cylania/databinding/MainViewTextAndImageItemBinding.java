/*
 * Wraps the main_view_text_and_image_item layout: an image, a text view and an inner LinearLayout,
 * all found by id under a LinearLayout root. bind resolves the three ids in order and throws a
 * NullPointerException naming the first one it cannot find. The container field is not looked up:
 * it is taken from the root itself, so it and rootView refer to the same object.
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

public final class MainViewTextAndImageItemBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView ivItemImage;

  @NonNull
  public final LinearLayout llItem;

  /**
   * Holds the same object as rootView; changing it changes the root layout.
   */
  @NonNull
  public final LinearLayout mLlChooseContanier;

  @NonNull
  public final TextView tvItemName;

  public MainViewTextAndImageItemBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivItemImage, @NonNull LinearLayout llItem,
      @NonNull LinearLayout mLlChooseContanier, @NonNull TextView tvItemName) {
    this.rootView = rootView;
    this.ivItemImage = ivItemImage;
    this.llItem = llItem;
    this.mLlChooseContanier = mLlChooseContanier;
    this.tvItemName = tvItemName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainViewTextAndImageItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainViewTextAndImageItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching gives root the parent's LayoutParams; addView
    // attaches it only when asked, and then parent must be non-null.
    View root = inflater.inflate(R.layout.main_view_text_and_image_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainViewTextAndImageItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.ivItemImage;
      ImageView ivItemImage = rootView.findViewById(id);
      if (ivItemImage == null) {
        break missingId;
      }

      id = R.id.llItem;
      LinearLayout llItem = rootView.findViewById(id);
      if (llItem == null) {
        break missingId;
      }

      // The root layout itself serves as the choose container.
      LinearLayout mLlChooseContanier = (LinearLayout) rootView;

      // The container step above does no lookup, so only the three findViewById calls can reach
      // the break, each with id set to its own resource.
      id = R.id.tvItemName;
      TextView tvItemName = rootView.findViewById(id);
      if (tvItemName == null) {
        break missingId;
      }

      // The root is cast twice, once here and once for the container; both casts throw
      // ClassCastException if it is not a LinearLayout.
      return new MainViewTextAndImageItemBinding((LinearLayout) rootView, ivItemImage, llItem,
          mLlChooseContanier, tvItemName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
