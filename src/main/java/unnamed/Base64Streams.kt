/*
 * Adds stream wrappers that decode Base64 from bytes read, or encode bytes written, using the
 * given Base64 scheme.
 */
package unnamed

import java.io.InputStream
import java.io.OutputStream
import kotlin.io.encoding.Base64
import kotlin.io.encoding.ExperimentalEncodingApi

@SinceKotlin("1.8")
@ExperimentalEncodingApi
fun InputStream.decodingWith(base64: Base64): InputStream =
    Base64DecodingStream(this, base64)

@SinceKotlin("1.8")
@ExperimentalEncodingApi
fun OutputStream.encodingWith(base64: Base64): OutputStream =
    kotlin.io.encoding.a(this, base64)
