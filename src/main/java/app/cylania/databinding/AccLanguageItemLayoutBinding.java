/*
 * Binds a language list row: a RelativeLayout root holding the tvLanguage text and the view with
 * id R.id.line, which is wrapped in its own AccHorizontalLineBinding. bind finds the R.id.line
 * view first, binds it through AccHorizontalLineBinding.bind, then finds the text view. Only if
 * both lookups succeed does it build the holder. inflate feeds bind with a freshly inflated
 * R.layout.acc_language_item_layout.
 */
package app.cylania.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import app.cylania.R;

public final class AccLanguageItemLayoutBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  /**
   * Holds the nested binding built from the R.id.line view rather than the raw View.
   */
  @NonNull
  public final AccHorizontalLineBinding line;

  @NonNull
  public final TextView tvLanguage;

  public AccLanguageItemLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull AccHorizontalLineBinding line, @NonNull TextView tvLanguage) {
    this.rootView = rootView;
    this.line = line;
    this.tvLanguage = tvLanguage;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AccLanguageItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AccLanguageItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.acc_language_item_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AccLanguageItemLayoutBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.line;
      View line = rootView.findViewById(id);
      if (line == null) {
        break missingId;
      }
      // The nested bind runs before tvLanguage is looked up, so any failure it raises surfaces
      // ahead of a missing tvLanguage.
      AccHorizontalLineBinding binding_line = AccHorizontalLineBinding.bind(line);

      id = R.id.tvLanguage;
      TextView tvLanguage = rootView.findViewById(id);
      if (tvLanguage == null) {
        break missingId;
      }

      return new AccLanguageItemLayoutBinding((RelativeLayout) rootView, binding_line, tvLanguage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
