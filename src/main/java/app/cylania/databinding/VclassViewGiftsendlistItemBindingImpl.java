/*
 * Concrete binding for the gift-send item layout, whose root is a LinearLayout. A static table
 * assigns the five child ids to slots 1 to 5, and mapBindings gathers the views into a six-slot
 * array with the root at slot 0. The private constructor casts the slots and passes them to
 * VclassViewGiftsendlistItemBinding. With no variables or observed fields, the dirty flag is the
 * only state: it is set on invalidation and cleared when bindings execute.
 */
package app.cylania.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import app.cylania.R;

public class VclassViewGiftsendlistItemBindingImpl extends VclassViewGiftsendlistItemBinding {

    public static final SparseIntArray viewIndexMap = new SparseIntArray();
    static {
        viewIndexMap.put(R.id.giftSendImg, 1);
        viewIndexMap.put(R.id.giftSendName, 2);
        viewIndexMap.put(R.id.giftSendScoreLayout, 3);
        viewIndexMap.put(R.id.giftSendScoreImg, 4);
        viewIndexMap.put(R.id.giftSendScoreNum, 5);
    }

    public VclassViewGiftsendlistItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, null, viewIndexMap));
    }
    private VclassViewGiftsendlistItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots reach the base constructor out of table order. For example, slot 4
        // (giftSendScoreImg) goes third and slot 3 (giftSendScoreLayout) goes fourth, so each cast
        // must follow the base parameter order.
        super(bindingComponent, root, 0
            , (ImageView) bindings[1]
            , (TextView) bindings[2]
            , (ImageView) bindings[4]
            , (LinearLayout) bindings[3]
            , (TextView) bindings[5]
            );
        ((LinearLayout) bindings[0]).setTag(null);
        setRootTag(root);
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
            // Stays true from construction until executeBindings clears the flags.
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
