package app.cylania.widget;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 固定的margin设置
 *
 */
public final class FixedVerticalMargins implements VerticalRecyclerViewDividerItem.MarginProvider
{
    /**
     * Returned as given for every position; no range check, and the parent arguments are ignored.
     */
    public final int topMargin;

    public final int bottomMargin;

    /**
     * 创建一个具有固定的 top margin 和 bottom margin 的
     * {@link VerticalRecyclerViewDividerItem.MarginProvider}， 可用于与  {@link VerticalRecyclerViewDividerItem} 一起使用
     *
     * @param topMargin 顶部边距
     * @param bottomMargin 底部边距
     */
    public FixedVerticalMargins(final int topMargin, final int bottomMargin)
    {
        this.topMargin=topMargin;
        this.bottomMargin=bottomMargin;
    }

    @Override
    public int dividerTopMargin(int parent, RecyclerView parentView)
    {
        return topMargin;
    }

    @Override
    public int dividerBottomMargin(int parent, RecyclerView parentView)
    {
        return bottomMargin;
    }
}
