/*
 * Binds one recommendation-menu item to its views: a background view, an icon and two text views
 * get resource ids, text and colors read from a MineMenuRecommendEntity bean. setBean, or a
 * whole-object change on the observed bean, sets dirty bit 0x1, while invalidateAll sets bit 0x2;
 * each path then requests a rebind. executeBindings takes and clears those bits under the object
 * lock and pushes the bean's values to the views. The bits in mDirtyFlags are shared by these
 * methods and guarded by synchronizing on this.
 */
package app.cylania.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ItemMineMenuRecommendBindingImpl extends ItemMineMenuRecommendBinding {

    // views
    @NonNull
    public final android.view.View mboundView1;
    @NonNull
    public final android.widget.ImageView mboundView2;

    public ItemMineMenuRecommendBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the inflated root and collects 5 views into an array by binding index,
        // and the private constructor casts them into fields.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, null));
    }
    private ItemMineMenuRecommendBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 reserves one observable slot, slot 0, which setBean later registers the bean into.
        super(bindingComponent, root, 1
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[3]
            );
        this.itemView.setTag(null);
        this.mboundView1 = (android.view.View) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.ImageView) bindings[2];
        this.mboundView2.setTag(null);
        this.tvPrompt.setTag(null);
        this.tvTitle.setTag(null);
        setRootTag(root);
        // Leaves bit 0x2 set, so the first executeBindings fills the views even before any bean is
        // set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assigns instead of ORing, so an earlier bean bit is replaced, but 0x2 alone
                // still passes the 0x3 mask in executeBindings.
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
        // Id 2 is the bean variable; any other id returns false so the caller can tell this layout
        // lacks that variable.
        if (2 == variableId) {
            setBean((app.cylania.account.usercenter.ui.view.adapter.MineMenuRecommendEntity) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setBean(@Nullable app.cylania.account.usercenter.ui.view.adapter.MineMenuRecommendEntity Bean) {
        // Attaches a listener to the new bean in slot 0 in place of the previous one, so its
        // property changes arrive in onFieldChange.
        updateRegistration(0, Bean);
        this.mBean = Bean;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Tells listeners of this binding that property 2, the bean, changed, and then schedules
        // executeBindings.
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        if (localFieldId != 0) {
            return false;
        }
        // field id 0 means the whole bean changed
        if (fieldId == 0) {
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
        synchronized(this) {
            // Flags are copied and cleared together under the lock, so a change that arrives
            // during binding sets fresh bits and causes another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int beanTitleTextColor = 0;
        int beanBgRes = 0;
        int beanIcon = 0;
        java.lang.String beanTitle = null;
        int beanPromptTextColor = 0;
        java.lang.String beanPrompt = null;
        app.cylania.account.usercenter.ui.view.adapter.MineMenuRecommendEntity bean = mBean;

        if ((dirtyFlags & 0x3L) != 0) {



                // With a null bean the defaults remain: resources 0, text null and color 0, which
                // is fully transparent in Android's ARGB ints, so both texts become invisible.
                if (bean != null) {
                    // read bean.titleTextColor
                    beanTitleTextColor = bean.getTitleTextColor();
                    // read bean.bgRes
                    beanBgRes = bean.getBgRes();
                    // read bean.icon
                    beanIcon = bean.getIcon();
                    // read bean.title
                    beanTitle = bean.getTitle();
                    // read bean.promptTextColor
                    beanPromptTextColor = bean.getPromptTextColor();
                    // read bean.prompt
                    beanPrompt = bean.getPrompt();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            app.cylania.binding.DataBindingAdapter.setViewBackgroundResource(this.mboundView1, beanBgRes);
            app.cylania.binding.DataBindingAdapter.setImageRes(this.mboundView2, beanIcon);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvPrompt, beanPrompt);
            this.tvPrompt.setTextColor(beanPromptTextColor);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvTitle, beanTitle);
            this.tvTitle.setTextColor(beanTitleTextColor);
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): bean
        flag 1 (0x2L): null
    flag mapping end*/
}
