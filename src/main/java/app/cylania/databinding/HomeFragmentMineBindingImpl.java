/*
 * Concrete binding for the mine layout. One walk of the inflated view tree collects the root and
 * fourteen id-tagged views into a 15-slot array; each view is cast to its field type and passed to
 * the superclass, and a first bind pass is scheduled. With no variables, observed fields or
 * expressions, the only state is a one-bit dirty mask that invalidateAll sets and executeBindings
 * clears under this object's lock.
 */
package app.cylania.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

public class HomeFragmentMineBindingImpl extends HomeFragmentMineBinding {

    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        // Slots follow the order of the ids here, 1 to 14, with slot 0 kept for the root; for
        // example, viewTopBg is slot 1 and rvMenu is slot 14.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(app.cylania.R.id.viewTopBg, 1);
        sViewsWithIds.put(app.cylania.R.id.cslUserInfo, 2);
        sViewsWithIds.put(app.cylania.R.id.civAvatar, 3);
        sViewsWithIds.put(app.cylania.R.id.tvUserName, 4);
        sViewsWithIds.put(app.cylania.R.id.tvUserPhone, 5);
        sViewsWithIds.put(app.cylania.R.id.userDataRed, 6);
        sViewsWithIds.put(app.cylania.R.id.tvUserGo, 7);
        sViewsWithIds.put(app.cylania.R.id.llOrganization, 8);
        sViewsWithIds.put(app.cylania.R.id.viewOrganizationBg, 9);
        sViewsWithIds.put(app.cylania.R.id.llOrganizationName, 10);
        sViewsWithIds.put(app.cylania.R.id.organizationRed, 11);
        sViewsWithIds.put(app.cylania.R.id.freeUseTime, 12);
        sViewsWithIds.put(app.cylania.R.id.tvOrganizationExit, 13);
        sViewsWithIds.put(app.cylania.R.id.rvMenu, 14);
    }

    public HomeFragmentMineBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 15 is the root plus the fourteen mapped ids, so the array covers the highest slot, 14.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, null, sViewsWithIds));
    }
    private HomeFragmentMineBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments are reordered into the superclass's name order: slot 3 (civAvatar) comes first
        // and slot 1 (viewTopBg) comes last; afterwards the root's binding tag is cleared.
        super(bindingComponent, root, 0
            , (de.hdodenhof.circleimageview.CircleImageView) bindings[3]
            , (android.view.View) bindings[2]
            , (android.widget.TextView) bindings[12]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[8]
            , (android.widget.TextView) bindings[10]
            , (android.widget.ImageView) bindings[11]
            , (androidx.recyclerview.widget.RecyclerView) bindings[14]
            , (android.widget.TextView) bindings[13]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.ImageView) bindings[6]
            , (android.view.View) bindings[9]
            , (android.view.View) bindings[1]
            );
        ((ConstraintLayout) bindings[0]).setTag(null);
        // Records this binding on the root so DataBindingUtil.getBinding(root) returns it.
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
            // True from construction until the first executeBindings, because invalidateAll leaves
            // 0x1 set.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // No variables are declared, so any id is reported as set and nothing is stored.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so no change can mark this binding dirty.
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
