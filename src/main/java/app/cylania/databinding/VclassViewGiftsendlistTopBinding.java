/*
 * Holds the two TextView references of the vclass_view_giftsendlist_top layout and offers static
 * factories that produce its binding. Overloads without a component look up
 * DataBindingUtil.getDefaultComponent() and forward to the ones with a component. Those inflate
 * through ViewDataBinding.inflateInternal or, for bind, attach to an existing view. Subclasses
 * pass the views in through the constructor, which keeps them in final fields.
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

public abstract class VclassViewGiftsendlistTopBinding extends ViewDataBinding {
  @NonNull
  public final TextView giftSendTopGiftNum;

  @NonNull
  public final TextView giftSendTopParticipants;

  /**
   * The gift-number view comes before the participants view here, so subclasses must pass their
   * mapped slots in this order.
   */
  public VclassViewGiftsendlistTopBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView giftSendTopGiftNum, TextView giftSendTopParticipants) {
    super(_bindingComponent, _root, _localFieldCount);
    this.giftSendTopGiftNum = giftSendTopGiftNum;
    this.giftSendTopParticipants = giftSendTopParticipants;
  }

  @NonNull
  public static VclassViewGiftsendlistTopBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static VclassViewGiftsendlistTopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    return ViewDataBinding.<VclassViewGiftsendlistTopBinding>inflateInternal(inflater, R.layout.vclass_view_giftsendlist_top, null, false, bindingComponent);
  }

  @NonNull
  public static VclassViewGiftsendlistTopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static VclassViewGiftsendlistTopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    // With attachToRoot true, the inflated view is added to root. If root is null, LayoutInflater
    // attaches nothing.
    return ViewDataBinding.<VclassViewGiftsendlistTopBinding>inflateInternal(inflater, R.layout.vclass_view_giftsendlist_top, root, attachToRoot, bindingComponent);
  }

  public static VclassViewGiftsendlistTopBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static VclassViewGiftsendlistTopBinding bind(@NonNull View view,
      @Nullable Object bindingComponent) {
    return (VclassViewGiftsendlistTopBinding)bind(bindingComponent, view, R.layout.vclass_view_giftsendlist_top);
  }
}
