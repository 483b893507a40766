/*
 * Binds a layout with a FrameLayout root that holds a RecyclerView, rvWorkBox, and exposes the
 * root again as itemMiniWindowToolsLayout. inflate builds the tree from the layout resource and
 * passes it to bind. bind needs only the rvWorkBox ID to be present and otherwise throws with that
 * ID's name.
 */
package app.cylania.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import app.cylania.R;

public final class VclassItemMiniWindowBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final FrameLayout itemMiniWindowToolsLayout;

  @NonNull
  public final RecyclerView rvWorkBox;

  public VclassItemMiniWindowBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout itemMiniWindowToolsLayout, @NonNull RecyclerView rvWorkBox) {
    this.rootView = rootView;
    this.itemMiniWindowToolsLayout = itemMiniWindowToolsLayout;
    this.rvWorkBox = rvWorkBox;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VclassItemMiniWindowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VclassItemMiniWindowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies LayoutParams. A true attachToParent requires a non-null parent for
    // addView.
    View root = inflater.inflate(R.layout.vclass_item_mini_window, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VclassItemMiniWindowBinding bind(@NonNull View rootView) {
    int id;
    // The root cast in this block comes before id is first assigned, so a root that is not a
    // FrameLayout throws ClassCastException rather than the missing-ID error.
    missingId: {
      // The tools layout is the root view itself.
      FrameLayout itemMiniWindowToolsLayout = (FrameLayout) rootView;

      id = R.id.rvWorkBox;
      RecyclerView rvWorkBox = (RecyclerView) rootView.findViewById(id);
      if (rvWorkBox == null) {
        break missingId;
      }

      // rootView and itemMiniWindowToolsLayout refer to the same FrameLayout.
      return new VclassItemMiniWindowBinding((FrameLayout) rootView, itemMiniWindowToolsLayout,
          rvWorkBox);
    }
    // rvWorkBox is the only lookup, so on this path id is always R.id.rvWorkBox.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
