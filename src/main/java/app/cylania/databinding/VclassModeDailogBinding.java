/*
 * Holds typed references to the views of the vclass_mode_dailog layout: a ConstraintLayout root
 * and one required ImageView. Both inflate overloads inflate that layout and pass the root to
 * bind, which can also be called on a root inflated elsewhere.
 */
package app.cylania.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import app.cylania.R;

public final class VclassModeDailogBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivRoomMode;

  public VclassModeDailogBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivRoomMode) {
    this.rootView = rootView;
    this.ivRoomMode = ivRoomMode;
  }

  @NonNull
  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VclassModeDailogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VclassModeDailogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false in the inflater call. When attachToParent is true the root is added by
    // hand, so parent must then be non-null.
    View root = inflater.inflate(R.layout.vclass_mode_dailog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VclassModeDailogBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      ImageView ivRoomMode = rootView.findViewById(R.id.ivRoomMode);
      if (ivRoomMode == null) {
        id = R.id.ivRoomMode;
        break missingId;
      }
      // The cast throws ClassCastException if the root is not a ConstraintLayout.
      return new VclassModeDailogBinding((ConstraintLayout) rootView, ivRoomMode);
    }
    // Resolves the int id to its full resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
