package ai.velmerel.kit.data.doodle.items.abs

import ai.velmerel.kit.data.doodle.core.IDoodleItem

/**
 * An item whose content (e.g. an image) is kept in a cache and loaded on demand, from the local
 * cache or from the other side of the board.
 */
interface DoodleCacheable {

    /**
     * Loads the cached content when it is needed for drawing.
     *
     * @param isBack     true when the item is about to be shown
     * @param doodleItem the item being drawn
     */
    fun onLoadData(isBack: Boolean, doodleItem: IDoodleItem)

    /**
     * Whether the content may be requested by a sync of the board.
     */
    fun setCanSync(canSync: Boolean)

    /**
     * Stores the content in the cache.
     */
    fun saveData()
}
