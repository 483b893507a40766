/*
 * Wraps the main_view_showtext_item layout, a LinearLayout root whose child at R.id.tvshowItemName
 * must be a TextView. It uses the same id as the bg variant but a different layout, so each
 * binding class checks the view type for its own layout.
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

public final class MainViewShowtextItemBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView tvshowItemName;

  public MainViewShowtextItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvshowItemName) {
    this.rootView = rootView;
    this.tvshowItemName = tvshowItemName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainViewShowtextItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainViewShowtextItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies LayoutParams without attaching; the explicit addView attaches the root,
    // and it needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.main_view_showtext_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainViewShowtextItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.tvshowItemName;
      // The assignment to TextView casts the result, so a view of another type at this id throws
      // ClassCastException instead of the missing-view error.
      TextView tvshowItemName = rootView.findViewById(id);
      if (tvshowItemName == null) {
        break missingId;
      }

      // Reached only after the one lookup succeeds; the root must be a LinearLayout.
      return new MainViewShowtextItemBinding((LinearLayout) rootView, tvshowItemName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
