/*
 * Base for writers whose output is one stream file. The file is fetched from
 * SingletonFactory.dictStreamFactory() the first time it is needed, and the writer reports that
 * file's length as its own.
 */
package ai.velmerel.sdk.debug.interceptor

import ai.velmerel.sdk.debug.helper.file.NormalStreamFile
import unnamed.SingletonFactory

abstract class AMapDictWriter : AbsWriter() {

    /**
     * The file is created on first access. The cast throws ClassCastException if the factory
     * returns another type.
     */
    private val writeFile: Lazy<NormalStreamFile> = lazy { SingletonFactory.dictStreamFactory() as NormalStreamFile }

    override fun getLength(): Long {
        return getWriteFile().length()
    }

    abstract fun getString(key: String): String

    fun getWriteFile():NormalStreamFile{
        return writeFile.value
    }
    abstract override fun forceCloseFile(saveDir:String, prefixName:String): String?
}
