/*
 * Wraps the dialog_ui_operation_layout view tree and keeps typed references to seven of its
 * children, including the app's own OperationLayout view. inflate builds the tree from that layout
 * resource, optionally adds it to a parent, and passes it to bind. bind finds each id under the
 * root in a fixed order and either returns an instance with every field set or throws with the
 * name of the first id that was not found.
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
import app.cylania.videoclass.view.operation.OperationLayout;

public final class DialogUiOperationLayoutBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView ivOperationRes;

  @NonNull
  public final LinearLayout llOperationClose;

  @NonNull
  public final LinearLayout llOperationCpuInfo;

  @NonNull
  public final LinearLayout llOperationTitle;

  /**
   * The layout must declare OperationLayout, or a subclass of it, under this id, or the cast in
   * bind throws ClassCastException.
   */
  @NonNull
  public final OperationLayout operationLayout;

  @NonNull
  public final TextView tvOperationCupNum;

  @NonNull
  public final TextView tvOperationName;

  public DialogUiOperationLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivOperationRes, @NonNull LinearLayout llOperationClose,
      @NonNull LinearLayout llOperationCpuInfo, @NonNull LinearLayout llOperationTitle,
      @NonNull OperationLayout operationLayout, @NonNull TextView tvOperationCupNum,
      @NonNull TextView tvOperationName) {
    this.rootView = rootView;
    this.ivOperationRes = ivOperationRes;
    this.llOperationClose = llOperationClose;
    this.llOperationCpuInfo = llOperationCpuInfo;
    this.llOperationTitle = llOperationTitle;
    this.operationLayout = operationLayout;
    this.tvOperationCupNum = tvOperationCupNum;
    this.tvOperationName = tvOperationName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogUiOperationLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and false, so the tree is detached and gets no layout params
    // from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogUiOperationLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated unattached so the root View comes back rather than the parent; when
    // attachToParent is true, addView below attaches it and requires a non-null parent.
    View root = inflater.inflate(R.layout.dialog_ui_operation_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogUiOperationLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      // Checked first of seven; if, say, ivOperationRes and tvOperationName are both absent, the
      // exception names only ivOperationRes.
      id = R.id.ivOperationRes;
      ImageView ivOperationRes = (ImageView) rootView.findViewById(id);
      if (ivOperationRes == null) {
        break missingId;
      }

      id = R.id.llOperationClose;
      LinearLayout llOperationClose = (LinearLayout) rootView.findViewById(id);
      if (llOperationClose == null) {
        break missingId;
      }

      id = R.id.llOperationCpuInfo;
      LinearLayout llOperationCpuInfo = (LinearLayout) rootView.findViewById(id);
      if (llOperationCpuInfo == null) {
        break missingId;
      }

      id = R.id.llOperationTitle;
      LinearLayout llOperationTitle = (LinearLayout) rootView.findViewById(id);
      if (llOperationTitle == null) {
        break missingId;
      }

      id = R.id.operationLayout;
      // The only lookup of a custom view type here; if a view of another class carries this id,
      // the cast fails before the null check.
      OperationLayout operationLayout = (OperationLayout) rootView.findViewById(id);
      if (operationLayout == null) {
        break missingId;
      }

      id = R.id.tvOperationCupNum;
      TextView tvOperationCupNum = (TextView) rootView.findViewById(id);
      if (tvOperationCupNum == null) {
        break missingId;
      }

      id = R.id.tvOperationName;
      TextView tvOperationName = (TextView) rootView.findViewById(id);
      if (tvOperationName == null) {
        break missingId;
      }

      return new DialogUiOperationLayoutBinding((LinearLayout) rootView, ivOperationRes,
          llOperationClose, llOperationCpuInfo, llOperationTitle, operationLayout, tvOperationCupNum,
          tvOperationName);
    }
    // Only reached after a break, when id still holds the value from the failed lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
