/*
 * Concrete subject-row binding: the SubjectBean's name fills the text view, and its checked flag
 * chooses between two shape drawables for the row background. setBean and whole-bean change events
 * set bits in mDirtyFlags and request a rebind. executeBindings consumes those bits on its next
 * run. The flags are shared between these callers, so every read or write happens inside
 * synchronized(this).
 */
package app.cylania.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;

import app.cylania.R;

public class ItemBeginnerGuidanceSubjectBindingImpl extends ItemBeginnerGuidanceSubjectBinding {

  // views
  @NonNull
  public final android.widget.TextView mboundView1;

  public ItemBeginnerGuidanceSubjectBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // Maps two tagged views: bindings[0] is the ConstraintLayout root and bindings[1] is the
    // TextView held in mboundView1.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, null));
  }
  private ItemBeginnerGuidanceSubjectBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 1
        , (ConstraintLayout) bindings[0]
        );
    // The lookup tags are cleared once both views are held in fields.
    this.itemView.setTag(null);
    this.mboundView1 = (android.widget.TextView) bindings[1];
    this.mboundView1.setTag(null);
    // Stores this binding on the root view, which is how a later bind or
    // DataBindingUtil.getBinding finds it.
    setRootTag(root);
    // Queues the first full update, so the views get default values even if setBean is never
    // called.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Bit 0x2 alone means refresh everything. Assigning instead of OR-ing drops any earlier
        // bits, which the full refresh covers anyway.
        mDirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        // Any remaining bit means executeBindings still has work to do.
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
      // The cast throws ClassCastException if a non-null variable is not a SubjectBean.
      setBean((app.cylania.account.guide.widget.BeginnerGuidanceSelectSchoolLayout.SubjectBean) variable);
    }
    else {
      variableSet = false;
    }
      return variableSet;
  }

  @Override
  public void setBean(@Nullable app.cylania.account.guide.widget.BeginnerGuidanceSelectSchoolLayout.SubjectBean Bean) {
    // Slot 0 now listens to the new bean and stops listening to the previous one; passing null
    // clears the slot.
    updateRegistration(0, Bean);
    this.mBean = Bean;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    // Tells listeners on this binding that variable 2, the bean, has a new value.
    notifyPropertyChanged(2);
    super.requestRebind();
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onChangeBean((app.cylania.account.guide.widget.BeginnerGuidanceSelectSchoolLayout.SubjectBean) object, fieldId);
    }
    return false;
  }
  private boolean onChangeBean(app.cylania.account.guide.widget.BeginnerGuidanceSelectSchoolLayout.SubjectBean Bean, int fieldId) {
    // field id 0 means all properties changed
    if (fieldId == 0) {
      // A notification for all properties (fieldId 0) sets the bean bit. Events for a single
      // property return false and leave the views as they are.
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
    // Copying then zeroing under the lock keeps a set that arrives during the update for the next
    // pass instead of losing it.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    java.lang.String beanName = null;
    android.graphics.drawable.Drawable androidxAppcompatContentResResourcesGetDrawableItemViewContextBeanCheckedRIcShape1a3664ec_radius_8_stroke_1_ff3664ecRIcShapeFfffff_radius_8 = null;
    app.cylania.account.guide.widget.BeginnerGuidanceSelectSchoolLayout.SubjectBean bean = mBean;
    boolean beanChecked = false;

    // Example: an unchecked bean yields checked false, so ic_shape_ffffff_radius_8 is loaded and
    // its name is set as text. A null bean gives the same background and a null name.
    if ((dirtyFlags & 0x3L) != 0) {



      if (bean != null) {
        // read bean.name
        beanName = bean.getName();
        // read bean.checked
        beanChecked = bean.getChecked();
      }
      if((dirtyFlags & 0x3L) != 0) {
        if(beanChecked) {
            dirtyFlags |= 0x8L;
        }
        else {
            dirtyFlags |= 0x4L;
        }
      }


        // read bean.checked ? @drawable/ic_shape_1a3664ec_radius_8_stroke_1_ff3664ec : @drawable/ic_shape_ffffff_radius_8
        androidxAppcompatContentResResourcesGetDrawableItemViewContextBeanCheckedRIcShape1a3664ec_radius_8_stroke_1_ff3664ecRIcShapeFfffff_radius_8 = beanChecked ? AppCompatResources.getDrawable(itemView.getContext(), R.drawable.ic_shape_1a3664ec_radius_8_stroke_1_ff3664ec) : AppCompatResources.getDrawable(itemView.getContext(), R.drawable.ic_shape_ffffff_radius_8);
    }
    if ((dirtyFlags & 0x3L) != 0) {

      // Applied only when bit 0x1 or 0x2 was set; otherwise the views keep what the last pass
      // wrote.
      androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.itemView, androidxAppcompatContentResResourcesGetDrawableItemViewContextBeanCheckedRIcShape1a3664ec_radius_8_stroke_1_ff3664ecRIcShapeFfffff_radius_8);
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, beanName);
    }
  }
  // dirty flag
  public  long mDirtyFlags = 0xffffffffffffffffL;
}
