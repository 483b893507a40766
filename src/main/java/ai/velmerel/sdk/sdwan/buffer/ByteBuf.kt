/*
 * Pairs a ByteBuffer with its pool position and times its use; recycle() only logs a warning when
 * more than 3000 ms have passed since construction or the last start(), and frees nothing.
 */
package ai.velmerel.sdk.sdwan.buffer

import ai.velmerel.sdk.utils.logW

import java.nio.ByteBuffer

class ByteBuf(val position : Int, val buffer: ByteBuffer) {

    private var lifeStartMillis = System.currentTimeMillis()

    fun recycle() {
        val lifeCycle = System.currentTimeMillis() - lifeStartMillis
        if(lifeCycle > 3000L){
            logW(this, "ByteBuf lifeCycle is too long,survived %d ms,position = %d", lifeCycle, position)
        }
    }

    fun start() {
        lifeStartMillis = System.currentTimeMillis()
    }
}
