/*
 * Binds the dialog_class_effect_in_class resource: a LinearLayout root with two TextViews found by
 * id. bind looks up classEffectTv and then instructionTv, and throws with the resource name of the
 * first one missing. Unlike bindings that cast the root first, this one casts the root only when
 * building the result, so a wrong root type fails after both lookups succeed.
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

public final class DialogClassEffectInClassBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView classEffectTv;

  @NonNull
  public final TextView instructionTv;

  public DialogClassEffectInClassBinding(@NonNull LinearLayout rootView,
      @NonNull TextView classEffectTv, @NonNull TextView instructionTv) {
    this.rootView = rootView;
    this.classEffectTv = classEffectTv;
    this.instructionTv = instructionTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogClassEffectInClassBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is returned detached and without parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogClassEffectInClassBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attachToParent true calls addView and needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.dialog_class_effect_in_class, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogClassEffectInClassBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // classEffectTv is checked first, so if both ids are missing the message names
      // classEffectTv.
      id = R.id.classEffectTv;
      TextView classEffectTv = rootView.findViewById(id);
      if (classEffectTv == null) {
        break missingId;
      }

      id = R.id.instructionTv;
      TextView instructionTv = rootView.findViewById(id);
      if (instructionTv == null) {
        break missingId;
      }

      // The root cast happens only here, after both lookups succeed, so a root that is not a
      // LinearLayout throws ClassCastException at this point.
      return new DialogClassEffectInClassBinding((LinearLayout) rootView, classEffectTv,
          instructionTv);
    }
    // id holds classEffectTv or instructionTv, whichever lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
