/*
 * Runs parseAVC on a fixed sample SPS byte array and prints the resulting Parameter.
 */
package ai.velmerel.kit.video.x265

import java.nio.ByteBuffer

fun main() {
    val sps = byteArrayOf(
        0x27, 100, 0, 0x0c, 0xac.toByte(), 0x56, 0x83.toByte(),
        0x05, 0x78, 0x25, 0xe6.toByte(), 0xe0.toByte(), 0x40, 0x40, 0x40, 0x40
    )

    val p = SPSParser(ByteBuffer.wrap(sps)).parseAVC()
    println("p = $p")
}
