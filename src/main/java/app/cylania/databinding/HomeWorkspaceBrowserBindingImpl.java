/*
 * Fills HomeWorkspaceBrowserBinding's fields from an array that ViewDataBinding.mapBindings builds
 * from the root view, using browserIdToIndex to put each known view id at a fixed slot. The
 * private constructor casts those slots into the parent's parameter order and then marks the
 * binding dirty. The layout binds no variables or observable fields, so the only state is one
 * dirty flag. invalidateAll raises it and requests a rebind, hasPendingBindings reads it, and
 * executeBindings only clears it.
 */
package app.cylania.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.cylania.R;
import app.cylania.videoclass.view.browserwebview.view.BrowserWebview;

public class HomeWorkspaceBrowserBindingImpl extends HomeWorkspaceBrowserBinding {

    /**
     * Starts at -1, but the constructor's invalidateAll sets it to 1 before any caller gets the
     * instance. 0 means nothing is pending. Every read and write below holds this instance's lock.
     */
    public long browserDirtyFlags = -1;

    /**
     * 16 is the slot count: slots 1 to 15 come from browserIdToIndex, plus slot 0 for the top
     * view. null means the layout has no include table.
     */
    public HomeWorkspaceBrowserBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 16, null, browserIdToIndex));
    }

    /**
     * The slot numbers must match browserIdToIndex. For example, R.id.workspace_tv_browser_url
     * maps to 3, so bindings[3] is cast to EditText and passed as workspaceTvBrowserUrl. A view of
     * another type under that id would throw ClassCastException here.
     */
    private HomeWorkspaceBrowserBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (Button) bindings[11], (BrowserWebview) bindings[9],
            (LinearLayout) bindings[10], (LinearLayout) bindings[0], (ImageView) bindings[7],
            (TextView) bindings[8], (ImageView) bindings[15], (ImageView) bindings[13], (ImageView) bindings[6],
            (ImageView) bindings[14], (ImageView) bindings[5], (LinearLayout) bindings[4],
            (LinearLayout) bindings[12], (RelativeLayout) bindings[1], (EditText) bindings[3],
            (RelativeLayout) bindings[2]);
        // Slot 0 has no entry in browserIdToIndex and becomes workspaceH5BrowserWindow. Its tag is
        // cleared, and setRootTag then links the root view to this binding.
        workspaceH5BrowserWindow.setTag(null);
        setRootTag(root);
        // Leaves a binding pending from the start, so hasPendingBindings returns true until the
        // first executeBindings.
        invalidateAll();
    }

    @Override
    public void executeBindings() {
        // There are no expressions to evaluate, so running the bindings only resets the flag to 0.
        synchronized(this) {
            browserDirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True from construction, and again after each invalidateAll, until executeBindings
            // runs.
            if (browserDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns bit 0 instead of OR-ing it in, because it is the only flag this class
                // uses.
                browserDirtyFlags = 0x1L;
        }
        // Called after the lock has been released.
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // The value is not stored; every variableId gets true.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The base class was given 0 local fields, so nothing is observed and there is never a
        // change to report.
        return false;
    }

    // view id -> index in the mapped bindings array
    public static final SparseIntArray browserIdToIndex = new SparseIntArray();

    static {
        // The ids fill slots 1 to 15, with no entry for slot 0. The casts in the private
        // constructor depend on these numbers, so changing one slot means changing the matching
        // cast.
        browserIdToIndex.put(R.id.workspace_tv_browser_title_layout, 1);
        browserIdToIndex.put(R.id.workspace_tv_class_browser_input, 2);
        browserIdToIndex.put(R.id.workspace_tv_browser_url, 3);
        browserIdToIndex.put(R.id.workspace_iv_url_operator_linear, 4);
        browserIdToIndex.put(R.id.workspace_iv_refresh_browser, 5);
        browserIdToIndex.put(R.id.workspace_iv_loading_browser_close, 6);
        browserIdToIndex.put(R.id.workspace_iv_clean_url, 7);
        browserIdToIndex.put(R.id.workspace_iv_go_to_page, 8);
        browserIdToIndex.put(R.id.workspace_browser_webview, 9);
        browserIdToIndex.put(R.id.workspace_fl_webview_loading_error, 10);
        browserIdToIndex.put(R.id.load_failed_reload, 11);
        browserIdToIndex.put(R.id.workspace_tv_bottom_browser_action, 12);
        browserIdToIndex.put(R.id.workspace_iv_last_browser_page, 13);
        browserIdToIndex.put(R.id.workspace_iv_next_browser_page, 14);
        browserIdToIndex.put(R.id.workspace_iv_home_page, 15);
    }
}
