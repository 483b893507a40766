/*
 * Holds typed references to the views of the vclass_item_work_space_item_view layout, a
 * ConstraintLayout root with a RelativeLayout, an ImageView and three TextViews beneath it. Either
 * inflate overload produces a root and hands it to bind. bind resolves each child by id and stops
 * at the first one that is absent, throwing a NullPointerException with that id's resource name.
 * Every field is final and set once in the constructor.
 */
package app.cylania.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import app.cylania.R;

public final class VclassItemWorkSpaceItemViewBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final RelativeLayout rlIcon;

  @NonNull
  public final TextView viewUnread;

  @NonNull
  public final ImageView workspaceicon;

  @NonNull
  public final TextView workspaceiconFirstName;

  @NonNull
  public final TextView workspaceitemname;

  public VclassItemWorkSpaceItemViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull RelativeLayout rlIcon, @NonNull TextView viewUnread,
      @NonNull ImageView workspaceicon, @NonNull TextView workspaceiconFirstName,
      @NonNull TextView workspaceitemname) {
    this.rootView = rootView;
    this.rlIcon = rlIcon;
    this.viewUnread = viewUnread;
    this.workspaceicon = workspaceicon;
    this.workspaceiconFirstName = workspaceiconFirstName;
    this.workspaceitemname = workspaceitemname;
  }

  @NonNull
  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VclassItemWorkSpaceItemViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for inflating with no parent and no attach; the root then carries no layout params
    // from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VclassItemWorkSpaceItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false lets the inflater derive layout params from it. A true
    // attachToParent is handled by addView below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.vclass_item_work_space_item_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VclassItemWorkSpaceItemViewBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      // findViewById searches the root and all its descendants, so these views may sit at any
      // depth below the root.
      RelativeLayout rlIcon = rootView.findViewById(R.id.rlIcon);
      if (rlIcon == null) {
        id = R.id.rlIcon;
        break missingId;
      }
      TextView viewUnread = rootView.findViewById(R.id.viewUnread);
      if (viewUnread == null) {
        id = R.id.viewUnread;
        break missingId;
      }
      ImageView workspaceicon = rootView.findViewById(R.id.workspaceicon);
      if (workspaceicon == null) {
        id = R.id.workspaceicon;
        break missingId;
      }
      TextView workspaceiconFirstName = rootView.findViewById(R.id.workspaceiconFirstName);
      if (workspaceiconFirstName == null) {
        id = R.id.workspaceiconFirstName;
        break missingId;
      }
      TextView workspaceitemname = rootView.findViewById(R.id.workspaceitemname);
      if (workspaceitemname == null) {
        id = R.id.workspaceitemname;
        break missingId;
      }
      // The cast throws ClassCastException if the root is not a ConstraintLayout.
      return new VclassItemWorkSpaceItemViewBinding((ConstraintLayout) rootView, rlIcon, viewUnread,
          workspaceicon, workspaceiconFirstName, workspaceitemname);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
