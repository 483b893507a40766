/*
 * Maps the home_workspace_cloud_web tree into HomeWorkspaceCloudWebBinding's fields.
 * ViewDataBinding.mapBindings fills nine slots using cloudIdToIndex, and the private constructor
 * casts each slot to its field type. Unlike the browser binding, the top view in slot 0 is a
 * RelativeLayout that is not kept in any field. No variables are bound, so the single dirty flag
 * is the only state.
 */
package app.cylania.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.cylania.R;

public class HomeWorkspaceCloudWebBindingImpl extends HomeWorkspaceCloudWebBinding {

    /**
     * -1 until the constructor's invalidateAll sets it to 1; 0 means no rebind is pending. It is
     * read and written only under this instance's lock.
     */
    public long cloudDirtyFlags = -1;

    public HomeWorkspaceCloudWebBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 9 slots: 1 to 8 from cloudIdToIndex, plus slot 0 for the top view.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9, null, cloudIdToIndex));
    }

    /**
     * For example, R.id.workspace_cloud_txt_title maps to 8, so bindings[8] is cast to TextView
     * and becomes workspaceCloudTxtTitle. A mismatched view type would throw ClassCastException.
     */
    private HomeWorkspaceCloudWebBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (FrameLayout) bindings[1], (ImageView) bindings[6],
            (TextView) bindings[7], (LinearLayout) bindings[5], (LinearLayout) bindings[2],
            (LinearLayout) bindings[4], (TextView) bindings[8], (LinearLayout) bindings[3]);
        ((RelativeLayout) bindings[0]).setTag(null);
        // Links the root view to this binding after the slot-0 RelativeLayout's tag has been
        // cleared.
        setRootTag(root);
        // Marks the binding pending, so hasPendingBindings returns true until executeBindings
        // first runs.
        invalidateAll();
    }

    @Override
    public void executeBindings() {
        // Only clears the flag, because this layout has no binding expressions.
        synchronized(this) {
            cloudDirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (cloudDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets the single flag this class uses.
                cloudDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Nothing is stored, and every call reports true.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No fields are observed, so there is never a change to report.
        return false;
    }

    // view id -> index in the mapped bindings array
    public static final SparseIntArray cloudIdToIndex = new SparseIntArray();

    static {
        // The casts in the private constructor depend on these slot numbers, so keep the two in
        // step.
        cloudIdToIndex.put(R.id.worksapce_cloud_fragment, 1);
        cloudIdToIndex.put(R.id.workspace_cloud_allsettinglinear, 2);
        cloudIdToIndex.put(R.id.workspace_cloud_whole_bottom_dialog_linear, 3);
        cloudIdToIndex.put(R.id.workspace_cloud_setting_content_linear, 4);
        cloudIdToIndex.put(R.id.workspace_cloud_action_start_synergy, 5);
        cloudIdToIndex.put(R.id.workspace_cloud_action_refresh_img, 6);
        cloudIdToIndex.put(R.id.workspace_cloud_action_refresh_text, 7);
        cloudIdToIndex.put(R.id.workspace_cloud_txt_title, 8);
    }
}
