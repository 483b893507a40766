/*
 * Wraps the dialog_ui_register_list_layout view tree, a LinearLayout root whose only required
 * child is a RegisterListLayout, and holds both in final fields. inflate builds the tree and
 * passes it to bind, which finds the child by id and throws, naming the id, if it is absent.
 */
package app.cylania.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import app.cylania.R;
import app.cylania.videoclass.view.register.RegisterListLayout;

public final class DialogUiRegisterListLayoutBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final RegisterListLayout registerListLayout;

  public DialogUiRegisterListLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull RegisterListLayout registerListLayout) {
    this.rootView = rootView;
    this.registerListLayout = registerListLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogUiRegisterListLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogUiRegisterListLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so the returned View is the layout root; addView below attaches
    // it only on request and throws if parent is null.
    View root = inflater.inflate(R.layout.dialog_ui_register_list_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogUiRegisterListLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the view that is missing.
    int id;
    missingId: {
      id = R.id.registerListLayout;
      RegisterListLayout registerListLayout = (RegisterListLayout) rootView.findViewById(id);
      if (registerListLayout == null) {
        break missingId;
      }

      // Throws ClassCastException if rootView is not a LinearLayout, such as when a child view is
      // passed instead of the root.
      return new DialogUiRegisterListLayoutBinding((LinearLayout) rootView, registerListLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
