/*
 * Binds the tools_item_more_view layout, whose LinearLayout root holds a RecyclerView. inflate
 * builds the tree and calls bind. bind finds the RecyclerView by ID and reuses the root as the
 * second layout field.
 */
package app.cylania.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import app.cylania.R;

/**
 * ToolsItemMoreViewBinding is ViewBinding for R.layout.tools_item_more_view
 */
public final class ToolsItemMoreViewBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final RecyclerView gvMoreView;

  @NonNull
  public final LinearLayout itemMiniWindowToolsLayout;

  public ToolsItemMoreViewBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView gvMoreView,
      @NonNull LinearLayout itemMiniWindowToolsLayout) {
    this.rootView = rootView;
    this.gvMoreView = gvMoreView;
    this.itemMiniWindowToolsLayout = itemMiniWindowToolsLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolsItemMoreViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent, so the root LinearLayout gets no layout parameters from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToolsItemMoreViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.tools_item_more_view, parent, false);
    // A true attachToParent requires a non-null parent. The root is attached before bind checks
    // for gvMoreView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToolsItemMoreViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // This is the only child looked up by ID. A null result jumps to the missing-view exception.
      id = R.id.gvMoreView;
      RecyclerView gvMoreView = rootView.findViewById(id);
      if (gvMoreView == null) {
        break missingId;
      }

      // Not found by ID: this is the root itself, so it is the same object as rootView. A root
      // that is not a LinearLayout throws ClassCastException here.
      LinearLayout itemMiniWindowToolsLayout = (LinearLayout) rootView;

      return new ToolsItemMoreViewBinding((LinearLayout) rootView, gvMoreView,
          itemMiniWindowToolsLayout);
    }
    // Reached only when gvMoreView is absent, so the message always names that ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
