/*
 * Holds typed references to the identity-choice row layout's container and icon, plus the
 * IdentityBean the row shows. Static factories either inflate that layout or wrap an already
 * inflated view. Each of them ends in ViewDataBinding's inflateInternal or bind with the same
 * layout id, so the returned object is the concrete binding for that layout. Data reaches the row
 * only through setBean, which the subclass implements.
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
import androidx.databinding.ViewDataBinding;

import app.cylania.R;
import app.cylania.account.guide.widget.BeginnerGuidanceSelectIdentityLayout;

public abstract class ItemBeginnerGuidanceIdentityBinding extends ViewDataBinding {

    /**
     * Row container whose background the subclass swaps by checked state.
     */
    @NonNull
    public final ConstraintLayout itemView;

    @NonNull
    public final ImageView ivIcon;

    /**
     * Bean last given to setBean; stays null until the first call and is read when the subclass
     * redraws.
     */
    @Bindable
    protected BeginnerGuidanceSelectIdentityLayout.IdentityBean mBean;

    /**
     * Subclasses supply the two named views and the number of fields they observe.
     */
    public ItemBeginnerGuidanceIdentityBinding(Object _bindingComponent, View _root, int _localFieldCount,
        ConstraintLayout itemView, ImageView ivIcon) {
        super(_bindingComponent, _root, _localFieldCount);
        this.itemView = itemView;
        this.ivIcon = ivIcon;
    }

    /**
     * Implementations store and observe the bean, then request a redraw; null is allowed and
     * blanks the name.
     */
    public abstract void setBean(@Nullable BeginnerGuidanceSelectIdentityLayout.IdentityBean bean);

    @Nullable
    public BeginnerGuidanceSelectIdentityLayout.IdentityBean getBean() {
        return mBean;
    }

    @NonNull
    public static ItemBeginnerGuidanceIdentityBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        // Default component is used; pass attachToRoot false when a list adapter attaches the row
        // itself.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemBeginnerGuidanceIdentityBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the layout's root params are not measured against a
        // container.
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    public static ItemBeginnerGuidanceIdentityBinding bind(@NonNull View view) {
        // For a view already inflated from this layout, such as a recycled row.
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ItemBeginnerGuidanceIdentityBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The component is forwarded untyped; null selects no custom component.
        return androidx.databinding.ViewDataBinding.<ItemBeginnerGuidanceIdentityBinding>inflateInternal(inflater, R.layout.item_beginner_guidance_identity, root, attachToRoot, component);
    }

    @Deprecated
    @NonNull
    public static ItemBeginnerGuidanceIdentityBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable Object component) {
        return androidx.databinding.ViewDataBinding.<ItemBeginnerGuidanceIdentityBinding>inflateInternal(inflater, R.layout.item_beginner_guidance_identity, null, false, component);
    }

    @Deprecated
    public static ItemBeginnerGuidanceIdentityBinding bind(@NonNull View view, @Nullable Object component) {
        return (ItemBeginnerGuidanceIdentityBinding)bind(component, view, R.layout.item_beginner_guidance_identity);
    }
}
