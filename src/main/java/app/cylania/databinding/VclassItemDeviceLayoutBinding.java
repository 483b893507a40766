/*
 * Binds a layout with a LinearLayout root that holds two TextViews, tvDeviceName and
 * tvDeviceValue, found by ID. inflate builds the tree from the layout resource and hands it to
 * bind. bind throws a NullPointerException naming the first of the two IDs it cannot find, so a
 * returned instance has both references set.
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

public final class VclassItemDeviceLayoutBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView tvDeviceName;

  @NonNull
  public final TextView tvDeviceValue;

  public VclassItemDeviceLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvDeviceName, @NonNull TextView tvDeviceValue) {
    this.rootView = rootView;
    this.tvDeviceName = tvDeviceName;
    this.tvDeviceValue = tvDeviceValue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VclassItemDeviceLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VclassItemDeviceLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only provides LayoutParams. A true attachToParent then needs it to be non-null
    // for addView.
    View root = inflater.inflate(R.layout.vclass_item_device_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VclassItemDeviceLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Lookup order decides the report: if both views are absent, only tvDeviceName is named.
    missingId: {
      id = R.id.tvDeviceName;
      TextView tvDeviceName = (TextView) rootView.findViewById(id);
      if (tvDeviceName == null) {
        break missingId;
      }

      id = R.id.tvDeviceValue;
      TextView tvDeviceValue = (TextView) rootView.findViewById(id);
      if (tvDeviceValue == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new VclassItemDeviceLayoutBinding((LinearLayout) rootView, tvDeviceName,
          tvDeviceValue);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
