/*
 * Binds the courseware_item resource: a ConstraintLayout root with two ImageViews and three
 * TextViews for the item's name, size and time. inflate builds the tree and hands it to bind. bind
 * takes cslCourseWare from the root and then finds the five children by id in a fixed order. The
 * first missing id ends the search and is reported by resource name, so a renamed id in the layout
 * surfaces as an exception at binding time. cslCourseWare and rootView always reference the same
 * object.
 */
package app.cylania.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import app.cylania.R;

public final class CoursewareItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout cslCourseWare;

  @NonNull
  public final ImageView ivCourseWareSelected;

  @NonNull
  public final ImageView ivCourseWareType;

  @NonNull
  public final TextView tvCourseWareName;

  @NonNull
  public final TextView tvCourseWareSize;

  @NonNull
  public final TextView tvCourseWareTime;

  public CoursewareItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout cslCourseWare, @NonNull ImageView ivCourseWareSelected,
      @NonNull ImageView ivCourseWareType, @NonNull TextView tvCourseWareName,
      @NonNull TextView tvCourseWareSize, @NonNull TextView tvCourseWareTime) {
    this.rootView = rootView;
    this.cslCourseWare = cslCourseWare;
    this.ivCourseWareSelected = ivCourseWareSelected;
    this.ivCourseWareType = ivCourseWareType;
    this.tvCourseWareName = tvCourseWareName;
    this.tvCourseWareSize = tvCourseWareSize;
    this.tvCourseWareTime = tvCourseWareTime;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CoursewareItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root is returned detached and without parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CoursewareItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false and attaching afterwards lets a non-null parent shape layout params;
    // attachToParent true needs that parent, since addView is called on it.
    View root = inflater.inflate(R.layout.courseware_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CoursewareItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // A cast, not a lookup: it runs first, so a root that is not a ConstraintLayout throws
      // ClassCastException before any id is checked.
      ConstraintLayout cslCourseWare = (ConstraintLayout) rootView;

      // The two image views come first and the three text views after, so with several ids
      // missing, ivCourseWareSelected is named before the others.
      id = R.id.ivCourseWareSelected;
      ImageView ivCourseWareSelected = rootView.findViewById(id);
      if (ivCourseWareSelected == null) {
        break missingId;
      }

      id = R.id.ivCourseWareType;
      ImageView ivCourseWareType = rootView.findViewById(id);
      if (ivCourseWareType == null) {
        break missingId;
      }

      id = R.id.tvCourseWareName;
      // The generic findViewById casts on assignment, so a view with this id that is not a
      // TextView throws ClassCastException instead of the missing-view error.
      TextView tvCourseWareName = rootView.findViewById(id);
      if (tvCourseWareName == null) {
        break missingId;
      }

      id = R.id.tvCourseWareSize;
      TextView tvCourseWareSize = rootView.findViewById(id);
      if (tvCourseWareSize == null) {
        break missingId;
      }

      id = R.id.tvCourseWareTime;
      TextView tvCourseWareTime = rootView.findViewById(id);
      if (tvCourseWareTime == null) {
        break missingId;
      }

      return new CoursewareItemBinding((ConstraintLayout) rootView, cslCourseWare,
          ivCourseWareSelected, ivCourseWareType, tvCourseWareName, tvCourseWareSize,
          tvCourseWareTime);
    }
    // id holds the failing id, because each assignment happens just before its lookup and the
    // break follows at once.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
