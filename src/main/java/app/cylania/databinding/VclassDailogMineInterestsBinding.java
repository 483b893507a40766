/*
 * Binds the vclass_dailog_mine_interests layout: a RelativeLayout root holding a dismiss icon,
 * three text views, a frame and a linear container. inflate creates the tree, and bind finds those
 * six children in field order before building the holder. The root is kept only as rootView and is
 * not reused under a child name.
 */
package app.cylania.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import app.cylania.R;

public final class VclassDailogMineInterestsBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ImageView baseDismiss;

  @NonNull
  public final TextView baseMsg;

  @NonNull
  public final TextView baseSureBtn;

  @NonNull
  public final TextView baseTitle;

  /**
   * Looked up by the ID eyeFrameLayout exactly as spelled, a camelCase ID among snake_case ones.
   */
  @NonNull
  public final FrameLayout eyeFrameLayout;

  @NonNull
  public final LinearLayout llContaner;

  public VclassDailogMineInterestsBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView baseDismiss, @NonNull TextView baseMsg, @NonNull TextView baseSureBtn,
      @NonNull TextView baseTitle, @NonNull FrameLayout eyeFrameLayout,
      @NonNull LinearLayout llContaner) {
    this.rootView = rootView;
    this.baseDismiss = baseDismiss;
    this.baseMsg = baseMsg;
    this.baseSureBtn = baseSureBtn;
    this.baseTitle = baseTitle;
    this.eyeFrameLayout = eyeFrameLayout;
    this.llContaner = llContaner;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VclassDailogMineInterestsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VclassDailogMineInterestsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied below with addView rather than by the inflater, so a null parent
    // with true throws there.
    View root = inflater.inflate(R.layout.vclass_dailog_mine_interests, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any view whose subtree contains the six IDs, but the final cast also requires the view
   * itself to be a RelativeLayout.
   */
  @NonNull
  public static VclassDailogMineInterestsBinding bind(@NonNull View rootView) {
    int id;
    // The ID of the current lookup stays in id, so breaking out leaves the missing view's ID for
    // the message.
    missingId: {
      id = R.id.base_dismiss;
      ImageView baseDismiss = rootView.findViewById(id);
      if (baseDismiss == null) {
        break missingId;
      }

      id = R.id.base_msg;
      TextView baseMsg = rootView.findViewById(id);
      if (baseMsg == null) {
        break missingId;
      }

      id = R.id.base_sure_btn;
      TextView baseSureBtn = rootView.findViewById(id);
      if (baseSureBtn == null) {
        break missingId;
      }

      id = R.id.base_title;
      TextView baseTitle = rootView.findViewById(id);
      if (baseTitle == null) {
        break missingId;
      }

      id = R.id.eyeFrameLayout;
      FrameLayout eyeFrameLayout = rootView.findViewById(id);
      if (eyeFrameLayout == null) {
        break missingId;
      }

      id = R.id.llContaner;
      LinearLayout llContaner = rootView.findViewById(id);
      if (llContaner == null) {
        break missingId;
      }

      // The cast runs only after all six lookups succeed, so a root of the wrong class that also
      // lacks a child reports the missing child.
      return new VclassDailogMineInterestsBinding((RelativeLayout) rootView, baseDismiss, baseMsg,
          baseSureBtn, baseTitle, eyeFrameLayout, llContaner);
    }
    // Builds the message from the resource name of the failed ID, then throws NullPointerException
    // rather than returning a partial holder.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
