/*
 * Builds the gift panel binding for the layout that has no giftNumDefinition view. One mapBindings
 * walk fills a 14-slot array. The constructor casts each slot to the type the base class expects
 * and passes null for giftNumDefinition. It then tags the root and calls invalidateAll. There are
 * no variables, so setVariable ignores its input and executeBindings only resets dirtyFlags.
 */
package app.cylania.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.cylania.R;

public class VclassViewGiftLayoutBindingImpl extends VclassViewGiftLayoutBinding {

    /**
     * Thirteen ids fill slots 1 to 13 and slot 0 is the root, hence the 14 passed to mapBindings.
     * giftSendBtn sits at 13 here but at 14 in the LargeImpl map, so slot numbers do not carry
     * over between the two classes.
     */
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.giftTitleLayout, 1);
        sViewsWithIds.put(R.id.giftTitle, 2);
        sViewsWithIds.put(R.id.giftCloseBtn, 3);
        sViewsWithIds.put(R.id.giftBodyLayout, 4);
        sViewsWithIds.put(R.id.giftList, 5);
        sViewsWithIds.put(R.id.giftSendListRefresh, 6);
        sViewsWithIds.put(R.id.giftSendList, 7);
        sViewsWithIds.put(R.id.giftConfigBtn, 8);
        sViewsWithIds.put(R.id.giftBottomLayout, 9);
        sViewsWithIds.put(R.id.giftTotalPointsNum, 10);
        sViewsWithIds.put(R.id.giftNumSelected_1, 11);
        sViewsWithIds.put(R.id.giftNumSelected_5, 12);
        sViewsWithIds.put(R.id.giftSendBtn, 13);
    }

    public VclassViewGiftLayoutBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 14, null, sViewsWithIds));
    }
    private VclassViewGiftLayoutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each slot is cast at run time, so a view of another type under one of these ids throws
        // ClassCastException during construction. The literal null fills the giftNumDefinition
        // parameter.
        super(bindingComponent, root, 0
            , (android.widget.FrameLayout) bindings[4]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[9]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.CheckBox) bindings[8]
            , (androidx.recyclerview.widget.RecyclerView) bindings[5]
            , null
            , (android.widget.CheckBox) bindings[11]
            , (android.widget.CheckBox) bindings[12]
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.TextView) bindings[13]
            , (androidx.recyclerview.widget.RecyclerView) bindings[7]
            , (com.scwang.smart.refresh.layout.SmartRefreshLayout) bindings[6]
            , (android.widget.TextView) bindings[2]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.TextView) bindings[10]
            );
        // Clears the root's tag before setRootTag stores this binding on the root view.
        this.giftRootLayout.setTag(null);

        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Setting bit 0 makes hasPendingBindings true until requestRebind leads to
                // executeBindings.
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
        // Accepts every variableId without storing the value.
        return true;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With a local field count of 0 no observables are registered, so there is never a change
        // to report.
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // Clearing the flags under the same lock that invalidateAll uses keeps the two from
            // interleaving.
            this.dirtyFlags = 0;
        }
    }

    // dirty flag
    public long dirtyFlags = 0xffffffffffffffffL;
}
