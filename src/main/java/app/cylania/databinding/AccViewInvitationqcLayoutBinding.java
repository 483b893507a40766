/*
 * Holds references to the image and two text views of the R.layout.acc_view_invitationqc_layout
 * layout, under a LinearLayout root. Both inflate overloads end in bind. bind resolves ivIqc,
 * tvIqc and tvIqcClassroomNum by id in that order and reports the first one that is absent;
 * otherwise it returns a holder whose fields are all non-null.
 */
package app.cylania.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import app.cylania.R;

public final class AccViewInvitationqcLayoutBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView ivIqc;

  @NonNull
  public final TextView tvIqc;

  @NonNull
  public final TextView tvIqcClassroomNum;

  public AccViewInvitationqcLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivIqc, @NonNull TextView tvIqc, @NonNull TextView tvIqcClassroomNum) {
    this.rootView = rootView;
    this.ivIqc = ivIqc;
    this.tvIqc = tvIqc;
    this.tvIqcClassroomNum = tvIqcClassroomNum;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AccViewInvitationqcLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AccViewInvitationqcLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater apply the root's layout params for that container while
    // still returning the inflated root, not parent.
    View root = inflater.inflate(R.layout.acc_view_invitationqc_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AccViewInvitationqcLayoutBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.ivIqc;
      // findViewById searches the whole subtree under rootView, so the child need not be a direct
      // child of the root.
      ImageView ivIqc = rootView.findViewById(id);
      if (ivIqc == null) {
        break missingId;
      }

      id = R.id.tvIqc;
      TextView tvIqc = rootView.findViewById(id);
      if (tvIqc == null) {
        break missingId;
      }

      id = R.id.tvIqcClassroomNum;
      TextView tvIqcClassroomNum = rootView.findViewById(id);
      if (tvIqcClassroomNum == null) {
        break missingId;
      }

      // All three views are known to be non-null here, and the root is cast, so it must be a
      // LinearLayout.
      return new AccViewInvitationqcLayoutBinding((LinearLayout) rootView, ivIqc, tvIqc,
          tvIqcClassroomNum);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
