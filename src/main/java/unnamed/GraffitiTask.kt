/*
 * A Runnable that opens or closes graffiti on a DataTransformWindowData using the given
 * parameters, so the call can be handed to anything that runs Runnables.
 */
package unnamed

import app.cylania.utils.NeuApiUtils
import app.cylania.videoclass.control.classdata.DataTransformWindowData

import java.util.HashMap

class GraffitiTask(
    private val windowData: DataTransformWindowData,
    private val graffitiParams: HashMap<String, String>,
    private val type: Int,
) : Runnable {

    override fun run() {
        when (type) {
            // Only type 0 closes the graffiti. Any other type opens it, passing false and the
            // current user's id from NeuApiUtils.
            CLOSE_GRAFFITI -> {
                windowData.onGraffitiClose(graffitiParams)
            }
            else -> {
                windowData.onGraffitiOpen(graffitiParams, false, NeuApiUtils.getInstance().mySelfUId)
            }
        }
    }

    companion object {
        const val CLOSE_GRAFFITI = 0
    }
}
