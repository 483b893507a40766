/*
 * Binds the item_seat_arrange_switch layout: a ConstraintLayout root that also serves as clRoot,
 * plus two ImageViews and two TextViews found by ID. inflate builds the tree and passes it to
 * bind. bind casts the root, then looks up the four children in order, and throws a
 * NullPointerException naming the first one absent.
 */
package app.cylania.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import app.cylania.R;

public final class ItemSeatArrangeSwitchBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clRoot;

  @NonNull
  public final ImageView ivCheckedStatus;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final TextView tvPrompt;

  @NonNull
  public final TextView tvTitle;

  public ItemSeatArrangeSwitchBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clRoot, @NonNull ImageView ivCheckedStatus,
      @NonNull ImageView ivIcon, @NonNull TextView tvPrompt, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.clRoot = clRoot;
    this.ivCheckedStatus = ivCheckedStatus;
    this.ivIcon = ivIcon;
    this.tvPrompt = tvPrompt;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSeatArrangeSwitchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSeatArrangeSwitchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached guarantees bind receives the layout root rather than parent.
    View root = inflater.inflate(R.layout.item_seat_arrange_switch, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSeatArrangeSwitchBinding bind(@NonNull View rootView) {
    // On a missing child view, id holds the ID that was not found.
    int id;
    // Any break from this labeled block bypasses the constructor and lands on the error path, with
    // id identifying the view that was not found.
    missingId: {
      // clRoot is the root itself rather than a lookup result, so it can never be missing and sets
      // no id; a root that is not a ConstraintLayout throws ClassCastException here instead.
      ConstraintLayout clRoot = (ConstraintLayout) rootView;

      // Lookups run in a fixed order. If ivIcon is absent, id ends as R.id.ivIcon and tvPrompt and
      // tvTitle are never searched.
      id = R.id.ivCheckedStatus;
      ImageView ivCheckedStatus = rootView.findViewById(id);
      if (ivCheckedStatus == null) {
        break missingId;
      }

      id = R.id.ivIcon;
      ImageView ivIcon = rootView.findViewById(id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.tvPrompt;
      TextView tvPrompt = rootView.findViewById(id);
      if (tvPrompt == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // rootView and clRoot are the same ConstraintLayout, passed twice so both fields are filled.
      return new ItemSeatArrangeSwitchBinding((ConstraintLayout) rootView, clRoot, ivCheckedStatus,
          ivIcon, tvPrompt, tvTitle);
    }
    // The resource name, not the raw integer, goes into the message so the missing view can be
    // identified.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
