/*
 * Binds the tools_item_more_item_view layout: an ImageView and two TextViews under a
 * ConstraintLayout root. inflate builds the tree and calls bind, which looks up the three children
 * and throws if any is absent.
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
import androidx.viewbinding.ViewBinding;

import app.cylania.R;

/**
 * ToolsItemMoreItemViewBinding is ViewBinding for R.layout.tools_item_more_item_view
 */
public final class ToolsItemMoreItemViewBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView itemImage;

  @NonNull
  public final TextView itemText;

  @NonNull
  public final TextView tvNum;

  public ToolsItemMoreItemViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView itemImage, @NonNull TextView itemText, @NonNull TextView tvNum) {
    this.rootView = rootView;
    this.itemImage = itemImage;
    this.itemText = itemText;
    this.tvNum = tvNum;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolsItemMoreItemViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout parameters are not resolved against a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToolsItemMoreItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.tools_item_more_item_view, parent, false);
    // A true attachToParent requires a non-null parent. The root is added before bind runs.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToolsItemMoreItemViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The resource IDs item_image and item_text differ in spelling from the fields itemImage and
      // itemText. Renaming in the layout must change these IDs, not the field names.
      id = R.id.item_image;
      ImageView itemImage = rootView.findViewById(id);
      if (itemImage == null) {
        break missingId;
      }

      id = R.id.item_text;
      TextView itemText = rootView.findViewById(id);
      if (itemText == null) {
        break missingId;
      }

      id = R.id.tvNum;
      TextView tvNum = rootView.findViewById(id);
      if (tvNum == null) {
        break missingId;
      }

      // Reached only when all three children exist. The root is cast last, so a root of another
      // type throws ClassCastException here.
      return new ToolsItemMoreItemViewBinding((ConstraintLayout) rootView, itemImage, itemText,
          tvNum);
    }
    // Names the ID that was last assigned before the break, for example one ending in id/tvNum.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
