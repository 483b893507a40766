/*
 * Keeps a concurrent map from keys to numbers. getString stores -1 for a key it has not seen and
 * returns the key's number as text. forceCloseFile returns null, so this writer produces no saved
 * file.
 */
package ai.velmerel.sdk.log

import ai.velmerel.sdk.debug.interceptor.AMapDictWriter

import java.util.concurrent.ConcurrentHashMap

class MapDictWriterImpI:AMapDictWriter() {
    companion object {
        val instance: MapDictWriterImpI by lazy { MapDictWriterImpI() }
    }

    private val dictMap = ConcurrentHashMap<String, Int>()

    override fun getString(key: String): String {
        var i = dictMap[key] ?: -1
        if(i == -1) {
            //如果不在图里
            dictMap[key] = i
        }

        return i.toString()
    }

    override fun forceCloseFile(saveDir: String, prefixName: String): String? {
        return null
    }
}
