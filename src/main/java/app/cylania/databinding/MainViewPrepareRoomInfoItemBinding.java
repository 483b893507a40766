/*
 * Wraps the main_view_prepare_room_info_item layout, whose LinearLayout root must contain one
 * TextView at R.id.tvPrepareInfoItemName. Both inflate overloads pass through bind, which looks
 * that view up and throws a NullPointerException with the resource name if it is absent.
 */
package app.cylania.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import app.cylania.R;

public final class MainViewPrepareRoomInfoItemBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView tvPrepareInfoItemName;

  public MainViewPrepareRoomInfoItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvPrepareInfoItemName) {
    this.rootView = rootView;
    this.tvPrepareInfoItemName = tvPrepareInfoItemName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainViewPrepareRoomInfoItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainViewPrepareRoomInfoItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Giving the parent with attach set to false applies the parent's layout parameters to root;
    // addView attaches it only on request, and that needs a non-null parent.
    View root = inflater.inflate(R.layout.main_view_prepare_room_info_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainViewPrepareRoomInfoItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.tvPrepareInfoItemName;
      TextView tvPrepareInfoItemName = rootView.findViewById(id);
      if (tvPrepareInfoItemName == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root passed to bind is not a LinearLayout.
      return new MainViewPrepareRoomInfoItemBinding((LinearLayout) rootView,
          tvPrepareInfoItemName);
    }
    // The block is left only through the break, so id here is always the one that findViewById
    // could not resolve.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
