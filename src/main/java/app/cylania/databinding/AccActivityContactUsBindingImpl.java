/*
 * Concrete binding for the contact-us layout, with no variables or observed fields. The
 * constructor maps the tree into an eight-slot array, passes slots 1 to 7 to the parent, clears
 * the tags of the root ScrollView and wechatLayout, and then marks the binding dirty.
 * executeBindings only resets the flag.
 */
package app.cylania.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.cylania.R;

public class AccActivityContactUsBindingImpl extends AccActivityContactUsBinding  {
    /**
     * Lists slots 2 to 7 only. Slot 0 (the root) and slot 1 (wechatLayout) are located by
     * mapBindings through their tags.
     */
    public static final SparseIntArray viewIdIndexes;
    static {
        viewIdIndexes = new SparseIntArray();
        viewIdIndexes.put(R.id.llSendMail, 2);
        viewIdIndexes.put(R.id.client_mail_address, 3);
        viewIdIndexes.put(R.id.copy_client_feedback_mail, 4);
        viewIdIndexes.put(R.id.wechat_pic, 5);
        viewIdIndexes.put(R.id.wechat_num, 6);
        viewIdIndexes.put(R.id.copy_wechat_num, 7);
    }
    /**
     * -1 keeps hasPendingBindings true until executeBindings first runs.
     */
    public long dirtyFlags = -1L;
    public AccActivityContactUsBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, (ViewDataBinding.IncludedLayouts)null, viewIdIndexes));
    }
    private AccActivityContactUsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (TextView) bindings[3], (TextView) bindings[4], (TextView) bindings[7], (LinearLayout) bindings[2], (LinearLayout) bindings[1], (TextView) bindings[6], (ImageView) bindings[5]);
        ((ScrollView) bindings[0]).setTag((Object)null);
        // wechatLayout is slot 1, so this clears the same kind of locating tag as on the root,
        // through the field instead of the array.
        this.wechatLayout.setTag((Object)null);
        this.setRootTag(root);
        this.invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return this.dirtyFlags != 0L;
        }
    }
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }
    @Override
    public void executeBindings() {
        synchronized(this) {
            this.dirtyFlags = 0L;
        }
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
            this.dirtyFlags = 1L;
        }
        this.requestRebind();
    }
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, since the local field count is 0, so no change ever triggers a
        // rebind.
        return false;
    }
}
