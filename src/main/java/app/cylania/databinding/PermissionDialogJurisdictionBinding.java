/*
 * Wraps the permission_dialog_jurisdiction layout, a RelativeLayout root with a FrameLayout, an
 * inner RelativeLayout container, and cancel, content and confirm TextViews. Inflation routes
 * through bind, which resolves the five ids in order and throws a NullPointerException naming the
 * first that is missing. tv_content and tv_sure are the same ids that the confirm dialog binding
 * uses, but each lookup searches only the tree under its own root, so the two layouts do not
 * affect each other.
 */
package app.cylania.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import app.cylania.R;

public final class PermissionDialogJurisdictionBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  /**
   * Typed as FrameLayout, so the view at R.id.eyeFrameLayout must be a FrameLayout or bind throws
   * ClassCastException.
   */
  @NonNull
  public final FrameLayout eyeFrameLayout;

  @NonNull
  public final RelativeLayout rlJurisdictionContainer;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvSure;

  public PermissionDialogJurisdictionBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout eyeFrameLayout, @NonNull RelativeLayout rlJurisdictionContainer,
      @NonNull TextView tvCancel, @NonNull TextView tvContent, @NonNull TextView tvSure) {
    this.rootView = rootView;
    this.eyeFrameLayout = eyeFrameLayout;
    this.rlJurisdictionContainer = rlJurisdictionContainer;
    this.tvCancel = tvCancel;
    this.tvContent = tvContent;
    this.tvSure = tvSure;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PermissionDialogJurisdictionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PermissionDialogJurisdictionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies LayoutParams without attaching; addView attaches the root only when
    // attachToParent is true, and it needs a non-null parent.
    View root = inflater.inflate(R.layout.permission_dialog_jurisdiction, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PermissionDialogJurisdictionBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.eyeFrameLayout;
      FrameLayout eyeFrameLayout = rootView.findViewById(id);
      if (eyeFrameLayout == null) {
        break missingId;
      }

      id = R.id.rlJurisdictionContainer;
      RelativeLayout rlJurisdictionContainer = rootView.findViewById(id);
      if (rlJurisdictionContainer == null) {
        break missingId;
      }

      // The order of lookups decides which missing view is reported; for example, if both
      // tv_cancel and tv_sure are absent, the exception names tv_cancel.
      id = R.id.tv_cancel;
      TextView tvCancel = rootView.findViewById(id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tv_content;
      TextView tvContent = rootView.findViewById(id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tv_sure;
      TextView tvSure = rootView.findViewById(id);
      if (tvSure == null) {
        break missingId;
      }

      // Reached only after all five lookups succeed; the root must be a RelativeLayout for the
      // cast.
      return new PermissionDialogJurisdictionBinding((RelativeLayout) rootView, eyeFrameLayout,
          rlJurisdictionContainer, tvCancel, tvContent, tvSure);
    }
    // id still holds the last id that was assigned, which is the one whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
