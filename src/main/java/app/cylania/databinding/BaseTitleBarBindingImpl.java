/*
 * Fills the nine fields of BaseTitleBarBinding from one walk of the tree, using a static map from
 * view id to slot. The outer RelativeLayout fills slot 0. A dirty flag is set by invalidateAll in
 * the constructor and cleared by executeBindings. The layout has no variables or observed fields,
 * so nothing else is bound.
 */
package app.cylania.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.cylania.R;

public class BaseTitleBarBindingImpl extends BaseTitleBarBinding {
  /**
   * Eight child ids map to slots 1 to 8; the outer RelativeLayout is not listed and takes slot 0.
   */
  public static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.iv_back, 1);
    sViewsWithIds.put(R.id.tv_left_title, 2);
    sViewsWithIds.put(R.id.tv_title, 3);
    sViewsWithIds.put(R.id.tv_right_title, 4);
    sViewsWithIds.put(R.id.iv_right_btn, 5);
    sViewsWithIds.put(R.id.iv_right_red, 6);
    sViewsWithIds.put(R.id.iv_right_min_red, 7);
    sViewsWithIds.put(R.id.iv_right_title, 8);
  }

  /**
   * -1 until the constructor's invalidateAll sets it to 1; executeBindings resets it to 0.
   */
  public long mDirtyFlags = -1L;

  public BaseTitleBarBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root));
  }

  private BaseTitleBarBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Slots follow the map, not field order; for example, iv_right_red at 6 is passed as the
    // TextView ivRightRed, and iv_right_min_red at 7 as the plain View ivRightMinRed.
    super(bindingComponent, root, 0, (RelativeLayout) bindings[0], (ImageView) bindings[1], (ImageView) bindings[5], (View) bindings[7], (TextView) bindings[6], (ImageView) bindings[8], (TextView) bindings[2], (TextView) bindings[4], (TextView) bindings[3]);
    // baseTitleBar is slot 0, the outer layout, so its tag is cleared through the field.
    this.baseTitleBar.setTag(null);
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
    // Any id is accepted and nothing is stored, since the layout has no variables.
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

  private static Object[] mapBindings(DataBindingComponent bindingComponent, View root) {
    // 9 slots: eight mapped ids plus slot 0.
    return ViewDataBinding.mapBindings(bindingComponent, root, 9, null, sViewsWithIds);
  }
}
