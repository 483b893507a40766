/*
 * Produces a login screen binding with exactly the same slot tables, casts and dirty-bit handling
 * as AccActivityLoginBindingImpl, under a different class name. It resolves the root
 * ConstraintLayout, the included base_no_net_layout and 23 id-carrying views into a 25-slot array
 * and passes them to AccActivityLoginBinding. Invalidation, pending checks, execution and the
 * lifecycle owner are forwarded to the included binding. Bit 0x2 stands for a full invalidation
 * and 0x1 for a change reported through the included binding; executeBindings zeroes both before
 * running the included binding.
 */
package app.cylania.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import app.cylania.R;

public class AccActivityLoginBindingLargeImpl extends AccActivityLoginBinding  {

    public static final ViewDataBinding.IncludedLayouts sIncludes;
    public static final SparseIntArray sViewsWithIds;
    static {
        // Slot 0 is the root, whose direct child base_no_net_layout lands in slot 1; the id table
        // then fills slots 2 to 24, so both tables must change together if a view is added.
        sIncludes = new ViewDataBinding.IncludedLayouts(25);
        sIncludes.setIncludes(0, 
            new String[] {"base_no_net_layout"},
            new int[] {1},
            new int[] {app.cylania.R.layout.base_no_net_layout});
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.loginTypeRegister, 2);
        sViewsWithIds.put(R.id.tvAppName, 3);
        sViewsWithIds.put(R.id.etPhoneNO, 4);
        sViewsWithIds.put(R.id.tvCountryOrRegion, 5);
        sViewsWithIds.put(R.id.btn_clear, 6);
        sViewsWithIds.put(R.id.account_more_list, 7);
        sViewsWithIds.put(R.id.viewLine1, 8);
        sViewsWithIds.put(R.id.etVerifyCode, 9);
        sViewsWithIds.put(R.id.tvREmailGetVerifyCode, 10);
        sViewsWithIds.put(R.id.viewLine2, 11);
        sViewsWithIds.put(R.id.btnLogin, 12);
        sViewsWithIds.put(R.id.login_checkbox_remember_code, 13);
        sViewsWithIds.put(R.id.tvHint1, 14);
        sViewsWithIds.put(R.id.terms_of_service, 15);
        sViewsWithIds.put(R.id.tvHint2, 16);
        sViewsWithIds.put(R.id.privacy_of_service, 17);
        sViewsWithIds.put(R.id.rgLoginType, 18);
        sViewsWithIds.put(R.id.rbPhonePasswordLogin, 19);
        sViewsWithIds.put(R.id.rbAccountPasswordLogin, 20);
        sViewsWithIds.put(R.id.rbSMSCodeLogin, 21);
        sViewsWithIds.put(R.id.viewLine3, 22);
        sViewsWithIds.put(R.id.otherloginway, 23);
        sViewsWithIds.put(R.id.viewLine4, 24);
    }

    public AccActivityLoginBindingLargeImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 25 here must equal the largest slot index plus one, or mapBindings has no place for
        // slot 24.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 25, sIncludes, sViewsWithIds));
    }
    private AccActivityLoginBindingLargeImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 1 reserves one observed field, the included binding, which onFieldChange receives as
        // localFieldId 0. Each cast's index follows sViewsWithIds; for example, bindings[10] is
        // the CountdownView registered for tvREmailGetVerifyCode.
        super(bindingComponent, root, 1
            , (android.widget.ImageView) bindings[7]
            , (android.widget.Button) bindings[6]
            , (android.widget.Button) bindings[12]
            , (android.widget.EditText) bindings[4]
            , (android.widget.EditText) bindings[9]
            , (app.cylania.databinding.BaseNoNetLayoutBinding) bindings[1]
            , (android.widget.CheckBox) bindings[13]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[23]
            , (android.widget.TextView) bindings[17]
            , (android.widget.RadioButton) bindings[20]
            , (android.widget.RadioButton) bindings[19]
            , (android.widget.RadioButton) bindings[21]
            , (android.widget.RadioGroup) bindings[18]
            , (android.widget.TextView) bindings[15]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.TextView) bindings[5]
            , (android.widget.CheckBox) bindings[14]
            , (android.widget.TextView) bindings[16]
            , (app.cylania.widget.view.CountdownView) bindings[10]
            , (android.view.View) bindings[8]
            , (android.view.View) bindings[11]
            , (android.view.View) bindings[22]
            , (android.view.View) bindings[24]
            );
        // Links layoutNoNet to this binding first; the root tag is then cleared and replaced by
        // this binding through setRootTag.
        setContainedBinding(this.layoutNoNet);
        this.loginLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // A plain assignment: after invalidateAll only 0x2 is set, whatever bits were
                // pending before.
                mDirtyFlags = 0x2L;
        }
        layoutNoNet.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Also true when only the included binding still has work.
        if (layoutNoNet.hasPendingBindings()) {
            return true;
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
        switch (localFieldId) {
            case 0 :
                // Only one field slot exists, so only case 0 is handled.
                return onChangeLayoutNoNet((app.cylania.databinding.BaseNoNetLayoutBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeLayoutNoNet(app.cylania.databinding.BaseNoNetLayoutBinding LayoutNoNet, int fieldId) {
        // field id 0 means every property of the included binding changed
        if (fieldId == 0) {
            synchronized(this) {
                    // ORs in bit 0x1 without touching 0x2; starting from 0, the flags become 0x1
                    // and hasPendingBindings turns true.
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): layoutNoNet
        flag 1 (0x2L): null
    flag mapping end*/
    @Override
    public void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
        // The flags are zeroed first, and the included layout's bindings run afterwards through
        // executeBindingsOn.
        executeBindingsOn(layoutNoNet);
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The included binding gets the same lifecycle owner as this one, after the parent stores
        // it.
        layoutNoNet.setLifecycleOwner(lifecycleOwner);
    }
}
