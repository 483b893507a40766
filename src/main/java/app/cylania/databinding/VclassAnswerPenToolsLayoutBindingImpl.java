/*
 * Concrete pen-tools binding. The constructor scans the inflated tree once, using sViewsWithIds to
 * place each known view in a numbered slot, then passes the slots to the parent constructor in
 * that class's parameter order. mDirtyFlags tracks a pending rebind: invalidateAll sets it and
 * schedules a rebind, executeBindings resets it, and hasPendingBindings reads it.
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

public class VclassAnswerPenToolsLayoutBindingImpl extends VclassAnswerPenToolsLayoutBinding {
  /**
   * Slot 0 is the root LinearLayout, and the nine listed ids take slots 1 to 9.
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
   * The all-ones start value makes the binding report pending work from construction onward.
   */
  public long mDirtyFlags = -1L;

  public VclassAnswerPenToolsLayoutBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // The 10 covers the root plus the nine mapped views.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 10, null, sViewsWithIds));
  }

  private VclassAnswerPenToolsLayoutBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Slot order differs from parameter order. For example, toolsPenLine_1 sits in slot 5 and goes
    // to toolsPenLine1, while the RecyclerView in slot 9 is the first view argument.
    super(bindingComponent, root, 0, (RecyclerView) bindings[9], (CheckBox) bindings[1], (CheckBox) bindings[5], (CheckBox) bindings[6], (CheckBox) bindings[7], (CheckBox) bindings[8], (CheckBox) bindings[3], (CheckBox) bindings[4], (CheckBox) bindings[2]);
    // initialize components
    ((LinearLayout) bindings[0]).setTag(null);
    // Attaches this binding to the root view, so later lookups on that view return it.
    setRootTag(root);
    // runs all pending binding updates
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x1L;
    }
    // Called after the lock is released; the rebind is scheduled rather than executed here.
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
        // Resetting to 0 is all the binding does; hasPendingBindings stays false until the next
        // invalidateAll.
        mDirtyFlags = 0;
    }
  }
}
