/*
 * Binds the drag-group layout, with a MainRoomLayout, a RecyclerView of group rooms and a
 * Guideline, to typed fields on one object. inflate creates the tree and bind finds the three
 * children by ID and wraps them with the root. Any missing child makes bind throw instead of
 * returning a partial binding.
 */
package app.cylania.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import app.cylania.R;
import app.cylania.widget.dialog.common.group.drag.MainRoomLayout;

public final class LayoutDragGroupBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final MainRoomLayout mainRoomLayout;

  @NonNull
  public final RecyclerView rvGroupRoom;

  @NonNull
  public final Guideline viewLine;

  /**
   * Stores the three children and root unchanged. The checks that they exist live in bind.
   */
  public LayoutDragGroupBinding(@NonNull ConstraintLayout rootView,
      @NonNull MainRoomLayout mainRoomLayout, @NonNull RecyclerView rvGroupRoom,
      @NonNull Guideline viewLine) {
    this.rootView = rootView;
    this.mainRoomLayout = mainRoomLayout;
    this.rvGroupRoom = rvGroupRoom;
    this.viewLine = viewLine;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDragGroupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDragGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed for layout parameters only; whether it also gains the view depends on
    // attachToParent. A true flag with a null parent fails at addView.
    View root = inflater.inflate(R.layout.layout_drag_group, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDragGroupBinding bind(@NonNull View rootView) {
    int id;
    // Searches mainRoomLayout, then rvGroupRoom, then viewLine. id tracks the lookup in progress,
    // so if viewLine alone is absent the exception names viewLine.
    missingId: {
      id = R.id.mainRoomLayout;
      MainRoomLayout mainRoomLayout = (MainRoomLayout) rootView.findViewById(id);
      if (mainRoomLayout == null) {
        break missingId;
      }

      id = R.id.rvGroupRoom;
      RecyclerView rvGroupRoom = (RecyclerView) rootView.findViewById(id);
      if (rvGroupRoom == null) {
        break missingId;
      }

      id = R.id.viewLine;
      Guideline viewLine = (Guideline) rootView.findViewById(id);
      if (viewLine == null) {
        break missingId;
      }

      // The root cast needs a ConstraintLayout at the top of the tree. A view with a matching ID
      // but the wrong class fails at its cast above with ClassCastException.
      return new LayoutDragGroupBinding((ConstraintLayout) rootView, mainRoomLayout, rvGroupRoom,
          viewLine);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
