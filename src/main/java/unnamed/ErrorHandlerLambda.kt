package unnamed

import java.io.File
import java.io.IOException

import kotlin.io.OnErrorAction

// kind 0: file error handler; any other kind: indexed action that returns the element
class ErrorHandlerLambda(
	private val kind: Int,
	private val action: Function2<Any?, Any?, Any?>,
) : Function2<Any?, Any?, Any?> {
	override operator fun invoke(p1: Any?, p2: Any?): Any? {
		when (kind) {
			0 -> {
				val f = p1 as File
				val e = p2 as IOException
				// Only TERMINATE becomes an exception; any other action lets the walk go on.
				if (action(f, e) === OnErrorAction.TERMINATE) {
					throw FileAccessException(f)
				} else {
					return Unit
				}
			}

			else -> {
				// The first argument is an index; the element passes through unchanged.
				action((p1 as Number).toInt(), p2)
				return p2
			}
		}
	}
}
