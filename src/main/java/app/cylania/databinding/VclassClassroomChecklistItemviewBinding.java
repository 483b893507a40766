/*
 * Wraps the views of the checklist item layout in final typed fields so callers reach them without
 * repeated lookups. Both inflate overloads build the view tree from the layout resource and pass
 * its root to bind. bind looks up each required child by id and throws on the first one that is
 * absent. Otherwise it hands the root and the children to the constructor.
 */
package app.cylania.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import app.cylania.R;

public final class VclassClassroomChecklistItemviewBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final Button btnAllow;

  @NonNull
  public final Button btnReject;

  @NonNull
  public final TextView tvName;

  public VclassClassroomChecklistItemviewBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnAllow, @NonNull Button btnReject, @NonNull TextView tvName) {
    this.rootView = rootView;
    this.btnAllow = btnAllow;
    this.btnReject = btnReject;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VclassClassroomChecklistItemviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VclassClassroomChecklistItemviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed for layout params, but attach is always false here, so the inflater
    // returns the new root itself and the addView below does any attaching. With attachToParent
    // true and a null parent, addView throws NullPointerException.
    View root = inflater.inflate(R.layout.vclass_classroom_checklist_itemview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VclassClassroomChecklistItemviewBinding bind(@NonNull View rootView) {
    // Leaves the block at the first required view that is missing; id then names it.
    int id;
    missingId: {
      id = R.id.btnAllow;
      Button btnAllow = rootView.findViewById(id);
      if (btnAllow == null) {
        break missingId;
      }

      id = R.id.btnReject;
      Button btnReject = rootView.findViewById(id);
      if (btnReject == null) {
        break missingId;
      }

      id = R.id.tvName;
      TextView tvName = rootView.findViewById(id);
      if (tvName == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ConstraintLayout; any other root type throws
      // ClassCastException here.
      return new VclassClassroomChecklistItemviewBinding((ConstraintLayout) rootView, btnAllow,
          btnReject, tvName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
