/*
 * Looks up the two views of BaseInputmethodViewBinding with one pass over the tree, guided by a
 * static id-to-slot map. It keeps a dirty flag that invalidateAll sets and executeBindings clears.
 * The layout has no variables, so no other binding work happens. The constructor runs
 * invalidateAll after the views are stored, so a rebind is requested as soon as the binding
 * exists.
 */
package app.cylania.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.cylania.R;

public class BaseInputmethodViewBindingImpl extends BaseInputmethodViewBinding {
  /**
   * inputMethodEditText is at slot 1 and inputMethodComplete at slot 2; slot 0 is not listed and
   * holds the outer LinearLayout.
   */
  public static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.inputMethodEditText, 1);
    sViewsWithIds.put(R.id.inputMethodComplete, 2);
  }

  /**
   * -1 before construction, 1 after invalidateAll, and 0 after executeBindings.
   */
  public long mDirtyFlags = -1L;

  public BaseInputmethodViewBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root));
  }

  private BaseInputmethodViewBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // The superclass takes the TextView first, so slot 2 comes before slot 1 here; the argument
    // order must follow the constructor's parameters, not the slot numbers.
    super(bindingComponent, root, 0, (TextView) bindings[2], (EditText) bindings[1]);
    ((LinearLayout) bindings[0]).setTag(null);
    // Records this binding on root, so binding the same view again can return it.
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
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    // Accepts any variable id and keeps nothing, since the layout declares no variables.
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
    // 3 slots: two mapped ids plus slot 0 for the outer LinearLayout.
    return ViewDataBinding.mapBindings(bindingComponent, root, 3, null, sViewsWithIds);
  }
}
