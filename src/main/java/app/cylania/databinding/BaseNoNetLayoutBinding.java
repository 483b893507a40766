/*
 * Gives typed access to the views of the base_no_net_layout layout: an ImageView, a TextView and
 * the LinearLayout that contains them, stored in final fields by the constructor. The inflate
 * overloads create the tree from R.layout.base_no_net_layout through
 * ViewDataBinding.inflateInternal. The bind overloads wrap a tree that already exists. Each
 * shorter overload forwards to its deprecated variant, passing
 * DataBindingUtil.getDefaultComponent().
 */
package app.cylania.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.cylania.R;

/**
 * Abstract, so a subclass finds the three views and passes them in through the constructor.
 */
public abstract class BaseNoNetLayoutBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivNetWarning;

  @NonNull
  public final LinearLayout llNoNetError;

  @NonNull
  public final TextView tvNetWarning;

  /**
   * Each view argument is kept in the field of the same name; the first three arguments configure
   * ViewDataBinding.
   */
  public BaseNoNetLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivNetWarning, LinearLayout llNoNetError, TextView tvNetWarning) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivNetWarning = ivNetWarning;
    this.llNoNetError = llNoNetError;
    this.tvNetWarning = tvNetWarning;
  }

  @NonNull
  public static BaseNoNetLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // If attachToRoot is false, root only provides layout parameters and the tree is not added to
    // it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static BaseNoNetLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<BaseNoNetLayoutBinding>inflateInternal(inflater, R.layout.base_no_net_layout, root, attachToRoot, component);
  }

  @NonNull
  public static BaseNoNetLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static BaseNoNetLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent, the tree is returned detached and without parent layout parameters.
    return ViewDataBinding.<BaseNoNetLayoutBinding>inflateInternal(inflater, R.layout.base_no_net_layout, null, false, component);
  }

  public static BaseNoNetLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static BaseNoNetLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    // view must be the root of a base_no_net_layout tree for the cast to hold.
    return (BaseNoNetLayoutBinding) ViewDataBinding.bind(component, view, R.layout.base_no_net_layout);
  }
}
