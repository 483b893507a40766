/*
 * Fills in the views of BaseActivitySuccessBinding by walking the inflated tree once, using a
 * static map from view id to array slot. It then tracks a single dirty flag. The layout has no
 * variables or observed fields, so binding work only clears that flag. The constructor calls
 * invalidateAll, which sets the flag and asks for a rebind, and executeBindings later resets the
 * flag to zero.
 */
package app.cylania.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.cylania.R;
import app.cylania.widget.view.PasswordEditText;

public class BaseActivitySuccessBindingImpl extends BaseActivitySuccessBinding {
  /**
   * Keys are view ids and values are slots in the array from mapBindings; slot 0 is absent from
   * this map and holds the outer LinearLayout.
   */
  public static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.resetTitle, 1);
    sViewsWithIds.put(R.id.resetBodyLayout, 2);
    sViewsWithIds.put(R.id.etInputPwd, 3);
    sViewsWithIds.put(R.id.etInputConfirmPwd, 4);
    sViewsWithIds.put(R.id.btnReset, 5);
    sViewsWithIds.put(R.id.resetOKLayout, 6);
    sViewsWithIds.put(R.id.resetOkMsg, 7);
  }

  /**
   * Starts at -1 with all bits set; the constructor's invalidateAll makes it 1, and
   * executeBindings brings it to 0.
   */
  public long mDirtyFlags = -1L;

  public BaseActivitySuccessBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root));
  }

  private BaseActivitySuccessBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Slots are matched to fields by the indexes put in the static map; for example, btnReset was
    // put at 5, so bindings[5] becomes btnReset, and resetTitle at 1 becomes bindings[1].
    super(bindingComponent, root, 0, (Button) bindings[5], (PasswordEditText) bindings[4], (PasswordEditText) bindings[3], (LinearLayout) bindings[2], (LinearLayout) bindings[6], (TextView) bindings[7], (TextView) bindings[1]);
    ((LinearLayout) bindings[0]).setTag(null);
    // Stores this binding on root, so a later bind call on the same view can find it.
    setRootTag(root);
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
        // Any nonzero value, including the initial -1, counts as pending.
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    // There are no variables, so every id is accepted and true is returned without storing
    // anything.
    boolean variableSet = true;
    return variableSet;
  }

  @Override
  public boolean onFieldChange(int localFieldId, @Nullable Object object, int fieldId) {
    return false;
  }

  @Override
  public void executeBindings() {
    synchronized(this) {
        mDirtyFlags = 0L;
    }
  }

  @NonNull
  private static Object[] mapBindings(DataBindingComponent bindingComponent, View root) {
    // 8 is the slot count: the seven ids in sViewsWithIds plus slot 0; null means the layout has
    // no included layouts.
    return ViewDataBinding.mapBindings(bindingComponent, root, 8, null, sViewsWithIds);
  }
}
