/*
 * Returns zero for both the left and right divider margins, whatever position and RecyclerView are
 * passed, giving a no-margin provider for horizontal dividers.
 */
package app.cylania.widget;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 一个空实现，表示没有margin
 *
 */
public final class NoHorizontalMarginProvider implements HorizontalRecyclerViewDividerItem.MarginProvider
{
    @Override
    public int dividerLeftMargin(int parent, RecyclerView parentView)
    {
        return 0;
    }

    @Override
    public int dividerRightMargin(int parent, RecyclerView parentView)
    {
        return 0;
    }
}
