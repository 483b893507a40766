package app.cylania.widget;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 固定的margin设置
 *
 */
public final class FixedHorizontalMargins implements HorizontalRecyclerViewDividerItem.MarginProvider
{
    /**
     * Returned as given for every position; no range check, and the parent arguments are ignored.
     */
    public final int leftMargin;
    public final int rightMargin;

    /**
     * 创建一个具有固定的 left-margin 和 right-margin 的 {@link app.cylania.widget.HorizontalRecyclerViewDividerItem.MarginProvider}，可用于与 {@link HorizontalRecyclerViewDividerItem} 一起使用
     * @param leftMargin 左边距
     * @param rightMargin 右边距
     */
    public FixedHorizontalMargins(final int leftMargin, final int rightMargin)
    {
        this.leftMargin=leftMargin;
        this.rightMargin=rightMargin;
    }

    @Override
    public int dividerLeftMargin(int parent, RecyclerView parentView)
    {
        return leftMargin;
    }

    @Override
    public int dividerRightMargin(int parent, RecyclerView parentView)
    {
        return rightMargin;
    }
}
