/*
 * Implements the view_camera_option binding for a layout that has no variables or expressions to
 * apply. The constructor asks mapBindings to gather the layout's views into a 17-slot array
 * indexed by the id-to-slot table in the static block. It then passes each slot to the parent
 * constructor as the matching typed field. One dirty-flag word drives the rebind cycle:
 * invalidateAll sets it and requests a rebind, executeBindings clears it, and hasPendingBindings
 * reports whether it is nonzero.
 */
package app.cylania.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import app.cylania.R;

public class ViewCameraOptionBindingImpl extends ViewCameraOptionBinding {

    /**
     * Maps each view id to its slot in the bindings array; slot 0 is kept for the root, so
     * numbering starts at 1 and the highest slot, 16, fixes the array size at 17.
     */
    public static final SparseIntArray sViewsWithIds;

    /**
     * The initial value is -1 (all bits set), but the constructor's call to invalidateAll replaces
     * it with 0x1 before any binding pass runs.
     */
    public long mDirtyFlags = -1;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.cameraOptionPreviewLl, 1);
        sViewsWithIds.put(R.id.cameraOptionPreviewIv, 2);
        sViewsWithIds.put(R.id.cameraOptionPreviewRb, 3);
        sViewsWithIds.put(R.id.cameraOptionRearLl, 4);
        sViewsWithIds.put(R.id.cameraOptionRearIv, 5);
        sViewsWithIds.put(R.id.cameraOptionRearRb, 6);
        sViewsWithIds.put(R.id.cameraOptionViewTv, 7);
        sViewsWithIds.put(R.id.cameraExceptionLl, 8);
        sViewsWithIds.put(R.id.cameraNotOpenRb, 9);
        sViewsWithIds.put(R.id.cameraNotOpenTipsTv, 10);
        sViewsWithIds.put(R.id.restartCameraRb, 11);
        sViewsWithIds.put(R.id.showCameraExceptionTipsLl, 12);
        sViewsWithIds.put(R.id.cameraSeeMoreIv, 13);
        sViewsWithIds.put(R.id.cameraExceptionTipsLl, 14);
        sViewsWithIds.put(R.id.cameraOpenExceptionTv, 15);
        sViewsWithIds.put(R.id.cameraOpenNormalTv, 16);
    }

    public ViewCameraOptionBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 17 is one more than the highest slot; the null argument means the layout has no included
        // layouts to track.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, null, sViewsWithIds));
    }
    private ViewCameraOptionBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are reordered into the parent's case-sensitive alphabetical parameter order. For
        // example, slot 8 (cameraExceptionLl) goes first and slot 1 (cameraOptionPreviewLl) goes
        // eighth. A slot wired to the wrong parameter either fails its cast or binds the wrong
        // view.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.LinearLayout) bindings[14]
            , (android.widget.RadioButton) bindings[9]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[16]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.TextView) bindings[3]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.TextView) bindings[6]
            , (android.view.TextureView) bindings[7]
            , (android.widget.ImageView) bindings[13]
            , (android.widget.RadioButton) bindings[11]
            , (android.widget.LinearLayout) bindings[12]
            );
        ((LinearLayout) bindings[0]).setTag(null);
        // This runs after the root's layout tag has been cleared just above, and records this
        // binding on the root so DataBindingUtil.getBinding(root) can return it.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 is the only flag bit in use because there are no variables; any nonzero
                // value counts as pending.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // The flag is read under the same lock that writers hold, so a flag set from another
            // thread is seen here.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // There are no variables, so the value is discarded and true is returned for any
        // variableId.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The local field count is 0, so no observed field exists and no change can trigger a
        // rebind.
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // With nothing to evaluate, a pass only clears the flag, and hasPendingBindings then
            // returns false.
            mDirtyFlags = 0;
        }
    }
}
