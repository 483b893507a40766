/*
 * Holds typed references to the views of the vclass_item_settings_type layout, whose root is a
 * LinearLayout holding an ImageView and two TextViews. It has the same shape as the switch item
 * binding but inflates a different layout resource. Both inflate overloads call bind, which
 * requires every child to exist beneath the root.
 */
package app.cylania.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import app.cylania.R;

public final class VclassItemSettingsTypeBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView itemIcon;

  @NonNull
  public final TextView itemName;

  @NonNull
  public final TextView itemState;

  public VclassItemSettingsTypeBinding(@NonNull LinearLayout rootView, @NonNull ImageView itemIcon,
      @NonNull TextView itemName, @NonNull TextView itemState) {
    this.rootView = rootView;
    this.itemIcon = itemIcon;
    this.itemName = itemName;
    this.itemState = itemState;
  }

  @NonNull
  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VclassItemSettingsTypeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is left
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VclassItemSettingsTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while keeping attach false lets the inflater build layout params for the root
    // from that parent. When attachToParent is true the code adds the view itself, which fails on
    // a null parent.
    View root = inflater.inflate(R.layout.vclass_item_settings_type, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VclassItemSettingsTypeBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      ImageView itemIcon = rootView.findViewById(R.id.item_icon);
      if (itemIcon == null) {
        id = R.id.item_icon;
        break missingId;
      }
      TextView itemName = rootView.findViewById(R.id.item_name);
      if (itemName == null) {
        id = R.id.item_name;
        break missingId;
      }
      // If item_icon and item_state are both absent, the exception names item_icon, since lookups
      // stop at the first miss.
      TextView itemState = rootView.findViewById(R.id.item_state);
      if (itemState == null) {
        id = R.id.item_state;
        break missingId;
      }
      return new VclassItemSettingsTypeBinding((LinearLayout) rootView, itemIcon, itemName,
          itemState);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
