/*
 * Base binding for the item_mine_menu_common layout. It exposes the root ConstraintLayout, two
 * ImageViews, the name TextView and the MineMenuCommonEntity shown in the row. All inflate
 * overloads end in ViewDataBinding.inflateInternal with that layout id, and the shorter ones add
 * DataBindingUtil.getDefaultComponent(). bind attaches to a view already inflated from the layout.
 * setBean is left to a subclass, which stores mBean and rebinds the views.
 */
package app.cylania.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.cylania.R;
import app.cylania.account.usercenter.ui.view.adapter.MineMenuCommonEntity;

public abstract class ItemMineMenuCommonBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout itemView;

  @NonNull
  public final ImageView ivIcon;

  /**
   * In the implementation, its visibility follows the bean's showRedPoint flag, as VISIBLE or
   * GONE.
   */
  @NonNull
  public final ImageView organizationRed;

  @NonNull
  public final TextView tvName;

  /**
   * Stays null until setBean runs; getBean only reads it.
   */
  @Bindable
  protected MineMenuCommonEntity mBean;

  public ItemMineMenuCommonBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout itemView, ImageView ivIcon, ImageView organizationRed, TextView tvName) {
    // The subclass passes the mapped views and 1 for _localFieldCount, one slot for the bean.
    super(_bindingComponent, _root, _localFieldCount);
    this.itemView = itemView;
    this.ivIcon = ivIcon;
    this.organizationRed = organizationRed;
    this.tvName = tvName;
  }

  public abstract void setBean(@Nullable MineMenuCommonEntity bean);

  @Nullable
  public MineMenuCommonEntity getBean() {
    return mBean;
  }

  @NonNull
  public static ItemMineMenuCommonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot false, adding the view to root is left to the caller; root still supplies
    // the layout params.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemMineMenuCommonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemMineMenuCommonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemMineMenuCommonBinding>inflateInternal(inflater, R.layout.item_mine_menu_common, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static ItemMineMenuCommonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given here, so the caller must attach the root view.
    return ViewDataBinding.<ItemMineMenuCommonBinding>inflateInternal(inflater, R.layout.item_mine_menu_common, null, false, component);
  }

  public static ItemMineMenuCommonBinding bind(@NonNull View view) {
    // view must be the root of an item_mine_menu_common layout; the base result is cast to this
    // type.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemMineMenuCommonBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemMineMenuCommonBinding)bind(component, view, R.layout.item_mine_menu_common);
  }
}
