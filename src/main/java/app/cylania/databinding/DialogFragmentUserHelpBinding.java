/*
 * Builds the dialog_fragment_user_help view tree and holds its FrameLayout, two ImageButtons and
 * title TextView in final fields. Either inflate overload inflates the layout and passes the root
 * to bind. bind finds flRoot, ibClose, ibHelp and tvTitle by id in that order and casts the root
 * to ConstraintLayout. A view that is not found ends the search with a NullPointerException naming
 * its id.
 */
package app.cylania.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import app.cylania.R;

public final class DialogFragmentUserHelpBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Found by id under the root, so it is a separate view from rootView despite its name.
   */
  @NonNull
  public final FrameLayout flRoot;

  @NonNull
  public final ImageButton ibClose;

  @NonNull
  public final ImageButton ibHelp;

  @NonNull
  public final TextView tvTitle;

  public DialogFragmentUserHelpBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout flRoot, @NonNull ImageButton ibClose, @NonNull ImageButton ibHelp,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.flRoot = flRoot;
    this.ibClose = ibClose;
    this.ibHelp = ibHelp;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFragmentUserHelpBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is passed, so the inflated root stays detached and has no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFragmentUserHelpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so inflate returns the layout root rather than parent; if
    // attachToParent is true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.dialog_fragment_user_help, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFragmentUserHelpBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id for the error below.
    int id;
    missingId: {
      id = R.id.flRoot;
      FrameLayout flRoot = rootView.findViewById(id);
      if (flRoot == null) {
        break missingId;
      }

      id = R.id.ibClose;
      ImageButton ibClose = rootView.findViewById(id);
      if (ibClose == null) {
        break missingId;
      }

      id = R.id.ibHelp;
      ImageButton ibHelp = rootView.findViewById(id);
      if (ibHelp == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // All four children are non-null here; the cast needs a ConstraintLayout root and throws
      // ClassCastException otherwise.
      return new DialogFragmentUserHelpBinding((ConstraintLayout) rootView, flRoot, ibClose, ibHelp,
          tvTitle);
    }
    // id still holds the last id tried, which is the first one found missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
