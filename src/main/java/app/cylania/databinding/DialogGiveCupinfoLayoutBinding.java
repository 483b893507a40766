/*
 * Builds the dialog_give_cupinfo_layout view tree and keeps its root and RecyclerView in final
 * fields. inflate produces the root and hands it to bind. bind uses the root for both root and
 * llMoreContainer and looks up rvGiveCupInfo by id, throwing a NullPointerException that names
 * that id if it is absent.
 */
package app.cylania.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import app.cylania.R;

public final class DialogGiveCupinfoLayoutBinding implements ViewBinding {
  /**
   * Named root rather than rootView, unlike the other bindings; getRoot returns it.
   */
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final LinearLayout llMoreContainer;

  @NonNull
  public final RecyclerView rvGiveCupInfo;

  public DialogGiveCupinfoLayoutBinding(@NonNull LinearLayout root,
      @NonNull LinearLayout llMoreContainer, @NonNull RecyclerView rvGiveCupInfo) {
    this.root = root;
    this.llMoreContainer = llMoreContainer;
    this.rvGiveCupInfo = rvGiveCupInfo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Same object as llMoreContainer, since bind passes the cast root for both.
    return root;
  }

  @NonNull
  public static DialogGiveCupinfoLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogGiveCupinfoLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_give_cupinfo_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // The root that inflate returns is this layout's own root, because attachToRoot was false; a
    // non-null parent is needed when attachToParent is true.
    return bind(root);
  }

  @NonNull
  public static DialogGiveCupinfoLayoutBinding bind(@NonNull View rootView) {
    // The root view doubles as the "more" container.
    LinearLayout llMoreContainer = (LinearLayout) rootView;

    int id;
    // rvGiveCupInfo is the only view found by id, so it is the only one that can raise the
    // missing-view error; a root that is not a LinearLayout has already failed at the cast above.
    missingId: {
      id = R.id.rvGiveCupInfo;
      RecyclerView rvGiveCupInfo = rootView.findViewById(id);
      if (rvGiveCupInfo == null) {
        break missingId;
      }

      return new DialogGiveCupinfoLayoutBinding((LinearLayout) rootView, llMoreContainer,
          rvGiveCupInfo);
    }
    // Reached only when rvGiveCupInfo is absent, so the message always names that id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
