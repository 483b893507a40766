/*
 * Exception for an invalid token; the no-argument constructor, which Java can also call because of
 * @JvmOverloads, uses INVALID_TOKEN as its message.
 */
package app.cylania.http.exception

/**
 * 非法token 异常
 */
class InvalidTokenException : Exception {
    companion object {
        const val INVALID_TOKEN = "invalid token."
    }

    @kotlin.jvm.JvmOverloads
    constructor(message: String? = INVALID_TOKEN) : super(message)

    constructor(message: String?, cause: Throwable?) : super(message, cause)

    constructor(cause: Throwable?) : super(cause)

}
