/*
 * Item decoration that reserves space after each item except the last and paints a filled
 * rectangle into that space. getItemOffsets and onDraw both skip views with no adapter position
 * and the last item. Both ask sizeProvider for the size, so the reserved space and the drawn bar
 * agree. Subclasses turn that size into an offset side and a rectangle. The builder carries the
 * providers, and its self-typed generic lets subclass builders chain size and color and still get
 * their own type back.
 */
package app.cylania.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Divider drawn after every item but the last, with a size and a colour that may depend on the
 * item position. Subclasses decide the direction (below or right of the item) and the margins.
 */
public abstract class BaseRecyclerViewDivider extends RecyclerView.ItemDecoration {

    protected final SizeProvider sizeProvider;
    protected final ColorProvider colorProvider;
    /**
     * One paint is reused for every divider, and its colour is set again before each draw.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    protected BaseRecyclerViewDivider(Builder<?> builder) {
        sizeProvider = builder.sizeProvider;
        colorProvider = builder.colorProvider;
        paint.setStyle(Paint.Style.FILL);
    }

    /** Where the divider of the child at position goes, in the parent's coordinates. */
    protected abstract Rect dividerBound(int position, RecyclerView parent, View child, int size);

    /** Space kept for the divider after the item. */
    protected abstract void setItemOffsets(Rect outRect, int size);

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // NO_POSITION covers views that are being removed or are not yet bound; they get no
        // offset.
        if (position == RecyclerView.NO_POSITION || isLast(position, parent)) {
            return;
        }
        setItemOffsets(outRect, sizeProvider.dividerSize(position, parent));
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION || isLast(position, parent)) {
                continue;
            }
            int size = sizeProvider.dividerSize(position, parent);
            // A zero or negative size skips both the colour lookup and the draw.
            if (size <= 0) {
                continue;
            }
            paint.setColor(colorProvider.dividerColor(position, parent));
            c.drawRect(dividerBound(position, parent, child, size), paint);
        }
    }

    private static boolean isLast(int position, RecyclerView parent) {
        RecyclerView.Adapter<?> adapter = parent.getAdapter();
        // With no adapter, every position counts as last. With 5 items, positions 0 to 3 get a
        // divider and position 4 does not.
        return adapter == null || position >= adapter.getItemCount() - 1;
    }

    public interface SizeProvider {
        int dividerSize(int position, RecyclerView parent);
    }

    public interface ColorProvider {
        int dividerColor(int position, RecyclerView parent);
    }

    @SuppressWarnings("unchecked")
    public abstract static class Builder<T extends Builder<T>> {
        protected final Context context;
        /**
         * By default every position gets a size of 2 pixels and one fixed colour.
         */
        private SizeProvider sizeProvider = (position, parent) -> 2;
        private ColorProvider colorProvider = (position, parent) -> 0xFFE6E8EB;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Replaces the provider with one that gives this size at every position. The unchecked
         * cast returns the subclass builder for chaining.
         */
        public T size(final int size) {
            sizeProvider = (position, parent) -> size;
            return (T) this;
        }

        public T color(final int color) {
            colorProvider = (position, parent) -> color;
            return (T) this;
        }
    }
}
