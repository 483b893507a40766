/*
 * Builds the same VclassItemToolsBinding fields from the large-screen tools layout, whose
 * id-to-slot map and view types match the default one. mapBindings fills twelve slots from the
 * root's view tree, and the private constructor casts them into the parent's fields. With no
 * variables in the layout, the binding's state is the mDirtyFlags word, guarded by this object's
 * lock. It is nonzero while a rebind is pending and zero after executeBindings, which writes
 * nothing to the views.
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
 * Fills VclassItemToolsBinding from layout-large/vclass_item_tools.xml.
 * The root is slot 0, and the views with ids take the slots
 * that sViewsWithIds gives them.
 */
public class VclassItemToolsBindingLargeImpl extends VclassItemToolsBinding {

  /**
   * Only views with ids are keyed here. The root sits in slot 0 without an entry.
   */
  @Nullable
  public static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.itemToolsMoveMouse, 1);
    sViewsWithIds.put(R.id.itemToolsHandMove, 2);
    sViewsWithIds.put(R.id.itemToolsPen, 3);
    sViewsWithIds.put(R.id.itemToolsText, 4);
    sViewsWithIds.put(R.id.itemToolsLaser, 5);
    sViewsWithIds.put(R.id.itemToolsRubber, 6);
    sViewsWithIds.put(R.id.itemToolsPhoto, 7);
    sViewsWithIds.put(R.id.itemToolsClearScreen, 8);
    sViewsWithIds.put(R.id.itemToolsUndo, 9);
    sViewsWithIds.put(R.id.itemToolsRestore, 10);
    sViewsWithIds.put(R.id.itemToolsBack, 11);
  }

  public VclassItemToolsBindingLargeImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Slot count 12 covers slot 0 plus ids 1 to 11. The null includes argument means no nested
    // binding layouts.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 12, null, sViewsWithIds));
  }

  private VclassItemToolsBindingLargeImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The order follows the parent constructor's parameters: slot 11 (Back) and slot 8
    // (ClearScreen) come first, and slot 0 becomes llRoot last. A view whose type differs from its
    // cast fails here with ClassCastException.
    super(bindingComponent, root, 0
        , (android.widget.ImageView) bindings[11]
        , (android.widget.ImageView) bindings[8]
        , (android.widget.CheckBox) bindings[2]
        , (android.widget.CheckBox) bindings[5]
        , (android.widget.CheckBox) bindings[1]
        , (android.widget.CheckBox) bindings[3]
        , (android.widget.CheckBox) bindings[7]
        , (android.widget.ImageView) bindings[10]
        , (android.widget.CheckBox) bindings[6]
        , (android.widget.CheckBox) bindings[4]
        , (android.widget.ImageView) bindings[9]
        , (android.widget.LinearLayout) bindings[0]
        );
    // setRootTag ties this binding to root, and that stored binding is what a later bind on the
    // same view returns.
    this.llRoot.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // Writing 1 under the lock and calling requestRebind outside it keeps the lock free while
      // the rebind is scheduled.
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
    // Nothing is observed, so a field change never triggers a rebind.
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
