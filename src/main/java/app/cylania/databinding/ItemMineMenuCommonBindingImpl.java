/*
 * Concrete binding for the common menu row: it sets the icon resource, the name text and the
 * visibility of two image markers from one MineMenuCommonEntity. showUpdateApp drives the
 * ImageView without an id (mboundView3), and showRedPoint drives organizationRed, each as VISIBLE
 * or GONE. setBean and whole-bean change events set bits in mDirtyFlags and request a rebind.
 * executeBindings reads and clears those bits under the lock before writing all four views.
 */
package app.cylania.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;

public class ItemMineMenuCommonBindingImpl extends ItemMineMenuCommonBinding {

  // views
  @NonNull
  public final android.widget.ImageView mboundView3;

  public ItemMineMenuCommonBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // Five tagged views: 0 is the root, 1 ivIcon, 2 organizationRed, 3 the unnamed ImageView and 4
    // tvName, matching the constructor arguments below.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, null));
  }
  private ItemMineMenuCommonBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 1
        , (ConstraintLayout) bindings[0]
        , (android.widget.ImageView) bindings[1]
        , (android.widget.ImageView) bindings[2]
        , (android.widget.TextView) bindings[4]
        );
    // Clears the lookup tags from every mapped view once it is held in a field.
    this.itemView.setTag(null);
    this.ivIcon.setTag(null);
    this.mboundView3 = (android.widget.ImageView) bindings[3];
    this.mboundView3.setTag(null);
    this.organizationRed.setTag(null);
    this.tvName.setTag(null);
    setRootTag(root);
    // Starts with a full update, so both markers are GONE and the icon value is 0 until a bean
    // arrives.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x2 is the full-refresh bit; the initial all-ones value is overwritten here.
        mDirtyFlags = 0x2L;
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
    // variable id 2 is the "bean" variable
    if (2 == variableId) {
      // Only variable id 2 is accepted; any other id leaves the binding unchanged and returns
      // false.
      setBean((app.cylania.account.usercenter.ui.view.adapter.MineMenuCommonEntity) variable);
    }
    else {
      variableSet = false;
    }
      return variableSet;
  }

  @Override
  public void setBean(@Nullable app.cylania.account.usercenter.ui.view.adapter.MineMenuCommonEntity Bean) {
    // Registers a change listener on the new bean in slot 0 and removes the one on the previous
    // bean.
    updateRegistration(0, Bean);
    this.mBean = Bean;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    // Signals observers of this binding that variable 2 changed, then schedules the rebind instead
    // of updating the views at once.
    notifyPropertyChanged(2);
    super.requestRebind();
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onChangeBean((app.cylania.account.usercenter.ui.view.adapter.MineMenuCommonEntity) object, fieldId);
    }
    return false;
  }
  private boolean onChangeBean(app.cylania.account.usercenter.ui.view.adapter.MineMenuCommonEntity Bean, int fieldId) {
    // field id 0 means all properties changed
    if (fieldId == 0) {
      // Only a whole-object notification (fieldId 0) marks the bean dirty. A change to a single
      // property is ignored, so it does not reach the views.
      synchronized(this) {
          mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }

  @Override
  public void executeBindings() {
    long dirtyFlags = 0;
    // Copying and zeroing in one locked step keeps a concurrent set for the next pass.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    boolean beanShowUpdateApp = false;
    java.lang.String beanName = null;
    int beanIcon = 0;
    int beanShowUpdateAppViewVISIBLEViewGONE = 0;
    boolean beanShowRedPoint = false;
    int beanShowRedPointViewVISIBLEViewGONE = 0;
    app.cylania.account.usercenter.ui.view.adapter.MineMenuCommonEntity bean = mBean;

    // Example: a bean with showUpdateApp true and showRedPoint false gives mboundView3 VISIBLE and
    // organizationRed GONE.
    if ((dirtyFlags & 0x3L) != 0) {

            // With a null bean every value keeps its default: name null, icon 0, and both markers
            // GONE.
            if (bean != null) {
                // read bean.showUpdateApp
                beanShowUpdateApp = bean.getShowUpdateApp();
                // read bean.name
                beanName = bean.getName();
                // read bean.icon
                beanIcon = bean.getIcon();
                // read bean.showRedPoint
                beanShowRedPoint = bean.getShowRedPoint();
            }
            if((dirtyFlags & 0x3L) != 0) {
                if(beanShowUpdateApp) {
                    dirtyFlags |= 0x20L;
                }
                else {
                    dirtyFlags |= 0x10L;
                }
            }
            if((dirtyFlags & 0x3L) != 0) {
                if(beanShowRedPoint) {
                    dirtyFlags |= 0x8L;
                }
                else {
                    dirtyFlags |= 0x4L;
                }
            }


            // read bean.showUpdateApp ? View.VISIBLE : View.GONE
            beanShowUpdateAppViewVISIBLEViewGONE = ((beanShowUpdateApp) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            // read bean.showRedPoint ? View.VISIBLE : View.GONE
            beanShowRedPointViewVISIBLEViewGONE = ((beanShowRedPoint) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
    }
    if ((dirtyFlags & 0x3L) != 0) {

      // All four views are written together whenever bit 0x1 or 0x2 was set. The icon int goes
      // through the app's own DataBindingAdapter.setImageRes.
      app.cylania.binding.DataBindingAdapter.setImageRes(this.ivIcon, beanIcon);
      this.mboundView3.setVisibility(beanShowUpdateAppViewVISIBLEViewGONE);
      this.organizationRed.setVisibility(beanShowRedPointViewVISIBLEViewGONE);
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvName, beanName);
    }
  }
  // dirty flag
  public  long mDirtyFlags = 0xffffffffffffffffL;
}
