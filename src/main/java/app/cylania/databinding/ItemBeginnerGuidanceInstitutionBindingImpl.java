/*
 * Keeps one institution-choice row in step with its InstitutionBean. setBean or a whole-bean
 * notice sets bit 0x1, invalidateAll sets bit 0x2, and each requests a rebind. executeBindings
 * then writes the name, prompt and icon, and picks the background from the checked state. Unlike
 * the other choice rows, there is no check-mark view, so the background alone marks the selection.
 * The flags field is shared between the setters and executeBindings, and each write to it is made
 * under the object's lock.
 */
package app.cylania.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.cylania.R;

public class ItemBeginnerGuidanceInstitutionBindingImpl extends ItemBeginnerGuidanceInstitutionBinding  {

    public ItemBeginnerGuidanceInstitutionBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings puts the 4 views at indexes 0 to 3, and every one has a field in the base
        // class.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, null));
    }
    private ItemBeginnerGuidanceInstitutionBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Count 1 reserves observable slot 0 for the bean; index 2 is the name and index 3 the
        // prompt.
        super(bindingComponent, root, 1
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            );
        // The tags that located the views are cleared so they are free for other code.
        this.itemView.setTag(null);
        this.ivIcon.setTag(null);
        this.tvName.setTag(null);
        this.tvPrompt.setTag(null);
        // Records this binding on root so a later bind on the same view can return it.
        setRootTag(root);
        // A first full redraw runs even with no bean, giving the plain background and empty texts.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assignment replaces the all-ones start value with the invalidation bit alone.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Stays true from any change until executeBindings clears the flags.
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
            setBean((app.cylania.account.guide.widget.BeginnerGuidanceSelectSchoolLayout.InstitutionBean) variable);
        }
        else {
            // Ids other than 2 are not variables of this layout, so false is returned.
            variableSet = false;
            }
        return variableSet;
    }

    @Override
    public void setBean(@Nullable app.cylania.account.guide.widget.BeginnerGuidanceSelectSchoolLayout.InstitutionBean Bean) {
        // Re-points the slot-0 observer at the new bean; the old bean's notices no longer reach
        // this row.
        updateRegistration(0, Bean);
        this.mBean = Bean;
        synchronized(this) {
            // OR keeps a pending invalidation bit set.
            mDirtyFlags |= 0x1L;
        }
        // Notifies listeners about variable 2, then schedules executeBindings.
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only slot 0 is observed; other slots report false and leave the flags unchanged.
        switch (localFieldId) {
            case 0 :
                return onChangeBean((app.cylania.account.guide.widget.BeginnerGuidanceSelectSchoolLayout.InstitutionBean) object, fieldId);
        }
        return false;
    }
    /**
     * A whole-object notice (id 0) returns true and asks for a rebind; a single-property id
     * returns false and sets nothing.
     */
    private boolean onChangeBean(app.cylania.account.guide.widget.BeginnerGuidanceSelectSchoolLayout.InstitutionBean Bean, int fieldId) {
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
        long dirtyFlags = 0;
        // Snapshot and reset happen under the lock, so a concurrent setBean is not lost and gets
        // its own pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String beanPrompt = null;
        android.graphics.drawable.Drawable androidxAppcompatContentResResDrawableRootViewContextIcShapeFfffffRadius8RootViewContextIcShape1a3664ecRadius8Stroke1Ff3664ec = null;
        // Read once so every view reflects one bean.
        app.cylania.account.guide.widget.BeginnerGuidanceSelectSchoolLayout.InstitutionBean bean = mBean;
        java.lang.String beanName = null;
        int beanIcon = 0;
        boolean beanChecked = false;

        // Either bit causes the same full read of the bean.
        if ((dirtyFlags & 0x3L) != 0) {


                // With a null bean, both texts stay null, the icon is 0 and the row counts as not
                // checked.
                if (bean != null) {
                    // read bean.prompt
                    beanPrompt = bean.getPrompt();
                    // read bean.name
                    beanName = bean.getName();
                    // read bean.icon
                    beanIcon = bean.getIcon();
                    // read bean.checked
                    beanChecked = bean.getChecked();
                }


                if ((dirtyFlags & 0x3L) != 0) {
                    if(beanChecked) {
                            dirtyFlags |= 0x8L;
                    }
                    else {
                            dirtyFlags |= 0x4L;
                    }
                }
            // read androidx.appcompat.content.res.AppCompatResources.getDrawable(rootView.getContext(), bean.checked ? R.drawable.ic_shape_1a3664ec_radius_8_stroke_1_ff3664ec : R.drawable.ic_shape_ffffff_radius_8)
            androidxAppcompatContentResResDrawableRootViewContextIcShapeFfffffRadius8RootViewContextIcShape1a3664ecRadius8Stroke1Ff3664ec = androidx.appcompat.content.res.AppCompatResources.getDrawable(itemView.getContext(), beanChecked ? R.drawable.ic_shape_1a3664ec_radius_8_stroke_1_ff3664ec : R.drawable.ic_shape_ffffff_radius_8);
        }
        // Example: checked true yields the checked background; false or a null bean yields the
        // plain one.
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.itemView, androidxAppcompatContentResResDrawableRootViewContextIcShapeFfffffRadius8RootViewContextIcShape1a3664ecRadius8Stroke1Ff3664ec);
            // The icon id is handled by the app's own adapter and is 0 when no bean is set.
            app.cylania.binding.DataBindingAdapter.setImageRes(this.ivIcon, beanIcon);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvName, beanName);
            // setText does nothing when the text already shown is equal.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvPrompt, beanPrompt);
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
