/*
 * Holds typed references to the institution-choice row layout's container, icon, name and prompt,
 * plus the InstitutionBean it shows. Static factories inflate that layout or wrap a view already
 * inflated from it. All of them reach ViewDataBinding's inflateInternal or bind with the same
 * layout id, so the concrete binding registered for that layout comes back. The only way to feed
 * data in is setBean, which the subclass implements to observe the bean and redraw.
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
import androidx.databinding.ViewDataBinding;

import app.cylania.R;
import app.cylania.account.guide.widget.BeginnerGuidanceSelectSchoolLayout;

public abstract class ItemBeginnerGuidanceInstitutionBinding extends ViewDataBinding {

    /**
     * Row container; its background shows whether the bean is checked.
     */
    @NonNull
    public final ConstraintLayout itemView;

    @NonNull
    public final ImageView ivIcon;

    @NonNull
    public final TextView tvName;

    @NonNull
    public final TextView tvPrompt;

    /**
     * Bean last set through setBean; null until the first call, and read by the subclass on each
     * redraw.
     */
    @Bindable
    protected BeginnerGuidanceSelectSchoolLayout.InstitutionBean mBean;

    /**
     * Subclasses pass the four views found in the inflated layout and the count of observed
     * fields.
     */
    public ItemBeginnerGuidanceInstitutionBinding(Object _bindingComponent, View _root, int _localFieldCount,
        ConstraintLayout itemView, ImageView ivIcon, TextView tvName, TextView tvPrompt) {
        super(_bindingComponent, _root, _localFieldCount);
        this.itemView = itemView;
        this.ivIcon = ivIcon;
        this.tvName = tvName;
        this.tvPrompt = tvPrompt;
    }

    /**
     * Implementations keep and observe the bean and request a redraw; null is allowed and empties
     * both texts.
     */
    public abstract void setBean(@Nullable BeginnerGuidanceSelectSchoolLayout.InstitutionBean bean);

    @Nullable
    public BeginnerGuidanceSelectSchoolLayout.InstitutionBean getBean() {
        return mBean;
    }

    @NonNull
    public static ItemBeginnerGuidanceInstitutionBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        // Relies on the default component; attachToRoot false lets a list adapter attach the row
        // itself.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemBeginnerGuidanceInstitutionBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the layout's root params are not resolved against any container.
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    public static ItemBeginnerGuidanceInstitutionBinding bind(@NonNull View view) {
        // Wraps a view already inflated from this layout, such as a recycled list item.
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ItemBeginnerGuidanceInstitutionBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The component is forwarded untyped; null means no custom binding component.
        return androidx.databinding.ViewDataBinding.<ItemBeginnerGuidanceInstitutionBinding>inflateInternal(inflater, R.layout.item_beginner_guidance_institution, root, attachToRoot, component);
    }

    @Deprecated
    @NonNull
    public static ItemBeginnerGuidanceInstitutionBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable Object component) {
        return androidx.databinding.ViewDataBinding.<ItemBeginnerGuidanceInstitutionBinding>inflateInternal(inflater, R.layout.item_beginner_guidance_institution, null, false, component);
    }

    @Deprecated
    public static ItemBeginnerGuidanceInstitutionBinding bind(@NonNull View view, @Nullable Object component) {
        return (ItemBeginnerGuidanceInstitutionBinding)bind(component, view, R.layout.item_beginner_guidance_institution);
    }
}
