/*
 * Holds typed references to the views of the class-choice row layout and the ClassBean that row
 * shows. It also offers factory methods that either inflate that layout or wrap a view already
 * inflated from it. Every factory ends in ViewDataBinding's inflateInternal or bind with the same
 * layout id, so the result is the concrete binding that data binding picks for that layout.
 * Callers hand over data only through setBean, which the subclass implements to schedule a redraw.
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
import app.cylania.account.guide.widget.BeginnerGuidanceSelectClassLayout;

public abstract class ItemBeginnerGuidanceClassBinding extends ViewDataBinding {

    /**
     * Root row container; the subclass sets its background from the bean's checked state.
     */
    @NonNull
    public final ConstraintLayout itemView;

    @NonNull
    public final ImageView ivIcon;

    @NonNull
    public final TextView tvPrompt;

    @NonNull
    public final TextView tvTitle;

    /**
     * Last bean given to setBean, null until one is set; the subclass reads it when it redraws the
     * views.
     */
    @Bindable
    protected BeginnerGuidanceSelectClassLayout.ClassBean mBean;

    /**
     * Subclasses pass views already found in the inflated hierarchy, plus how many observable
     * fields they watch.
     */
    public ItemBeginnerGuidanceClassBinding(Object _bindingComponent, View _root, int _localFieldCount,
        ConstraintLayout itemView, ImageView ivIcon, TextView tvPrompt, TextView tvTitle) {
        super(_bindingComponent, _root, _localFieldCount);
        this.itemView = itemView;
        this.ivIcon = ivIcon;
        this.tvPrompt = tvPrompt;
        this.tvTitle = tvTitle;
    }

    /**
     * Implementations store the bean, observe it and request a redraw; null is accepted and leaves
     * the texts empty.
     */
    public abstract void setBean(@Nullable BeginnerGuidanceSelectClassLayout.ClassBean bean);

    @Nullable
    public BeginnerGuidanceSelectClassLayout.ClassBean getBean() {
        return mBean;
    }

    @NonNull
    public static ItemBeginnerGuidanceClassBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the app-wide default component; attachToRoot true adds the row to root at once,
        // which list adapters usually avoid.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemBeginnerGuidanceClassBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given, so the layout's root params are not resolved against any container.
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    /**
     * Wraps a view already inflated from this layout, such as a recycled list row.
     */
    public static ItemBeginnerGuidanceClassBinding bind(@NonNull View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ItemBeginnerGuidanceClassBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The component is passed on untyped; null means no custom binding component.
        return androidx.databinding.ViewDataBinding.<ItemBeginnerGuidanceClassBinding>inflateInternal(inflater, R.layout.item_beginner_guidance_class, root, attachToRoot, component);
    }

    @Deprecated
    @NonNull
    public static ItemBeginnerGuidanceClassBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable Object component) {
        return androidx.databinding.ViewDataBinding.<ItemBeginnerGuidanceClassBinding>inflateInternal(inflater, R.layout.item_beginner_guidance_class, null, false, component);
    }

    @Deprecated
    public static ItemBeginnerGuidanceClassBinding bind(@NonNull View view, @Nullable Object component) {
        return (ItemBeginnerGuidanceClassBinding)bind(component, view, R.layout.item_beginner_guidance_class);
    }
}
