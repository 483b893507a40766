/*
 * Concrete retry-screen binding. Its constructor walks the inflated tree once, collects the views
 * listed in sViewsWithIds into an array, and hands them to the parent constructor in the order
 * that class expects. mDirtyFlags records whether a rebind is pending: invalidateAll sets it and
 * schedules a rebind, executeBindings clears it, and hasPendingBindings reports it. Apart from
 * clearing that flag, binding changes nothing on the views.
 */
package app.cylania.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.cylania.R;

public class VclassActivityRetryBindingImpl extends VclassActivityRetryBinding {
  /**
   * Maps each view id to its slot in the bindings array; slot 0 is kept for the root, so the seven
   * ids take slots 1 to 7.
   */
  public static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.vclass_retry_close, 1);
    sViewsWithIds.put(R.id.vclass_retry_title, 2);
    sViewsWithIds.put(R.id.vclass_retry_progress, 3);
    sViewsWithIds.put(R.id.vclass_retry_msg, 4);
    sViewsWithIds.put(R.id.vclass_retry_btn_layout, 5);
    sViewsWithIds.put(R.id.vclass_retry_exit, 6);
    sViewsWithIds.put(R.id.vclass_retry_reconnect, 7);
  }

  /**
   * Starts with every bit set, so hasPendingBindings already reports true before the constructor's
   * invalidateAll runs.
   */
  public long mDirtyFlags = -1L;

  public VclassActivityRetryBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // The 8 is the array size: the root plus the seven mapped views.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 8, null, sViewsWithIds));
  }

  private VclassActivityRetryBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Slots follow sViewsWithIds. For example, vclass_retry_msg maps to 4, so bindings[4] becomes
    // vclassRetryMsg. The 0 means no observable fields are tracked.
    super(bindingComponent, root, 0, (LinearLayout) bindings[5], (ImageView) bindings[1], (TextView) bindings[6], (TextView) bindings[4], (ProgressBar) bindings[3], (TextView) bindings[7], (TextView) bindings[2]);
    // initialize components
    ((RelativeLayout) bindings[0]).setTag(null);
    // Stores this binding on the root view, so a later bind on the same view can find it.
    setRootTag(root);
    // runs all pending binding updates
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x1L;
    }
    // requestRebind runs outside the lock, and it schedules executeBindings rather than binding
    // inline.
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
        // Clearing to 0 is the whole binding step; hasPendingBindings then returns false until
        // invalidateAll runs again.
        mDirtyFlags = 0;
    }
  }
}
