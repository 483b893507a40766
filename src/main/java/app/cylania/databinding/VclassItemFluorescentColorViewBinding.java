/*
 * Binds a layout with a LinearLayout root that holds an ImageView, penColor, and a nested
 * LinearLayout, penColorStroke. inflate creates the tree from the layout resource and passes its
 * root to bind. bind looks up the two IDs in order, throws on the first one absent, and otherwise
 * wraps the root and both children.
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

public final class VclassItemFluorescentColorViewBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView penColor;

  @NonNull
  public final LinearLayout penColorStroke;

  public VclassItemFluorescentColorViewBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView penColor, @NonNull LinearLayout penColorStroke) {
    this.rootView = rootView;
    this.penColor = penColor;
    this.penColorStroke = penColorStroke;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VclassItemFluorescentColorViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VclassItemFluorescentColorViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies LayoutParams. Attaching, when requested, is done by addView and
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.vclass_item_fluorescent_color_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VclassItemFluorescentColorViewBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so if pen_color is found but pen_color_stroke is not, id is
    // left at R.id.pen_color_stroke for the message.
    missingId: {
      id = R.id.pen_color;
      ImageView penColor = (ImageView) rootView.findViewById(id);
      if (penColor == null) {
        break missingId;
      }

      id = R.id.pen_color_stroke;
      // A view with this ID that is not a LinearLayout fails the cast with ClassCastException, not
      // the missing-ID error.
      LinearLayout penColorStroke = (LinearLayout) rootView.findViewById(id);
      if (penColorStroke == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so a tree with any other root type cannot be bound.
      return new VclassItemFluorescentColorViewBinding((LinearLayout) rootView, penColor,
          penColorStroke);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
