/*
 * Divider subclass that reserves space to the right of each item and fills it with a full-height
 * bar. The bar is shortened by the parent's vertical padding and by the top and bottom margins the
 * MarginProvider gives for that position. The builder starts with NoVerticalMarginProvider and
 * adds build() to the shared size and colour settings.
 */
package app.cylania.widget;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Vertical line at the right of each item of a horizontal list, shortened by the top and bottom
 * margins.
 */
public class VerticalRecyclerViewDividerItem extends BaseRecyclerViewDivider {

    private final MarginProvider marginProvider;

    protected VerticalRecyclerViewDividerItem(Builder builder) {
        super(builder);
        marginProvider = builder.marginProvider;
    }

    @Override
    protected Rect dividerBound(int position, RecyclerView parent, View child, int size) {
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
        // Starts after the child's right margin and follows its translationX. A child with right
        // 200, margin 4 and no translation gets a bar from x 204 to 204 plus size.
        int left = child.getRight() + params.rightMargin + (int) child.getTranslationX();
        return new Rect(left,
                parent.getPaddingTop() + marginProvider.dividerTopMargin(position, parent),
                left + size,
                parent.getHeight() - parent.getPaddingBottom() - marginProvider.dividerBottomMargin(position, parent));
    }

    @Override
    protected void setItemOffsets(Rect outRect, int size) {
        // Only the right side grows, leaving room for the bar between items.
        outRect.set(0, 0, size, 0);
    }

    public interface MarginProvider {
        int dividerTopMargin(int position, RecyclerView parent);

        int dividerBottomMargin(int position, RecyclerView parent);
    }

    public static class Builder extends BaseRecyclerViewDivider.Builder<Builder> {
        private MarginProvider marginProvider = new NoVerticalMarginProvider();

        public Builder(Context context) {
            super(context);
        }

        public VerticalRecyclerViewDividerItem build() {
            return new VerticalRecyclerViewDividerItem(this);
        }
    }
}
