/*
 * Gives typed access to the two views with ids in the acc_activity_more layout: an
 * account-deletion row and its arrow icon. Callers get an instance in one of two ways. The inflate
 * overloads inflate R.layout.acc_activity_more and build the concrete binding. bind wraps a view
 * tree that was already inflated from that layout. Both routes end in ViewDataBinding helpers
 * keyed by that layout id.
 */
package app.cylania.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.cylania.R;

/**
 * Holds the views of acc_activity_more. Instances come from inflate or bind, never from direct
 * construction.
 */
public abstract class AccActivityMoreBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout llDelAccount;

  @NonNull
  public final ImageView llDelAccountRightArrow;

  /**
   * Stores the views that the concrete subclass passes in. Because the fields are final, they
   * refer to the same views for the whole life of the binding.
   */
  public AccActivityMoreBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout llDelAccount, ImageView llDelAccountRightArrow) {
    super(_bindingComponent, _root, _localFieldCount);
    this.llDelAccount = llDelAccount;
    this.llDelAccountRightArrow = llDelAccountRightArrow;
  }

  @NonNull
  public static AccActivityMoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the app-wide default component from DataBindingUtil, which is null unless one has been
    // set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AccActivityMoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<AccActivityMoreBinding>inflateInternal(inflater, R.layout.acc_activity_more, root, attachToRoot, component);
  }

  @NonNull
  public static AccActivityMoreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AccActivityMoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent and a false attach flag mean the root comes back detached, and its layout_
    // attributes are not turned into parent layout params.
    return ViewDataBinding.<AccActivityMoreBinding>inflateInternal(inflater, R.layout.acc_activity_more, null, false, component);
  }

  public static AccActivityMoreBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static AccActivityMoreBinding bind(@NonNull View view, @Nullable Object component) {
    return (AccActivityMoreBinding)bind(component, view, R.layout.acc_activity_more);
  }
}
