/*
 * Holds typed references to the search field, clear icon, cancel text and country list of
 * acc_activity_select_county, so callers reach those views without looking them up by id. Callers
 * get an instance in one of two ways: an inflate overload builds a fresh view tree, and a bind
 * overload attaches to a view already inflated from that layout. Every overload ends in
 * ViewDataBinding's static helpers with that layout id. The overloads without a component argument
 * fill in DataBindingUtil's default component.
 */
package app.cylania.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.cylania.R;

public abstract class AccActivitySelectCountyBinding extends ViewDataBinding {
  @NonNull
  public final EditText etSearchInput;

  @NonNull
  public final ImageView ivDelete;

  @NonNull
  public final RecyclerView rvCountry;

  @NonNull
  public final TextView tvCancel;

  /**
   * Takes views that the subclass has already located. The fields are final, so these references
   * stay fixed for the life of the binding.
   */
  public AccActivitySelectCountyBinding(Object _bindingComponent, View _root, int _localFieldCount,
      EditText etSearchInput, ImageView ivDelete, RecyclerView rvCountry, TextView tvCancel) {
    super(_bindingComponent, _root, _localFieldCount);
    this.etSearchInput = etSearchInput;
    this.ivDelete = ivDelete;
    this.rvCountry = rvCountry;
    this.tvCancel = tvCancel;
  }

  /**
   * Expects a root view already inflated from acc_activity_select_county, because the layout id
   * passed on is what selects the binding class that gets built.
   */
  public static AccActivitySelectCountyBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static AccActivitySelectCountyBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The component may be null and is forwarded unchanged. The cast relies on the layout id
    // resolving to this binding type.
    return (AccActivitySelectCountyBinding)bind(component, view, R.layout.acc_activity_select_county);
  }

  @NonNull
  public static AccActivitySelectCountyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static AccActivitySelectCountyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and false, so the root comes back unattached and the caller must add it
    // to a window or parent itself.
    return (AccActivitySelectCountyBinding)inflateInternal(inflater, R.layout.acc_activity_select_county, null, false, component);
  }

  @Deprecated
  @NonNull
  public static AccActivitySelectCountyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With a non-null root and attachToRoot false, the parent only supplies layout parameters.
    // With true, the inflated tree is also added to it.
    return (AccActivitySelectCountyBinding)inflateInternal(inflater, R.layout.acc_activity_select_county, root, attachToRoot, component);
  }

  @NonNull
  public static AccActivitySelectCountyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
}
