/*
 * Binds the vclass_video_power_msg_layout tree, a BubbleLayout root holding one required TextView.
 * inflate passes the inflated root to bind, which looks up the TextView and builds the binding, or
 * throws a NullPointerException naming the missing id.
 */
package app.cylania.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import app.cylania.R;
import app.cylania.videoclass.view.BubbleLayout;

public final class VclassVideoPowerMsgLayoutBinding implements ViewBinding {
  @NonNull
  public final BubbleLayout root;

  @NonNull
  public final TextView mNetStateMsg;

  /**
   * Refers to the same BubbleLayout instance as root, because bind casts rootView for both fields.
   */
  @NonNull
  public final BubbleLayout netStateMsgLayout;

  public VclassVideoPowerMsgLayoutBinding(@NonNull BubbleLayout root,
      @NonNull TextView mNetStateMsg, @NonNull BubbleLayout netStateMsgLayout) {
    this.root = root;
    this.mNetStateMsg = mNetStateMsg;
    this.netStateMsgLayout = netStateMsgLayout;
  }

  @Override
  @NonNull
  public BubbleLayout getRoot() {
    return root;
  }

  @NonNull
  public static VclassVideoPowerMsgLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VclassVideoPowerMsgLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching and adds the view to the parent afterwards, so bind always
    // receives the inflated root. A null parent with attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.vclass_video_power_msg_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VclassVideoPowerMsgLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    missingId: {
      id = R.id.mNetStateMsg;
      TextView mNetStateMsg = rootView.findViewById(id);
      if (mNetStateMsg == null) {
        break missingId;
      }

      // This cast runs only after the TextView is found, so a root that is not a BubbleLayout
      // throws ClassCastException here rather than a NullPointerException.
      BubbleLayout netStateMsgLayout = (BubbleLayout) rootView;

      return new VclassVideoPowerMsgLayoutBinding((BubbleLayout) rootView, mNetStateMsg,
          netStateMsgLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
