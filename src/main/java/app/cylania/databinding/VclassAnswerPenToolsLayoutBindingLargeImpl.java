/*
 * A second concrete pen-tools binding, with the same id-to-slot table, slot count and constructor
 * argument order as VclassAnswerPenToolsLayoutBindingImpl, so both produce identical field
 * assignments. Its constructor collects the views by id in one pass over the tree and forwards
 * them to the parent. The dirty flag follows the same cycle: it is set by invalidateAll, cleared
 * by executeBindings and read by hasPendingBindings.
 */
package app.cylania.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.cylania.R;

public class VclassAnswerPenToolsLayoutBindingLargeImpl extends VclassAnswerPenToolsLayoutBinding {
  /**
   * Ids map to slots 1 to 9; slot 0 holds the root, which the constructor casts to LinearLayout.
   */
  public static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.toolsPenCurveLine, 1);
    sViewsWithIds.put(R.id.toolsPenStraightLine, 2);
    sViewsWithIds.put(R.id.toolsPenRound, 3);
    sViewsWithIds.put(R.id.toolsPenSquare, 4);
    sViewsWithIds.put(R.id.toolsPenLine_1, 5);
    sViewsWithIds.put(R.id.toolsPenLine_2, 6);
    sViewsWithIds.put(R.id.toolsPenLine_3, 7);
    sViewsWithIds.put(R.id.toolsPenLine_4, 8);
    sViewsWithIds.put(R.id.penToolsColorListView, 9);
  }

  /**
   * Every bit is set initially, so pending work is reported before the first invalidateAll.
   */
  public long mDirtyFlags = -1L;

  public VclassAnswerPenToolsLayoutBindingLargeImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // Array size 10: one root slot and nine view slots.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 10, null, sViewsWithIds));
  }

  private VclassAnswerPenToolsLayoutBindingLargeImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Each argument is cast to the parameter's type. For example, slot 3 holds toolsPenRound and
    // slot 2 holds toolsPenStraightLine, which is why they appear in that order near the end of
    // the call.
    super(bindingComponent, root, 0, (RecyclerView) bindings[9], (CheckBox) bindings[1], (CheckBox) bindings[5], (CheckBox) bindings[6], (CheckBox) bindings[7], (CheckBox) bindings[8], (CheckBox) bindings[3], (CheckBox) bindings[4], (CheckBox) bindings[2]);
    // initialize components
    ((LinearLayout) bindings[0]).setTag(null);
    // Records this binding on the root view so it can be retrieved from that view later.
    setRootTag(root);
    // runs all pending binding updates
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x1L;
    }
    // The lock covers only the flag write; requestRebind then schedules executeBindings.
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
        // Clearing the flag is the whole binding step here.
        mDirtyFlags = 0;
    }
  }
}
