/*
 * Builds the login screen binding. It resolves 23 id-carrying views, the root ConstraintLayout and
 * an included base_no_net_layout, and passes them all to the AccActivityLoginBinding constructor.
 * The included layout is the only piece with its own binding, so invalidation, pending checks,
 * execution and the lifecycle owner are each forwarded to it. mDirtyFlags keeps two bits: 0x1 for
 * a change reported by the included binding and 0x2 for a full invalidation. executeBindings
 * clears both and then runs the included binding's pending work.
 */
package app.cylania.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import app.cylania.R;

public class AccActivityLoginBindingImpl extends AccActivityLoginBinding  {

    public static final ViewDataBinding.IncludedLayouts sIncludes;
    public static final SparseIntArray sViewsWithIds;
    static {
        // There are 25 slots: 0 is the root, 1 is the included layout and 2 to 24 are the views in
        // sViewsWithIds. setIncludes on slot 0 records that the root directly contains
        // base_no_net_layout, to be placed in slot 1.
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

    public AccActivityLoginBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings uses both tables to fill the 25-slot array in one pass over the view tree,
        // and creates the included layout's binding for slot 1.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 25, sIncludes, sViewsWithIds));
    }
    private AccActivityLoginBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 1 reserves the slot that onFieldChange sees as localFieldId 0,
        // the included binding. Each cast's index matches sViewsWithIds, e.g. btnLogin is slot 12.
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
        // Makes this binding the container of layoutNoNet before any rebind is queued, so rebind
        // requests from the included binding are forwarded here.
        setContainedBinding(this.layoutNoNet);
        this.loginLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, so a pending 0x1 is dropped; the included binding is
                // invalidated separately on the next line.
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
        // Pending work in the included binding counts even when this binding's own flags are zero.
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
                return onChangeLayoutNoNet((app.cylania.databinding.BaseNoNetLayoutBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeLayoutNoNet(app.cylania.databinding.BaseNoNetLayoutBinding LayoutNoNet, int fieldId) {
        // field id 0 means every property of the included binding changed
        if (fieldId == 0) {
            // Sets bit 0x1; e.g. after invalidateAll (0x2) this leaves 0x3 until executeBindings
            // runs. Any other field id is ignored and returns false.
            synchronized(this) {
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
        // Runs after the flags are cleared, so a change raised while the included binding executes
        // sets a fresh bit instead of being wiped.
        executeBindingsOn(layoutNoNet);
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Forwarded so the included binding observes with the same owner.
        layoutNoNet.setLifecycleOwner(lifecycleOwner);
    }
}
