/*
 * Holds the views of one gift list row: giftListImg, giftListItemCheck, giftListName, and a
 * giftListScoreLayout holding giftListScoreImg and giftListScoreNum. The root is not kept as a
 * field. The inflate overloads produce the row from R.layout.vclass_view_giftlist_item, and the
 * bind overloads wrap an existing view of that layout. Overloads without a component fall back to
 * DataBindingUtil's default component.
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

public abstract class VclassViewGiftlistItemBinding extends ViewDataBinding {

    @NonNull
    public final ImageView giftListImg;

    @NonNull
    public final ImageView giftListItemCheck;

    @NonNull
    public final TextView giftListName;

    @NonNull
    public final ImageView giftListScoreImg;

    @NonNull
    public final LinearLayout giftListScoreLayout;

    @NonNull
    public final TextView giftListScoreNum;

    /**
     * The subclass passes 0 for _localFieldCount and supplies the six views in this parameter
     * order.
     */
    public VclassViewGiftlistItemBinding(Object _bindingComponent, View _root,
        int _localFieldCount, ImageView giftListImg, ImageView giftListItemCheck,
        TextView giftListName, ImageView giftListScoreImg, LinearLayout giftListScoreLayout,
        TextView giftListScoreNum) {
        super(_bindingComponent, _root, _localFieldCount);
        this.giftListImg = giftListImg;
        this.giftListItemCheck = giftListItemCheck;
        this.giftListName = giftListName;
        this.giftListScoreImg = giftListScoreImg;
        this.giftListScoreLayout = giftListScoreLayout;
        this.giftListScoreNum = giftListScoreNum;
    }

    @NonNull
    public static VclassViewGiftlistItemBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        // With a parent and attachToRoot false, the row gets the parent's layout params but is not
        // added to it.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static VclassViewGiftlistItemBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<VclassViewGiftlistItemBinding>inflateInternal(inflater, R.layout.vclass_view_giftlist_item, root, attachToRoot, component);
    }

    @NonNull
    public static VclassViewGiftlistItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static VclassViewGiftlistItemBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable Object component) {
        // No parent is given, so the row's own layout params are not resolved against a container.
        return ViewDataBinding.<VclassViewGiftlistItemBinding>inflateInternal(inflater, R.layout.vclass_view_giftlist_item, null, false, component);
    }

    public static VclassViewGiftlistItemBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static VclassViewGiftlistItemBinding bind(@NonNull View view, @Nullable Object component) {
        // Casts the result of the inherited static ViewDataBinding.bind for this layout id to this
        // type.
        return (VclassViewGiftlistItemBinding)bind(component, view, R.layout.vclass_view_giftlist_item);
    }
}
