/*
 * Supplies the concrete binding for main_fragment. A static table maps each view id to a slot,
 * mapBindings walks the inflated tree and fills a 27-slot array from that table, and the private
 * constructor casts each slot into the parent's fields. The layout has no variables or
 * expressions, so the dirty-flag cycle of invalidateAll, requestRebind and executeBindings only
 * sets and clears a single bit.
 */
package app.cylania.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class MainFragmentBindingImpl extends MainFragmentBinding  {

    /**
     * Any non-zero value means a rebind is pending. invalidateAll sets it to 0x1 and
     * executeBindings resets it to 0, both under the instance lock.
     */
    public long mDirtyFlags = -1L;

    /**
     * Maps each R.id to its slot in the bindings array. Slot 0 is left out because mapBindings
     * places the root there.
     */
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
            sViewsWithIds.put(app.cylania.R.id.mainBackground, 1);
            sViewsWithIds.put(app.cylania.R.id.switchSchoolLinear, 2);
            sViewsWithIds.put(app.cylania.R.id.schoolSwitchIcon, 3);
            sViewsWithIds.put(app.cylania.R.id.schoolTopName, 4);
            sViewsWithIds.put(app.cylania.R.id.main_slogan, 5);
            sViewsWithIds.put(app.cylania.R.id.main_joinRoomLayout, 6);
            sViewsWithIds.put(app.cylania.R.id.editLessonId, 7);
            sViewsWithIds.put(app.cylania.R.id.joinClassRoom, 8);
            sViewsWithIds.put(app.cylania.R.id.main_createRoomLayout, 9);
            sViewsWithIds.put(app.cylania.R.id.main_createRoom, 10);
            sViewsWithIds.put(app.cylania.R.id.main_createTitle, 11);
            sViewsWithIds.put(app.cylania.R.id.main_massage, 12);
            sViewsWithIds.put(app.cylania.R.id.main_createRoom_end, 13);
            sViewsWithIds.put(app.cylania.R.id.main_subscribeRoomLayout, 14);
            sViewsWithIds.put(app.cylania.R.id.main_subscribeRoom, 15);
            sViewsWithIds.put(app.cylania.R.id.main_subscribeTitle, 16);
            sViewsWithIds.put(app.cylania.R.id.subscibe_massage, 17);
            sViewsWithIds.put(app.cylania.R.id.main_subscribeRoom_end, 18);
            sViewsWithIds.put(app.cylania.R.id.main_prepareRoomLayout, 19);
            sViewsWithIds.put(app.cylania.R.id.main_prepareRoom, 20);
            sViewsWithIds.put(app.cylania.R.id.main_prepareTitle, 21);
            sViewsWithIds.put(app.cylania.R.id.prepare_massage, 22);
            sViewsWithIds.put(app.cylania.R.id.main_prepareRoom_end, 23);
            sViewsWithIds.put(app.cylania.R.id.main_gotoReservationRecord, 24);
            sViewsWithIds.put(app.cylania.R.id.tv_gotoReservationRecord, 25);
            sViewsWithIds.put(app.cylania.R.id.mainNoNetWork, 26);
    }

    public MainFragmentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The array has 27 slots: the 26 ids from the table plus the root at index 0. The null
        // argument means there are no included layouts.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 27, null, sViewsWithIds));
    }
    private MainFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are picked per field. For example, R.id.editLessonId maps to 7 in the table, so
        // bindings[7] is cast to EditText and passed as the first view argument. If the table and
        // these indices disagreed, a field would get the wrong view or the cast would throw.
        super(bindingComponent, root, 0
            , (android.widget.EditText) bindings[7]
            , (android.widget.Button) bindings[8]
            , (android.widget.RelativeLayout) bindings[1]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.ImageView) bindings[13]
            , (android.widget.RelativeLayout) bindings[9]
            , (android.widget.TextView) bindings[11]
            , (android.widget.RelativeLayout) bindings[24]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.TextView) bindings[12]
            , (app.cylania.videoclass.view.LoadFailLayout) bindings[26]
            , (android.widget.ImageView) bindings[20]
            , (android.widget.ImageView) bindings[23]
            , (android.widget.RelativeLayout) bindings[19]
            , (android.widget.TextView) bindings[21]
            , (android.widget.TextView) bindings[5]
            , (android.widget.ImageView) bindings[15]
            , (android.widget.ImageView) bindings[18]
            , (android.widget.RelativeLayout) bindings[14]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[22]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[17]
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.TextView) bindings[25]
            );
        ((android.widget.ScrollView) bindings[0]).setTag(null);
        // Stores this binding on the root, so a later bind or getBinding on that view returns this
        // same instance.
        setRootTag(root);
        // Marks the binding dirty and schedules the first executeBindings.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    /**
     * Reads the flags under the same lock that invalidateAll and executeBindings write under.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * This layout declares no variables, so the argument is ignored and nothing is stored.
     */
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
}
