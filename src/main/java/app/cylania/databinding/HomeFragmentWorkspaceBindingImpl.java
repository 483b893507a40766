/*
 * Concrete binding for the workspace layout. A single walk of the inflated tree fills an 8-slot
 * array with the root, the included no-network binding and six id-tagged views; the constructor
 * casts these into the superclass fields before scheduling a first pass. The dirty mask, guarded
 * by this object's lock, uses 0x1 for a change reported by the nested binding and 0x2 for a full
 * invalidation. Invalidation, pending checks, the lifecycle owner and the bind pass each also
 * reach the nested binding.
 */
package app.cylania.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class HomeFragmentWorkspaceBindingImpl extends HomeFragmentWorkspaceBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        // Sized to the 8 slots; the root in slot 0 carries the include, whose binding goes into
        // slot 1, which leaves slots 2 to 7 for the ids below.
        sIncludes = new ViewDataBinding.IncludedLayouts(8);
        sIncludes.setIncludes(0, 
            new String[] {"base_no_net_layout"},
            new int[] {1},
            new int[] {app.cylania.R.layout.base_no_net_layout});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(app.cylania.R.id.skiptitle, 2);
        sViewsWithIds.put(app.cylania.R.id.workspacetitle, 3);
        sViewsWithIds.put(app.cylania.R.id.workspaceEntryList, 4);
        // Resource ids with underscores land in camel-case fields by slot; for example,
        // workspace_no_data_error in slot 5 becomes workspaceNoDataError.
        sViewsWithIds.put(app.cylania.R.id.workspace_no_data_error, 5);
        sViewsWithIds.put(app.cylania.R.id.workspace_data_loading_error, 6);
        sViewsWithIds.put(app.cylania.R.id.load_data_failed_reload, 7);
    }

    public HomeFragmentWorkspaceBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private HomeFragmentWorkspaceBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The single local field, id 0, is the nested binding; the casts pick slots in the
        // superclass's name order, so slot 7 becomes the Button loadDataFailedReload.
        super(bindingComponent, root, 1
            , (app.cylania.databinding.BaseNoNetLayoutBinding) bindings[1]
            , (android.widget.Button) bindings[7]
            , (android.view.View) bindings[2]
            , (android.widget.LinearLayout) bindings[6]
            , (androidx.recyclerview.widget.RecyclerView) bindings[4]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.TextView) bindings[3]
            );
        ((RelativeLayout) bindings[0]).setTag(null);
        // Makes this the containing binding of the include, so rebind requests from the include
        // are routed through this binding.
        setContainedBinding(this.layoutNoNet);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning 0x2 drops any 0x1 bit, since a full pass covers the include too.
                mDirtyFlags = 0x2L;
        }
        layoutNoNet.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // The include can be pending on its own while this mask is 0, for example after only the
        // include was invalidated.
        if (layoutNoNet.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Keeps the include on the same lifecycle owner as this binding.
        layoutNoNet.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Id 0 is the only local field; any other id returns false and requests nothing.
                return onChangeLayoutNoNet((app.cylania.databinding.BaseNoNetLayoutBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeLayoutNoNet(app.cylania.databinding.BaseNoNetLayoutBinding ViewModel, int fieldId) {
        // Only a whole-object change (field id 0) sets bit 0x1; returning true lets the base class
        // schedule a rebind.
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
            // Cleared before the nested pass, so a change reported during the pass sets a new bit
            // instead of being wiped.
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
