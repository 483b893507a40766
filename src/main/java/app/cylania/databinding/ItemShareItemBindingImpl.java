/*
 * Connects a share item to its row: the bean's icon resource goes to the ImageView and its title
 * to a TextView. setBean stores the bean, sets dirty bit 0x1 and requests a rebind, and
 * invalidateAll sets bit 0x2. executeBindings clears the bits under the lock and copies the values
 * to the views. Nothing inside the bean is observed, so edits to a ShareItem that is already set
 * show only after setBean or invalidateAll runs again.
 */
package app.cylania.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ItemShareItemBindingImpl extends ItemShareItemBinding {

    // views
    @NonNull
    public final android.widget.TextView mboundView2;

    public ItemShareItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Three views are collected: the root at index 0, iv at 1 and the title text at 2.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, null));
    }
    private ItemShareItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observable slots, so no listener is ever attached to the bean.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.ImageView) bindings[1]
            );
        this.itemView.setTag(null);
        this.iv.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 makes the first pass fill the views, with icon 0 and a null title when
                // no bean has been set.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (2 == variableId) {
            // Variable id 2 is the bean; other ids report false.
            setBean((app.cylania.widget.ShareBottomSheetDialog.ShareItem) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setBean(@Nullable app.cylania.widget.ShareBottomSheetDialog.ShareItem Bean) {

        // No updateRegistration call is made, so only this setter changes what the row shows.
        this.mBean = Bean;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With no registered observables there is no field change to handle.
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing under one lock lets a setBean made during binding set new bits
            // and schedule another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int beanIcon = 0;
        java.lang.String beanTitle = null;
        app.cylania.widget.ShareBottomSheetDialog.ShareItem bean = mBean;

        if ((dirtyFlags & 0x3L) != 0) {



                if (bean != null) {
                    // read bean.icon
                    beanIcon = bean.getIcon();
                    // read bean.title
                    beanTitle = bean.getTitle();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // Both views are written whenever bit 0x1 or 0x2 was set; for example, flags 0x2 give
            // 0x2 & 0x3 = 2, so the views refresh from the current bean.
            app.cylania.binding.DataBindingAdapter.setImageRes(this.iv, beanIcon);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, beanTitle);
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): bean
        flag 1 (0x2L): null
    flag mapping end*/
}
