/*
 * Binds the single-text item layout dialog_more_text_item: inflate loads it and passes the root to
 * bind, which requires one TextView and wraps it with the root.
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

public final class DialogMoreTextItemBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView tvTextName;

  public DialogMoreTextItemBinding(@NonNull LinearLayout rootView, @NonNull TextView tvTextName) {
    this.rootView = rootView;
    this.tvTextName = tvTextName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogMoreTextItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogMoreTextItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so bind receives the item root itself; attaching, if asked for,
    // happens next and needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_more_text_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogMoreTextItemBinding bind(@NonNull View rootView) {
    // With only one required view, a direct null check replaces the labeled-block pattern used for
    // larger layouts.
    TextView tvTextName = (TextView) rootView.findViewById(R.id.tvTextName);
    if (tvTextName == null) {
      String missingId = rootView.getResources().getResourceName(R.id.tvTextName);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The root must be a LinearLayout or this cast throws ClassCastException.
    return new DialogMoreTextItemBinding((LinearLayout) rootView, tvTextName);
  }
}
