/*
 * Holds typed references to the five child views of the vclass_view_giftsendlist_item layout and
 * offers static factories that produce its binding. The factory overloads without a component
 * fetch DataBindingUtil.getDefaultComponent() and forward to the overloads that take one. Those
 * either inflate the layout through ViewDataBinding.inflateInternal or, for bind, wrap a view that
 * is already inflated. A subclass supplies the views through the constructor, which stores them in
 * final fields and passes the remaining arguments to ViewDataBinding.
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

public abstract class VclassViewGiftsendlistItemBinding extends ViewDataBinding {
  @NonNull
  public final ImageView giftSendImg;

  @NonNull
  public final TextView giftSendName;

  @NonNull
  public final ImageView giftSendScoreImg;

  @NonNull
  public final LinearLayout giftSendScoreLayout;

  @NonNull
  public final TextView giftSendScoreNum;

  /**
   * _localFieldCount is the number of observable fields the subclass tracks; both subclasses in
   * this package pass 0.
   */
  public VclassViewGiftsendlistItemBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView giftSendImg, TextView giftSendName, ImageView giftSendScoreImg,
      LinearLayout giftSendScoreLayout, TextView giftSendScoreNum) {
    super(_bindingComponent, _root, _localFieldCount);
    this.giftSendImg = giftSendImg;
    this.giftSendName = giftSendName;
    this.giftSendScoreImg = giftSendScoreImg;
    this.giftSendScoreLayout = giftSendScoreLayout;
    this.giftSendScoreNum = giftSendScoreNum;
  }

  @NonNull
  public static VclassViewGiftsendlistItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static VclassViewGiftsendlistItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // Passes a null parent and false for attachToRoot, so the inflated view is returned without
    // being added to any parent.
    return ViewDataBinding.<VclassViewGiftsendlistItemBinding>inflateInternal(inflater, R.layout.vclass_view_giftsendlist_item, null, false, bindingComponent);
  }

  @NonNull
  public static VclassViewGiftsendlistItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static VclassViewGiftsendlistItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    return ViewDataBinding.<VclassViewGiftsendlistItemBinding>inflateInternal(inflater, R.layout.vclass_view_giftsendlist_item, root, attachToRoot, bindingComponent);
  }

  public static VclassViewGiftsendlistItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static VclassViewGiftsendlistItemBinding bind(@NonNull View view,
      @Nullable Object bindingComponent) {
    // Looks up or creates the binding for this view under the vclass_view_giftsendlist_item layout
    // id, then casts the result to this type.
    return (VclassViewGiftsendlistItemBinding)bind(bindingComponent, view, R.layout.vclass_view_giftsendlist_item);
  }
}
