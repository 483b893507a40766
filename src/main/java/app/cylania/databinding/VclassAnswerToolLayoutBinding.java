/*
 * Gives typed access to a panel whose LinearLayout root contains two text views and a
 * RecyclerView. Inflating produces the view tree, and bind resolves its three children by ID in
 * order. The resulting instance keeps them together with the root so the panel's owner can fill
 * them in and wire them up.
 */
package app.cylania.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import app.cylania.R;

public final class VclassAnswerToolLayoutBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView deliveryAgainTv;

  @NonNull
  public final RecyclerView rvTool;

  @NonNull
  public final TextView tvToolDistribution;

  public VclassAnswerToolLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull TextView deliveryAgainTv, @NonNull RecyclerView rvTool,
      @NonNull TextView tvToolDistribution) {
    this.rootView = rootView;
    this.deliveryAgainTv = deliveryAgainTv;
    this.rvTool = rvTool;
    this.tvToolDistribution = tvToolDistribution;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VclassAnswerToolLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflating with no parent and no attachment; the caller then places getRoot()
    // in a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VclassAnswerToolLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Calling addView after inflating, instead of letting the inflater attach, makes the inflater
    // return this layout's root, so bind searches the right tree.
    View root = inflater.inflate(R.layout.vclass_answer_tool_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VclassAnswerToolLayoutBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first missing one is reported by its resource name.
    int id;
    // The checks go deliveryAgainTv, rvTool, tvToolDistribution. If only rvTool is absent, the
    // first check passes, the second breaks out, and the message names rvTool.
    missingId: {
      id = R.id.deliveryAgainTv;
      TextView deliveryAgainTv = rootView.findViewById(id);
      if (deliveryAgainTv == null) {
        break missingId;
      }

      id = R.id.rvTool;
      RecyclerView rvTool = rootView.findViewById(id);
      if (rvTool == null) {
        break missingId;
      }

      id = R.id.tvToolDistribution;
      TextView tvToolDistribution = rootView.findViewById(id);
      if (tvToolDistribution == null) {
        break missingId;
      }

      return new VclassAnswerToolLayoutBinding((LinearLayout) rootView, deliveryAgainTv, rvTool,
          tvToolDistribution);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
