/*
 * Binds the gift-send header layout to VclassViewGiftsendlistTopBinding, with the same slot table
 * and casts as VclassViewGiftsendlistTopBindingImpl. mapBindings puts the LinearLayout root in
 * slot 0 and the participants and gift-number TextViews in slots 1 and 2. The constructor then
 * passes those views on to the base class. The dirty flag is the only state, since no variables or
 * observed fields exist.
 */
package app.cylania.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import app.cylania.R;

public class VclassViewGiftsendlistTopBindingLargeImpl extends VclassViewGiftsendlistTopBinding {

    public static final SparseIntArray viewIndexMap = new SparseIntArray();
    static {
        viewIndexMap.put(R.id.giftSendTopParticipants, 1);
        viewIndexMap.put(R.id.giftSendTopGiftNum, 2);
    }

    public VclassViewGiftsendlistTopBindingLargeImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Size 3 covers the root at slot 0 plus the two mapped ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, viewIndexMap));
    }
    private VclassViewGiftsendlistTopBindingLargeImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (TextView) bindings[2]
            , (TextView) bindings[1]
            );
        ((LinearLayout) bindings[0]).setTag(null);
        setRootTag(root);
        // Field initializers have already set every bit of dirtyFlags. invalidateAll narrows it to
        // 1 and requests a rebind, so hasPendingBindings stays true until bindings run.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            this.dirtyFlags = 0;
        }
    }
    // dirty flag
    public  long dirtyFlags = 0xffffffffffffffffL;
}
