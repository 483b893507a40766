/*
 * Binds the view_net_option_title layout and exposes only its LinearLayout root; with no child
 * lookups, bind cannot fail on a missing view.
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

public final class ViewNetOptionTitleBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  public ViewNetOptionTitleBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewNetOptionTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewNetOptionTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached so that the layout root, not the parent, reaches bind.
    View root = inflater.inflate(R.layout.view_net_option_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewNetOptionTitleBinding bind(@NonNull View rootView) {
    // Checked explicitly because NonNull is not enforced at runtime; the only other failure is a
    // ClassCastException when the root is not a LinearLayout.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ViewNetOptionTitleBinding((LinearLayout) rootView);
  }
}
