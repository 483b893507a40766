/*
 * Base binding for the item_beginner_guidance_kown_source layout. It exposes the layout's root
 * ConstraintLayout and keeps the SourceItem that the row shows. Every inflate overload ends in
 * ViewDataBinding.inflateInternal with that layout id, and the overloads without a component
 * argument pass DataBindingUtil.getDefaultComponent(). bind does the same for a view that already
 * exists. A concrete subclass implements setBean to store mBean and refresh the views.
 */
package app.cylania.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.cylania.R;
import app.cylania.videoclass.module.BeginnerGuidanceInfoBean;

public abstract class ItemBeginnerGuidanceKownSourceBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout itemView;

  @Bindable
  protected BeginnerGuidanceInfoBean.SourceItem mBean;

  public ItemBeginnerGuidanceKownSourceBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ConstraintLayout itemView) {
    // _localFieldCount sizes the base class's table of observed objects; the implementation passes
    // 1, one slot for the bean.
    super(_bindingComponent, _root, _localFieldCount);
    this.itemView = itemView;
  }

  public abstract void setBean(@Nullable BeginnerGuidanceInfoBean.SourceItem bean);

  @Nullable
  public BeginnerGuidanceInfoBean.SourceItem getBean() {
    return mBean;
  }

  @NonNull
  public static ItemBeginnerGuidanceKownSourceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot false, root only supplies layout parameters and the caller adds the view
    // itself.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemBeginnerGuidanceKownSourceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemBeginnerGuidanceKownSourceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemBeginnerGuidanceKownSourceBinding>inflateInternal(inflater, R.layout.item_beginner_guidance_kown_source, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static ItemBeginnerGuidanceKownSourceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the root's XML layout params are not resolved against a container and
    // the caller must attach the returned view.
    return ViewDataBinding.<ItemBeginnerGuidanceKownSourceBinding>inflateInternal(inflater, R.layout.item_beginner_guidance_kown_source, null, false, component);
  }

  public static ItemBeginnerGuidanceKownSourceBinding bind(@NonNull View view) {
    // view must be the root of an inflated item_beginner_guidance_kown_source layout; the base
    // result is cast to this type.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemBeginnerGuidanceKownSourceBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (ItemBeginnerGuidanceKownSourceBinding)bind(component, view, R.layout.item_beginner_guidance_kown_source);
  }
}
