/*
 * Binds a header row whose LinearLayout root holds five image views, two nested LinearLayouts and
 * three text views. Each is exposed as a final field, so calling code can set text, images and
 * click handling directly. Construction goes through inflate, which creates the tree, and then
 * bind, which finds all ten children by ID in a fixed order before building the instance. The
 * fields are final and set once, so a binding stays tied to the view tree it was built from, and a
 * new tree needs a new bind call.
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

public final class VclassAnswerTitleLayoutBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView ivAnswerTitleClose;

  @NonNull
  public final ImageView ivAnswerTitleLeast;

  @NonNull
  public final ImageView ivAnswerTitleLeft;

  @NonNull
  public final ImageView ivAnswerTitleRight;

  @NonNull
  public final ImageView ivAnswerTitleSelected;

  @NonNull
  public final LinearLayout llSelectedLayout;

  @NonNull
  public final LinearLayout llTitleSetting;

  @NonNull
  public final TextView tvAnswerBoardName;

  @NonNull
  public final TextView tvAnswerName;

  @NonNull
  public final TextView tvAnswerStage;

  /**
   * bind is the path shown here that supplies these arguments, and it passes each view only after
   * checking that it is non-null.
   */
  public VclassAnswerTitleLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivAnswerTitleClose, @NonNull ImageView ivAnswerTitleLeast,
      @NonNull ImageView ivAnswerTitleLeft, @NonNull ImageView ivAnswerTitleRight,
      @NonNull ImageView ivAnswerTitleSelected, @NonNull LinearLayout llSelectedLayout,
      @NonNull LinearLayout llTitleSetting, @NonNull TextView tvAnswerBoardName,
      @NonNull TextView tvAnswerName, @NonNull TextView tvAnswerStage) {
    this.rootView = rootView;
    this.ivAnswerTitleClose = ivAnswerTitleClose;
    this.ivAnswerTitleLeast = ivAnswerTitleLeast;
    this.ivAnswerTitleLeft = ivAnswerTitleLeft;
    this.ivAnswerTitleRight = ivAnswerTitleRight;
    this.ivAnswerTitleSelected = ivAnswerTitleSelected;
    this.llSelectedLayout = llSelectedLayout;
    this.llTitleSetting = llTitleSetting;
    this.tvAnswerBoardName = tvAnswerBoardName;
    this.tvAnswerName = tvAnswerName;
    this.tvAnswerStage = tvAnswerStage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VclassAnswerTitleLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the inflater has no container to derive layout parameters from, so the
    // root's own layout attributes may not take effect until it is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VclassAnswerTitleLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Layout parameters come from parent when one is given, but the tree is never attached here.
    // Attachment is a separate addView call, so the returned root stays the header itself.
    View root = inflater.inflate(R.layout.vclass_answer_title_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VclassAnswerTitleLayoutBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first missing one is reported by its resource name.
    int id;
    // The lookups run from ivAnswerTitleClose to tvAnswerStage. If, say, llTitleSetting and
    // tvAnswerName are both absent, id holds llTitleSetting's ID at the break, and that name goes
    // into the message.
    missingId: {
      id = R.id.ivAnswerTitleClose;
      ImageView ivAnswerTitleClose = rootView.findViewById(id);
      if (ivAnswerTitleClose == null) {
        break missingId;
      }

      id = R.id.ivAnswerTitleLeast;
      ImageView ivAnswerTitleLeast = rootView.findViewById(id);
      if (ivAnswerTitleLeast == null) {
        break missingId;
      }

      id = R.id.ivAnswerTitleLeft;
      ImageView ivAnswerTitleLeft = rootView.findViewById(id);
      if (ivAnswerTitleLeft == null) {
        break missingId;
      }

      id = R.id.ivAnswerTitleRight;
      ImageView ivAnswerTitleRight = rootView.findViewById(id);
      if (ivAnswerTitleRight == null) {
        break missingId;
      }

      id = R.id.ivAnswerTitleSelected;
      ImageView ivAnswerTitleSelected = rootView.findViewById(id);
      if (ivAnswerTitleSelected == null) {
        break missingId;
      }

      id = R.id.llSelectedLayout;
      LinearLayout llSelectedLayout = rootView.findViewById(id);
      if (llSelectedLayout == null) {
        break missingId;
      }

      id = R.id.llTitleSetting;
      LinearLayout llTitleSetting = rootView.findViewById(id);
      if (llTitleSetting == null) {
        break missingId;
      }

      id = R.id.tvAnswerBoardName;
      TextView tvAnswerBoardName = rootView.findViewById(id);
      if (tvAnswerBoardName == null) {
        break missingId;
      }

      id = R.id.tvAnswerName;
      TextView tvAnswerName = rootView.findViewById(id);
      if (tvAnswerName == null) {
        break missingId;
      }

      id = R.id.tvAnswerStage;
      TextView tvAnswerStage = rootView.findViewById(id);
      if (tvAnswerStage == null) {
        break missingId;
      }

      // Reached only when all ten lookups succeed; the cast relies on the header's root being a
      // LinearLayout.
      return new VclassAnswerTitleLayoutBinding((LinearLayout) rootView, ivAnswerTitleClose,
          ivAnswerTitleLeast, ivAnswerTitleLeft, ivAnswerTitleRight, ivAnswerTitleSelected,
          llSelectedLayout, llTitleSetting, tvAnswerBoardName, tvAnswerName, tvAnswerStage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
