/*
 * Holds typed references to the views of the vclass_item_settings_show layout: a LinearLayout root
 * and one TextView found by id. Both inflate methods end in bind, and bind can also be called
 * directly on a root inflated elsewhere.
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

public final class VclassItemSettingsShowBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView itemName;

  public VclassItemSettingsShowBinding(@NonNull LinearLayout rootView, @NonNull TextView itemName) {
    this.rootView = rootView;
    this.itemName = itemName;
  }

  @NonNull
  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VclassItemSettingsShowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VclassItemSettingsShowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params for the root here. Attaching is done by hand below,
    // so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.vclass_item_settings_show, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VclassItemSettingsShowBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      TextView itemName = rootView.findViewById(R.id.item_name);
      if (itemName == null) {
        id = R.id.item_name;
        break missingId;
      }
      // The cast throws ClassCastException if the given root is not a LinearLayout.
      return new VclassItemSettingsShowBinding((LinearLayout) rootView, itemName);
    }
    // getResourceName turns the int id into its full resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
