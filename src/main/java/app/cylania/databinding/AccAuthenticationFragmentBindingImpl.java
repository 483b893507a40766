/*
 * Concrete binding for acc_authentication_fragment that resolves views by id and holds no bound
 * variables. The public constructor has mapBindings walk the inflated tree into a 16-slot array
 * keyed by sViewsWithIds. The private constructor then casts each slot into the base-class fields,
 * clears two container tags, registers itself on the root and marks itself dirty. With no
 * variables or observed fields, executeBindings only clears mDirtyFlags, so a rebind writes to no
 * view.
 */
package app.cylania.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.cylania.R;
import app.cylania.widget.view.CountdownView;

public class AccAuthenticationFragmentBindingImpl extends AccAuthenticationFragmentBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its slot in the mapBindings array. Slots 0 and 1 are not listed here,
     * yet the constructor still reads them and clears their tags.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.tvAuthType, 2);
        sViewsWithIds.put(R.id.etInputEmail, 3);
        sViewsWithIds.put(R.id.llInputCellPhone, 4);
        sViewsWithIds.put(R.id.rlSelectedCountry, 5);
        sViewsWithIds.put(R.id.tvCountryOrRegion, 6);
        sViewsWithIds.put(R.id.ivSelectCountryEnter, 7);
        sViewsWithIds.put(R.id.etInputCellPhone, 8);
        sViewsWithIds.put(R.id.llVerifyCode, 9);
        sViewsWithIds.put(R.id.etVerifyCode, 10);
        sViewsWithIds.put(R.id.tvGetVerifyCode, 11);
        sViewsWithIds.put(R.id.btnUnbind, 12);
        sViewsWithIds.put(R.id.btnModify, 13);
        sViewsWithIds.put(R.id.tvSwitchMainAuth, 14);
        sViewsWithIds.put(R.id.tvSwitchAuxiliaryAuth, 15);
    }

    public AccAuthenticationFragmentBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 16 must exceed the highest slot in sViewsWithIds, which is 15, or mapBindings
        // has no room for that view.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }
    /**
     * Slot order differs from argument order. For example, btnModify sits in slot 13 and is passed
     * first, while tvAuthType sits in slot 2 and is passed tenth.
     */
    private AccAuthenticationFragmentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (Button) bindings[13]
            , (Button) bindings[12]
            , (EditText) bindings[8]
            , (EditText) bindings[3]
            , (EditText) bindings[10]
            , (ImageView) bindings[7]
            , (LinearLayout) bindings[4]
            , (LinearLayout) bindings[9]
            , (LinearLayout) bindings[5]
            , (TextView) bindings[2]
            , (TextView) bindings[6]
            , (CountdownView) bindings[11]
            , (TextView) bindings[15]
            , (TextView) bindings[14]
            );
        ((LinearLayout) bindings[0]).setTag(null);
        ((LinearLayout) bindings[1]).setTag(null);
        // Tags the root with this binding so it can be found from the view later.
        setRootTag(root);
        // The field initializer has already set mDirtyFlags to all ones once super returned. This
        // lowers it to 1 and schedules the first executeBindings.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // A non-zero flag means a rebind is still owed. This is true from construction until
            // the first executeBindings.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
            // Reports every variable id as set while storing nothing.
            return true;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered (the local field count is 0), so a change never
        // requests a rebind.
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // Only clears the flags; no view is written.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
}
