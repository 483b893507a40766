/*
 * Mutable holder for one log event passed to LogRecorder.record. Data-class equality compares its
 * array fields by reference.
 */
package ai.velmerel.sdk.debug.interceptor

data class LogRecordBean(
    var priority: Int,
    var time:Long,
    var tag:String,
    var subTag:Array<String>,
    var threadInfo:String,
    var isSdkLog:Boolean,
    var message: String,
    var args : Array<out Any?>
) {

}
