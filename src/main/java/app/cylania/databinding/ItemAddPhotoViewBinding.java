/*
 * Binds the item_add_photo_view layout, a ConstraintLayout root with one FrameLayout child, to
 * typed fields. inflate creates the tree and calls bind, which finds the flAdd id and either
 * returns the binding or throws a NullPointerException naming that id.
 */
package app.cylania.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import app.cylania.R;

public final class ItemAddPhotoViewBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout flAdd;

  public ItemAddPhotoViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout flAdd) {
    this.rootView = rootView;
    this.flAdd = flAdd;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAddPhotoViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAddPhotoViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so the item root is returned; a parent, when given, only provides layout
    // params unless attachToParent adds the root to it.
    View root = inflater.inflate(R.layout.item_add_photo_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAddPhotoViewBinding bind(@NonNull View rootView) {
    int id;
    // With a single lookup, the error path can only ever report R.id.flAdd.
    missingId: {
      id = R.id.flAdd;
      FrameLayout flAdd = (FrameLayout) rootView.findViewById(id);
      if (flAdd == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only after flAdd is found, so a root of another class
      // throws ClassCastException at this point.
      return new ItemAddPhotoViewBinding((ConstraintLayout) rootView, flAdd);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
