/*
 * Collects each loaded audio resource and its file into a shared map, keyed by a value built from
 * the resource's type and code, and logs each item as it arrives.
 */
package unnamed

import app.cylania.utils.ImageResourcesUtils
import app.cylania.utils.LogUtils
import app.cylania.videoclass.module.ResourcesBean

import java.io.File
import java.util.LinkedHashMap

class AudioResourceCollector(private val resourceMap: LinkedHashMap<String, Pair<ResourcesBean.ResourcesData, File>>) : suspend (Pair<ResourcesBean.ResourcesData, File>) -> Unit {
    override suspend fun invoke(item: Pair<ResourcesBean.ResourcesData, File>) {
        val audio = item.first
        val file = item.second
        LogUtils.i("ImageResourcesUtils", "load audio onEach: $audio, $file")
        // LinkedHashMap.put replaces an earlier entry with an equal key but keeps that key at its
        // first insertion position, so the newest file wins.
        resourceMap.put(ImageResourcesUtils.generateResourceKey(audio.type, audio.code), item)
    }
}
