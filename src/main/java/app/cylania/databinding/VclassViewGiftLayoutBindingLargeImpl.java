/*
 * Builds the gift panel binding for the layout that contains giftNumDefinition, so every base
 * field receives a real view, including the EditText. The constructor maps fourteen ids plus the
 * root into a 15-slot array and hands the cast views to the base constructor. It then clears the
 * root tag, attaches itself via setRootTag and calls invalidateAll. That leaves dirtyFlags at 1
 * until executeBindings sets it back to 0.
 */
package app.cylania.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.cylania.R;

public class VclassViewGiftLayoutBindingLargeImpl extends VclassViewGiftLayoutBinding {

    /**
     * giftNumDefinition takes slot 13 and pushes giftSendBtn to 14. Keep these numbers in step
     * with the bindings[] indexes used in the constructor.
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
        sViewsWithIds.put(R.id.giftNumDefinition, 13);
        sViewsWithIds.put(R.id.giftSendBtn, 14);
    }

    public VclassViewGiftLayoutBindingLargeImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 15 is fourteen mapped ids plus slot 0 for the root LinearLayout.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 15, null, sViewsWithIds));
    }
    private VclassViewGiftLayoutBindingLargeImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The send button reads bindings[14] and the EditText reads bindings[13]. In the other
        // subclass the send button is bindings[13] and the EditText argument is null.
        super(bindingComponent, root, 0
            , (android.widget.FrameLayout) bindings[4]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[9]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.CheckBox) bindings[8]
            , (androidx.recyclerview.widget.RecyclerView) bindings[5]
            , (android.widget.EditText) bindings[13]
            , (android.widget.CheckBox) bindings[11]
            , (android.widget.CheckBox) bindings[12]
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.TextView) bindings[14]
            , (androidx.recyclerview.widget.RecyclerView) bindings[7]
            , (com.scwang.smart.refresh.layout.SmartRefreshLayout) bindings[6]
            , (android.widget.TextView) bindings[2]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.TextView) bindings[10]
            );
        this.giftRootLayout.setTag(null);

        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // A nonzero value marks work pending, and requestRebind then schedules
                // executeBindings.
                dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // The read is under the same lock as the writes, so the value seen is the last one
            // stored.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns true for any id while keeping nothing, since the layout defines no variables.
        return true;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // Only the flags change here. No view is updated, because there are no binding
            // expressions.
            this.dirtyFlags = 0;
        }
    }

    // dirty flag
    public long dirtyFlags = 0xffffffffffffffffL;
}
