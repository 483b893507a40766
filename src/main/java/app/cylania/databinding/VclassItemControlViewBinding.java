/*
 * Binds a row of seven controls under a RelativeLayout root: three CheckBoxes and four ImageViews,
 * each found by ID. Callers either inflate the layout resource, which delegates to bind, or call
 * bind on an existing view tree. bind checks the IDs in a fixed order and throws on the first
 * absent one, so a returned instance holds seven non-null child references besides the root. The
 * class keeps no state beyond these final references.
 */
package app.cylania.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import app.cylania.R;

public final class VclassItemControlViewBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final CheckBox controlAuthorization;

  @NonNull
  public final ImageView controlBackPlatform;

  @NonNull
  public final ImageView controlKick;

  @NonNull
  public final CheckBox controlMicrophone;

  @NonNull
  public final CheckBox controlPlatform;

  @NonNull
  public final ImageView controlPrivateChat;

  @NonNull
  public final ImageView controlRewardPlatform;

  public VclassItemControlViewBinding(@NonNull RelativeLayout rootView,
      @NonNull CheckBox controlAuthorization, @NonNull ImageView controlBackPlatform,
      @NonNull ImageView controlKick, @NonNull CheckBox controlMicrophone,
      @NonNull CheckBox controlPlatform, @NonNull ImageView controlPrivateChat,
      @NonNull ImageView controlRewardPlatform) {
    this.rootView = rootView;
    this.controlAuthorization = controlAuthorization;
    this.controlBackPlatform = controlBackPlatform;
    this.controlKick = controlKick;
    this.controlMicrophone = controlMicrophone;
    this.controlPlatform = controlPlatform;
    this.controlPrivateChat = controlPrivateChat;
    this.controlRewardPlatform = controlRewardPlatform;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VclassItemControlViewBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root's layout_* attributes are not turned into LayoutParams at
    // inflation time.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VclassItemControlViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to build LayoutParams; attaching is left to the check below.
    View root = inflater.inflate(R.layout.vclass_item_control_view, parent, false);
    // A true attachToParent requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VclassItemControlViewBinding bind(@NonNull View rootView) {
    // Holds the most recently looked-up ID, so after a break it names the view that was missing.
    int id;
    missingId: {
      id = R.id.control_authorization;
      // control_authorization, control_microphone and control_platform must be CheckBoxes and the
      // other four must be ImageViews. A view with the right ID but the wrong class throws
      // ClassCastException here.
      CheckBox controlAuthorization = (CheckBox) rootView.findViewById(id);
      if (controlAuthorization == null) {
        break missingId;
      }

      id = R.id.control_backPlatform;
      ImageView controlBackPlatform = (ImageView) rootView.findViewById(id);
      if (controlBackPlatform == null) {
        break missingId;
      }

      id = R.id.control_kick;
      ImageView controlKick = (ImageView) rootView.findViewById(id);
      if (controlKick == null) {
        break missingId;
      }

      id = R.id.control_microphone;
      CheckBox controlMicrophone = (CheckBox) rootView.findViewById(id);
      if (controlMicrophone == null) {
        break missingId;
      }

      id = R.id.control_platform;
      CheckBox controlPlatform = (CheckBox) rootView.findViewById(id);
      if (controlPlatform == null) {
        break missingId;
      }

      id = R.id.control_privateChat;
      ImageView controlPrivateChat = (ImageView) rootView.findViewById(id);
      if (controlPrivateChat == null) {
        break missingId;
      }

      id = R.id.control_rewardPlatform;
      ImageView controlRewardPlatform = (ImageView) rootView.findViewById(id);
      if (controlRewardPlatform == null) {
        break missingId;
      }

      // The root must be a RelativeLayout, or this cast throws ClassCastException.
      return new VclassItemControlViewBinding((RelativeLayout) rootView, controlAuthorization,
          controlBackPlatform, controlKick, controlMicrophone, controlPlatform, controlPrivateChat,
          controlRewardPlatform);
    }
    // For example, if only control_privateChat is absent, five lookups succeed, the sixth breaks,
    // and the message ends with that ID's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
