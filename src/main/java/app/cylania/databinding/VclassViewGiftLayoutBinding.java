/*
 * Holds final references to every view in the gift layout: title views, a close button, two
 * RecyclerViews (giftSendList sitting in a SmartRefreshLayout), a config CheckBox and a bottom
 * ConstraintLayout. That bottom area carries the points TextView, the 1 and 5 CheckBoxes, an
 * optional EditText and a send TextView. Static inflate and bind overloads route to
 * ViewDataBinding with R.layout.vclass_view_gift_layout. The shorter overloads supply
 * DataBindingUtil's default component. The views are passed in by the concrete subclasses in
 * constructor order.
 */
package app.cylania.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.cylania.R;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public abstract class VclassViewGiftLayoutBinding extends ViewDataBinding {

    @NonNull
    public final FrameLayout giftBodyLayout;

    @NonNull
    public final ConstraintLayout giftBottomLayout;

    @NonNull
    public final ImageView giftCloseBtn;

    @NonNull
    public final CheckBox giftConfigBtn;

    @NonNull
    public final RecyclerView giftList;

    @Nullable
    public final EditText giftNumDefinition;

    @NonNull
    public final CheckBox giftNumSelected1;

    @NonNull
    public final CheckBox giftNumSelected5;

    @NonNull
    public final LinearLayout giftRootLayout;

    @NonNull
    public final TextView giftSendBtn;

    @NonNull
    public final RecyclerView giftSendList;

    @NonNull
    public final SmartRefreshLayout giftSendListRefresh;

    @NonNull
    public final TextView giftTitle;

    @NonNull
    public final LinearLayout giftTitleLayout;

    @NonNull
    public final TextView giftTotalPointsNum;

    /**
     * Parameters run in alphabetical order of field name, and both subclasses must cast their
     * slots in exactly this order. Swapping two arguments of the same type, such as two TextViews
     * or two CheckBoxes, would compile and silently bind the wrong view.
     */
    public VclassViewGiftLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
        FrameLayout giftBodyLayout, ConstraintLayout giftBottomLayout, ImageView giftCloseBtn,
        CheckBox giftConfigBtn, RecyclerView giftList, EditText giftNumDefinition,
        CheckBox giftNumSelected1, CheckBox giftNumSelected5, LinearLayout giftRootLayout,
        TextView giftSendBtn, RecyclerView giftSendList, SmartRefreshLayout giftSendListRefresh,
        TextView giftTitle, LinearLayout giftTitleLayout, TextView giftTotalPointsNum) {
        super(_bindingComponent, _root, _localFieldCount);
        this.giftBodyLayout = giftBodyLayout;
        this.giftBottomLayout = giftBottomLayout;
        this.giftCloseBtn = giftCloseBtn;
        this.giftConfigBtn = giftConfigBtn;
        this.giftList = giftList;
        this.giftNumDefinition = giftNumDefinition;
        this.giftNumSelected1 = giftNumSelected1;
        this.giftNumSelected5 = giftNumSelected5;
        this.giftRootLayout = giftRootLayout;
        this.giftSendBtn = giftSendBtn;
        this.giftSendList = giftSendList;
        this.giftSendListRefresh = giftSendListRefresh;
        this.giftTitle = giftTitle;
        this.giftTitleLayout = giftTitleLayout;
        this.giftTotalPointsNum = giftTotalPointsNum;
    }

    @NonNull
    public static VclassViewGiftLayoutBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static VclassViewGiftLayoutBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // root gives the inflated view its layout params, and with attachToRoot true it also
        // becomes that view's parent.
        return ViewDataBinding.<VclassViewGiftLayoutBinding>inflateInternal(inflater, R.layout.vclass_view_gift_layout, root, attachToRoot, component);
    }

    @NonNull
    public static VclassViewGiftLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static VclassViewGiftLayoutBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable Object component) {
        // Inflates with no parent and no attachment, so the caller must add the returned root view
        // to a hierarchy.
        return ViewDataBinding.<VclassViewGiftLayoutBinding>inflateInternal(inflater, R.layout.vclass_view_gift_layout, null, false, component);
    }

    public static VclassViewGiftLayoutBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static VclassViewGiftLayoutBinding bind(@NonNull View view, @Nullable Object component) {
        // Calls the inherited static ViewDataBinding.bind with this layout's id. The result is
        // cast to this abstract type, which both subclasses extend.
        return (VclassViewGiftLayoutBinding)bind(component, view, R.layout.vclass_view_gift_layout);
    }
}
