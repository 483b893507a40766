/*
 * Binds the vclass_dialog_fix_function_layout layout: a RelativeLayout root and twelve children in
 * four groups, AutoRotation, BackFixed, ManualRotation and ShowSpeaker. Each group has one
 * ImageView, one LinearLayout and one TextView. inflate builds the tree and calls bind, which
 * finds the ImageViews first, then the LinearLayouts, then the TextViews, by camelCase IDs. bind
 * throws on the first one absent and otherwise passes all of them to the constructor.
 */
package app.cylania.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import app.cylania.R;

public final class VclassDialogFixFunctionLayoutBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ImageView ivAutoRotation;

  @NonNull
  public final ImageView ivBackFixed;

  @NonNull
  public final ImageView ivManualRotation;

  @NonNull
  public final ImageView ivShowSpeaker;

  /**
   * bind checks only that each LinearLayout exists under the root; it does not check which views
   * sit inside it.
   */
  @NonNull
  public final LinearLayout llAutoRotation;

  @NonNull
  public final LinearLayout llBackFixed;

  @NonNull
  public final LinearLayout llManualRotation;

  @NonNull
  public final LinearLayout llShowSpeaker;

  @NonNull
  public final TextView tvAutoRotation;

  @NonNull
  public final TextView tvBackFixed;

  @NonNull
  public final TextView tvManualRotation;

  @NonNull
  public final TextView tvShowSpeaker;

  /**
   * Arguments of the same type are told apart only by position, so swapping two ImageView
   * arguments would still compile but bind the wrong views.
   */
  public VclassDialogFixFunctionLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivAutoRotation, @NonNull ImageView ivBackFixed,
      @NonNull ImageView ivManualRotation, @NonNull ImageView ivShowSpeaker,
      @NonNull LinearLayout llAutoRotation, @NonNull LinearLayout llBackFixed,
      @NonNull LinearLayout llManualRotation, @NonNull LinearLayout llShowSpeaker,
      @NonNull TextView tvAutoRotation, @NonNull TextView tvBackFixed,
      @NonNull TextView tvManualRotation, @NonNull TextView tvShowSpeaker) {
    this.rootView = rootView;
    this.ivAutoRotation = ivAutoRotation;
    this.ivBackFixed = ivBackFixed;
    this.ivManualRotation = ivManualRotation;
    this.ivShowSpeaker = ivShowSpeaker;
    this.llAutoRotation = llAutoRotation;
    this.llBackFixed = llBackFixed;
    this.llManualRotation = llManualRotation;
    this.llShowSpeaker = llShowSpeaker;
    this.tvAutoRotation = tvAutoRotation;
    this.tvBackFixed = tvBackFixed;
    this.tvManualRotation = tvManualRotation;
    this.tvShowSpeaker = tvShowSpeaker;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VclassDialogFixFunctionLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, so the caller must add getRoot() to a
    // container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VclassDialogFixFunctionLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes the parent so the root's layout parameters fit it, but leaves attaching to the next
    // step.
    View root = inflater.inflate(R.layout.vclass_dialog_fix_function_layout, parent, false);
    // Attaching needs a non-null parent; the flag is not checked against a null parent before
    // addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VclassDialogFixFunctionLayoutBinding bind(@NonNull View rootView) {
    // Tracks the ID being resolved. After a break, the exception reports this ID, so the earliest
    // missing view in lookup order is the one named.
    int id;
    // A failed lookup among the twelve leaves this block early; reaching its end means every view
    // was found and returned.
    missingId: {
      id = R.id.ivAutoRotation;
      ImageView ivAutoRotation = rootView.findViewById(id);
      if (ivAutoRotation == null) {
        break missingId;
      }

      id = R.id.ivBackFixed;
      ImageView ivBackFixed = rootView.findViewById(id);
      if (ivBackFixed == null) {
        break missingId;
      }

      id = R.id.ivManualRotation;
      ImageView ivManualRotation = rootView.findViewById(id);
      if (ivManualRotation == null) {
        break missingId;
      }

      id = R.id.ivShowSpeaker;
      ImageView ivShowSpeaker = rootView.findViewById(id);
      if (ivShowSpeaker == null) {
        break missingId;
      }

      id = R.id.llAutoRotation;
      LinearLayout llAutoRotation = rootView.findViewById(id);
      if (llAutoRotation == null) {
        break missingId;
      }

      id = R.id.llBackFixed;
      LinearLayout llBackFixed = rootView.findViewById(id);
      if (llBackFixed == null) {
        break missingId;
      }

      id = R.id.llManualRotation;
      LinearLayout llManualRotation = rootView.findViewById(id);
      if (llManualRotation == null) {
        break missingId;
      }

      id = R.id.llShowSpeaker;
      LinearLayout llShowSpeaker = rootView.findViewById(id);
      if (llShowSpeaker == null) {
        break missingId;
      }

      id = R.id.tvAutoRotation;
      TextView tvAutoRotation = rootView.findViewById(id);
      if (tvAutoRotation == null) {
        break missingId;
      }

      id = R.id.tvBackFixed;
      TextView tvBackFixed = rootView.findViewById(id);
      if (tvBackFixed == null) {
        break missingId;
      }

      id = R.id.tvManualRotation;
      TextView tvManualRotation = rootView.findViewById(id);
      if (tvManualRotation == null) {
        break missingId;
      }

      id = R.id.tvShowSpeaker;
      TextView tvShowSpeaker = rootView.findViewById(id);
      if (tvShowSpeaker == null) {
        break missingId;
      }

      // The root is cast here, after all twelve lookups, so a root that is not a RelativeLayout
      // fails only when every child is present.
      return new VclassDialogFixFunctionLayoutBinding((RelativeLayout) rootView, ivAutoRotation,
          ivBackFixed, ivManualRotation, ivShowSpeaker, llAutoRotation, llBackFixed,
          llManualRotation, llShowSpeaker, tvAutoRotation, tvBackFixed, tvManualRotation,
          tvShowSpeaker);
    }
    // getResourceName turns the recorded integer into the layout's ID name, which is appended to
    // the message of the NullPointerException thrown next.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
