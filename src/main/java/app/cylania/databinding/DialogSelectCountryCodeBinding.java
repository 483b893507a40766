/*
 * Binds the country-code picker dialog layout, which has a search field, a close button, a list
 * and a title. inflate loads dialog_select_country_code and passes the root to bind. bind looks up
 * all four children and wraps them with the root, or throws naming the first id not found.
 */
package app.cylania.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import app.cylania.R;

public final class DialogSelectCountryCodeBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final EditText etSearchInput;

  @NonNull
  public final ImageButton ibClose;

  @NonNull
  public final RecyclerView rvCountry;

  @NonNull
  public final TextView tvTitle;

  public DialogSelectCountryCodeBinding(@NonNull ConstraintLayout rootView,
      @NonNull EditText etSearchInput, @NonNull ImageButton ibClose,
      @NonNull RecyclerView rvCountry, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.etSearchInput = etSearchInput;
    this.ibClose = ibClose;
    this.rvCountry = rvCountry;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSelectCountryCodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSelectCountryCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the layout's own root comes back for bind; with attachToParent true,
    // parent must be non-null.
    View root = inflater.inflate(R.layout.dialog_select_country_code, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSelectCountryCodeBinding bind(@NonNull View rootView) {
    int id;
    // Each id is set before its lookup, so a break leaves id on the view that was not found.
    missingId: {
      id = R.id.etSearchInput;
      EditText etSearchInput = (EditText) rootView.findViewById(id);
      if (etSearchInput == null) {
        break missingId;
      }

      id = R.id.ibClose;
      ImageButton ibClose = (ImageButton) rootView.findViewById(id);
      if (ibClose == null) {
        break missingId;
      }

      id = R.id.rvCountry;
      // The cast throws ClassCastException if a view with this id exists but is not a
      // RecyclerView; only absence reaches the named error.
      RecyclerView rvCountry = (RecyclerView) rootView.findViewById(id);
      if (rvCountry == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = (TextView) rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout; the cast throws otherwise.
      return new DialogSelectCountryCodeBinding((ConstraintLayout) rootView, etSearchInput, ibClose,
          rvCountry, tvTitle);
    }
    // Lookup order is etSearchInput, ibClose, rvCountry, tvTitle, and only the first absent one is
    // reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
