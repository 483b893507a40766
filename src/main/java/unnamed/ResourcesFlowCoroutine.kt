/*
 * Emits each resource in result to this collector one at a time, in list order; an empty list
 * emits nothing.
 */
package unnamed

import app.cylania.videoclass.module.ResourcesBean
import kotlinx.coroutines.flow.FlowCollector

suspend fun FlowCollector<ResourcesBean.ResourcesData>.emitResources(result: List<ResourcesBean.ResourcesData>) {
    for (resourcesData in result) {
        emit(resourcesData)
    }
}
