/*
 * Binds the web-page fragment layout, reaching the root, an included no-network layout, a web
 * view, an error frame and a refresh button in one walk of the view tree. A long of dirty bits,
 * guarded by the instance lock, tracks pending work. invalidateAll and changes of the include set
 * those bits. hasPendingBindings reads them together with the include's own state, and
 * executeBindings clears them before running the include's pending bindings.
 */
package app.cylania.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;

import app.cylania.BR;
import app.cylania.R;

public class MainWebFragmentBindingImpl extends MainWebFragmentBinding {

    @Nullable
    public static final IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = new IncludedLayouts(5);
        // The include sits under slot 0, the root, and takes slot 1; the ids fill slots 2 to 4, so
        // five slots cover every view.
        sIncludes.setIncludes(0, new String[]{"base_no_net_layout"}, new int[]{1}, new int[]{R.layout.base_no_net_layout});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.webView, 2);
        sViewsWithIds.put(R.id.rlNetworkError, 3);
        sViewsWithIds.put(R.id.btnRefresh, 4);
    }


    public MainWebFragmentBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private MainWebFragmentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the count of observed local fields, with the include as field 0; slots are
        // passed in the base constructor's parameter order, not by index.
        super(bindingComponent, root, 1
                , (android.widget.Button) bindings[4], (app.cylania.databinding.BaseNoNetLayoutBinding) bindings[1], (android.widget.FrameLayout) bindings[3], (app.cylania.widget.webview.home.HomeBridgeWebView) bindings[2]
        );
        setContainedBinding(this.layoutNoNet);
        ((ConstraintLayout) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // This is a plain assignment, not an OR: bit 1 marks everything stale and drops bit 0,
            // so 0x1 becomes 0x2; the include is invalidated too.
            mDirtyFlags = 0x2L;
        }
        layoutNoNet.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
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
    public boolean setVariable(int variableId, @Nullable Object variable) {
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
            case 0:
                return onChangeLayoutNoNet((app.cylania.databinding.BaseNoNetLayoutBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeLayoutNoNet(app.cylania.databinding.BaseNoNetLayoutBinding LayoutNoNet, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                    // Only a change of the whole include sets bit 0, so 0x0 becomes 0x1; any other
                    // field id returns false and leaves the flags unchanged.
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            // Clearing before the include runs means a change reported during that run leaves its
            // bit set instead of being wiped.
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
