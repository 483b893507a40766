/*
 * Binds the schedule layout: the root RelativeLayout takes slot 0, the included no-network layout
 * slot 1 and the calendar list slot 2. Bit 0 of the dirty flags records a change of the whole
 * include, and bit 1 records a full invalidation. Both are read by hasPendingBindings alongside
 * the include's own state. executeBindings clears them and then runs the include's bindings.
 */
package app.cylania.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import app.cylania.BR;
import app.cylania.R;

public class ScheduleFragmentBindingImpl extends ScheduleFragmentBinding {

  @Nullable
  public static final IncludedLayouts sIncludes;

  @Nullable
  public static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = new IncludedLayouts(3);
    // The include sits under slot 0 and takes slot 1, so only scheduleLayout needs an id entry,
    // and three slots cover all the views.
    sIncludes.setIncludes(0, 
        new String[] {"base_no_net_layout"},
        new int[] {1},
        new int[] {app.cylania.R.layout.base_no_net_layout});
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.scheduleLayout, 2);
  }

  public ScheduleFragmentBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }

  private ScheduleFragmentBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // One observed field: the include, as local field 0.
    super(bindingComponent, root, 1
        , (app.cylania.databinding.BaseNoNetLayoutBinding) bindings[1]
        , (app.cylania.account.usercenter.ui.view.calendar.CalendarListLayout) bindings[2]
        );
    setContainedBinding(this.layoutNoNet);
    ((RelativeLayout) bindings[0]).setTag(null);
    // The root's tag was cleared on the line above so that setRootTag can store this binding on
    // it.
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // The field initializer has already set all ones; this overwrite leaves only bit 1, so a
        // new binding reports pending work until its first executeBindings.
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
    // Pending work in the include also counts, even when this binding's own bits are clear.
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
  public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
    super.setLifecycleOwner(lifecycleOwner);
    layoutNoNet.setLifecycleOwner(lifecycleOwner);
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
    if (fieldId == BR._all) {
      synchronized(this) {
          mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }

  @Override
  public void executeBindings() {
    synchronized(this) {
      mDirtyFlags = 0;
    }
    executeBindingsOn(layoutNoNet);
  }
  // dirty flag
  public long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): layoutNoNet
      flag 1 (0x2L): null
  flag mapping end*/
}
