/*
 * Concrete binding for the cloud-storage layout. At construction it walks the inflated view tree
 * once to collect the root, the included no-network binding and the web view into an array, hands
 * them to the superclass fields, then marks everything dirty. State lives in the mDirtyFlags bit
 * mask, guarded by this object's lock: bit 0x1 means the nested binding reported a change and bit
 * 0x2 means a full invalidation. The layout has no variables or expressions, so executeBindings
 * only clears the mask and runs the nested binding.
 */
package app.cylania.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

public class HomeFragmentCloudStorageBindingImpl extends HomeFragmentCloudStorageBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        // Sized to the 3 binding slots; setIncludes(0, ...) says the root in slot 0 holds an
        // include of base_no_net_layout, whose binding goes into slot 1.
        sIncludes = new ViewDataBinding.IncludedLayouts(3);
        sIncludes.setIncludes(0, 
            new String[] {"base_no_net_layout"},
            new int[] {1},
            new int[] {app.cylania.R.layout.base_no_net_layout});
        // The web view is found by its id and placed in slot 2, so the slots are 0 root, 1 include
        // and 2 web view, matching the casts in the constructor below.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(app.cylania.R.id.cloudStorageWebView, 2);
    }

    public HomeFragmentCloudStorageBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills the 3-slot array before the private constructor runs, because the
        // superclass constructor needs the views as arguments.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private HomeFragmentCloudStorageBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 1 reserves observable field id 0 for the nested binding, and
        // onFieldChange switches on that id; the root's binding tag is cleared once mapping is
        // done.
        super(bindingComponent, root, 1
            , (app.cylania.widget.webview.cs.CsBridgeWebView) bindings[2]
            , (app.cylania.databinding.BaseNoNetLayoutBinding) bindings[1]
            );
        ((ConstraintLayout) bindings[0]).setTag(null);
        // Makes this the containing binding of the include, so rebind requests from the include
        // are routed through this binding.
        setContainedBinding(this.layoutNoNet);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the full-invalidation bit; assigning it instead of OR-ing drops a pending
                // 0x1, since a full pass covers the include anyway.
                mDirtyFlags = 0x2L;
        }
        layoutNoNet.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Pending while any bit is set, for example 0x2 from invalidateAll until
            // executeBindings runs; otherwise the include may still have its own work.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (layoutNoNet.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // The layout declares no variables, so every id is reported as set and nothing is stored.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        layoutNoNet.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeLayoutNoNet((app.cylania.databinding.BaseNoNetLayoutBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeLayoutNoNet(app.cylania.databinding.BaseNoNetLayoutBinding ViewModel, int fieldId) {
        // Only field id 0, a change to the whole include, sets bit 0x1; returning true lets the
        // base class schedule a rebind.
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
        synchronized(this) {
            // The mask is cleared under the lock before the nested pass, so a change that arrives
            // during the pass sets a fresh bit and is not lost.
            mDirtyFlags = 0;
        }
        executeBindingsOn(layoutNoNet);
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): layoutNoNet
        flag 1 (0x2L): null
    flag mapping end*/
}
