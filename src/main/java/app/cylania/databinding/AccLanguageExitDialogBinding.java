/*
 * Binds the exit-language dialog layout to a holder with its LinearLayout root and the
 * exitLanguage text view. The single-argument inflate delegates with no parent and no attach. The
 * three-argument form inflates and optionally adds the root. Both end in bind, which resolves the
 * child by id.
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

public final class AccLanguageExitDialogBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView exitLanguage;

  public AccLanguageExitDialogBinding(@NonNull LinearLayout rootView,
      @NonNull TextView exitLanguage) {
    this.rootView = rootView;
    this.exitLanguage = exitLanguage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AccLanguageExitDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AccLanguageExitDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.acc_language_exit_dialog, parent, false);
    // Adding after inflation keeps the returned root as the dialog layout even when it is
    // attached.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AccLanguageExitDialogBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.exit_language;
      TextView exitLanguage = rootView.findViewById(id);
      if (exitLanguage == null) {
        break missingId;
      }

      // rootView itself is stored as the root after a cast, so a root of a type other than
      // LinearLayout throws ClassCastException instead of the missing-view error.
      return new AccLanguageExitDialogBinding((LinearLayout) rootView, exitLanguage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
