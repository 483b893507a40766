/*
 * A one-argument callback whose behavior is picked by `kind`, using a cast to check its argument.
 * Most branches only check the type and do nothing else. Kind 3 logs encoder metrics, kind 4 logs
 * a throwable, kind 12 removes a doodle item, and several Glide kinds set placeholder, fallback or
 * error images or caching options on the request. Return values differ by kind (true, Unit, null
 * or the argument itself), so a caller must expect the value that goes with the kind it built.
 * Numbers with no branch, such as 6 to 10 and 15, reach the else branch.
 */
package unnamed

import ai.velmerel.kit.data.doodle.core.IDoodleItem
import ai.velmerel.kit.live.utils.Metrix
import ai.velmerel.sdk.debug.NeuLog


import app.cylania.GlideRequest
import app.cylania.base.BaseDataEntity
import app.cylania.utils.LogUtils
import app.cylania.R

import kotlin.math.roundToInt

class RequestActionHandler(private val kind: Int) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        return when (kind) {
            0 -> {
                // Any Int is accepted, and the result is always true.
                p1 as Int
                true
            }

            1 -> {
                p1 as List<*>
                Unit
            }

            2 -> {
                p1 as List<*>
                Unit
            }

            3 -> {
                p1 as Metrix
                // Any exception is caught, including a failed cast of a last measure, so nothing
                // is logged, and the branch still returns null.
                try {
                    // The last bitrate sample is divided by 128 and rounded, so 12800 gives 100.
                    val bitrateKbps = ((p1.bitrate.lastMeasure() as Int).toFloat() / 128).roundToInt()
                    val codecIn = p1.codecIn.lastMeasure() as Int
                    val codecOut = p1.codecOut.lastMeasure() as Int
                    // The tag, key and 2000 are passed to the logger together with the format
                    // string and its three values.
                    NeuLog.logIntervalTAG(
                        "CameraRecorder",
                        "cameraRecorder_metrix",
                        2000,
                        "bitrate:%d kbps,inFps:%d,outFps:%d",
                        bitrateKbps,
                        codecIn,
                        codecOut,
                    )
                } catch (e: Exception) {
                }
                null
            }

            4 -> {
                // The name of the current thread is written into the message, next to the
                // throwable.
                LogUtils.e("CrashHandler", "RxJava2 ErrorHandler->Thread.Name: ${Thread.currentThread().name}: ", p1 as Throwable)
                Unit
            }

            5 -> {
                p1 as BaseDataEntity<*>
                // The entity is returned unchanged, so the branch works as an identity mapping.
                p1
            }






            11 -> {
                p1 as Throwable
                Unit
            }

            12 -> {
                p1 as IDoodleItem
                // The item's type is marked before onRemove is called.
                p1.markItemCurType(4)
                p1.onRemove()
                Unit
            }

            13 -> {
                p1 as GlideRequest<*>
                // The chain sets the error, fallback and placeholder images to the same empty
                // drawable, and its result is not used.
                p1
                    .error(R.drawable.ic_common_empty)
                    .fallback(R.drawable.ic_common_empty)
                    .placeholder(R.drawable.ic_common_empty)
                null
            }

            14 -> {
                p1 as List<*>
                Unit
            }


            16 -> {
                p1 as GlideRequest<*>
                Unit
            }

            17 -> {
                p1 as GlideRequest<*>
                // Kinds 17 and 18 set the same placeholder and fallback and return null.
                p1.placeholder(R.drawable.default_avatar)
                p1.fallback(R.drawable.default_avatar)
                null
            }

            18 -> {
                p1 as GlideRequest<*>
                p1.placeholder(R.drawable.default_avatar)
                p1.fallback(R.drawable.default_avatar)
                null
            }

            19 -> {
                p1 as GlideRequest<*>
                p1.placeholder(R.drawable.ic_gift_default)
                Unit
            }

            20 -> {
                p1 as GlideRequest<*>
                p1.placeholder(R.drawable.default_avatar)
                Unit
            }

            21 -> {
                p1 as GlideRequest<*>
                p1.placeholder(R.drawable.default_avatar)
                Unit
            }

            22 -> {
                p1 as GlideRequest<*>
                // Animation is turned off and the memory cache is skipped for this request.
                p1.dontAnimate()
                p1.skipMemoryCache(true)
                Unit
            }

            23 -> {
                p1 as GlideRequest<*>
                Unit
            }

            24 -> {
                p1 as GlideRequest<*>
                Unit
            }

            25 -> {
                p1 as GlideRequest<*>
                Unit
            }

            26 -> {
                p1 as GlideRequest<*>
                Unit
            }

            27 -> {
                p1 as GlideRequest<*>
                Unit
            }

            28 -> {
                p1 as GlideRequest<*>
                Unit
            }

            else -> {
                // Reached by every kind that has no branch of its own, and the value only gets its
                // type checked.
                p1 as GlideRequest<*>
                Unit
            }
        }
    }
}
