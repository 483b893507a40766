/*
 * Binds the item_group_room layout, whose single root is a GroupRoomLayout referenced by both
 * rootView and roomLayout. The inflate overloads create the tree and call bind, which only casts
 * the root.
 */
package app.cylania.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import app.cylania.R;
import app.cylania.widget.dialog.common.group.drag.GroupRoomLayout;

public final class ItemGroupRoomBinding implements ViewBinding {
  @NonNull
  public final GroupRoomLayout rootView;

  @NonNull
  public final GroupRoomLayout roomLayout;

  public ItemGroupRoomBinding(@NonNull GroupRoomLayout rootView,
      @NonNull GroupRoomLayout roomLayout) {
    this.rootView = rootView;
    this.roomLayout = roomLayout;
  }

  @Override
  @NonNull
  public GroupRoomLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemGroupRoomBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemGroupRoomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not forwarded, so the returned view is always the inflated root and not
    // parent.
    View root = inflater.inflate(R.layout.item_group_room, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemGroupRoomBinding bind(@NonNull View rootView) {
    // Needed because casting null succeeds and would store null in both fields.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    GroupRoomLayout roomLayout = (GroupRoomLayout) rootView;

    return new ItemGroupRoomBinding((GroupRoomLayout) rootView, roomLayout);
  }
}
