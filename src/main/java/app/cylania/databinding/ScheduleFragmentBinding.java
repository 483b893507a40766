/*
 * Declares typed handles for the schedule layout (an included no-network binding and a calendar
 * list) and the static entry points that create them. The overloads without a component fill in
 * the default component and route to inflateInternal with the schedule layout id. bind attaches a
 * binding to a view that already exists, and subclasses supply the views through the constructor.
 */
package app.cylania.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.cylania.R;
import app.cylania.account.usercenter.ui.view.calendar.CalendarListLayout;

public abstract class ScheduleFragmentBinding extends ViewDataBinding {
  @NonNull
  public final BaseNoNetLayoutBinding layoutNoNet;

  @NonNull
  public final CalendarListLayout scheduleLayout;

  public ScheduleFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      BaseNoNetLayoutBinding layoutNoNet, CalendarListLayout scheduleLayout) {
    // _localFieldCount tells the base class how many observed fields to track; the implementation
    // passes 1, for the include.
    super(_bindingComponent, _root, _localFieldCount);
    this.layoutNoNet = layoutNoNet;
    this.scheduleLayout = scheduleLayout;
  }

  @NonNull
  public static ScheduleFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ScheduleFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent and attachToRoot false, the new root view is returned unattached.
    return ViewDataBinding.<ScheduleFragmentBinding>inflateInternal(inflater, R.layout.schedule_fragment, null, false, component);
  }

  @NonNull
  public static ScheduleFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ScheduleFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ScheduleFragmentBinding>inflateInternal(inflater, R.layout.schedule_fragment, root, attachToRoot, component);
  }

  public static ScheduleFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ScheduleFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the binding found for the view is of this type.
    return (ScheduleFragmentBinding) ViewDataBinding.bind(component, view, R.layout.schedule_fragment);
  }
}
