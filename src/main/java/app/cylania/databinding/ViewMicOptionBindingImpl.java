/*
 * Connects the fourteen views of the mic option layout to the fields of ViewMicOptionBinding and
 * tracks whether a rebind is pending. The constructor finds each view through the id-to-slot
 * table, passes the views to the base constructor, records itself on the root and marks itself
 * dirty. All binding state is the dirtyFlags word: all ones when the object is built, 1 after
 * invalidateAll, and 0 after executeBindings. hasPendingBindings only asks whether that word is
 * nonzero, and no step here writes to any view.
 */
package app.cylania.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.cylania.R;

public class ViewMicOptionBindingImpl extends ViewMicOptionBinding  {

    /**
     * Maps each view id to its slot in the array that mapBindings fills; slot 0 is not listed
     * because it holds the LinearLayout root, so the listed slots run from 1 to 14.
     */
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.testMicAv, 1);
        sViewsWithIds.put(R.id.micTestTv, 2);
        sViewsWithIds.put(R.id.testMicTipLl, 3);
        sViewsWithIds.put(R.id.testMicTipTv, 4);
        sViewsWithIds.put(R.id.restartDetectMicTv, 5);
        sViewsWithIds.put(R.id.micExceptionLl, 6);
        sViewsWithIds.put(R.id.micNotOpenRb, 7);
        sViewsWithIds.put(R.id.micNotOpenTipsTv, 8);
        sViewsWithIds.put(R.id.restartMicRb, 9);
        sViewsWithIds.put(R.id.showMicExceptionLl, 10);
        sViewsWithIds.put(R.id.micSeeMoreIv, 11);
        sViewsWithIds.put(R.id.micExceptionTipsLl, 12);
        sViewsWithIds.put(R.id.micExceptionTv, 13);
        sViewsWithIds.put(R.id.micNormalTv, 14);
    }

    public ViewMicOptionBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Passes 15 as the array size, which is the highest slot, 14, plus one; the size must
        // cover every slot in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, null, sViewsWithIds));
    }
    private ViewMicOptionBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts follow the base constructor's parameter order, not slot order: slot 6,
        // micExceptionLl, goes first, and slot 1, the MicView for testMicAv, goes twelfth. A wrong
        // index either fails the cast or wires the wrong view. The 0 means no fields are observed.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.LinearLayout) bindings[12]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[14]
            , (android.widget.RadioButton) bindings[7]
            , (android.widget.TextView) bindings[8]
            , (android.widget.ImageView) bindings[11]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[5]
            , (android.widget.RadioButton) bindings[9]
            , (android.widget.LinearLayout) bindings[10]
            , (app.cylania.widget.view.MicView) bindings[1]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.TextView) bindings[4]
            );
        ((android.widget.LinearLayout) bindings[0]).setTag(null);
        // Records this binding on the root view so that a later lookup on that view can find it.
        setRootTag(root);
        // This runs after the field initializer has set dirtyFlags to all ones, so it lowers the
        // flags to 1 and requests the first rebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Any nonzero value counts as pending, and 1 is the only flag this class ever
                // sets.
                dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Accepts any variable id and reports success, but keeps no reference to the value.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observed fields are registered, so a field change never leads to a rebind.
        return false;
    }

    @Override
    public void executeBindings() {
        // There is nothing to evaluate, so the bind step only clears the flags, and
        // hasPendingBindings returns false until invalidateAll runs again.
        synchronized(this) {
            dirtyFlags = 0;
        }
    }
    // dirty flag
    public long dirtyFlags = 0xffffffffffffffffL;
}
