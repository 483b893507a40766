/*
 * Holds typed references to the views of the vclass_item_texttools layout, whose FrameLayout root
 * carries a RecyclerView and four CheckBoxes. Both inflate overloads end in bind, which finds each
 * child by id under the root and throws a NullPointerException naming the first id it cannot find.
 * The toolsTextLayout field is not looked up but is the root itself, so it and rootView point at
 * the same FrameLayout.
 */
package app.cylania.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import app.cylania.R;

public final class VclassItemTexttoolsBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final RecyclerView toolsColorListView;

  @NonNull
  public final FrameLayout toolsTextLayout;

  @NonNull
  public final CheckBox toolsTextSize14;

  @NonNull
  public final CheckBox toolsTextSize18;

  @NonNull
  public final CheckBox toolsTextSize24;

  @NonNull
  public final CheckBox toolsTextSize32;

  public VclassItemTexttoolsBinding(@NonNull FrameLayout rootView,
      @NonNull RecyclerView toolsColorListView, @NonNull FrameLayout toolsTextLayout,
      @NonNull CheckBox toolsTextSize14, @NonNull CheckBox toolsTextSize18,
      @NonNull CheckBox toolsTextSize24, @NonNull CheckBox toolsTextSize32) {
    this.rootView = rootView;
    this.toolsColorListView = toolsColorListView;
    this.toolsTextLayout = toolsTextLayout;
    this.toolsTextSize14 = toolsTextSize14;
    this.toolsTextSize18 = toolsTextSize18;
    this.toolsTextSize24 = toolsTextSize24;
    this.toolsTextSize32 = toolsTextSize32;
  }

  @NonNull
  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VclassItemTexttoolsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VclassItemTexttoolsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent gives the root its layout params. Attaching happens below only when asked, so
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.vclass_item_texttools, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VclassItemTexttoolsBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      RecyclerView toolsColorListView = rootView.findViewById(R.id.toolsColorListView);
      if (toolsColorListView == null) {
        id = R.id.toolsColorListView;
        break missingId;
      }
      // The root doubles as toolsTextLayout. This cast runs only after toolsColorListView was
      // found, and before any CheckBox is checked. A root that is not a FrameLayout therefore
      // throws ClassCastException here instead of a missing-view exception for a CheckBox.
      FrameLayout toolsTextLayout = (FrameLayout) rootView;
      // The CheckBoxes are checked in the order 14, 18, 24, 32, so when several are missing the
      // first in that order is reported.
      CheckBox toolsTextSize14 = rootView.findViewById(R.id.toolsTextSize14);
      if (toolsTextSize14 == null) {
        id = R.id.toolsTextSize14;
        break missingId;
      }
      CheckBox toolsTextSize18 = rootView.findViewById(R.id.toolsTextSize18);
      if (toolsTextSize18 == null) {
        id = R.id.toolsTextSize18;
        break missingId;
      }
      CheckBox toolsTextSize24 = rootView.findViewById(R.id.toolsTextSize24);
      if (toolsTextSize24 == null) {
        id = R.id.toolsTextSize24;
        break missingId;
      }
      CheckBox toolsTextSize32 = rootView.findViewById(R.id.toolsTextSize32);
      if (toolsTextSize32 == null) {
        id = R.id.toolsTextSize32;
        break missingId;
      }
      return new VclassItemTexttoolsBinding((FrameLayout) rootView, toolsColorListView,
          toolsTextLayout, toolsTextSize14, toolsTextSize18, toolsTextSize24, toolsTextSize32);
    }
    // The message joins the fixed prefix with the full resource name; for example, a missing
    // toolsTextSize24 gives a name ending in id/toolsTextSize24.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
