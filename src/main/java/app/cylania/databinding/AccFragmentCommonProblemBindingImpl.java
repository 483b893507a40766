/*
 * Concrete binding for acc_fragment_common_problem. mapBindings fills seven slots, and the private
 * constructor casts slots 1 to 6 into the fields. It then clears the tag on the ConstraintLayout
 * root in slot 0 and registers the binding on that root. With no variables, its rebind cycle only
 * sets and clears mDirtyFlags.
 */
package app.cylania.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.cylania.R;
import app.cylania.widget.IconButton;
import app.cylania.widget.webview.BridgeWebView;

public class AccFragmentCommonProblemBindingImpl extends AccFragmentCommonProblemBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * This table is assigned inside the static block instead of at its declaration; either way, it
     * is filled before any constructor reads it.
     */
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.rv, 1);
        sViewsWithIds.put(R.id.commonWebView, 2);
        sViewsWithIds.put(R.id.progressBar, 3);
        sViewsWithIds.put(R.id.viewLine, 4);
        sViewsWithIds.put(R.id.btnBg, 5);
        sViewsWithIds.put(R.id.btnContactUs, 6);
    }

    public AccFragmentCommonProblemBindingImpl(@Nullable DataBindingComponent bindingComponent,
            @NonNull View root) {
        // Seven slots cover indices 0 to 6: the root plus the six listed ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private AccFragmentCommonProblemBindingImpl(DataBindingComponent bindingComponent, View root,
            Object[] bindings) {
        // Argument order follows the field names. For example, btnBg is read from slot 5 and
        // passed first, and rv from slot 1 is passed fifth.
        super(bindingComponent, root, 0
            , (View) bindings[5]
            , (IconButton) bindings[6]
            , (BridgeWebView) bindings[2]
            , (ProgressBar) bindings[3]
            , (RecyclerView) bindings[1]
            , (View) bindings[4]
            );
        ((ConstraintLayout) bindings[0]).setTag(null);
        // Registers this binding on the root after its plain tag has been cleared.
        setRootTag(root);
        // Lowers mDirtyFlags from all ones to 1 and requests the first executeBindings.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Non-zero only between an invalidation and the next executeBindings.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
            // Reports any variable id as accepted while keeping no value.
            return true;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so a field change never marks this binding dirty.
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // Resetting to 0 ends the pending state; there are no expressions to evaluate.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
}
