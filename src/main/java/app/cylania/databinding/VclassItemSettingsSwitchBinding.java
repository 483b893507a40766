/*
 * Holds typed references to the views of the vclass_item_settings_switch layout: a LinearLayout
 * root with an ImageView and two TextViews, all required. Inflating with or without a parent leads
 * into bind. bind looks up each child by id beneath the root and either returns a binding or
 * throws a NullPointerException naming the first missing id.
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

public final class VclassItemSettingsSwitchBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView itemIcon;

  @NonNull
  public final TextView itemName;

  @NonNull
  public final TextView itemState;

  public VclassItemSettingsSwitchBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView itemIcon, @NonNull TextView itemName, @NonNull TextView itemState) {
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
  public static VclassItemSettingsSwitchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VclassItemSettingsSwitchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument stays false, so the inflater uses parent only for layout params. When
    // attachToParent is true the root is added by hand below, which needs parent to be non-null.
    View root = inflater.inflate(R.layout.vclass_item_settings_switch, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VclassItemSettingsSwitchBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Lookups run icon, name, state in that order, so if several are missing only the first of
    // these is reported.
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
      TextView itemState = rootView.findViewById(R.id.item_state);
      if (itemState == null) {
        id = R.id.item_state;
        break missingId;
      }
      // Casting the root throws ClassCastException if it is not a LinearLayout.
      return new VclassItemSettingsSwitchBinding((LinearLayout) rootView, itemIcon, itemName,
          itemState);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
