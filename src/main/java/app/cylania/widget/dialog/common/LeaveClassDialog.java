/*
 * Confirmation dialog for leaving a class. initView binds a close icon, a check box, a tip text
 * and cancel and sure buttons. initListener then attaches a separate listener object, each built
 * with this dialog, to every view that is still bound. The ILeaveListener given through
 * setListener is kept in a public field, and refreshBtnView shows or hides the check box.
 */
package app.cylania.widget.dialog.common;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import app.cylania.R;
import app.cylania.utils.LogUtils;
import app.cylania.widget.dialog.base.BaseLayerDialog;

import unnamed.LeaveClassCheckListener;

public class LeaveClassDialog extends BaseLayerDialog {
    /**
     * Tag passed to LogUtils for this dialog's show and dismiss logs.
     */
    public final String logTag = "LeaveClassDialog";

    public ImageView      closeButton;
    public CheckBox       checkBox;
    public TextView       tipText;
    public TextView       cancelButton;
    public TextView       sureButton;
    public ILeaveListener listener;

    public LeaveClassDialog(Context context) {
        super(context);
    }

    @Override
    public void dismiss(int event) {
        // Only event GONE releases the listener and views, and it does so before the base dismiss
        // runs. Other events keep them. After event GONE, setListener must be called again.
        if (event == View.GONE) {
            listener = null;
            closeButton = null;
            checkBox = null;
            tipText = null;
            cancelButton = null;
            sureButton = null;
        }
        super.dismiss(event);
        LogUtils.i(logTag, "dismiss====");
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_ui_leave_layout;
    }

    @Override
    public void initListener() {
        // Each view is checked because dismiss with event GONE sets these fields to null.
        if (cancelButton != null) {
            cancelButton.setOnClickListener(new CancelClickListener(this));
        }
        if (closeButton != null) {
            closeButton.setOnClickListener(new DismissClickListener(this));
        }
        if (sureButton != null) {
            sureButton.setOnClickListener(new LeaveClickListener(this));
        }
        if (checkBox != null) {
            checkBox.setOnCheckedChangeListener(new LeaveClassCheckListener(this));
        }
    }

    @Override
    public void initView(View view) {
        closeButton = view.findViewById(R.id.leave_dialog_btn_close);
        checkBox = view.findViewById(R.id.leave_dialog_check);
        tipText = view.findViewById(R.id.leave_dialog_leave_tip);
        cancelButton = view.findViewById(R.id.leave_dialog_leave_cancel);
        sureButton = view.findViewById(R.id.leave_dialog_leave_sure);
    }

    /**
     * Uses GONE rather than INVISIBLE when hiding, so the check box takes no space. The call does
     * nothing before initView or after the views are released.
     */
    public void refreshBtnView(boolean isShow) {
        if (checkBox != null) {
            if (isShow) {
                checkBox.setVisibility(View.VISIBLE);
            } else {
                checkBox.setVisibility(View.GONE);
            }
        }
    }

    public void setListener(ILeaveListener listener) {
        this.listener = listener;
    }

    @Override
    public void show() {
        // The child view is read after super.show(), and a null child is logged instead of being
        // used.
        super.show();
        View view = getChildView();
        if (view != null) {
            LogUtils.i(logTag, "show====----visibility=" + view.getVisibility());
        } else {
            LogUtils.i(logTag, "show====----childView isNUll");
        }
    }

    /**
     * Set through setListener. The reference is dropped by dismiss with event GONE.
     */
    public interface ILeaveListener {
        /**
         * The boolean is supplied by whoever calls onLeave. Implementers must provide this method.
         */
        void onLeave(boolean isStop);

        /**
         * The empty default means implementers need to provide only onLeave.
         */
        default void onCancel() {
        }
    }
}
