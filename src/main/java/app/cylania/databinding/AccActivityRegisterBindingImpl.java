/*
 * Builds the concrete binding for acc_activity_register from a two-slot array: the root in slot 0
 * and llRegisterContanier in slot 1. The layout has no variables or observed fields, so
 * mDirtyFlags is its only state. The constructor's invalidateAll sets it to 0x1 and requests a
 * rebind, and executeBindings zeroes it. hasPendingBindings reports whether that has happened yet.
 */
package app.cylania.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.cylania.R;

/**
 * Fills AccActivityRegisterBinding from layout/acc_activity_register.xml.
 * The root is slot 0, and the views with ids take the slots
 * that sViewsWithIds gives them.
 */
public class AccActivityRegisterBindingImpl extends AccActivityRegisterBinding {

  @Nullable
  public static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.llRegisterContanier, 1);
  }

  public AccActivityRegisterBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Uses two slots: the root plus the one view listed in sViewsWithIds. The count must cover the
    // highest slot number used.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, sViewsWithIds));
  }

  private AccActivityRegisterBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (android.widget.LinearLayout) bindings[1]
        );
    ((android.widget.LinearLayout) bindings[0]).setTag(null);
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
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // The layout declares no variables.
    return true;
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Returns false for every field, because nothing in this layout is observed.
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
