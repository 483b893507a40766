/*
 * Keeps one class-choice row in step with its ClassBean. setBean, or a whole-bean change notice,
 * sets a dirty bit and requests a rebind. Later, executeBindings copies the bean's name, prompt,
 * icon and checked state onto the views. Bit 0x1 marks a new or changed bean and bit 0x2 a full
 * invalidation, and either one makes executeBindings read the bean and write all five views. The
 * dirty field is shared between the setters and executeBindings, and each write to it happens
 * under the object's lock.
 */
package app.cylania.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.cylania.R;

public class ItemBeginnerGuidanceClassBindingImpl extends ItemBeginnerGuidanceClassBinding  {

    // views
    @NonNull
    public final android.widget.ImageView mboundView2;

    public ItemBeginnerGuidanceClassBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills an array of 5 slots, indexes 0 to 4, with the views the private
        // constructor casts.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, null));
    }
    private ItemBeginnerGuidanceClassBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 1 reserves slot 0 for observing the bean; index 3 is the title and
        // index 4 the prompt, not the other way round.
        super(bindingComponent, root, 1
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[3]
            );
        // Each bound view's tag is cleared once the view has been found, so the tags are free for
        // other code.
        this.itemView.setTag(null);
        this.ivIcon.setTag(null);
        this.mboundView2 = (android.widget.ImageView) bindings[2];
        this.mboundView2.setTag(null);
        this.tvPrompt.setTag(null);
        this.tvTitle.setTag(null);
        // Marks root as owned by this binding so a later bind on the same view can return it.
        setRootTag(root);
        // Forces a first full redraw even with no bean, so an empty row shows the unchecked
        // background and a hidden check mark.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Plain assignment, not OR, replaces the all-ones start value so that only the
                // invalidation bit remains.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True from any setBean, bean notice or invalidation until executeBindings clears the
            // flags.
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
            setBean((app.cylania.account.guide.widget.BeginnerGuidanceSelectClassLayout.ClassBean) variable);
        }
        else {
            // Any id other than 2 is not used by this layout, and false tells the caller so.
            variableSet = false;
            }
        return variableSet;
    }

    @Override
    public void setBean(@Nullable app.cylania.account.guide.widget.BeginnerGuidanceSelectClassLayout.ClassBean Bean) {
        // Moves the observer in slot 0 from the previous bean to this one, so notices from the old
        // bean stop reaching this row.
        updateRegistration(0, Bean);
        this.mBean = Bean;
        synchronized(this) {
            // OR keeps a pending invalidation bit while adding the bean bit.
            mDirtyFlags |= 0x1L;
        }
        // Tells listeners of this binding that variable 2 changed, then schedules executeBindings.
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only slot 0 is registered; any other slot returns false and leaves the flags as they
        // are.
        switch (localFieldId) {
            case 0 :
                return onChangeBean((app.cylania.account.guide.widget.BeginnerGuidanceSelectClassLayout.ClassBean) object, fieldId);
        }
        return false;
    }
    /**
     * Returning true asks for a rebind; a notice naming a single property id returns false and
     * sets no flag, so the row is not redrawn for it.
     */
    private boolean onChangeBean(app.cylania.account.guide.widget.BeginnerGuidanceSelectClassLayout.ClassBean Bean, int fieldId) {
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
        // Takes a snapshot and clears the shared flags under the lock, so a setBean arriving
        // mid-redraw sets a fresh bit and gets its own pass.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String beanPrompt = null;
        android.graphics.drawable.Drawable androidxAppcompatContentResResDrawableRootViewContextIcShapeFfffffRadius8RootViewContextIcShape1a3664ecRadius8Stroke1Ff3664ec = null;
        // Reads the field once so that every view is drawn from the same bean, even if setBean
        // runs in the meantime.
        app.cylania.account.guide.widget.BeginnerGuidanceSelectClassLayout.ClassBean bean = mBean;
        java.lang.String beanName = null;
        int beanIcon = 0;
        boolean beanChecked = false;
        int viewVISIBLEVIEWGONE = 0;

        // Both bits lead to the same work, because the single bean drives every view.
        if ((dirtyFlags & 0x3L) != 0) {


                // With a null bean the defaults stay: null texts, icon 0 and not checked.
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
        // Example: checked true gives the checked background and a VISIBLE check mark; checked
        // false gives the plain background and GONE, which also frees the mark's layout space.
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.itemView, androidxAppcompatContentResResDrawableRootViewContextIcShapeFfffffRadius8RootViewContextIcShape1a3664ecRadius8Stroke1Ff3664ec);
            // The icon resource id goes through the app's own adapter and is 0 when the bean is
            // null.
            app.cylania.binding.DataBindingAdapter.setImageRes(this.ivIcon, beanIcon);
            this.mboundView2.setVisibility(viewVISIBLEVIEWGONE);
            // TextViewBindingAdapter.setText skips the update when the new text equals the one
            // already shown.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvPrompt, beanPrompt);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvTitle, beanName);
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
