/*
 * Returns zero for both the top and bottom divider margins, whatever position and RecyclerView are
 * passed, giving a no-margin provider for vertical dividers.
 */
package app.cylania.widget;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 一个空实现，表示没有margin
 */
public final class NoVerticalMarginProvider implements VerticalRecyclerViewDividerItem.MarginProvider
{

    @Override
    public int dividerTopMargin(int parent, RecyclerView parentView)
    {
        return 0;
    }

    @Override
    public int dividerBottomMargin(int parent, RecyclerView parentView)
    {
        return 0;
    }
}
