/*
 * Concrete binding for the user info screen. One pass of mapBindings over the inflated tree fills
 * sixteen slots: slot 0 is the ConstraintLayout root, and slots 1 to 15 are the views listed in
 * sViewsWithIds. The constructor passes those slots to the parent. There are no variables or
 * observed fields, so the dirty flag only records that an initial bind is pending, and
 * executeBindings merely clears it.
 */
package app.cylania.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;

import app.cylania.R;

public class AccActivityUserInfoBindingImpl extends AccActivityUserInfoBinding {

    /**
     * An id missing from this map is not captured by mapBindings. A new view therefore needs both
     * an entry here and a matching slot in the count below.
     */
    public static final SparseIntArray sViewsWithIds;

    /**
     * Starts at -1, with all bits set, until the constructor's invalidateAll sets it to 1.
     */
    public long mDirtyFlags = -1L;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.llUpdateAvatar, 1);
        sViewsWithIds.put(R.id.civAvatar, 2);
        sViewsWithIds.put(R.id.avatarRed, 3);
        sViewsWithIds.put(R.id.ivAvatarRightArrow, 4);
        sViewsWithIds.put(R.id.llNickname, 5);
        sViewsWithIds.put(R.id.tvNickName, 6);
        sViewsWithIds.put(R.id.nickNameRed, 7);
        sViewsWithIds.put(R.id.ivNickNameRightArrow, 8);
        sViewsWithIds.put(R.id.llPhone, 9);
        sViewsWithIds.put(R.id.tvPhone, 10);
        sViewsWithIds.put(R.id.llEmail, 11);
        sViewsWithIds.put(R.id.tvEmail, 12);
        sViewsWithIds.put(R.id.llAccount, 13);
        sViewsWithIds.put(R.id.tvAccount, 14);
        sViewsWithIds.put(R.id.tvLogout, 15);
    }

    public AccActivityUserInfoBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 16 is the highest slot, 15 for tvLogout, plus one.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, null, sViewsWithIds));
    }
    private AccActivityUserInfoBindingImpl(DataBindingComponent bindingComponent, View root,
            Object[] bindings) {
        // Slots follow this map, while arguments follow field order. For example, llAccount is
        // slot 13 but the fifth view argument. The 0 means no observable fields.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[3]
            , (de.hdodenhof.circleimageview.CircleImageView) bindings[2]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.LinearLayout) bindings[13]
            , (android.widget.LinearLayout) bindings[11]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.LinearLayout) bindings[9]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[10]
            );
        ((ConstraintLayout) bindings[0]).setTag(null);
        setRootTag(root);
        // Sets the flag to 1 and requests a rebind, so hasPendingBindings is true until the first
        // executeBindings.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 1L;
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
            // Reports every variable id as set without storing anything, since this binding holds
            // no variables.
            return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The field count is 0, so no observed change is expected here, and false signals that no
        // rebind is needed.
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // Clearing the flag is the whole bind, because no view values are set from here.
            mDirtyFlags = 0;
        }
    }
}
