/*
 * Binds the gift-send header layout, a LinearLayout holding two TextViews, to
 * VclassViewGiftsendlistTopBinding. mapBindings fills a three-slot array using the static table.
 * The private constructor then casts the slots and hands them to the base class. No variables or
 * observable fields are tracked, so the only state is the dirty flag.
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

public class VclassViewGiftsendlistTopBindingImpl extends VclassViewGiftsendlistTopBinding {

    public static final SparseIntArray viewIndexMap = new SparseIntArray();
    static {
        viewIndexMap.put(R.id.giftSendTopParticipants, 1);
        viewIndexMap.put(R.id.giftSendTopGiftNum, 2);
    }

    public VclassViewGiftsendlistTopBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, viewIndexMap));
    }
    private VclassViewGiftsendlistTopBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 2 (giftSendTopGiftNum) goes first and slot 1 (giftSendTopParticipants) second. This
        // matches the base constructor's order, not the table's.
        super(bindingComponent, root, 0
            , (TextView) bindings[2]
            , (TextView) bindings[1]
            );
        ((LinearLayout) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // The lock pairs with hasPendingBindings and executeBindings, which read and clear the
        // same flag.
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
