/*
 * Shows a titled alert with content text, an optional subtitle and close icon, and OK and cancel
 * buttons, and reports clicks through OnCommonClickCallback. getLayoutId names the layout,
 * initView binds the views and applies the stored bottom gravity, and initListener attaches this
 * dialog as the click listener on whichever buttons were found. The text and visibility setters
 * change only views that are already bound, so a call made before initView is dropped and not
 * remembered. setBottomGravity is the exception: it is stored in bottomGravity and applied once
 * the container is bound.
 */
package app.cylania.widget.dialog.common;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.cylania.R;
import app.cylania.utils.LogUtils;
import app.cylania.widget.dialog.base.BaseLayerDialog;

import unnamed.MultiTaskRunnable2;

/**
 * 通用的警告弹窗
 */
public class CommonAlertDialog extends BaseLayerDialog implements View.OnClickListener {
    public TextView titleText;
    public TextView subTitleText;
    public ImageView closeIcon;
    public TextView contentText;
    public TextView okText;
    public TextView cancelText;
    public LinearLayout bottomContainer;
    public OnCommonClickCallback commonClickCallback;
    /**
     * Kept so that a gravity set before initView is still applied when the button row is bound.
     */
    public int bottomGravity = Gravity.CENTER;

    public interface OnCommonClickCallback {
        void onOk();

        /**
         * Default no-op, so an implementation needs only onOk and onDismiss.
         */
        default void onCancel() {
        }

        void onDismiss();
    }

    public void setOnCommonClickCallback(OnCommonClickCallback commonClickCallback) {
        this.commonClickCallback = commonClickCallback;
    }

    public void setBottomGravity(int gravity) {
        bottomGravity = gravity;
        if (bottomContainer != null) {
            bottomContainer.setGravity(gravity);
        }
    }

    public CommonAlertDialog(Context context) {
        super(context);
        setIsMeasureSize(false);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_ui_alertdialog_layout;
    }

    @Override
    public void dismiss(int dismissType) {
        super.dismiss(dismissType);
        LogUtils.i("CommonAlertDialog", "dismiss");
    }

    @Override
    public void show() {
        super.show();
        View childView = getChildView();
        if (childView != null) {
            LogUtils.i("CommonAlertDialog", "show====----visibility=" + childView.getVisibility());
        } else {
            LogUtils.w("CommonAlertDialog", "show====----childView isNUll");
        }
    }

    @Override
    public void initView(View view) {
        // The runnable is queued on the view rather than run here, so it executes only after
        // initView returns and the lookups below are done.
        view.post(new MultiTaskRunnable2(17, this, view));
        titleText = view.findViewById(R.id.tvDialogTitle);
        closeIcon = view.findViewById(R.id.ivDialogClose);
        subTitleText = view.findViewById(R.id.tvSubTitle);
        contentText = view.findViewById(R.id.tvDialogContent);
        cancelText = view.findViewById(R.id.tvDialogCancel);
        okText = view.findViewById(R.id.tvDialogOk);
        bottomContainer = view.findViewById(R.id.llBottomContainer);
        // Unlike the setters this has no null check, so the layout must contain llBottomContainer.
        bottomContainer.setGravity(bottomGravity);
    }

    @Override
    public void initListener() {
        // Each listener is attached only if the layout provided that view, so a missing button
        // stays inert.
        if (closeIcon != null) {
            closeIcon.setOnClickListener(this);
        }
        if (cancelText != null) {
            cancelText.setOnClickListener(this);
        }
        if (okText != null) {
            okText.setOnClickListener(this);
        }
    }

    public void setTvContent(String content) {
        if (contentText != null) {
            contentText.setText(content);
        }
    }

    public void setSubTitleVisibility(int visibility) {
        if (subTitleText != null) {
            subTitleText.setVisibility(visibility);
        }
    }

    public void setSubTitle(String subTitle) {
        if (subTitleText != null) {
            subTitleText.setText(subTitle);
        }
    }

    public void setTvCancelText(String cancelText) {
        if (this.cancelText != null) {
            this.cancelText.setText(cancelText);
        }
    }

    public void setTvOkText(String okText) {
        if (this.okText != null) {
            this.okText.setText(okText);
        }
    }

    /**
     * The id is applied as the OK button's background resource, so it must name a drawable or
     * color resource, not a color value.
     */
    public void setTvOkColor(int id) {
        if (this.okText != null) {
            this.okText.setBackgroundResource(id);
        }
    }

    public void setTitle(String text) {
        if (titleText != null) {
            titleText.setText(text);
        }
    }

    public void setCloseVisibility(int visibility) {
        if (closeIcon != null) {
            closeIcon.setVisibility(visibility);
        }
    }


    /**
     * Each button calls dismiss(View.GONE) first and only then notifies the callback. The close
     * icon maps to onDismiss, not onCancel. Without a callback, a click only dismisses.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ivDialogClose) {
            dismiss(View.GONE);
            if (commonClickCallback != null) {
                LogUtils.i("CommonAlertDialog", "close");
                commonClickCallback.onDismiss();
            }
        } else if (id == R.id.tvDialogCancel) {
            dismiss(View.GONE);
            if (commonClickCallback != null) {
                LogUtils.i("CommonAlertDialog", "cancel");
                commonClickCallback.onCancel();
            }
        } else if (id == R.id.tvDialogOk) {
            dismiss(View.GONE);
            if (commonClickCallback != null) {
                LogUtils.i("CommonAlertDialog", "ok");
                commonClickCallback.onOk();
            }
        }
    }
}
