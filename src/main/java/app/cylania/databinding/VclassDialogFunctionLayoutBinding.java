/*
 * Wraps a dialog layout whose RelativeLayout root holds twelve views found by ID: four ImageViews,
 * four LinearLayouts and four TextViews, each exposed as a final field. An instance comes either
 * from inflate, which builds the view tree from the layout resource and hands its root to bind, or
 * from bind on a tree that already exists. bind looks the IDs up in a fixed order and throws on
 * the first one that is absent, so a returned instance never holds a null reference. The object
 * keeps no state beyond these references; the views stay in the hierarchy they were inflated into.
 */
package app.cylania.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import app.cylania.R;

public final class VclassDialogFunctionLayoutBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ImageView ivFunGraffiti;

  @NonNull
  public final ImageView ivFunLayout;

  @NonNull
  public final ImageView ivFunStepDown;

  @NonNull
  public final ImageView ivFunVideo;

  @NonNull
  public final LinearLayout llFunGraffiti;

  @NonNull
  public final LinearLayout llFunLayout;

  @NonNull
  public final LinearLayout llFunStepDown;

  @NonNull
  public final LinearLayout llFunVideo;

  @NonNull
  public final TextView tvFunGraffiti;

  @NonNull
  public final TextView tvFunLayout;

  @NonNull
  public final TextView tvFunStepDown;

  @NonNull
  public final TextView tvFunVideo;

  /**
   * Only stores the references it is given; all lookup and checking happens in bind.
   */
  public VclassDialogFunctionLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivFunGraffiti, @NonNull ImageView ivFunLayout,
      @NonNull ImageView ivFunStepDown, @NonNull ImageView ivFunVideo,
      @NonNull LinearLayout llFunGraffiti, @NonNull LinearLayout llFunLayout,
      @NonNull LinearLayout llFunStepDown, @NonNull LinearLayout llFunVideo,
      @NonNull TextView tvFunGraffiti, @NonNull TextView tvFunLayout,
      @NonNull TextView tvFunStepDown, @NonNull TextView tvFunVideo) {
    this.rootView = rootView;
    this.ivFunGraffiti = ivFunGraffiti;
    this.ivFunLayout = ivFunLayout;
    this.ivFunStepDown = ivFunStepDown;
    this.ivFunVideo = ivFunVideo;
    this.llFunGraffiti = llFunGraffiti;
    this.llFunLayout = llFunLayout;
    this.llFunStepDown = llFunStepDown;
    this.llFunVideo = llFunVideo;
    this.tvFunGraffiti = tvFunGraffiti;
    this.tvFunLayout = tvFunLayout;
    this.tvFunStepDown = tvFunStepDown;
    this.tvFunVideo = tvFunVideo;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VclassDialogFunctionLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no parent to build LayoutParams from, so layout_*
    // attributes on the root are not applied until the root is added somewhere with its own
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VclassDialogFunctionLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attachToRoot false so it only supplies LayoutParams. Attaching is
    // done on the next lines, and bind always receives the inflated root rather than the parent
    // that inflate would return if it attached itself.
    View root = inflater.inflate(R.layout.vclass_dialog_function_layout, parent, false);
    // A true attachToParent needs a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VclassDialogFunctionLayoutBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that after a break it still holds the ID whose lookup
    // failed.
    int id;
    // Each step sets id before its lookup and leaves the block on null, so reaching the return
    // means all twelve views were found. For example, if only tvFunLayout is absent, the first
    // nine lookups succeed, the tenth breaks, and id is left at R.id.tvFunLayout.
    missingId: {
      id = R.id.ivFunGraffiti;
      // findViewById searches the root and its descendants. A view with this ID but of another
      // class fails the cast with ClassCastException instead of the missing-ID error.
      ImageView ivFunGraffiti = (ImageView) rootView.findViewById(id);
      if (ivFunGraffiti == null) {
        break missingId;
      }

      id = R.id.ivFunLayout;
      ImageView ivFunLayout = (ImageView) rootView.findViewById(id);
      if (ivFunLayout == null) {
        break missingId;
      }

      id = R.id.ivFunStepDown;
      ImageView ivFunStepDown = (ImageView) rootView.findViewById(id);
      if (ivFunStepDown == null) {
        break missingId;
      }

      id = R.id.ivFunVideo;
      ImageView ivFunVideo = (ImageView) rootView.findViewById(id);
      if (ivFunVideo == null) {
        break missingId;
      }

      id = R.id.llFunGraffiti;
      LinearLayout llFunGraffiti = (LinearLayout) rootView.findViewById(id);
      if (llFunGraffiti == null) {
        break missingId;
      }

      id = R.id.llFunLayout;
      LinearLayout llFunLayout = (LinearLayout) rootView.findViewById(id);
      if (llFunLayout == null) {
        break missingId;
      }

      id = R.id.llFunStepDown;
      LinearLayout llFunStepDown = (LinearLayout) rootView.findViewById(id);
      if (llFunStepDown == null) {
        break missingId;
      }

      id = R.id.llFunVideo;
      LinearLayout llFunVideo = (LinearLayout) rootView.findViewById(id);
      if (llFunVideo == null) {
        break missingId;
      }

      id = R.id.tvFunGraffiti;
      TextView tvFunGraffiti = (TextView) rootView.findViewById(id);
      if (tvFunGraffiti == null) {
        break missingId;
      }

      id = R.id.tvFunLayout;
      TextView tvFunLayout = (TextView) rootView.findViewById(id);
      if (tvFunLayout == null) {
        break missingId;
      }

      id = R.id.tvFunStepDown;
      TextView tvFunStepDown = (TextView) rootView.findViewById(id);
      if (tvFunStepDown == null) {
        break missingId;
      }

      id = R.id.tvFunVideo;
      TextView tvFunVideo = (TextView) rootView.findViewById(id);
      if (tvFunVideo == null) {
        break missingId;
      }

      // Casting the root throws ClassCastException if bind is handed a tree whose root is not a
      // RelativeLayout.
      return new VclassDialogFunctionLayoutBinding((RelativeLayout) rootView, ivFunGraffiti,
          ivFunLayout, ivFunStepDown, ivFunVideo, llFunGraffiti, llFunLayout, llFunStepDown,
          llFunVideo, tvFunGraffiti, tvFunLayout, tvFunStepDown, tvFunVideo);
    }
    // This line is reached only through a break, so id is always assigned here. getResourceName
    // turns the number into a package:type/entry name for a readable message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
