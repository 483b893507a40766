/*
 * Concrete binding for the gift-send item layout, using the same id-to-slot table and constructor
 * casts as VclassViewGiftsendlistItemBindingImpl. mapBindings collects the LinearLayout root into
 * slot 0 and the five children into slots 1 to 5. The private constructor then passes them on to
 * VclassViewGiftsendlistItemBinding. No variables or observable fields exist, so the only state is
 * the dirty flag.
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

public class VclassViewGiftsendlistItemBindingLargeImpl extends VclassViewGiftsendlistItemBinding {

    public static final SparseIntArray viewIndexMap = new SparseIntArray();
    static {
        viewIndexMap.put(R.id.giftSendImg, 1);
        viewIndexMap.put(R.id.giftSendName, 2);
        viewIndexMap.put(R.id.giftSendScoreLayout, 3);
        viewIndexMap.put(R.id.giftSendScoreImg, 4);
        viewIndexMap.put(R.id.giftSendScoreNum, 5);
    }

    public VclassViewGiftsendlistItemBindingLargeImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, null, viewIndexMap));
    }
    private VclassViewGiftsendlistItemBindingLargeImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (ImageView) bindings[1]
            , (TextView) bindings[2]
            , (ImageView) bindings[4]
            , (LinearLayout) bindings[3]
            , (TextView) bindings[5]
            );
        ((LinearLayout) bindings[0]).setTag(null);
        // The root's plain tag was cleared on the line before, and setRootTag then records this
        // binding on the root view.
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
        // No observable fields are registered (the count passed to super is 0), so no field change
        // ever marks this binding dirty.
        return false;
    }

    @Override
    public void executeBindings() {
        // There are no expressions to evaluate, so running bindings only resets the flags. It does
        // so under the same lock that invalidateAll uses.
        synchronized(this) {
            this.dirtyFlags = 0;
        }
    }
    // dirty flag
    public  long dirtyFlags = 0xffffffffffffffffL;
}
