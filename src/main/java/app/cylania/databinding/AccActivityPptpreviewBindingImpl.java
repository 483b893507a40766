/*
 * Builds the concrete binding for acc_activity_pptpreview from a nine-slot array. Slot 0 is the
 * root, slot 1 is the included base_title_bar binding, and slots 2 to 8 are the views with ids.
 * The included binding is the only observed field (local field 0), so its changes set bit 0x1 of
 * mDirtyFlags, while invalidateAll uses bit 0x2. Invalidation, pending checks, the lifecycle owner
 * and execution are all passed on to the title bar, which keeps the two bindings in step.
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
 * Fills AccActivityPptpreviewBinding from layout/acc_activity_pptpreview.xml.
 * The root is slot 0, the included layouts come next, and the views with ids take the slots
 * that sViewsWithIds gives them.
 */
public class AccActivityPptpreviewBindingImpl extends AccActivityPptpreviewBinding {

  @Nullable
  public static final IncludedLayouts sIncludes;

  @Nullable
  public static final SparseIntArray sViewsWithIds;

  static {
    // The table has nine entries to match the slot count given to mapBindings. setIncludes on slot
    // 0 records that the root holds one include, base_title_bar, which is bound into slot 1.
    sIncludes = new IncludedLayouts(9);
    sIncludes.setIncludes(0,
        new String[] {"base_title_bar"},
        new int[] {1},
        new int[] {R.layout.base_title_bar});
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.outclassPPTWebView, 2);
    sViewsWithIds.put(R.id.outclassLastPage, 3);
    sViewsWithIds.put(R.id.outclasspptCurrentPage, 4);
    sViewsWithIds.put(R.id.outclasspptSumPage, 5);
    sViewsWithIds.put(R.id.outclassNextPage, 6);
    sViewsWithIds.put(R.id.outclassLastStep, 7);
    sViewsWithIds.put(R.id.outclassNextStep, 8);
  }

  public AccActivityPptpreviewBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
  }

  private AccActivityPptpreviewBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 1
        , (android.widget.ImageView) bindings[3]
        , (android.widget.ImageView) bindings[7]
        , (android.widget.ImageView) bindings[6]
        , (android.widget.ImageView) bindings[8]
        , (app.cylania.videoclass.view.pptwebview.PPTWebView) bindings[2]
        , (android.widget.TextView) bindings[4]
        , (android.widget.TextView) bindings[5]
        , (app.cylania.databinding.BaseTitleBarBinding) bindings[1]
        );
    // Makes this binding the title bar's container, so the title bar's rebind requests go through
    // it. This runs before invalidateAll, which already calls into the title bar.
    setContainedBinding(this.titleBar);
    ((android.widget.LinearLayout) bindings[0]).setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // Plain assignment drops any earlier bits and leaves only 0x2, the full-rebind bit. Bit 0x1
      // is reserved for title bar changes.
      mDirtyFlags = 0x2L;
    }
    titleBar.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    if (titleBar.hasPendingBindings()) {
      return true;
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // The layout declares no variables.
    return true;
  }

  @Override
  public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
    super.setLifecycleOwner(lifecycleOwner);
    titleBar.setLifecycleOwner(lifecycleOwner);
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0:
        // Only a BR._all change from the title bar sets bit 0x1. Any other field id, or any other
        // local field, returns false and leaves the flags unchanged.
        if (fieldId == app.cylania.BR._all) {
          synchronized(this) {
            mDirtyFlags |= 0x1L;
          }
          return true;
        }
        return false;
    }
    return false;
  }

  @Override
  public void executeBindings() {
    synchronized(this) {
      mDirtyFlags = 0;
    }
    // The flags are cleared before the title bar's bindings run, so any change flagged during that
    // run is kept for the next pass.
    executeBindingsOn(titleBar);
  }

  // dirty flag
  public long mDirtyFlags = 0xffffffffffffffffL;
}
