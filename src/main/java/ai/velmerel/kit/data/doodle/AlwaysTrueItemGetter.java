/*
 * Item filter whose consort accepts every item it is given, so nothing is excluded.
 */
package ai.velmerel.kit.data.doodle;

import ai.velmerel.kit.data.doodle.core.IDoodleItem;

public final class AlwaysTrueItemGetter implements DoodleView.ItemGetter {
    @Override
    public boolean consort(IDoodleItem item) {
        return true;
    }
}
