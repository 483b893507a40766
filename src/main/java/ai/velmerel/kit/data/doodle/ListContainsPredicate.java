/*
 * Predicate that is true when the item is in the held list, found by the list's contains, so a
 * match follows the items' equals.
 */
package ai.velmerel.kit.data.doodle;

import ai.velmerel.kit.data.doodle.core.IDoodleItem;

import java.util.List;

import kotlin.jvm.functions.Function1;

public final class ListContainsPredicate implements Function1<IDoodleItem, Boolean> {

    public final List<IDoodleItem> list;

    public ListContainsPredicate(List<IDoodleItem> list) {
        this.list = list;
    }

    @Override
    public Boolean invoke(IDoodleItem doodleItem) {
        return list.contains(doodleItem);
    }
}
