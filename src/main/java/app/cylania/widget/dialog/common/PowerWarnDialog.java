/*
 * Shows a power warning as a bubble message, built like the network warning. initView binds a
 * message text and a BubbleLayout, and setText and the two direction setters forward to them. It
 * registers no listeners and logs show and dismiss under its class name.
 */
package app.cylania.widget.dialog.common;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import app.cylania.R;
import app.cylania.utils.LogUtils;
import app.cylania.videoclass.view.BubbleLayout;
import app.cylania.widget.dialog.base.BaseLayerDialog;

public class PowerWarnDialog extends BaseLayerDialog {
    public TextView     msgText;
    public BubbleLayout bubbleLayout;

    public PowerWarnDialog(Context context) {
        super(context);
    }

    @Override
    public void dismiss(int event) {
        super.dismiss(event);
        LogUtils.i("PowerWarnDialog", "dismiss");
    }

    @Override
    public int getLayoutId() {
        return R.layout.vclass_vide_power_state_msg_layout;
    }

    @Override
    public void initListener() {
    }

    @Override
    public void initView(View view) {
        msgText = view.findViewById(R.id.mPowerStateMsg);
        bubbleLayout = view.findViewById(R.id.powerStateMsgLayout);
    }

    public void setDirectionAndOff(int direction, int off) {
        // This line uses the "CommonDialog" tag, not this class's name.
        LogUtils.debugI("CommonDialog", "setDirectionAndOff===" + direction + "===" + off);
        // Ignores the call until initView has bound the bubble. The third argument is always
        // false.
        if (bubbleLayout != null) {
            bubbleLayout.setDirectionAndOff(direction, off, false);
        }
    }

    public void setStartDirection(int direction) {
        if (bubbleLayout != null) {
            bubbleLayout.setStartDirection(direction);
        }
    }

    /**
     * Requires initView to have run, because msgText is used without a null check.
     */
    public void setText(String msg) {
        msgText.setText(msg);
    }

    @Override
    public void show() {
        super.show();
        View view = getChildView();
        if (view != null) {
            LogUtils.i("PowerWarnDialog", "show====----visibility=" + view.getVisibility());
        } else {
            LogUtils.i("PowerWarnDialog", "show====----childView isNUll");
        }
    }
}
