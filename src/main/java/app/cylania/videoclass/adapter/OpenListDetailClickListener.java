/*
 * Click listener tied to one OpenListAdapter.OpenListBean. On click it passes that bean to the
 * adapter's openListOnClick.onItemClick, which is read at click time, and does nothing while that
 * callback is null.
 */
package app.cylania.videoclass.adapter;

import android.view.View;

public final class OpenListDetailClickListener implements View.OnClickListener {
    public final OpenListAdapter openListAdapter;
    public final OpenListAdapter.OpenListBean openListBean;

    public OpenListDetailClickListener(OpenListAdapter openListAdapter, OpenListAdapter.OpenListBean openListBean) {
        this.openListAdapter = openListAdapter;
        this.openListBean = openListBean;
    }

    @Override
    public final void onClick(View v) {
        if (openListAdapter.openListOnClick != null) {
            openListAdapter.openListOnClick.onItemClick(openListBean);
        }
    }
}
