/*
 * Concrete text-tools binding. The constructor finds the five known views in one pass over the
 * tree, stores them in slots chosen by sViewsWithIds, and forwards them to the parent in its
 * parameter order. The dirty flag is set by invalidateAll (which also schedules a rebind), cleared
 * by executeBindings and checked by hasPendingBindings.
 */
package app.cylania.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.cylania.R;

public class VclassAnswerTextToolsLayoutBindingImpl extends VclassAnswerTextToolsLayoutBinding {
  /**
   * Slot 0 is the root LinearLayout, and the five ids fill slots 1 to 5.
   */
  public static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.toolsTextSize_14, 1);
    sViewsWithIds.put(R.id.toolsTextSize_18, 2);
    sViewsWithIds.put(R.id.toolsTextSize_24, 3);
    sViewsWithIds.put(R.id.toolsTextSize_32, 4);
    sViewsWithIds.put(R.id.textToolsColorListView, 5);
  }

  /**
   * Starts with every bit set, so a pending rebind is reported from the start.
   */
  public long mDirtyFlags = -1L;

  public VclassAnswerTextToolsLayoutBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // Six slots: the root plus the five mapped views.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, null, sViewsWithIds));
  }

  private VclassAnswerTextToolsLayoutBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // For example, toolsTextSize_24 maps to slot 3, so bindings[3] becomes toolsTextSize24; the
    // RecyclerView in slot 5 is passed first.
    super(bindingComponent, root, 0, (RecyclerView) bindings[5], (TextView) bindings[1], (TextView) bindings[2], (TextView) bindings[3], (TextView) bindings[4]);
    // initialize components
    ((LinearLayout) bindings[0]).setTag(null);
    // Saves this binding on the root view for later lookup from it.
    setRootTag(root);
    // runs all pending binding updates
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x1L;
    }
    // requestRebind runs after the lock is released and defers executeBindings.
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
        // Resetting the flag is the only work; hasPendingBindings returns false afterwards.
        mDirtyFlags = 0;
    }
  }
}
