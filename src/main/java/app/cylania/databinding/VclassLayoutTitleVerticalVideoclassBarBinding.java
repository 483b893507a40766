/*
 * Holds typed references to the views of the vclass_layout_title_vertical_videoclass_bar layout,
 * whose RelativeLayout root contains two ImageViews, a TimeView and a TextView. Both inflate
 * overloads go through bind, which looks up each child by id and throws a NullPointerException
 * naming the first one that is missing. The topBarView field is the root itself rather than a
 * looked-up child.
 */
package app.cylania.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import app.cylania.R;
import app.cylania.videoclass.view.timer.TimeView;

public final class VclassLayoutTitleVerticalVideoclassBarBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ImageView ivTopBarHide;

  @NonNull
  public final ImageView ivTopBarMore;

  @NonNull
  public final RelativeLayout topBarView;

  @NonNull
  public final TimeView tvCourseTime;

  @NonNull
  public final TextView tvEndClass;

  public VclassLayoutTitleVerticalVideoclassBarBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivTopBarHide, @NonNull ImageView ivTopBarMore,
      @NonNull RelativeLayout topBarView, @NonNull TimeView tvCourseTime,
      @NonNull TextView tvEndClass) {
    this.rootView = rootView;
    this.ivTopBarHide = ivTopBarHide;
    this.ivTopBarMore = ivTopBarMore;
    this.topBarView = topBarView;
    this.tvCourseTime = tvCourseTime;
    this.tvEndClass = tvEndClass;
  }

  @NonNull
  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VclassLayoutTitleVerticalVideoclassBarBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VclassLayoutTitleVerticalVideoclassBarBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false in the inflater call. The root is added to parent by hand only when
    // attachToParent is true, which requires parent to be non-null.
    View root = inflater.inflate(R.layout.vclass_layout_title_vertical_videoclass_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VclassLayoutTitleVerticalVideoclassBarBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      ImageView ivTopBarHide = rootView.findViewById(R.id.ivTopBarHide);
      if (ivTopBarHide == null) {
        id = R.id.ivTopBarHide;
        break missingId;
      }
      ImageView ivTopBarMore = rootView.findViewById(R.id.ivTopBarMore);
      if (ivTopBarMore == null) {
        id = R.id.ivTopBarMore;
        break missingId;
      }
      // The root serves as topBarView, so topBarView and rootView are the same object. A root that
      // is not a RelativeLayout fails here with ClassCastException once both ImageViews are found.
      RelativeLayout topBarView = (RelativeLayout) rootView;
      // The found view is assigned to TimeView, so a view with the tvCourseTime id but of a
      // different class throws ClassCastException rather than the missing-view exception.
      TimeView tvCourseTime = rootView.findViewById(R.id.tvCourseTime);
      if (tvCourseTime == null) {
        id = R.id.tvCourseTime;
        break missingId;
      }
      TextView tvEndClass = rootView.findViewById(R.id.tvEndClass);
      if (tvEndClass == null) {
        id = R.id.tvEndClass;
        break missingId;
      }
      return new VclassLayoutTitleVerticalVideoclassBarBinding((RelativeLayout) rootView,
          ivTopBarHide, ivTopBarMore, topBarView, tvCourseTime, tvEndClass);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
