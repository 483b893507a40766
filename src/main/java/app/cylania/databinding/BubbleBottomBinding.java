/*
 * Binds the bubble_bottom resource, whose root is a BubbleLayout from the project that wraps one
 * TextView. bind looks up mNetStateMsg by id and, if it is absent, throws with that id's resource
 * name. netStateMsgLayout is the root itself, so it and rootView always hold the same object.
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

public final class BubbleBottomBinding implements ViewBinding {
  @NonNull
  public final BubbleLayout rootView;

  @NonNull
  public final TextView mNetStateMsg;

  @NonNull
  public final BubbleLayout netStateMsgLayout;

  public BubbleBottomBinding(@NonNull BubbleLayout rootView, @NonNull TextView mNetStateMsg,
      @NonNull BubbleLayout netStateMsgLayout) {
    this.rootView = rootView;
    this.mNetStateMsg = mNetStateMsg;
    this.netStateMsgLayout = netStateMsgLayout;
  }

  @Override
  @NonNull
  public BubbleLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BubbleBottomBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BubbleBottomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps attachment in this method's hands; attachToParent true calls addView and
    // so needs a non-null parent.
    View root = inflater.inflate(R.layout.bubble_bottom, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BubbleBottomBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.mNetStateMsg;
      TextView mNetStateMsg = rootView.findViewById(id);
      if (mNetStateMsg == null) {
        break missingId;
      }

      // The cast requires the inflated root to be a BubbleLayout; any other root type throws
      // ClassCastException here, after the text view was already found.
      BubbleLayout netStateMsgLayout = (BubbleLayout) rootView;

      return new BubbleBottomBinding((BubbleLayout) rootView, mNetStateMsg, netStateMsgLayout);
    }
    // With a single lookup in the block, mNetStateMsg is the only id that can reach this message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
