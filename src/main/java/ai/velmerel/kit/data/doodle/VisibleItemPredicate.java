/*
 * Predicate that picks items that are eligible and on screen. An item passes if it is not a
 * DoodleMultiItem, is selectable, has a lock status other than 1 and a draw type of 1, and its
 * absolute rect meets the visible rectangle built from the doodle translation and the view size.
 */
package ai.velmerel.kit.data.doodle;

import ai.velmerel.kit.data.doodle.core.IDoodleItem;
import ai.velmerel.kit.data.doodle.core.IDoodleSelectableItem;
import ai.velmerel.kit.data.doodle.items.DoodleMultiItem;

import android.graphics.Rect;

import kotlin.jvm.functions.Function1;

public final class VisibleItemPredicate implements Function1<IDoodleItem, Boolean> {

    public final DoodleView view;

    public VisibleItemPredicate(DoodleView view) {
        this.view = view;
    }

    @Override
    public Boolean invoke(IDoodleItem item) {
        // The Y translation is negated; for example a translation of (100, -50) with an 800x600
        // view gives the rect (100, 50, 900, 650).
        Rect drawRect = new Rect((int) view.getDoodleTranslationX(), (int) -view.getDoodleTranslationY(), (int) (view.getDoodleTranslationX() + view.getViewWidth()), (int) (-view.getDoodleTranslationY() + view.getViewHeight()));
        Rect itemRect = item.getAbsoluteRect();
        // Rect.intersect changes drawRect only when it returns true, and then the or stops, so the
        // contains fallback always sees the original rectangle.
        return !(item instanceof DoodleMultiItem) && item instanceof IDoodleSelectableItem && ((IDoodleSelectableItem) item).getLockStatus() != 1 && item.getItemDrawType() == 1 && (drawRect.intersect(itemRect) || drawRect.contains(itemRect));
    }
}
