/*
 * Binds the vclass_view_controls_layout tree to typed final fields: three ImageViews and three
 * LinearLayouts under a BubbleLayout root. inflate inflates the layout without attaching it and
 * passes the root to bind. bind casts the root once before any lookup, resolves six required
 * children in order and constructs the binding. If a child is missing, it throws a
 * NullPointerException that names its resource id.
 */
package app.cylania.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import app.cylania.R;
import app.cylania.videoclass.view.BubbleLayout;

public final class VclassViewControlsLayoutBinding implements ViewBinding {
  @NonNull
  public final BubbleLayout root;

  /**
   * The same BubbleLayout instance as root, because bind derives both fields from rootView.
   */
  @NonNull
  public final BubbleLayout blSetting;

  @NonNull
  public final ImageView ivClassAllMute;

  @NonNull
  public final ImageView ivClassBackToSeat;

  @NonNull
  public final ImageView ivClassCancelAllPen;

  @NonNull
  public final LinearLayout llClassAllMute;

  @NonNull
  public final LinearLayout llClassBackToSeat;

  @NonNull
  public final LinearLayout llClassCancelAllPen;

  /**
   * Stores the references as given, with no checks. bind guarantees they are non-null, and any
   * other caller must do the same.
   */
  public VclassViewControlsLayoutBinding(@NonNull BubbleLayout root,
      @NonNull BubbleLayout blSetting, @NonNull ImageView ivClassAllMute,
      @NonNull ImageView ivClassBackToSeat, @NonNull ImageView ivClassCancelAllPen,
      @NonNull LinearLayout llClassAllMute, @NonNull LinearLayout llClassBackToSeat,
      @NonNull LinearLayout llClassCancelAllPen) {
    this.root = root;
    this.blSetting = blSetting;
    this.ivClassAllMute = ivClassAllMute;
    this.ivClassBackToSeat = ivClassBackToSeat;
    this.ivClassCancelAllPen = ivClassCancelAllPen;
    this.llClassAllMute = llClassAllMute;
    this.llClassBackToSeat = llClassBackToSeat;
    this.llClassCancelAllPen = llClassCancelAllPen;
  }

  @Override
  @NonNull
  public BubbleLayout getRoot() {
    return root;
  }

  @NonNull
  public static VclassViewControlsLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root has no parent layout params and stays detached until
    // the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VclassViewControlsLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment happens after inflation so that bind receives the inflated BubbleLayout, not the
    // parent that inflate returns when it attaches. A null parent with attachToParent true throws
    // at addView.
    View root = inflater.inflate(R.layout.vclass_view_controls_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VclassViewControlsLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    missingId: {
      // The cast comes before any lookup, so a root of another type fails with ClassCastException
      // even when every child exists.
      BubbleLayout blSetting = (BubbleLayout) rootView;

      // Lookups follow field order. If ivClassAllMute is found but ivClassBackToSeat is not, the
      // block ends with id equal to R.id.ivClassBackToSeat.
      id = R.id.ivClassAllMute;
      ImageView ivClassAllMute = rootView.findViewById(id);
      if (ivClassAllMute == null) {
        break missingId;
      }

      id = R.id.ivClassBackToSeat;
      ImageView ivClassBackToSeat = rootView.findViewById(id);
      if (ivClassBackToSeat == null) {
        break missingId;
      }

      id = R.id.ivClassCancelAllPen;
      ImageView ivClassCancelAllPen = rootView.findViewById(id);
      if (ivClassCancelAllPen == null) {
        break missingId;
      }

      id = R.id.llClassAllMute;
      LinearLayout llClassAllMute = rootView.findViewById(id);
      if (llClassAllMute == null) {
        break missingId;
      }

      id = R.id.llClassBackToSeat;
      LinearLayout llClassBackToSeat = rootView.findViewById(id);
      if (llClassBackToSeat == null) {
        break missingId;
      }

      id = R.id.llClassCancelAllPen;
      LinearLayout llClassCancelAllPen = rootView.findViewById(id);
      if (llClassCancelAllPen == null) {
        break missingId;
      }

      // rootView was already cast successfully for blSetting, so this cast cannot fail when
      // execution reaches it.
      return new VclassViewControlsLayoutBinding((BubbleLayout) rootView, blSetting, ivClassAllMute,
          ivClassBackToSeat, ivClassCancelAllPen, llClassAllMute, llClassBackToSeat,
          llClassCancelAllPen);
    }
    // getResourceName converts the int id to its full resource name, and the resulting
    // NullPointerException propagates to the caller of inflate or bind.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
