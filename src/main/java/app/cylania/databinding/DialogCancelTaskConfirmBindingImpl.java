/*
 * Concrete binding for dialog_cancel_task_confirm with a LinearLayout root. mapBindings fills a
 * five-slot array from the static id-to-index map, and the private constructor casts those slots
 * into the parent's fields. The instance then keeps a single dirty bit, set by invalidateAll and
 * cleared by executeBindings, because no variable or field is bound.
 */
package app.cylania.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import app.cylania.R;

public class DialogCancelTaskConfirmBindingImpl extends DialogCancelTaskConfirmBinding  {

  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.closeDialogIb, 1);
    sViewsWithIds.put(R.id.uploadTaskTipsTv, 2);
    sViewsWithIds.put(R.id.cancelBtn, 3);
    sViewsWithIds.put(R.id.confirmBtn, 4);
  }

  public DialogCancelTaskConfirmBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
  }
  private DialogCancelTaskConfirmBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Arguments follow the parent's order: cancelBtn is slot 3, closeDialogIb slot 1, confirmBtn
    // slot 4 and uploadTaskTipsTv slot 2, matching the map above.
    super(bindingComponent, root, 0
        , (Button) bindings[3]
        , (ImageButton) bindings[1]
        , (Button) bindings[4]
        , (TextView) bindings[2]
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
    // Reads the flag under the same lock that invalidateAll and executeBindings use to write it;
    // the result is true only between an invalidate and the next executeBindings.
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
