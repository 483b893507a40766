/*
 * Keeps an in-memory list of uids that have completed the beginner guide. The list is loaded from
 * stored JSON the first time the object is used, and written back as JSON after each change.
 * addGuided and removeGuided persist only when the list actually changed.
 */
package app.cylania.utils

import com.google.gson.reflect.TypeToken

object BeginnerGuidanceUtils {
    const val SP_BEGINNER_GUIDED = "SP_BEGINNER_GUIDED"
    private val guidedUids = ArrayList<Long>()

    init {
        restoreData(NewSpUtils.getString(SP_BEGINNER_GUIDED))
    }

    /**
     * 是否引导过
     */
    @JvmStatic
    fun hadGuided(uid: Long): Boolean {
        return guidedList.any { it == uid }
    }

    /**
     * 添加引导id
     */
    @JvmStatic
    fun addGuided(uid: Long) {
        if (!guidedUids.contains(uid)) {
            guidedUids.add(uid)
            NewSpUtils.saveData(SP_BEGINNER_GUIDED, GsonUtils.toJSONString(guidedList))
        }
    }

    /**
     * 移除引导id; the stored list is rewritten only when the uid was there.
     */
    @JvmStatic
    fun removeGuided(uid: Long) {
        if (guidedUids.remove(uid)) {
            NewSpUtils.saveData(SP_BEGINNER_GUIDED, GsonUtils.toJSONString(guidedList))
        }
    }

    /**
     * 恢复引导数据
     */
    @JvmStatic
    fun restoreData(json: String?, save: Boolean = false) {
        val mark = GsonUtils.fromJson<List<Long>>(json, object : TypeToken<List<Long>?>() {}.type)
        // The list is cleared before the parsed result is applied, so a null or empty parsed list
        // leaves no uids, and in that case save writes nothing.
        guidedUids.clear()
        mark?.let {
            if (it.isNotEmpty()) {
                guidedUids.addAll(it)
                if (save) NewSpUtils.saveData(SP_BEGINNER_GUIDED, GsonUtils.toJSONString(guidedList))
            }
        }
    }

    /**
     * Returns the backing ArrayList itself, not a copy.
     */
    @JvmStatic
    val guidedList: List<Long>
        get() = guidedUids
}
