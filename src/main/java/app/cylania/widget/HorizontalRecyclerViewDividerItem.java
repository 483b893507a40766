/*
 * Divider subclass that reserves space under each item and fills it with a full-width bar. The bar
 * is shortened by the parent's horizontal padding and by the left and right margins the
 * MarginProvider gives for that position. The builder starts with NoHorizontalMarginProvider and
 * adds build() to the shared size and colour settings.
 */
package app.cylania.widget;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Horizontal line below each item of a vertical list, shortened by the left and right margins.
 */
public class HorizontalRecyclerViewDividerItem extends BaseRecyclerViewDivider {

    private final MarginProvider marginProvider;

    protected HorizontalRecyclerViewDividerItem(Builder builder) {
        super(builder);
        marginProvider = builder.marginProvider;
    }

    @Override
    protected Rect dividerBound(int position, RecyclerView parent, View child, int size) {
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
        // Starts below the child's bottom margin and follows its translationY, so the line moves
        // with an animating item. A child with bottom 100, margin 8 and no translation gets a bar
        // from y 108 to 108 plus size.
        int top = child.getBottom() + params.bottomMargin + (int) child.getTranslationY();
        return new Rect(parent.getPaddingLeft() + marginProvider.dividerLeftMargin(position, parent),
                top,
                parent.getWidth() - parent.getPaddingRight() - marginProvider.dividerRightMargin(position, parent),
                top + size);
    }

    @Override
    protected void setItemOffsets(Rect outRect, int size) {
        // Only the bottom grows, matching the bar drawn just below the item.
        outRect.set(0, 0, 0, size);
    }

    public interface MarginProvider {
        int dividerLeftMargin(int position, RecyclerView parent);

        int dividerRightMargin(int position, RecyclerView parent);
    }

    public static class Builder extends BaseRecyclerViewDivider.Builder<Builder> {
        private MarginProvider marginProvider = new NoHorizontalMarginProvider();

        public Builder(Context context) {
            super(context);
        }

        public HorizontalRecyclerViewDividerItem build() {
            return new HorizontalRecyclerViewDividerItem(this);
        }
    }
}
