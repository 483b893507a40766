/*
 * Click listener for one item. It logs the data and passes the click, with the stored view, to the
 * adapter's handleItemClick. REWARD_1 item clicks are ignored, since that item's add and remove
 * buttons have their own listeners.
 */
package app.cylania.videoclass.control.operation;

import android.view.View;

import app.cylania.utils.LogUtils;
import app.cylania.widget.dialog.common.OperationType;

public final class OperationClickListener implements View.OnClickListener {
    public final OperationAdapter adapter;
    public final OperationData	data;
    public final View			view;

    public OperationClickListener(OperationAdapter adapter, OperationData data, View view) {
        this.adapter = adapter;
        this.data = data;
        this.view = view;
    }

    @Override
    public final void onClick(View it) {
        OperationAdapter adap = this.adapter;
        OperationData data = this.data;
        LogUtils.i("OperationAdapter", "initView click" + data);
        if (data.getType() != OperationType.REWARD_1) {
            adap.handleItemClick(this.view, data);
        }

    }
}
