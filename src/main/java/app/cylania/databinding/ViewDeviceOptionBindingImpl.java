/*
 * Concrete binding for view_device_option that resolves the root LinearLayout and three child
 * views, passes them to the abstract constructor and keeps a dirty flag. Rebinding clears that
 * flag without touching any view. Construction sets the flag and requests a rebind, so
 * hasPendingBindings stays true until executeBindings runs.
 */
package app.cylania.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.cylania.R;

public class ViewDeviceOptionBindingImpl extends ViewDeviceOptionBinding {

  /**
   * Layout order fixes the slots: recyclerView is 1, restartDeviceRb is 2 and deviceNextTv is 3.
   * The root takes slot 0, so 4 slots are requested.
   */
  public static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    sViewsWithIds.put(R.id.recyclerView, 1);
    sViewsWithIds.put(R.id.restartDeviceRb, 2);
    sViewsWithIds.put(R.id.deviceNextTv, 3);
  }

  public ViewDeviceOptionBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
  }
  private ViewDeviceOptionBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // For example, deviceNextTv is slot 3, so bindings[3] goes first to match the alphabetical
    // constructor.
    super(bindingComponent, root, 0
        , (TextView) bindings[3]
        , (RecyclerView) bindings[1]
        , (RadioButton) bindings[2]
        );
    ((LinearLayout) bindings[0]).setTag(null);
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
    // Reads the flag under the same lock its writers use, so a flag set or cleared on another
    // thread is seen here.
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
