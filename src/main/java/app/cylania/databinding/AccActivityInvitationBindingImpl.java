/*
 * Binds the invitation screen's layout. At construction it finds the 18 views that carry ids, plus
 * the root LinearLayout, and passes them by position to the AccActivityInvitationBinding
 * constructor. No variables or observable fields are bound, so the rebind cycle tracks a single
 * dirty bit: invalidateAll sets it and schedules a rebind, hasPendingBindings reports it, and
 * executeBindings clears it without touching any view.
 */
package app.cylania.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.cylania.R;

public class AccActivityInvitationBindingImpl extends AccActivityInvitationBinding  {

    /**
     * Maps each view id to its slot in the array that mapBindings fills. Slot 0 is the root, so
     * the ids take slots 1 to 18, which is why the array length passed below is 19.
     */
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.llBlueContainer, 1);
        sViewsWithIds.put(R.id.tvClassRoomName, 2);
        sViewsWithIds.put(R.id.ivSwitchInvitaion, 3);
        sViewsWithIds.put(R.id.tvNickNameTips, 4);
        sViewsWithIds.put(R.id.tvNickName, 5);
        sViewsWithIds.put(R.id.tvStartTimeTips, 6);
        sViewsWithIds.put(R.id.tvStartTime, 7);
        sViewsWithIds.put(R.id.mIqcLayout, 8);
        sViewsWithIds.put(R.id.llWhiteContainer, 9);
        sViewsWithIds.put(R.id.tvOpenHyperLinkTips, 10);
        sViewsWithIds.put(R.id.tvHyperLink, 11);
        sViewsWithIds.put(R.id.tvClassroomNumTip, 12);
        sViewsWithIds.put(R.id.tvClassroomNum, 13);
        sViewsWithIds.put(R.id.tvStepTips, 14);
        sViewsWithIds.put(R.id.tvStep, 15);
        sViewsWithIds.put(R.id.tvCopyInvitationInfo, 16);
        sViewsWithIds.put(R.id.tvEmailInvitation, 17);
        sViewsWithIds.put(R.id.tvInvitationLimit, 18);
    }

    public AccActivityInvitationBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the view tree under root once and returns the views, indexed by
        // sViewsWithIds; there are no included layouts, so null is passed for them.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 19, null, sViewsWithIds));
    }
    private AccActivityInvitationBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 means nothing observable is registered. The casts follow the
        // parent constructor's parameter order, e.g. bindings[3] is the ImageView registered for
        // ivSwitchInvitaion in slot 3.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[3]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.LinearLayout) bindings[9]
            , (app.cylania.account.usercenter.ui.view.InvitationQrCodeLayout) bindings[8]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[14]
            );
        ((LinearLayout) bindings[0]).setTag(null);
        // With the root's tag cleared just above, setRootTag stores this binding on the root view,
        // where later bind and getBinding lookups find it.
        setRootTag(root);
        // Replaces the all-ones initial value of mDirtyFlags with 0x1 and queues the first
        // executeBindings.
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
        // Returns true for any variableId without storing the value.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
    @Override
    public void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
