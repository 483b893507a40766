package ai.velmerel.kit.data.doodle.control;

import ai.velmerel.kit.data.doodle.DoodleSetting;
import ai.velmerel.kit.data.doodle.bean.StrokeItem;
import ai.velmerel.kit.data.doodle.core.IDoodleItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The board's clipboard: the elements last copied (id, owner, timestamp) and how many times they
 * have been pasted since. Each paste shifts the copies a little further, so the count starts again
 * at 0 whenever something new is copied.
 */
public class DoodleCopyBean {

    private final List<StrokeItem> selectedItems = new ArrayList<>();
    private int pasteTimes;

    /**
     * Copies one element (a combined group counts as one element).
     */
    public void selectItem(IDoodleItem item) {
        selectedItems.clear();
        pasteTimes = 0;
        selectedItems.add(StrokeItem.Companion.newInstance(item));
    }

    /**
     * Copies every element of an uncombined selection, in the order given.
     */
    public void selectItems(DoodleSetting setting, List<? extends IDoodleItem> items) {
        selectedItems.clear();
        pasteTimes = 0;
        for (IDoodleItem item : items) {
            selectedItems.add(StrokeItem.Companion.newInstance(item));
        }
    }

    public void addCount() {
        pasteTimes++;
    }

    public int getPasteTimes() {
        return pasteTimes;
    }

    public List<StrokeItem> getSelectedItems() {
        return Collections.unmodifiableList(selectedItems);
    }
}
