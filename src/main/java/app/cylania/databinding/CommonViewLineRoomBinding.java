/*
 * Binds the common_view_line_room resource the same way: its root View doubles as viewLine, and
 * bind performs no lookups. Any non-null View is accepted, so the root's type in the layout file
 * does not matter to this class.
 */
package app.cylania.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import app.cylania.R;

public final class CommonViewLineRoomBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  @NonNull
  public final View viewLine;

  public CommonViewLineRoomBinding(@NonNull View rootView, @NonNull View viewLine) {
    this.rootView = rootView;
    this.viewLine = viewLine;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static CommonViewLineRoomBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommonViewLineRoomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches by itself; the root joins parent only through addView below when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.common_view_line_room, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommonViewLineRoomBinding bind(@NonNull View rootView) {
    // This check is the only failure path in bind; without it a null root would be stored in both
    // fields.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    View viewLine = rootView;

    return new CommonViewLineRoomBinding(rootView, viewLine);
  }
}
