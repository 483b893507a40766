/*
 * Keeps one identity-choice row in step with its IdentityBean by way of a dirty-bit scheme. A new
 * bean or a whole-bean notice sets bit 0x1, invalidateAll sets bit 0x2, and each of these requests
 * a rebind. executeBindings then copies the name, icon and checked state onto four views. The
 * flags field is shared by the setters and executeBindings, and each write to it is made under the
 * object's lock.
 */
package app.cylania.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.cylania.R;

public class ItemBeginnerGuidanceIdentityBindingImpl extends ItemBeginnerGuidanceIdentityBinding  {

    // views
    @NonNull
    public final android.widget.TextView mboundView2;
    /**
     * Check mark at index 3, VISIBLE only while the bean is checked.
     */
    @NonNull
    public final android.widget.ImageView mboundView3;

    public ItemBeginnerGuidanceIdentityBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings gathers the 4 views, indexes 0 to 3, into the array the private constructor
        // casts.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, null));
    }
    private ItemBeginnerGuidanceIdentityBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Count 1 gives the bean observable slot 0.
        super(bindingComponent, root, 1
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.ImageView) bindings[1]
            );
        // Tags that located each view are cleared once the views are held, leaving them free for
        // other code.
        this.itemView.setTag(null);
        this.ivIcon.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.ImageView) bindings[3];
        this.mboundView3.setTag(null);
        // Registers this binding on root so a later bind on the same view can return it.
        setRootTag(root);
        // Forces a first redraw with no bean, so the row starts with the plain background, no name
        // and a hidden mark.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assignment overwrites the all-ones start value, leaving only the invalidation
                // bit.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means executeBindings has not yet run since the last change.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 2 is the id of the bean variable
        if (2 == variableId) {
            setBean((app.cylania.account.guide.widget.BeginnerGuidanceSelectIdentityLayout.IdentityBean) variable);
        }
        else {
            // Only id 2 is a variable of this layout; other ids report false.
            variableSet = false;
            }
        return variableSet;
    }

    @Override
    public void setBean(@Nullable app.cylania.account.guide.widget.BeginnerGuidanceSelectIdentityLayout.IdentityBean Bean) {
        // Moves the slot-0 observer to the new bean, so the previous bean's notices stop reaching
        // this row.
        updateRegistration(0, Bean);
        this.mBean = Bean;
        synchronized(this) {
            // OR keeps any pending invalidation bit.
            mDirtyFlags |= 0x1L;
        }
        // Notifies listeners that variable 2 changed, then schedules a redraw.
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the only observed field; other slots return false.
        switch (localFieldId) {
            case 0 :
                return onChangeBean((app.cylania.account.guide.widget.BeginnerGuidanceSelectIdentityLayout.IdentityBean) object, fieldId);
        }
        return false;
    }
    /**
     * Returns true, asking for a rebind, only for a whole-object notice; a single-property id
     * returns false and changes no flag.
     */
    private boolean onChangeBean(app.cylania.account.guide.widget.BeginnerGuidanceSelectIdentityLayout.IdentityBean Bean, int fieldId) {
        // field id 0 means all properties changed
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        // The flags are copied and zeroed under the lock, so a change that arrives mid-redraw sets
        // a new bit and gets a pass of its own.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        android.graphics.drawable.Drawable androidxAppcompatContentResResDrawableRootViewContextIcShapeFfffffRadius8RootViewContextIcShape1a3664ecRadius8Stroke1Ff3664ec = null;
        // Reading the field once keeps every view on the same bean.
        app.cylania.account.guide.widget.BeginnerGuidanceSelectIdentityLayout.IdentityBean bean = mBean;
        java.lang.String beanName = null;
        int beanIcon = 0;
        boolean beanChecked = false;
        int viewVISIBLEVIEWGONE = 0;

        // Either bit triggers the same full read, since one bean drives all views.
        if ((dirtyFlags & 0x3L) != 0) {


                // A null bean keeps the defaults: null name, icon 0, not checked.
                if (bean != null) {
                    // read bean.name
                    beanName = bean.getName();
                    // read bean.icon
                    beanIcon = bean.getIcon();
                    // read bean.checked
                    beanChecked = bean.getChecked();
                }


                if ((dirtyFlags & 0x3L) != 0) {
                    if(beanChecked) {
                            dirtyFlags |= 0x28L;
                    }
                    else {
                            dirtyFlags |= 0x14L;
                    }
                }
            // read androidx.appcompat.content.res.AppCompatResources.getDrawable(rootView.getContext(), bean.checked ? R.drawable.ic_shape_1a3664ec_radius_8_stroke_1_ff3664ec : R.drawable.ic_shape_ffffff_radius_8)
            androidxAppcompatContentResResDrawableRootViewContextIcShapeFfffffRadius8RootViewContextIcShape1a3664ecRadius8Stroke1Ff3664ec = androidx.appcompat.content.res.AppCompatResources.getDrawable(itemView.getContext(), beanChecked ? R.drawable.ic_shape_1a3664ec_radius_8_stroke_1_ff3664ec : R.drawable.ic_shape_ffffff_radius_8);
            // read bean.checked ? View.VISIBLE : View.GONE
            viewVISIBLEVIEWGONE = ((beanChecked) ? (View.VISIBLE) : (View.GONE));
        }
        // Example: checked true gives the checked background and a VISIBLE mark; false gives the
        // plain background and GONE, freeing the mark's space.
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.itemView, androidxAppcompatContentResResDrawableRootViewContextIcShapeFfffffRadius8RootViewContextIcShape1a3664ecRadius8Stroke1Ff3664ec);
            // Icon id goes through the app's adapter and is 0 when no bean is set.
            app.cylania.binding.DataBindingAdapter.setImageRes(this.ivIcon, beanIcon);
            // setText leaves the view untouched when the text is unchanged.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, beanName);
            this.mboundView3.setVisibility(viewVISIBLEVIEWGONE);
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
