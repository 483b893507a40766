/*
 * Runs on the Looper it is given. Messages whose what is 1 carry a MsgAdapter.ItemData in obj;
 * that item is removed from the adapter's mDataTemp and the list is refreshed. Other message codes
 * are ignored.
 */
package app.cylania.videoclass.adapter;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import app.cylania.utils.LogUtils;

public final class MsgAdapterHandler extends Handler {
    public final MsgAdapter msgAdapter;

    public MsgAdapterHandler(MsgAdapter msgAdapter, Looper looper) {
        super(looper);
        this.msgAdapter = msgAdapter;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == 1) {
            LogUtils.i("MsgAdapter", "handleMessage() " + msg.arg1);
            MsgAdapter.ItemData itemData = (MsgAdapter.ItemData) msg.obj;
            // remove the item from the adapter's data and refresh it
            LogUtils.i("MsgAdapter", "removeData() " + itemData.content);
            msgAdapter.mDataTemp.remove(itemData);
            // The refresh comes after the removal, so the shown rows match the shortened
            // mDataTemp.
            msgAdapter.refreshList();
        }
    }
}
