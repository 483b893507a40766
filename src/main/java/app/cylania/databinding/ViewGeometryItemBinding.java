/*
 * Binds the view_geometry_item layout: a LinearLayout root that is exposed twice, as rootView and
 * as graphicsLl, plus one ImageView found by id.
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

public final class ViewGeometryItemBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView graphicsIv;

  @NonNull
  public final LinearLayout graphicsLl;

  /**
   * bind passes the same object for rootView and graphicsLl; a direct caller may pass two
   * different views, because nothing here checks them.
   */
  public ViewGeometryItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView graphicsIv,
      @NonNull LinearLayout graphicsLl) {
    this.rootView = rootView;
    this.graphicsIv = graphicsIv;
    this.graphicsLl = graphicsLl;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewGeometryItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewGeometryItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attached during inflate, so bind gets the layout root; attaching below requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.view_geometry_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewGeometryItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // This is the only id looked up, so a missing-view error here always names graphicsIv.
      id = R.id.graphicsIv;
      ImageView graphicsIv = (ImageView) rootView.findViewById(id);
      if (graphicsIv == null) {
        break missingId;
      }

      // graphicsLl needs no lookup because it is the root itself, so it can never be missing; a
      // root other than a LinearLayout throws ClassCastException here.
      LinearLayout graphicsLl = (LinearLayout) rootView;

      return new ViewGeometryItemBinding((LinearLayout) rootView, graphicsIv, graphicsLl);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
