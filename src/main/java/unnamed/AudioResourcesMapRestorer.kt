/*
 * When run as a flow's completion action, it replaces the shared audio resources map with the
 * captured map, whatever the cause.
 */
package unnamed

import app.cylania.utils.ImageResourcesUtils
import app.cylania.videoclass.module.ResourcesBean.ResourcesData
import java.io.File
import kotlinx.coroutines.flow.FlowCollector

internal class AudioResourcesMapRestorer(private val map: LinkedHashMap<Any, Any>) : suspend (FlowCollector<Any?>, Throwable?) -> Unit {
    override suspend fun invoke(collector: FlowCollector<Any?>, cause: Throwable?) {
        val audioResourcesMap = ImageResourcesUtils.audioResourcesMap
        // Clearing first removes any key missing from the captured map, so the shared map ends up
        // holding only the captured entries.
        audioResourcesMap.clear()
        @Suppress("UNCHECKED_CAST")
        audioResourcesMap.putAll(map as Map<String, Pair<ResourcesData, File?>>)
    }
}
