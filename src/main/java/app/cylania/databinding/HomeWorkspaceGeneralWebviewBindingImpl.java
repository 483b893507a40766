/*
 * Maps the home_workspace_general_webview tree into HomeWorkspaceGeneralWebviewBinding's fields,
 * and also manages a nested BaseNoNetLayoutBinding for an included base_no_net_layout. mapBindings
 * fills 14 slots using generalIdToIndex and the generalIncludes table, so slot 1 holds the child
 * binding instead of a view. Every lifecycle call here handles both parent and child:
 * executeBindings, hasPendingBindings, invalidateAll and setLifecycleOwner each also act on
 * mboundView01. Each binding keeps its own dirty flag, which starts pending.
 */
package app.cylania.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import app.cylania.R;
import app.cylania.widget.FitSystemWindowFrameLayout;
import app.cylania.widget.webview.BridgeWebView;

public class HomeWorkspaceGeneralWebviewBindingImpl extends HomeWorkspaceGeneralWebviewBinding {

    // includes
    @Nullable
    public static final IncludedLayouts generalIncludes;
    static {
        // 14 matches the slot count passed to mapBindings. setIncludes(0, ...) declares that the
        // view in slot 0 contains one include, base_no_net_layout, whose binding goes into slot 1.
        generalIncludes = new IncludedLayouts(14);
        generalIncludes.setIncludes(0,
            new String[] {"base_no_net_layout"},
            new int[] {1},
            new int[] {R.layout.base_no_net_layout});
    }
    /**
     * The included no-network layout's binding. It is assigned before invalidateAll in the
     * constructor, because invalidateAll calls into it.
     */
    @NonNull
    public final BaseNoNetLayoutBinding mboundView01;
    /**
     * -1 until the constructor's invalidateAll sets it to 1; 0 means this binding has nothing
     * pending. The child keeps its own flag.
     */
    public long generalDirtyFlags = -1;

    public HomeWorkspaceGeneralWebviewBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Slots: 0 is the top FitSystemWindowFrameLayout, 1 is the included binding, and 2 to 13
        // come from generalIdToIndex.
        this(bindingComponent, root,
            ViewDataBinding.mapBindings(bindingComponent, root, 14, generalIncludes, generalIdToIndex));
    }

    private HomeWorkspaceGeneralWebviewBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // For example, R.id.btnClose maps to 4, so bindings[4] is cast to ImageView and passed as
        // btnClose. Slot 1 is skipped here because it holds a binding, not a view.
        super(bindingComponent, root, 0, (ImageView) bindings[4], (Button) bindings[6],
            (BridgeWebView) bindings[2], (ImageView) bindings[11], (TextView) bindings[12],
            (LinearLayout) bindings[10], (LinearLayout) bindings[7], (LinearLayout) bindings[9],
            (TextView) bindings[13], (LinearLayout) bindings[5], (LinearLayout) bindings[3],
            (LinearLayout) bindings[8]);
        this.mboundView01 = (BaseNoNetLayoutBinding) bindings[1];
        // Registers the child as contained, so this parent binding coordinates its rebinds.
        setContainedBinding(this.mboundView01);
        ((FitSystemWindowFrameLayout) bindings[0]).setTag(null);
        setRootTag(root);
        // Must come after mboundView01 is assigned. Otherwise invalidateAll would call
        // invalidateAll on a null child and throw NullPointerException.
        invalidateAll();
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            generalDirtyFlags = 0;
        }
        // Clears only this binding's own flag, then runs the child's bindings so its pending state
        // is resolved as well.
        executeBindingsOn(mboundView01);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (generalDirtyFlags != 0) {
                return true;
            }
        }
        // The parent is still pending while the child is, even after its own flag is 0.
        if (mboundView01.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                generalDirtyFlags = 0x1L;
        }
        // Invalidates the child too, so a full rebind covers the included layout.
        mboundView01.invalidateAll();
        requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Passes the same owner to the child, so the included layout follows this binding's
        // lifecycle.
        mboundView01.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            // Nothing is stored, and every variableId gets true.
            return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so this always returns false.
        return false;
    }

    // view id -> index in the mapped bindings array
    public static final SparseIntArray generalIdToIndex = new SparseIntArray();
    static {
        // The ids fill slots 2 to 13; slots 0 and 1 come from the top view and the include table.
        // The casts in the private constructor depend on these numbers.
        generalIdToIndex.put(R.id.generalWebview, 2);
        generalIdToIndex.put(R.id.workspace_webview_loading_error, 3);
        generalIdToIndex.put(R.id.btnClose, 4);
        generalIdToIndex.put(R.id.workspace_webview, 5);
        generalIdToIndex.put(R.id.btnRefresh, 6);
        generalIdToIndex.put(R.id.workspace_allsettinglinear, 7);
        generalIdToIndex.put(R.id.workspace_whole_bottom_dialog_linear, 8);
        generalIdToIndex.put(R.id.workspace_setting_content_linear, 9);
        generalIdToIndex.put(R.id.workspace_action_start_synergy, 10);
        generalIdToIndex.put(R.id.workspace_action_refresh_img, 11);
        generalIdToIndex.put(R.id.workspace_action_refresh_text, 12);
        generalIdToIndex.put(R.id.workspace_txt_title, 13);
    }
}
