/*
 * Concrete binding for the information form. The constructor scans the tree under its ScrollView
 * root once, places each of the fifteen mapped views in the array slot given by sViewsWithIds, and
 * passes them to the parent's final fields. The layout holds no variables or expressions, so the
 * rebind cycle only keeps a dirty flag: invalidateAll sets it and requests a pass,
 * hasPendingBindings reports it and executeBindings clears it.
 */
package app.cylania.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.cylania.R;

public class AccPerfectInformationLayoutBindingImpl extends AccPerfectInformationLayoutBinding {

    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // This resource id is the snake-case tv_register_title, while the field is
        // tvRegisterTitle. The map is keyed by the resource id, so renaming the field alone
        // changes nothing here.
        sViewsWithIds.put(R.id.tv_register_title, 1);
        sViewsWithIds.put(R.id.tvCountryOrRegion, 2);
        sViewsWithIds.put(R.id.ivSelectCountryEnter, 3);
        sViewsWithIds.put(R.id.etPhoneNO, 4);
        sViewsWithIds.put(R.id.viewLine1, 5);
        sViewsWithIds.put(R.id.etVerifyCode, 6);
        sViewsWithIds.put(R.id.tvGetVerifyCode, 7);
        sViewsWithIds.put(R.id.viewLine2, 8);
        sViewsWithIds.put(R.id.etNickName, 9);
        sViewsWithIds.put(R.id.viewLine3, 10);
        sViewsWithIds.put(R.id.etPhonePassword, 11);
        sViewsWithIds.put(R.id.viewLine4, 12);
        sViewsWithIds.put(R.id.etConfigPassword, 13);
        sViewsWithIds.put(R.id.viewLine5, 14);
        sViewsWithIds.put(R.id.ibIconButton, 15);
    }

    public AccPerfectInformationLayoutBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Sixteen slots: the root at 0 and the fifteen mapped ids at 1 through 15.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, null, sViewsWithIds));
    }
    private AccPerfectInformationLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the parent's parameter order, so slots are picked out of tree order.
        // For example, etConfigPassword is the first parameter and is mapped to 13, so it is read
        // from bindings[13].
        super(bindingComponent, root, 0
            , (app.cylania.widget.view.PasswordEditText) bindings[13]
            , (android.widget.EditText) bindings[9]
            , (android.widget.EditText) bindings[4]
            , (app.cylania.widget.view.PasswordEditText) bindings[11]
            , (android.widget.EditText) bindings[6]
            , (app.cylania.widget.IconButton) bindings[15]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (app.cylania.widget.view.CountdownView) bindings[7]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[1]
            , (android.view.View) bindings[5]
            , (android.view.View) bindings[8]
            , (android.view.View) bindings[10]
            , (android.view.View) bindings[12]
            , (android.view.View) bindings[14]
        );
        ((android.widget.ScrollView) bindings[0]).setTag(null);
        // Runs after the ScrollView root's layout tag has been cleared, and stores this binding on
        // the root view.
        setRootTag(root);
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
            if (mDirtyFlags != 0) {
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
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
