/*
 * Concrete binding for view_detect_result that resolves the layout's views into slots, hands them
 * to the abstract constructor and tracks a single dirty flag. The layout declares no variables or
 * observable fields, so a rebind only clears the flag and writes nothing to the views.
 * Construction marks the binding dirty and requests a rebind, so hasPendingBindings reports true
 * until executeBindings runs.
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

import app.cylania.R;

public class ViewDetectResultBindingImpl extends ViewDetectResultBinding {

  /**
   * Maps each view id to its slot in the array built by mapBindings. Slot 0 is the root
   * LinearLayout and slots 1 to 9 are the TextViews, which is why mapBindings is asked for 10
   * slots.
   */
  public static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    sViewsWithIds.put(R.id.studentAttendClassTv, 1);
    sViewsWithIds.put(R.id.detectNetResultTv, 2);
    sViewsWithIds.put(R.id.detectNetTipsTv, 3);
    sViewsWithIds.put(R.id.detectMicResultTv, 4);
    sViewsWithIds.put(R.id.detectSpeakerResultTv, 5);
    sViewsWithIds.put(R.id.detectCameraResultTv, 6);
    sViewsWithIds.put(R.id.detectCoursewareResultTv, 7);
    sViewsWithIds.put(R.id.restartDetectTv, 8);
    sViewsWithIds.put(R.id.finishDetectTv, 9);
  }

  public ViewDetectResultBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 10, null, sViewsWithIds));
  }
  private ViewDetectResultBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // For example, R.id.detectCameraResultTv is registered at slot 6, so bindings[6] becomes the
    // first argument and matches detectCameraResultTv in the alphabetical parameter list.
    super(bindingComponent, root, 0
        , (TextView) bindings[6]
        , (TextView) bindings[7]
        , (TextView) bindings[4]
        , (TextView) bindings[2]
        , (TextView) bindings[3]
        , (TextView) bindings[5]
        , (TextView) bindings[9]
        , (TextView) bindings[8]
        , (TextView) bindings[1]
        );
    ((LinearLayout) bindings[0]).setTag(null);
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
