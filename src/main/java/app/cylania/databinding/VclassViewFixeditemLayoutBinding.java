/*
 * Exposes four views of the fixed-item layout, three TextViews and the XLinearLayout
 * fixedViewXLinerLayout, as final fields of an abstract ViewDataBinding. The static factories
 * route through the deprecated overloads, passing DataBindingUtil's default component. inflate
 * reaches inflateInternal with R.layout.vclass_view_fixeditem_layout, and bind wraps a view that
 * is already inflated from that layout. The subclass supplies the views through the constructor.
 */
package app.cylania.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.cylania.R;
import app.cylania.videoclass.view.XLinearLayout;

/**
 * Holds the views of vclass_view_fixeditem_layout. Instances come from inflate or bind, never from direct
 * construction.
 */
public abstract class VclassViewFixeditemLayoutBinding extends ViewDataBinding {
  @NonNull
  public final TextView fixedUserName;

  @NonNull
  public final TextView fixedUserStatus;

  @NonNull
  public final XLinearLayout fixedViewXLinerLayout;

  @NonNull
  public final TextView tvFixedError;

  /**
   * The four views arrive by position, so a subclass must pass them in exactly this order, or a
   * view lands in the wrong field. _localFieldCount is the number of observable fields the
   * subclass tracks.
   */
  public VclassViewFixeditemLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView fixedUserName, TextView fixedUserStatus, XLinearLayout fixedViewXLinerLayout, TextView tvFixedError) {
    super(_bindingComponent, _root, _localFieldCount);
    this.fixedUserName = fixedUserName;
    this.fixedUserStatus = fixedUserStatus;
    this.fixedViewXLinerLayout = fixedViewXLinerLayout;
    this.tvFixedError = tvFixedError;
  }

  @NonNull
  public static VclassViewFixeditemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true, the inflated layout is added to root. The default component is the
    // one set on DataBindingUtil, or null when none is set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static VclassViewFixeditemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<VclassViewFixeditemLayoutBinding>inflateInternal(inflater, R.layout.vclass_view_fixeditem_layout, root, attachToRoot, component);
  }

  @NonNull
  public static VclassViewFixeditemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static VclassViewFixeditemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The layout is inflated without a parent, so the caller must attach the root itself, and its
    // layout_ attributes are not applied until then.
    return ViewDataBinding.<VclassViewFixeditemLayoutBinding>inflateInternal(inflater, R.layout.vclass_view_fixeditem_layout, null, false, component);
  }

  public static VclassViewFixeditemLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static VclassViewFixeditemLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    // Expects the root view of an inflated vclass_view_fixeditem_layout, because the layout id
    // selects the binding class that the cast relies on.
    return (VclassViewFixeditemLayoutBinding)bind(component, view, R.layout.vclass_view_fixeditem_layout);
  }
}
