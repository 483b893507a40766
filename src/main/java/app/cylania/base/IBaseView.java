/*
 * Every constructor ends in init exactly once: the one- and two-argument forms chain down to the
 * three-argument one, and the four-argument form calls init itself, so binding is set before any
 * hook runs.
 */
package app.cylania.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

/**
 * A custom view built from a data-binding layout: the constructor inflates getLayoutResId() into
 * this view, then calls initView, initData and initListener.
 */
public abstract class IBaseView<VDB extends ViewDataBinding> extends FrameLayout {

    protected Context mContext;
    protected VDB binding;

    public IBaseView(Context context) {
        this(context, null);
    }

    public IBaseView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IBaseView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public IBaseView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * Runs during the subclass's super call, so getLayoutResId and the hooks run before the
     * subclass's own field initializers, which then overwrite anything the hooks stored in those
     * fields.
     */
    private void init(Context context) {
        mContext = context;
        // The inflated layout root becomes a child of this view, not this view itself.
        binding = DataBindingUtil.inflate(LayoutInflater.from(context), getLayoutResId(), this, true);
        initView();
        initData();
        initListener();
    }

    @LayoutRes
    public abstract int getLayoutResId();

    public void initView() {
    }

    public void initData() {
    }

    public void initListener() {
    }
}
