/*
 * Implements the view_camera_option binding with the same id table, slot count and constructor
 * wiring as ViewCameraOptionBindingImpl, and with the same variable-free rebind cycle. mapBindings
 * fills 17 slots, the private constructor casts them into the parent's typed fields, and one
 * dirty-flag word, guarded by this object's lock, tracks whether a binding pass is pending. Any
 * change to the layout's ids must be made in both tables, or one class will map views differently
 * from the other.
 */
package app.cylania.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import app.cylania.R;

public class ViewCameraOptionBindingLargeImpl extends ViewCameraOptionBinding {

    /**
     * Slot numbers run from 1 to 16 because the root takes slot 0; they must stay in step with the
     * indices read in the private constructor.
     */
    public static final SparseIntArray sViewsWithIds;

    /**
     * -1 lasts only until the constructor calls invalidateAll, which sets the flag to 0x1.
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

    public ViewCameraOptionBindingLargeImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The array size of 17 equals the highest slot plus one; no included layouts are passed.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, null, sViewsWithIds));
    }
    private ViewCameraOptionBindingLargeImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // For example, cameraOptionViewTv takes slot 7 and is cast to TextureView; changing that
        // view's type in the layout would make this cast throw.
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
        // Called after the layout tag is cleared just above, so the root's tag slot holds this
        // binding from here on.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Setting the single bit marks the binding dirty; requestRebind below schedules
                // the pass that clears it.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero value, including the initial -1, reports pending work.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // The variable is ignored and true is returned whatever id is given.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No fields are observed, so false is always returned and no rebind is requested.
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // The only work in a pass is resetting the flag under the lock.
            mDirtyFlags = 0;
        }
    }
}
