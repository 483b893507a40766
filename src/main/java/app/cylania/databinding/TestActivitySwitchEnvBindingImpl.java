/*
 * Maps the switch-environment test layout onto its 32 view handles in one pass. The static table
 * gives each id its own slot from 1 to 32, slot 0 is the root ScrollView, and the constructor
 * hands the slots to the base class. Nothing is observed and no values are written, so the dirty
 * flags only mark that an initial pass is due: invalidateAll sets them and executeBindings clears
 * them.
 */
package app.cylania.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import app.cylania.R;

public class TestActivitySwitchEnvBindingImpl extends TestActivitySwitchEnvBinding {

  @Nullable
  public static final SparseIntArray sViewsWithIds;

  static {
    // Each id gets its own slot from 1 to 32; the array size of 33 in the constructor must stay
    // above the highest slot so every view fits.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.changeCode, 1);
    sViewsWithIds.put(R.id.tv_environment, 2);
    sViewsWithIds.put(R.id.btn_switch_environment, 3);
    sViewsWithIds.put(R.id.tv_code_status, 4);
    sViewsWithIds.put(R.id.btn_switch_code, 5);
    sViewsWithIds.put(R.id.btn_with_player_saver, 6);
    sViewsWithIds.put(R.id.tv_isOpenP2P, 7);
    sViewsWithIds.put(R.id.isOpenP2P, 8);
    sViewsWithIds.put(R.id.code_hardware_aec, 9);
    sViewsWithIds.put(R.id.btn_hardware_aec, 10);
    sViewsWithIds.put(R.id.tvIsShowSignalConfig, 11);
    sViewsWithIds.put(R.id.btnIsShowSignalConfig, 12);
    sViewsWithIds.put(R.id.isOpenTeacher, 13);
    sViewsWithIds.put(R.id.isOpenNewActivity, 14);
    sViewsWithIds.put(R.id.isOpenClassInfo, 15);
    sViewsWithIds.put(R.id.showMonitor, 16);
    sViewsWithIds.put(R.id.isOpenSdkLog, 17);
    sViewsWithIds.put(R.id.tvRefreshToken, 18);
    sViewsWithIds.put(R.id.isRefreshToken, 19);
    sViewsWithIds.put(R.id.tvTrackInfo, 20);
    sViewsWithIds.put(R.id.btTrack, 21);
    sViewsWithIds.put(R.id.etTools, 22);
    sViewsWithIds.put(R.id.tvToolsInfo, 23);
    sViewsWithIds.put(R.id.btTools, 24);
    sViewsWithIds.put(R.id.tvLogcat, 25);
    sViewsWithIds.put(R.id.btnLogcat, 26);
    sViewsWithIds.put(R.id.tvBitmapOptimize, 27);
    sViewsWithIds.put(R.id.btnBitmapOptimize, 28);
    sViewsWithIds.put(R.id.relayBridgeBtn, 29);
    sViewsWithIds.put(R.id.btn_adb1, 30);
    sViewsWithIds.put(R.id.btn_adb2, 31);
    sViewsWithIds.put(R.id.btn_adb3, 32);
  }

  public TestActivitySwitchEnvBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // There is no include table: every mapped view lives directly in this layout.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 33, null, sViewsWithIds));
  }

  private TestActivitySwitchEnvBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Arguments follow the base constructor's alphabetical parameter order, not slot order; for
    // example btTools comes first and takes slot 24, and btTrack takes slot 21. Each cast must
    // match the view type in the layout, or construction fails with ClassCastException.
    super(bindingComponent, root, 0
        , (android.widget.Button) bindings[24]
        , (android.widget.Button) bindings[21]
        , (android.widget.Button) bindings[30]
        , (android.widget.Button) bindings[31]
        , (android.widget.Button) bindings[32]
        , (android.widget.Button) bindings[28]
        , (android.widget.Button) bindings[10]
        , (android.widget.Button) bindings[12]
        , (android.widget.Button) bindings[26]
        , (android.widget.Button) bindings[5]
        , (android.widget.Button) bindings[3]
        , (android.widget.Button) bindings[6]
        , (android.widget.TextView) bindings[1]
        , (android.widget.TextView) bindings[9]
        , (android.widget.EditText) bindings[22]
        , (android.widget.Button) bindings[15]
        , (android.widget.Button) bindings[14]
        , (android.widget.Button) bindings[8]
        , (android.widget.Button) bindings[17]
        , (android.widget.Button) bindings[13]
        , (android.widget.Button) bindings[19]
        , (android.widget.Button) bindings[29]
        , (android.widget.Button) bindings[16]
        , (android.widget.TextView) bindings[27]
        , (android.widget.TextView) bindings[4]
        , (android.widget.TextView) bindings[2]
        , (android.widget.TextView) bindings[7]
        , (android.widget.TextView) bindings[11]
        , (android.widget.TextView) bindings[25]
        , (android.widget.TextView) bindings[18]
        , (android.widget.TextView) bindings[23]
        , (android.widget.TextView) bindings[20]
        );
    ((ScrollView) bindings[0]).setTag(null);
    // The root ScrollView's tag was cleared just above so that setRootTag can store this binding
    // on the root view.
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Overwrites the all-ones initial value with bit 0, so an initial pass is scheduled.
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
    // There are no variables here; the id and value are ignored and the call reports true.
    boolean variableSet = true;
    return variableSet;
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // There are no observed fields, so no change is ever handled and the result is always false.
    return false;
  }

  @Override
  public void executeBindings() {
    synchronized(this) {
      // Clearing the flag is the whole pass; afterwards hasPendingBindings returns false.
      mDirtyFlags = 0;
    }
  }
  // dirty flag
  public long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): null
  flag mapping end*/
}
