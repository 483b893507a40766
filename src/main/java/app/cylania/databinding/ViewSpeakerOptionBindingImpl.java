/*
 * Concrete binding for view_speaker_option: it maps the hierarchy into a ten-slot array, casts
 * each slot to its view type and passes the views to the parent. The constructor then clears the
 * root's tag, records the binding on the root and marks it dirty. mDirtyFlags is set, tested and
 * cleared under the instance lock by invalidateAll, hasPendingBindings and executeBindings. With
 * no variables or observed fields, a binding pass only clears the flag.
 */
package app.cylania.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.cylania.R;

public class ViewSpeakerOptionBindingImpl extends ViewSpeakerOptionBinding {

    /**
     * Gives each of the nine id-carrying views a slot from 1 to 9. Slot 0 is reserved for the
     * root.
     */
    public static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.speakerSeekBar, 1);
        sViewsWithIds.put(R.id.speakerVolumeTv, 2);
        sViewsWithIds.put(R.id.speakerPlayOrPauseCk, 3);
        sViewsWithIds.put(R.id.lowVolumeTipsLl, 4);
        sViewsWithIds.put(R.id.showSpeakerExceptionTipsLl, 5);
        sViewsWithIds.put(R.id.speakerSeeMoreIv, 6);
        sViewsWithIds.put(R.id.speakerExceptionTipsLl, 7);
        sViewsWithIds.put(R.id.speakerExceptionTv, 8);
        sViewsWithIds.put(R.id.speakerNormalTv, 9);
    }

    /**
     * -1 reads as fully dirty until invalidateAll sets it to 1.
     */
    public long mDirtyFlags = -1;

    public ViewSpeakerOptionBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Ten slots: the root at 0 plus the nine mapped views.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 10, null, sViewsWithIds));
    }

    private ViewSpeakerOptionBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts follow the parent's parameter order, so the indexes run 4, 5, 7, 8, 9, 3, 6,
        // 1, 2. For example, the SeekBar sits at slot 1 but is the eighth argument.
        super(bindingComponent, root, 0
      , (LinearLayout) bindings[4]
        , (LinearLayout) bindings[5]
        , (LinearLayout) bindings[7]
        , (TextView) bindings[8]
        , (TextView) bindings[9]
        , (CheckBox) bindings[3]
        , (ImageView) bindings[6]
        , (SeekBar) bindings[1]
        , (TextView) bindings[2]
        );
        ((LinearLayout) bindings[0]).setTag(null);
        setRootTag(root);
        // Runs last so the nine fields are set before the rebind request.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 1;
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
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observed fields, so this never asks for a rebind.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
