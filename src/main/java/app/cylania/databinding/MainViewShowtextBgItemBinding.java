/*
 * Wraps the main_view_showtext_bg_item layout: a LinearLayout root and one child at
 * R.id.tvshowItemName, kept as a plain View. Inflation delegates to bind, which throws a
 * NullPointerException naming the id if that child is missing.
 */
package app.cylania.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import app.cylania.R;

public final class MainViewShowtextBgItemBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * Typed as View rather than TextView, so any kind of view at this id satisfies bind; text
   * methods need a cast.
   */
  @NonNull
  public final View tvshowItemName;

  public MainViewShowtextBgItemBinding(@NonNull LinearLayout rootView,
      @NonNull View tvshowItemName) {
    this.rootView = rootView;
    this.tvshowItemName = tvshowItemName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainViewShowtextBgItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainViewShowtextBgItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only for LayoutParams; the root is added to it below when attachToParent
    // is true, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.main_view_showtext_bg_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainViewShowtextBgItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.tvshowItemName;
      View tvshowItemName = rootView.findViewById(id);
      if (tvshowItemName == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout.
      return new MainViewShowtextBgItemBinding((LinearLayout) rootView, tvshowItemName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
