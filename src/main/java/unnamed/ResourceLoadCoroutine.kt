/*
 * Suspends while it collects what NetOptionView.loadResource returns for resName. Each emission
 * goes to a DownloadResultCollector built from the shared size refs, the canceller, type and the
 * error-or-downloaded callback.
 */
package unnamed

import app.cylania.videoclass.view.equipmentdetection.DownloadResultCollector
import app.cylania.videoclass.view.equipmentdetection.NetOptionView
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope

suspend fun CoroutineScope.ResourceLoadCoroutine(netOptionView: NetOptionView,
                                  resName: String,
                                  resSize: Ref.IntRef,
                                  resDownloadSize: Ref.LongRef,
                                  canceller: Ref.ObjectRef<()-> Unit>,
                                  type: Int,
                                  invokeErrorOrDownloaded: (String, String) -> Unit
) {
    // The Ref holders are mutable objects, so anything the collector writes into them can be read
    // through the same objects by the caller.
    netOptionView.loadResource(resName).collect(DownloadResultCollector(resSize, resName, resDownloadSize, canceller, type, invokeErrorOrDownloaded))
}
