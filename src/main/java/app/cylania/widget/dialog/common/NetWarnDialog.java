/*
 * Shows a network warning as a bubble message. initView binds a text view and a BubbleLayout,
 * setText fills the message, and the two direction methods forward placement settings to the
 * bubble. No click listeners are registered.
 */
package app.cylania.widget.dialog.common;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import app.cylania.R;
import app.cylania.utils.LogUtils;
import app.cylania.videoclass.view.BubbleLayout;
import app.cylania.widget.dialog.base.BaseLayerDialog;

public class NetWarnDialog extends BaseLayerDialog {
    public final String logTag = "NetWarnDialog";

    public TextView     msgText;
    public BubbleLayout bubbleLayout;

    public NetWarnDialog(Context context) {
        super(context);
    }

    @Override
    public void dismiss(int event) {
        super.dismiss(event);
        LogUtils.i(logTag, "dismiss====");
    }

    @Override
    public int getLayoutId() {
        return R.layout.vclass_video_net_state_msg_layout;
    }

    @Override
    public void initListener() {
    }

    @Override
    public void initView(View view) {
        msgText = view.findViewById(R.id.mNetStateMsg);
        bubbleLayout = view.findViewById(R.id.netStateMsgLayout);
    }

    public void setDirectionAndOff(int direction, int off) {
        // Logs under the "CommonDialog" tag, not logTag, so filter on that tag to find these
        // lines.
        LogUtils.debugI("CommonDialog", "setDirectionAndOff===" + direction + "===" + off);
        // The null check turns this into a no-op before initView binds the bubble. The third
        // argument is always false here.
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
     * Unlike the bubble setters, this has no null check, so it must be called only after initView.
     */
    public void setText(String msg) {
        msgText.setText(msg);
    }

    @Override
    public void show() {
        super.show();
        View view = getChildView();
        if (view != null) {
            LogUtils.i(logTag, "show====----visibility=" + view.getVisibility());
        } else {
            LogUtils.i(logTag, "show====----childView isNUll");
        }
    }
}
