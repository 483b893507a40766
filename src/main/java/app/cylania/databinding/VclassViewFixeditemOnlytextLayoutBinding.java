/*
 * Declares the view handles for the text-only fixed item layout: an XLinearLayout, a LinearLayout
 * and a TextView. Also holds the static entry points that produce a binding for that layout. Every
 * inflate and bind overload ends in ViewDataBinding with
 * R.layout.vclass_view_fixeditem_onlytext_layout. Overloads without a component argument fill in
 * DataBindingUtil's default component. The fields are final and set once, from a subclass
 * constructor.
 */
package app.cylania.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.cylania.R;
import app.cylania.videoclass.view.XLinearLayout;

public abstract class VclassViewFixeditemOnlytextLayoutBinding extends ViewDataBinding {

    @NonNull
    public final XLinearLayout fixedViewXLinerLayout;

    @NonNull
    public final TextView onlytext;

    @NonNull
    public final LinearLayout onlytextlayout;

    /**
     * Both subclasses pass 0 for _localFieldCount, because this layout observes no fields.
     */
    public VclassViewFixeditemOnlytextLayoutBinding(Object _bindingComponent, View _root,
        int _localFieldCount, XLinearLayout fixedViewXLinerLayout, TextView onlytext,
        LinearLayout onlytextlayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.fixedViewXLinerLayout = fixedViewXLinerLayout;
        this.onlytext = onlytext;
        this.onlytextlayout = onlytextlayout;
    }

    @NonNull
    public static VclassViewFixeditemOnlytextLayoutBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        // Same as the four-argument form, with the default component supplied.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static VclassViewFixeditemOnlytextLayoutBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // root supplies layout params for the inflated view. With attachToRoot true, root also
        // becomes its parent.
        return ViewDataBinding.<VclassViewFixeditemOnlytextLayoutBinding>inflateInternal(inflater, R.layout.vclass_view_fixeditem_onlytext_layout, root, attachToRoot, component);
    }

    @NonNull
    public static VclassViewFixeditemOnlytextLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static VclassViewFixeditemOnlytextLayoutBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable Object component) {
        // A null parent with false returns the view unattached and without parent-derived layout
        // params. The caller adds it to a hierarchy itself.
        return ViewDataBinding.<VclassViewFixeditemOnlytextLayoutBinding>inflateInternal(inflater, R.layout.vclass_view_fixeditem_onlytext_layout, null, false, component);
    }

    public static VclassViewFixeditemOnlytextLayoutBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static VclassViewFixeditemOnlytextLayoutBinding bind(@NonNull View view,
        @Nullable Object component) {
        // This three-argument call resolves to the inherited static ViewDataBinding.bind, not to
        // this class's own overload. The cast relies on the binding made for this layout id being
        // of this type.
        return (VclassViewFixeditemOnlytextLayoutBinding)bind(component, view, R.layout.vclass_view_fixeditem_onlytext_layout);
    }
}
