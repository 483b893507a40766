/*
 * Gives typed access to the two views of the user-help main screen, a material TabLayout and a
 * ViewPager2. The inflate overloads build the tree from acc_fragment_user_help_main, and bind
 * wraps a tree that already exists. Both paths end in ViewDataBinding with that layout id, and the
 * overloads without a component argument supply DataBindingUtil's default component. The two
 * fields are final and assigned once by the constructor.
 */
package app.cylania.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import app.cylania.R;

import com.google.android.material.tabs.TabLayout;

public abstract class AccFragmentUserHelpMainBinding extends ViewDataBinding {
  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final ViewPager2 viewPager2;

  /**
   * Called by the subclass with the views it located. _localFieldCount sizes the set of watched
   * observable fields, and this package's subclass passes 0.
   */
  public AccFragmentUserHelpMainBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TabLayout tabLayout, ViewPager2 viewPager2) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tabLayout = tabLayout;
    this.viewPager2 = viewPager2;
  }

  /**
   * With attachToRoot false, root only supplies layout parameters, and the inflated view is not
   * added to it.
   */
  @NonNull
  public static AccFragmentUserHelpMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AccFragmentUserHelpMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<AccFragmentUserHelpMainBinding>inflateInternal(inflater, R.layout.acc_fragment_user_help_main, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, so no parent layout parameters are applied.
   */
  @NonNull
  public static AccFragmentUserHelpMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AccFragmentUserHelpMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<AccFragmentUserHelpMainBinding>inflateInternal(inflater, R.layout.acc_fragment_user_help_main, null, false, component);
  }

  public static AccFragmentUserHelpMainBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static AccFragmentUserHelpMainBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view came from acc_fragment_user_help_main, whose id decides the
    // binding type returned.
    return (AccFragmentUserHelpMainBinding)bind(component, view, R.layout.acc_fragment_user_help_main);
  }
}
