/*
 * Concrete binding for the task web layout, which nests the base_no_net_layout binding.
 * Construction maps fifteen slots, links the nested binding as a contained child, and marks
 * everything dirty. After that, invalidation, pending checks, the lifecycle owner and
 * executeBindings are each passed on to the nested binding after the local work. The layout binds
 * nothing of its own, so a rebind only clears local flags and runs the child's pending bindings.
 */
package app.cylania.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import app.cylania.R;
import app.cylania.widget.FitSystemWindowFrameLayout;

public class AccActivityTaskWebBindingImpl extends AccActivityTaskWebBinding {

    /**
     * Records that slot 1, the RelativeLayout, contains one include of base_no_net_layout, and
     * that its binding goes into slot 2. The size 15 matches the slot count given to mapBindings.
     */
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    public static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(15);
        sIncludes.setIncludes(1, new String[] {"base_no_net_layout"}, new int[] {2}, new int[] {app.cylania.R.layout.base_no_net_layout});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.generalWebview, 3);
        sViewsWithIds.put(R.id.workspace_webview_loading_error, 4);
        sViewsWithIds.put(R.id.btnClose, 5);
        sViewsWithIds.put(R.id.workspace_webview, 6);
        sViewsWithIds.put(R.id.btnRefresh, 7);
        sViewsWithIds.put(R.id.workspace_allsettinglinear, 8);
        sViewsWithIds.put(R.id.workspace_whole_bottom_dialog_linear, 9);
        sViewsWithIds.put(R.id.workspace_setting_content_linear, 10);
        sViewsWithIds.put(R.id.workspace_action_start_synergy, 11);
        sViewsWithIds.put(R.id.workspace_action_refresh_img, 12);
        sViewsWithIds.put(R.id.workspace_action_refresh_text, 13);
        sViewsWithIds.put(R.id.workspace_txt_title, 14);
    }

    /**
     * Bit 0x1 marks a change reported by the nested binding and bit 0x2 a full rebind. Any nonzero
     * value means bindings are pending.
     */
    public long mDirtyFlags = -1L;

    public AccActivityTaskWebBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Slot 0 is the root and slots 3 to 14 come from sViewsWithIds. Slots 1 and 2 come from
        // sIncludes.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private AccActivityTaskWebBindingImpl(DataBindingComponent bindingComponent, View root,
            Object[] bindings) {
        // The 1 reserves one observed slot, index 0, which onFieldChange maps to noNetLayout. Slot
        // 2 arrives as a binding object built for the include, not as a view.
        super(bindingComponent, root, 1
            , (android.widget.ImageView) bindings[5]
            , (android.widget.Button) bindings[7]
            , (app.cylania.widget.webview.task.TaskBridgeWebView) bindings[3]
            , (app.cylania.databinding.BaseNoNetLayoutBinding) bindings[2]
            , (android.widget.ImageView) bindings[12]
            , (android.widget.TextView) bindings[13]
            , (android.widget.LinearLayout) bindings[11]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.TextView) bindings[14]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.LinearLayout) bindings[9]
            );
        ((FitSystemWindowFrameLayout) bindings[0]).setTag(null);
        ((RelativeLayout) bindings[1]).setTag(null);
        // Links noNetLayout to this binding as its container, so the child is driven through this
        // parent.
        setContainedBinding(this.noNetLayout);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 2 is the full-rebind bit. The nested binding is invalidated as well, so both
                // rebuild in the next pass.
                mDirtyFlags = 2L;
        }
        noNetLayout.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the included layout also counts as pending here, even when the local
        // flags are 0.
        if (noNetLayout.hasPendingBindings()) {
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
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only slot 0 exists. Any other id falls through to false, which tells the caller no
        // rebind is needed.
        switch (localFieldId) {
            case 0 :
                BaseNoNetLayoutBinding noNetLayoutBinding = (BaseNoNetLayoutBinding) object;
                // field id 0 stands for a change of the whole included binding
                if (fieldId == 0) {
                    synchronized(this) {
                            // OR keeps a full-rebind bit that is already set. For example, flags
                            // of 2 become 3, and hasPendingBindings stays true until
                            // executeBindings clears them.
                            mDirtyFlags |= 0x1L;
                    }
                    return true;
                }
                return false;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Passes the same owner down, so the included binding follows the same lifecycle as this
        // one.
        noNetLayout.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
        // Runs the nested binding's pending work after clearing the local flags. With no local
        // expressions, this is the only effect of a rebind.
        executeBindingsOn(noNetLayout);
    }
}
