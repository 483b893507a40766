/*
 * Decides whether a failed flow retries, capping attempts at maxRetries before asking predicate.
 */
package unnamed

import kotlinx.coroutines.flow.FlowCollector

/**
 * 在所有重试[maxRetries]次数分都执行异常回调predicate
 */
class RetryPredicate(
	private val maxRetries: Long,
	private val predicate: suspend (cause: Throwable) -> Boolean,
) {
	suspend operator fun invoke(retry: FlowCollector<*>, cause: Throwable, attempt: Long): Boolean {
		// With maxRetries 3, attempt 3 returns false without calling predicate.
		return if (attempt >= maxRetries) {
			false
		} else predicate(cause)
	}
}
