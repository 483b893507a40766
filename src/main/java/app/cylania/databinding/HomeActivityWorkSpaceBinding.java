/*
 * Declares the typed binding for home_activity_work_space, whose only exposed view is the
 * FrameLayout root flRoot. The static overloads supply the default binding component where none is
 * given. They then delegate to ViewDataBinding's inflateInternal, or to bind on an existing view,
 * with R.layout.home_activity_work_space.
 */
package app.cylania.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.cylania.R;

public abstract class HomeActivityWorkSpaceBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout flRoot;

  /**
   * _localFieldCount is passed to ViewDataBinding as the number of observed slots the subclass
   * tracks.
   */
  public HomeActivityWorkSpaceBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout flRoot) {
    super(_bindingComponent, _root, _localFieldCount);
    this.flRoot = flRoot;
  }

  @NonNull
  public static HomeActivityWorkSpaceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static HomeActivityWorkSpaceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root only supplies layout parameters.
    return ViewDataBinding.<HomeActivityWorkSpaceBinding>inflateInternal(inflater, R.layout.home_activity_work_space, root, attachToRoot, component);
  }

  @NonNull
  public static HomeActivityWorkSpaceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static HomeActivityWorkSpaceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching.
    return ViewDataBinding.<HomeActivityWorkSpaceBinding>inflateInternal(inflater, R.layout.home_activity_work_space, null, false, component);
  }

  public static HomeActivityWorkSpaceBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static HomeActivityWorkSpaceBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of this layout for the cast to succeed.
    return (HomeActivityWorkSpaceBinding)bind(component, view, R.layout.home_activity_work_space);
  }
}
