/*
 * Concrete binding for croom_activity with no variables or observed fields, so its only work is
 * finding the root view and keeping a dirty-flag word in step with rebind requests.
 */
package app.cylania.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

public class CroomActivityBindingImpl extends CroomActivityBinding  {

  public CroomActivityBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Reserves one slot and no id map, so bindings[0] is the root itself and flTestRootView is
    // that same FrameLayout.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 1, null, null));
  }
  private CroomActivityBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (FrameLayout) bindings[0]
        );
    this.flTestRootView.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Bit 0 is the only flag; setting it marks one pending rebind, and executeBindings clears
        // it again.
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
  public long mDirtyFlags = 0xffffffffffffffffL;
}
