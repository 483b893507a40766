/*
 * Forwards its bound bean to openListOnClick.onItemClick on click, the same callback the detail
 * listener uses, and is a no-op while the adapter has no callback set.
 */
package app.cylania.videoclass.adapter;

import android.view.View;

public final class OpenListItemClickListener implements View.OnClickListener {
    public final OpenListAdapter openListAdapter;
    public final OpenListAdapter.OpenListBean openListBean;

    public OpenListItemClickListener(OpenListAdapter openListAdapter, OpenListAdapter.OpenListBean openListBean) {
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
