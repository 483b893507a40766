/*
 * Gives typed access to the nine views of the base_title_bar layout through final fields: the
 * RelativeLayout that holds the bar, three ImageViews, four TextViews and one plain View. The
 * inflate overloads build the tree from R.layout.base_title_bar through
 * ViewDataBinding.inflateInternal. The bind overloads wrap an existing tree. Each shorter overload
 * forwards to a deprecated overload, adding DataBindingUtil.getDefaultComponent().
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
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.cylania.R;

/**
 * Abstract, so a subclass supplies the nine views in constructor order.
 */
public abstract class BaseTitleBarBinding extends ViewDataBinding {
  @NonNull
  public final RelativeLayout baseTitleBar;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivRightBtn;

  /**
   * Declared as a plain View, so only View methods are available without a cast.
   */
  @NonNull
  public final View ivRightMinRed;

  /**
   * A TextView, despite the iv prefix that the image fields use.
   */
  @NonNull
  public final TextView ivRightRed;

  @NonNull
  public final ImageView ivRightTitle;

  @NonNull
  public final TextView tvLeftTitle;

  @NonNull
  public final TextView tvRightTitle;

  @NonNull
  public final TextView tvTitle;

  /**
   * The parameters run in field order, which differs from the order of the ids in the layout map,
   * so callers must pass views by parameter position.
   */
  public BaseTitleBarBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RelativeLayout baseTitleBar, ImageView ivBack, ImageView ivRightBtn, View ivRightMinRed,
      TextView ivRightRed, ImageView ivRightTitle, TextView tvLeftTitle, TextView tvRightTitle,
      TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.baseTitleBar = baseTitleBar;
    this.ivBack = ivBack;
    this.ivRightBtn = ivRightBtn;
    this.ivRightMinRed = ivRightMinRed;
    this.ivRightRed = ivRightRed;
    this.ivRightTitle = ivRightTitle;
    this.tvLeftTitle = tvLeftTitle;
    this.tvRightTitle = tvRightTitle;
    this.tvTitle = tvTitle;
  }

  @NonNull
  public static BaseTitleBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot false, root lends layout parameters only, and the bar comes back detached.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static BaseTitleBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<BaseTitleBarBinding>inflateInternal(inflater, R.layout.base_title_bar, root, attachToRoot, component);
  }

  @NonNull
  public static BaseTitleBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static BaseTitleBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so the bar gets no parent layout parameters until it is added to a
    // parent.
    return ViewDataBinding.<BaseTitleBarBinding>inflateInternal(inflater, R.layout.base_title_bar, null, false, component);
  }

  public static BaseTitleBarBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static BaseTitleBarBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast is valid only for the root of a base_title_bar tree.
    return (BaseTitleBarBinding) ViewDataBinding.bind(component, view, R.layout.base_title_bar);
  }
}
