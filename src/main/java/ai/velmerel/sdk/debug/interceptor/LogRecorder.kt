/*
 * Single-method sink, implemented by LogPrinter, that receives each LogRecordBean.
 */
package ai.velmerel.sdk.debug.interceptor

interface LogRecorder {
    fun record(bean:LogRecordBean)
}
