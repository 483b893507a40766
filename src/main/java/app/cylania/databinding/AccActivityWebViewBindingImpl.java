/*
 * Concrete binding for the web view screen. The constructor maps four slots from the inflated tree
 * (the FrameLayout root and three views with ids), hands the views to the parent, and marks a
 * first bind pending. With no variables or observed fields, executeBindings just clears that
 * pending flag.
 */
package app.cylania.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import app.cylania.R;

public class AccActivityWebViewBindingImpl extends AccActivityWebViewBinding {

    /**
     * Slot numbers for mapBindings. Slot 0 is reserved for the root.
     */
    public static final SparseIntArray sViewsWithIds;

    public long mDirtyFlags = -1L;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.webView, 1);
        sViewsWithIds.put(R.id.rlNetworkError, 2);
        sViewsWithIds.put(R.id.btnRefresh, 3);
    }

    public AccActivityWebViewBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 4 covers slots 0 to 3.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
    }
    private AccActivityWebViewBindingImpl(DataBindingComponent bindingComponent, View root,
            Object[] bindings) {
        // Slots follow this map and arguments follow field order. For example, btnRefresh is slot
        // 3 but the first argument.
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[3]
            , (android.widget.RelativeLayout) bindings[2]
            , (app.cylania.widget.webview.BridgeWebView) bindings[1]
            );
        ((FrameLayout) bindings[0]).setTag(null);
        // Stores this binding on the root view, so a later lookup on the same view returns this
        // instance instead of building another.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // The flag is nonzero from construction or invalidateAll until executeBindings runs.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns true for every id without storing anything, as this layout declares no
        // variables.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // There are no observed fields, so false signals that no rebind is needed.
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // Clearing the flag is the whole bind, because no view values are set from here.
            mDirtyFlags = 0;
        }
    }
}
