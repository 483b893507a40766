/*
 * Concrete binding for the web page layout. It wraps a FitSystemWindowFrameLayout root, the
 * included base_no_net_layout and a HomeBridgeWebView. It has no variables of its own.
 * Invalidation, pending-change checks, lifecycle owner and the binding pass are all forwarded to
 * the included child binding. Its own dirty mask has one bit for full invalidation and one for
 * changes reported by the child.
 */
package app.cylania.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import app.cylania.R;
import app.cylania.widget.FitSystemWindowFrameLayout;
import app.cylania.widget.webview.home.HomeBridgeWebView;

public class HomeActivitySubMainWebBindingImpl extends HomeActivitySubMainWebBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        // The include table is sized to the 3-slot bindings array. setIncludes(0, ...) means the
        // include sits inside the view at index 0. Its binding is stored at index 1 and built from
        // R.layout.base_no_net_layout.
        sIncludes = new ViewDataBinding.IncludedLayouts(3);
        sIncludes.setIncludes(0, 
            new String[] {"base_no_net_layout"},
            new int[] {1},
            new int[] {R.layout.base_no_net_layout});
        sViewsWithIds = new SparseIntArray();
        // The web view is found by id at index 2.
        sViewsWithIds.put(R.id.webView, 2);
    }

    public HomeActivitySubMainWebBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private HomeActivitySubMainWebBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observed slot, slot 0, which onFieldChange maps to the included binding.
        super(bindingComponent, root, 1
            , (BaseNoNetLayoutBinding) bindings[1]
            , (HomeBridgeWebView) bindings[2]
            );
        // Links the child binding to this one so the child's rebind requests go through this
        // binding.
        setContainedBinding(this.layoutNoNet);
        ((FitSystemWindowFrameLayout) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        // The child is invalidated too, so a full refresh covers the included layout as well.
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
        // A change waiting in the child counts as pending here even when this binding's mask is
        // zero.
        if (layoutNoNet.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Gives the included layout the same lifecycle owner so both observe on the same
        // lifecycle.
        layoutNoNet.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeLayoutNoNet((BaseNoNetLayoutBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeLayoutNoNet(BaseNoNetLayoutBinding LayoutNoNet, int fieldId) {
        // Only a whole-object change from the included binding sets bit 0x1 and asks for a rebind.
        if (fieldId == app.cylania.BR._all) {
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
            mDirtyFlags = 0;
        }
        // Runs the child's pass after this binding's mask is cleared, so the included views update
        // in the same pass.
        executeBindingsOn(layoutNoNet);
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): layoutNoNet
        flag 1 (0x2L): invalidateAll
    flag mapping end*/
}
