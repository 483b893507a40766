/*
 * Declares the binding for the share-item layout: it holds the root ConstraintLayout, the icon
 * ImageView and a ShareBottomSheetDialog.ShareItem bean, and leaves setBean to a subclass. Each
 * static inflate overload ends in inflateInternal with R.layout.item_share_item, and the overloads
 * without a component supply DataBindingUtil's default one. bind attaches to a view already
 * inflated from that layout.
 */
package app.cylania.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.cylania.R;
import app.cylania.widget.ShareBottomSheetDialog;

public abstract class ItemShareItemBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout itemView;

  @NonNull
  public final ImageView iv;

  @Bindable
  protected ShareBottomSheetDialog.ShareItem mBean;

  public ItemShareItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout itemView, ImageView iv) {
    super(_bindingComponent, _root, _localFieldCount);
    this.itemView = itemView;
    this.iv = iv;
  }

  public abstract void setBean(@Nullable ShareBottomSheetDialog.ShareItem bean);

  @Nullable
  public ShareBottomSheetDialog.ShareItem getBean() {
    return mBean;
  }

  @NonNull
  public static ItemShareItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a detached view, because this path passes a null parent and attachToRoot false.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemShareItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemShareItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemShareItemBinding>inflateInternal(inflater, R.layout.item_share_item, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static ItemShareItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemShareItemBinding>inflateInternal(inflater, R.layout.item_share_item, null, false, component);
  }

  public static ItemShareItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemShareItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id is passed so the binding built matches item_share_item, and the cast assumes
    // the view came from that layout.
    return (ItemShareItemBinding)bind(component, view, R.layout.item_share_item);
  }
}
