/*
 * Concrete binding for the beginner-guidance layout, whose root is itself the ViewPager2. The
 * constructor maps a single slot and hands slot 0 to the base class as vp2. It then clears that
 * view's tag, registers this binding on the root and invalidates. With no variables or observed
 * fields, each rebind only resets the dirty flag.
 */
package app.cylania.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.viewpager2.widget.ViewPager2;

public class ActivityBeginnerGuidanceBindingImpl extends ActivityBeginnerGuidanceBinding  {

    // Non-zero while bindings are pending
    public long mDirtyFlags = -1L;

    public ActivityBeginnerGuidanceBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, null, null));
    }
    private ActivityBeginnerGuidanceBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 means no observable objects are tracked.
        super(bindingComponent, root, 0
            , (ViewPager2) bindings[0]);
        // vp2 and root are the same view, since slot 0 is the root.
        this.vp2.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only bit 0x1 is ever set; requestRebind then schedules one executeBindings pass
                // to clear it.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    /**
     * @return true if bindings are pending
     */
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
            return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
