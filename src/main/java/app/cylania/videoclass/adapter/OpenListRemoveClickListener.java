/*
 * On click, hands its bound bean to openListOnClick.onRemoveItem. The callback is looked up when
 * the click happens and skipped if it is null.
 */
package app.cylania.videoclass.adapter;

import android.view.View;

public final class OpenListRemoveClickListener implements View.OnClickListener {
    public final OpenListAdapter openListAdapter;
    public final OpenListAdapter.OpenListBean openListBean;

    public OpenListRemoveClickListener(OpenListAdapter openListAdapter, OpenListAdapter.OpenListBean openListBean) {
        this.openListAdapter = openListAdapter;
        this.openListBean = openListBean;
    }

    @Override
    public final void onClick(View v) {
        if (openListAdapter.openListOnClick != null) {
            openListAdapter.openListOnClick.onRemoveItem(openListBean);
        }
    }
}
