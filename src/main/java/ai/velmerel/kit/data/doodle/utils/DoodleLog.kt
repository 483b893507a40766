/*
 * Extension shortcuts that pass the receiver, often a tag string, and the arguments to the
 * matching DoodleLog level method.
 */
package ai.velmerel.kit.data.doodle.utils

 fun Any.logV(vararg args: Any?) {
    DoodleLog.vTag(this,*args)
}

 fun Any.logD(vararg args: Any?) {
    DoodleLog.dTag(this,*args)
}

 fun Any.logI(vararg args: Any?) {
    DoodleLog.iTag(this,*args)
}

 fun Any.logW(vararg args: Any?) {
    DoodleLog.wTag(this,*args)
}

 fun Any.logE(vararg args: Any?) {
    DoodleLog.eTag(this,*args)
}
