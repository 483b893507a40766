/*
 * Base binding for the item_mine_menu_recommend layout. It holds the root ConstraintLayout, the
 * tvPrompt and tvTitle TextViews and the MineMenuRecommendEntity shown in that row. The inflate
 * overloads all end in ViewDataBinding.inflateInternal with this layout id. Those without a
 * component pass DataBindingUtil.getDefaultComponent(), and bind wraps an already inflated view.
 * setBean is abstract, so a concrete subclass decides how the entity reaches the two text views.
 */
package app.cylania.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.cylania.R;
import app.cylania.account.usercenter.ui.view.adapter.MineMenuRecommendEntity;

public abstract class ItemMineMenuRecommendBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout itemView;

  @NonNull
  public final TextView tvPrompt;

  @NonNull
  public final TextView tvTitle;

  @Bindable
  protected MineMenuRecommendEntity mBean;

  public ItemMineMenuRecommendBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout itemView, TextView tvPrompt, TextView tvTitle) {
    // _localFieldCount tells the base class how many observed objects this binding may register.
    super(_bindingComponent, _root, _localFieldCount);
    this.itemView = itemView;
    this.tvPrompt = tvPrompt;
    this.tvTitle = tvTitle;
  }

  public abstract void setBean(@Nullable MineMenuRecommendEntity bean);

  @Nullable
  public MineMenuRecommendEntity getBean() {
    return mBean;
  }

  @NonNull
  public static ItemMineMenuRecommendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passing false leaves adding the view to the caller; root is still used for the layout
    // params.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemMineMenuRecommendBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemMineMenuRecommendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemMineMenuRecommendBinding>inflateInternal(inflater, R.layout.item_mine_menu_recommend, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static ItemMineMenuRecommendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so the caller has to attach the returned root.
    return ViewDataBinding.<ItemMineMenuRecommendBinding>inflateInternal(inflater, R.layout.item_mine_menu_recommend, null, false, component);
  }

  public static ItemMineMenuRecommendBinding bind(@NonNull View view) {
    // view must be the root of an item_mine_menu_recommend layout; the base result is cast to this
    // type.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemMineMenuRecommendBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemMineMenuRecommendBinding)bind(component, view, R.layout.item_mine_menu_recommend);
  }
}
