/*
 * Selection filter for touch gestures. It accepts an item when the listener's element selector
 * overlaps it, or contains it when the settings turn intersection off. In both modes it rejects a
 * selectable item whose isChangingByWho is 2 or more or whose lock status is not zero.
 */
package ai.velmerel.kit.data.doodle;

import ai.velmerel.kit.data.doodle.core.IDoodleItem;
import ai.velmerel.kit.data.doodle.items.abs.DoodleSelectableItemBase;

public final class ItemGetterByBounds implements DoodleView.ItemGetter {

    public final DoodleOnTouchGestureListener listener;

    public ItemGetterByBounds(DoodleOnTouchGestureListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean consort(IDoodleItem item) {
        // In intersection mode a partial overlap is enough; otherwise the selector must contain
        // the item.
        if (listener.doodleView.settings().isIntersects()) {
            return listener.elementSelector.intersects(listener.doodleView, item) && !(item instanceof DoodleSelectableItemBase && (((DoodleSelectableItemBase) item).isChangingByWho() >= 2 || ((DoodleSelectableItemBase) item).getLockStatus() != 0));
        } else {
            return listener.elementSelector.contains(item) && !(item instanceof DoodleSelectableItemBase && (((DoodleSelectableItemBase) item).isChangingByWho() >= 2 || ((DoodleSelectableItemBase) item).getLockStatus() != 0));
        }
    }
}
