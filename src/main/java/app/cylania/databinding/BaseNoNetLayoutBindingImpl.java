/*
 * Looks up the views of BaseNoNetLayoutBinding in one pass over the tree, guided by a static id
 * map. The outer LinearLayout doubles as the llNoNetError field. A single dirty flag is set by
 * invalidateAll and cleared by executeBindings. The layout has no variables or observed fields, so
 * those are the only state changes.
 */
package app.cylania.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.cylania.R;

public class BaseNoNetLayoutBindingImpl extends BaseNoNetLayoutBinding {
  /**
   * Only the icon and the text are mapped, at slots 1 and 2; the outer layout is not in this map
   * and lands in slot 0.
   */
  public static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.ivNetWarning, 1);
    sViewsWithIds.put(R.id.tvNetWarning, 2);
  }

  /**
   * -1 until the constructor's invalidateAll sets it to 1; executeBindings sets it to 0.
   */
  public long mDirtyFlags = -1L;

  public BaseNoNetLayoutBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root));
  }

  private BaseNoNetLayoutBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // llNoNetError takes slot 0, the outer LinearLayout, so the field and the root layout are the
    // same object.
    super(bindingComponent, root, 0, (ImageView) bindings[1], (LinearLayout) bindings[0], (TextView) bindings[2]);
    // Clears the tag on the outer layout through its field once the array has been built.
    this.llNoNetError.setTag(null);
    // Keeps this binding on root, so bind on the same view can return it.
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
    // Returns true for any id and stores nothing, because there are no variables to set.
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
    // 3 slots: ivNetWarning at 1, tvNetWarning at 2, and the outer layout at 0.
    return ViewDataBinding.mapBindings(bindingComponent, root, 3, null, sViewsWithIds);
  }
}
