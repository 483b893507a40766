/*
 * Stops one UdpTester run and logs its results, but only if the scheduled test id still matches
 * the tester's sequence. It closes the socket, logging any failure, then builds the per-relay
 * round-trip times, best relays and last relays into one log line.
 */
package unnamed

import ai.velmerel.sdk.debug.NeuLog
import ai.velmerel.sdk.sdwan.transport.relay.UdpTester
import ai.velmerel.sdk.utils.ExceptionUtils
import ai.velmerel.sdk.utils.logI

class RelayTesterStopTask(
	private val testId: Short,
	private val tester: UdpTester,
	private val relayCount: Int,
) : Runnable {
	override fun run() {
		// A changed sequence means this task belongs to an earlier test, so it does nothing.
		if (testId != tester.testSeq) {
			return
		}
		runCatching {
			tester.socket?.close()
			tester.socket?.setListener(null)
		}.onFailure { throwable ->
			NeuLog.wTag(
				tester.tag,
				"UdpTester stopTest exception:%s",
				ExceptionUtils.getStackTrace(throwable),
			)
		}
		val builder = StringBuilder()
		// With relayCount 3, the round-trip times come out as "a,b,c", with no trailing comma.
		for (i in 0 until relayCount) {
			builder.append(tester.rttArray[i])
			if (i != relayCount - 1) {
				builder.append(",")
			}
		}
		builder.append("\nbest relays:")
		for (i in 0 until tester.fastReplyCount) {
			builder.append("index:").append(tester.fastTids[i]).append(" relay:").append(tester.relays[tester.fastTids[i].toInt()]).append("\n")
			if (i != tester.fastReplyCount - 1) {
				builder.append(",")
			}
		}
		builder.append("\nlast relays:")
		for (i in 0 until tester.midReplyCount) {
			builder.append(tester.midTids[i]).append("<").append(tester.relays[tester.midTids[i].toInt()]).append(">")
			if (i != tester.midReplyCount - 1) {
				builder.append(",")
			}
		}
		tester.logI("relay tester:%s", builder)
	}
}
