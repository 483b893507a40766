/*
 * Declares the typed binding for the home_activity layout. It holds the root ConstraintLayout, the
 * bottom-bar RecyclerView and the view pager. Each static inflate and bind overload either
 * supplies DataBindingUtil's default component or passes the one it is given. The work is left to
 * ViewDataBinding helpers, which build the concrete binding for R.layout.home_activity.
 */
package app.cylania.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.cylania.R;
import app.cylania.widget.CustomViewPager;
import app.cylania.widget.view.BottomBarRecyclerView;

public abstract class HomeActivityBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final BottomBarRecyclerView rvBottomBar;

  @NonNull
  public final CustomViewPager viewPager;

  /**
   * _localFieldCount is the number of observed slots the subclass will track, passed straight to
   * ViewDataBinding.
   */
  public HomeActivityBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout container, BottomBarRecyclerView rvBottomBar, CustomViewPager viewPager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.container = container;
    this.rvBottomBar = rvBottomBar;
    this.viewPager = viewPager;
  }

  @NonNull
  public static HomeActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Fills in the default binding component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static HomeActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root only supplies layout parameters and the new view is not added
    // to it.
    return ViewDataBinding.<HomeActivityBinding>inflateInternal(inflater, R.layout.home_activity, root, attachToRoot, component);
  }

  @NonNull
  public static HomeActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static HomeActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching.
    return ViewDataBinding.<HomeActivityBinding>inflateInternal(inflater, R.layout.home_activity, null, false, component);
  }

  public static HomeActivityBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static HomeActivityBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of an inflated home_activity layout, or the lookup by layout id
    // will not produce this binding type.
    return (HomeActivityBinding)bind(component, view, R.layout.home_activity);
  }
}
