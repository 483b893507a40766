/*
 * Suspend callback that records each loaded resource and image file pair into a shared
 * LinkedHashMap, keyed by the resource's type and code.
 */
package unnamed

import app.cylania.utils.ImageResourcesUtils
import app.cylania.utils.LogUtils
import app.cylania.videoclass.module.ResourcesBean
import java.io.File

class ResourceImageCacheCollector(
    private val resultMap: LinkedHashMap<String, Pair<ResourcesBean.ResourcesData, File>>,
) : suspend (Pair<ResourcesBean.ResourcesData, File>) -> Unit {
    override suspend fun invoke(pair: Pair<ResourcesBean.ResourcesData, File>) {
        val (resourceBean, imageFile) = pair
        LogUtils.i("ImageResourcesUtils", "load image onEach: $resourceBean, $imageFile")
        val key = ImageResourcesUtils.generateResourceKey(resourceBean.type, resourceBean.code)
        // A repeated key overwrites the earlier pair but keeps that key's original insertion
        // position in the map.
        resultMap[key] = pair
    }
}
