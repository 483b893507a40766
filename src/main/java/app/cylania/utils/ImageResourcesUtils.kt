/*
 * Keeps local copies of server-provided image and audio resources and looks them up by type and
 * code. startSync fetches the resource lists, falling back to lists saved in SPUtils when the
 * request fails. loadImg and loadAudio then download each URL through Glide on Dispatchers.IO and
 * merge the results into two maps keyed "type-code". The lookup methods read those maps and prefer
 * an existing downloaded file over the remote URL, so they return null for every key until
 * startSync has filled the maps.
 */
package app.cylania.utils

import android.annotation.SuppressLint
import android.content.Context
import app.cylania.GlideApp
import app.cylania.http.NeukoApi
import app.cylania.http.RetrofitManager
import app.cylania.videoclass.module.ResourcesBean
import app.cylania.videoclass.module.ResourcesBean.ResourcesData
import com.google.gson.reflect.TypeToken
import com.velmerel.utils.SPUtils
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach

object ImageResourcesUtils {

    private val neukoApi =
        RetrofitManager.instance().create(NeukoApi::class.java)

    /**
     * These codes and the types below are joined by generateResourceKey into map keys; TYPE_AWARD
     * with CODE_AWARD_1 gives "award-1".
     */
    const val CODE_BG = "bg"

    const val CODE_PACKET = "packet"

    const val CODE_FT = "ft"

    const val CODE_OP = "op"

    const val CODE_BG_V2 = "bgV2"

    const val CODE_M = "m"

    const val CODE_N = "n"

    const val CODE_SM = "sm"

    const val CODE_AWARD_1 = "1"

    const val CODE_AWARD_2 = "2"

    const val CODE_AWARD_3 = "3"

    const val CODE_AWARD_4 = "4"

    const val CODE_AWARD_MINUS = "minus"

    const val TYPE_AWARD = "award"

    const val TYPE_RED = "red"

    const val TYPE_GIFT = "gift"

    /**
     * Appends "_bg" to an award code, so "1" becomes "1_bg"; paired with TYPE_AWARD the key would
     * be "award-1_bg".
     */
    @JvmStatic
    fun getCodeOfAwardBg(codeAward: String) = "${codeAward}_bg"

    /**
     * In both maps each value pairs the descriptor with its downloaded file, or null when the
     * download failed; entries are only merged in or cleared all at once.
     */
    private val imgResourcesMap = linkedMapOf<String, Pair<ResourcesData, File?>>()
    internal val audioResourcesMap = linkedMapOf<String, Pair<ResourcesData, File?>>()

    @SuppressLint("CheckResult")
    suspend fun startSync(context: Context) {
        val imgResourcesList = mutableListOf<ResourcesData>()
        val audioResourcesList = mutableListOf<ResourcesData>()
        // A thrown exception, a null result or success() returning false all fall through to the
        // cached-JSON branch below.
        runCatching {
            neukoApi.getImageResources()
        }.onFailure { exception ->
            LogUtils.e("ImageResourcesUtils", "startSync: error: $exception")
        }.getOrNull()?.takeIf { it.success() }?.let { result ->
            val imgResources = result.response!!.images
            val audioResources = result.response!!.audios
            // Saves the fresh lists so a later startSync can still build the maps when the request
            // fails.
            SPUtils.getInstance().put("SP_KEY_IMAGE_RESOURCES", GsonUtils.toJSONString(imgResources))
            SPUtils.getInstance().put("SP_KEY_AUDIO_RESOURCES", GsonUtils.toJSONString(audioResources))
            imgResourcesList.addAll(imgResources)
            audioResourcesList.addAll(audioResources)
        } ?: let {
            val imgResourcesString = SPUtils.getInstance().getString("SP_KEY_IMAGE_RESOURCES")
            LogUtils.w("ImageResourcesUtils", "load image resources from cache: $imgResourcesString")
            // A blank string leaves the list empty, so the matching map is cleared below.
            if (imgResourcesString.isNotBlank()) {
                GsonUtils.fromJson<List<ResourcesData>>(
                    imgResourcesString,
                    object : TypeToken<List<ResourcesData>>() {}.type
                )?.let { imgResourcesList.addAll(it) }
            }
            val audioResourcesString = SPUtils.getInstance().getString("SP_KEY_AUDIO_RESOURCES")
            LogUtils.w("ImageResourcesUtils", "load audio resources from cache: $audioResourcesString")
            if (audioResourcesString.isNotBlank()) {
                GsonUtils.fromJson<List<ResourcesData>>(
                    audioResourcesString,
                    object : TypeToken<List<ResourcesData>>() {}.type
                )?.let { audioResourcesList.addAll(it) }
            }
        }

        // An empty list clears the map so lookups return null; a non-empty list is merged, so keys
        // absent from it keep their earlier entries.
        if (imgResourcesList.isNullOrEmpty()) {
            LogUtils.w("ImageResourcesUtils", "image resources list is null or empty.")
            imgResourcesMap.clear()
        } else {
            loadImg(imgResourcesList, context)
        }

        if (audioResourcesList.isNullOrEmpty()) {
            LogUtils.w("ImageResourcesUtils", "audio resources list is null or empty.")
            audioResourcesMap.clear()
        } else {
            loadAudio(audioResourcesList, context)
        }
    }

    private suspend fun loadImg(imgResourcesList: List<ResourcesData>, context: Context) {
        val cacheMap = linkedMapOf<String, Pair<ResourcesData, File?>>()
        // Items are downloaded one at a time in list order; flowOn moves the emitting and the
        // blocking Glide calls onto Dispatchers.IO, while onEach and onCompletion run in the
        // caller's context.
        flow { imgResourcesList.forEach { emit(it) } }
            .loadImgFlow(context)
            .flowOn(Dispatchers.IO)
            .onEach { (resourcesData, file) ->
                val key = generateResourceKey(resourcesData.type, resourcesData.code)
                // A later descriptor with the same type and code replaces an earlier one.
                cacheMap[key] = resourcesData to file
            }.onCompletion {
                // onCompletion also runs when collection fails or is cancelled, so whatever was
                // downloaded up to then is still merged.
                imgResourcesMap.putAll(cacheMap)
            }.collect()
    }

    /**
     * For example, type "red" and code "bg" give "red-bg".
     */
    internal fun generateResourceKey(type: String, code: String) = "$type-$code"

    private suspend fun loadAudio(audioResourcesList: List<ResourcesData>, context: Context) {
        val cacheMap = linkedMapOf<String, Pair<ResourcesData, File?>>()
        flow { audioResourcesList.forEach { emit(it) } }
            .loadAudioFlow(context)
            .flowOn(Dispatchers.IO)
            .onEach { (resourcesData, file) ->
                val key = generateResourceKey(resourcesData.type, resourcesData.code)
                cacheMap[key] = resourcesData to file
            }.onCompletion {
                audioResourcesMap.putAll(cacheMap)
            }.collect()
    }

    @JvmStatic
    fun getResourceWebPath(type: String, code: String): String? {
        val entity = getImgResource(type, code) ?: return null
        return entity.second?.takeIf { it.exists() }?.let {
            "file://${it.absolutePath}"
        } ?: entity.first.url
    }

    @JvmStatic
    fun getResourceFileOrUrl(type: String, code: String): Any? {
        val entity = getImgResource(type, code) ?: return null
        // Returns a File when the download exists, else the url String, hence the Any? return
        // type.
        return entity.second?.takeIf { it.exists() } ?: entity.first.url
    }

    @JvmStatic
    fun getResourceUrl(type: String, code: String): String? = getImgResource(type, code)?.first?.url

    @JvmStatic
    fun getAudioResourceUrlPath(type: String, code: String): String? {
        val entity = getAudioResource(type, code) ?: return null
        return entity.second?.takeIf { it.exists() }?.let {
            "file://${it.absolutePath}"
        } ?: entity.first.url
    }

    @JvmStatic
    fun getAudioResource(type: String, code: String) = audioResourcesMap[generateResourceKey(type, code)]

    @JvmStatic
    fun getImgResource(type: String, code: String) = imgResourcesMap[generateResourceKey(type, code)]

    /**
     * Wraps the upstream so each item is downloaded by LoadImgCollector before reaching the
     * downstream collector.
     */
    private class LoadImgFlow(private val upstream: Flow<ResourcesData>, private val context: Context) : Flow<Pair<ResourcesData, File?>> {
        override suspend fun collect(collector: FlowCollector<Pair<ResourcesData, File?>>) {
            upstream.collect(LoadImgCollector(collector, context))
        }

    }

    private fun Flow<ResourcesData>.loadImgFlow(context: Context): Flow<Pair<ResourcesData, File?>> {
        return LoadImgFlow(this, context)
    }

    private class LoadImgCollector(private val downstream: FlowCollector<Pair<ResourcesData, File?>>, private val context: Context) : FlowCollector<ResourcesData> {
        override suspend fun emit(value: ResourcesData) {
            // submit().get() blocks the calling thread until Glide finishes, which is why the flow
            // runs on Dispatchers.IO; a failure yields a null file instead of ending the flow.
            val file = runCatching {
                GlideApp.with(context).download(value.url).submit().get()
            }.onFailure { exception ->
                LogUtils.e("ImageResourcesUtils", "use glide load image [${value.url}] to file failure: ${exception.message}")
            }.getOrNull()
            downstream.emit(value to file)
        }
    }

    private class LoadAudioFlow(private val upstream: Flow<ResourcesData>, private val context: Context) : Flow<Pair<ResourcesData, File?>> {
        override suspend fun collect(collector: FlowCollector<Pair<ResourcesData, File?>>) {
            upstream.collect(LoadAudioCollector(collector, context))
        }
    }

    private class LoadAudioCollector(private val downstream: FlowCollector<Pair<ResourcesData, File?>>, private val context: Context) : FlowCollector<ResourcesData> {
        override suspend fun emit(value: ResourcesData) {
            val file = runCatching {
                // Audio URLs go through the same Glide download as images, giving the downloaded
                // file or null.
                GlideApp.with(context).download(value.url).submit().get()
            }.onFailure { exception ->
                LogUtils.e("ImageResourcesUtils", "use glide load audio [${value.url}] to file failure: ${exception.message}")
            }.getOrNull()
            downstream.emit(value to file)
        }
    }

    private fun Flow<ResourcesData>.loadAudioFlow(context: Context): Flow<Pair<ResourcesData, File?>> {
        return LoadAudioFlow(this, context)
    }

}
