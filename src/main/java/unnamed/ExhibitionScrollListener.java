/*
 * Records the first and last visible adapter positions of a RecyclerView into public fields of its
 * adapter on every scroll callback. Other code can read the visible range from the adapter.
 */
package unnamed;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.cylania.account.usercenter.ui.view.adapter.ExhibtionItemAdapter;

/**
 * 滚动监听：把 RecyclerView 当前首尾可见位置记录到适配器
 */
public final class ExhibitionScrollListener extends RecyclerView.OnScrollListener {

    public final ExhibtionItemAdapter adapter;

    public ExhibitionScrollListener(ExhibtionItemAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
        // Stays -1 when the layout manager is not a LinearLayoutManager or its subclass
        // GridLayoutManager. The find methods also return -1 (NO_POSITION) when nothing is
        // visible.
        int firstVisible = -1, lastVisible = -1;

        if (lm instanceof androidx.recyclerview.widget.LinearLayoutManager) {
            androidx.recyclerview.widget.LinearLayoutManager llm =
                    (androidx.recyclerview.widget.LinearLayoutManager) lm;
            firstVisible = llm.findFirstVisibleItemPosition();
            lastVisible = llm.findLastVisibleItemPosition();
        }

        adapter.firstVisiblePosition = firstVisible;
        adapter.lastVisiblePosition = lastVisible;
    }
}
