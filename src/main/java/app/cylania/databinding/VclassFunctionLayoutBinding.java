/*
 * Binds a layout with a RelativeLayout root that holds a TextView and two ImageViews found by ID,
 * and exposes the root a second time as llCaContainer. inflate builds the tree from the layout
 * resource and passes it to bind. bind checks the three child IDs in order and throws on the first
 * one that is absent.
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

public final class VclassFunctionLayoutBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final TextView courseNum;

  @NonNull
  public final ImageView ivBlackboardFun;

  @NonNull
  public final ImageView ivCourseWare;

  @NonNull
  public final RelativeLayout llCaContainer;

  public VclassFunctionLayoutBinding(@NonNull RelativeLayout rootView, @NonNull TextView courseNum,
      @NonNull ImageView ivBlackboardFun, @NonNull ImageView ivCourseWare,
      @NonNull RelativeLayout llCaContainer) {
    this.rootView = rootView;
    this.courseNum = courseNum;
    this.ivBlackboardFun = ivBlackboardFun;
    this.ivCourseWare = ivCourseWare;
    this.llCaContainer = llCaContainer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VclassFunctionLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VclassFunctionLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies LayoutParams here. Attaching follows when attachToParent is true,
    // which then requires a non-null parent.
    View root = inflater.inflate(R.layout.vclass_function_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VclassFunctionLayoutBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each lookup, so the exception below names the first missing view. For
    // example, it names ivCourseWare when courseNum and ivBlackboardFun were both found.
    missingId: {
      id = R.id.courseNum;
      TextView courseNum = (TextView) rootView.findViewById(id);
      if (courseNum == null) {
        break missingId;
      }

      id = R.id.ivBlackboardFun;
      ImageView ivBlackboardFun = (ImageView) rootView.findViewById(id);
      if (ivBlackboardFun == null) {
        break missingId;
      }

      id = R.id.ivCourseWare;
      ImageView ivCourseWare = (ImageView) rootView.findViewById(id);
      if (ivCourseWare == null) {
        break missingId;
      }

      // The container is the root view itself.
      RelativeLayout llCaContainer = (RelativeLayout) rootView;

      // rootView and llCaContainer refer to the same object, so anything done through either field
      // acts on that one view.
      return new VclassFunctionLayoutBinding((RelativeLayout) rootView, courseNum, ivBlackboardFun,
          ivCourseWare, llCaContainer);
    }
    // Reached only through a break, with id holding the last ID that was looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
