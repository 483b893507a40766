/*
 * Concrete binding for view_geometry that finds the layout's views once, hands them to the
 * abstract constructor and tracks one dirty flag. The layout has no variables or observed fields,
 * so executeBindings just clears the flag and onFieldChange never asks for a rebind.
 */
package app.cylania.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.cylania.R;

public class ViewGeometryBindingImpl extends ViewGeometryBinding {

  /**
   * Slots 1 to 4 hold the title row, the two ImageViews and the RecyclerView. Slot 0 is the root,
   * so mapBindings is asked for 5.
   */
  public static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    sViewsWithIds.put(R.id.geometryTitleLl, 1);
    sViewsWithIds.put(R.id.hideGeometryIv, 2);
    sViewsWithIds.put(R.id.closeGeometryIv, 3);
    sViewsWithIds.put(R.id.geometryRecyclerView, 4);
  }

  public ViewGeometryBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
  }
  private ViewGeometryBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (ImageView) bindings[3]
        , (RecyclerView) bindings[4]
        , (LinearLayout) bindings[1]
        , (LinearLayout) bindings[0]
        , (ImageView) bindings[2]
        );
    // Here the root is also the geometryView field, so its tag is cleared through that field
    // rather than through a cast of bindings[0].
    this.geometryView.setTag(null);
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
