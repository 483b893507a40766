/*
 * Typed view holder for the home_fragment_course_ware layout. It exposes the layout's two image
 * views and its recycler view as final fields, which the concrete subclass sets once. The inflate
 * overloads all reach ViewDataBinding.inflateInternal with this layout's id and the bind overloads
 * reach ViewDataBinding.bind; DataBindingUtil.getDefaultComponent() is passed when no component is
 * given.
 */
package app.cylania.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

@SuppressWarnings("unchecked")
public abstract class HomeFragmentCourseWareBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivSort;

  @NonNull
  public final ImageView ivUpload;

  @NonNull
  public final RecyclerView rvCourseWare;

  /**
   * HomeFragmentCourseWareBindingImpl passes 0 for _localFieldCount, since nothing in this layout
   * is observed.
   */
  public HomeFragmentCourseWareBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                       ImageView ivSort, ImageView ivUpload, RecyclerView rvCourseWare) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivSort = ivSort;
    this.ivUpload = ivUpload;
    this.rvCourseWare = rvCourseWare;
  }

  @NonNull
  public static HomeFragmentCourseWareBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static HomeFragmentCourseWareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true, the inflated layout is added to root; with false, root only supplies
    // layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static HomeFragmentCourseWareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, app.cylania.R.layout.home_fragment_course_ware, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static HomeFragmentCourseWareBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<HomeFragmentCourseWareBinding>inflateInternal(inflater, app.cylania.R.layout.home_fragment_course_ware, null, false, component);
  }

  public static HomeFragmentCourseWareBinding bind(@NonNull View view) {
    // Wraps an existing view from this layout without inflating, using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static HomeFragmentCourseWareBinding bind(@NonNull View view, @Nullable Object component) {
    return (HomeFragmentCourseWareBinding)ViewDataBinding.bind(component, view, app.cylania.R.layout.home_fragment_course_ware);
  }
}
