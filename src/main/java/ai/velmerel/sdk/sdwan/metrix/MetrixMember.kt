/*
 * Keeps rolling per-member network samples and derives loss, bandwidth, RTT, jitter and
 * relay-ranking figures from them. The report methods append samples to bounded LinkedLists,
 * oldest first and trimmed from the front. The query methods walk a list from its newest end and
 * stop at the first sample outside their time window, so they rely on samples arriving in
 * timestamp order. Every list access goes through synchronized(this), and queries that call other
 * queries (bandwidthUp and bandwidthDown call jitterCount) can do so because the monitor is
 * reentrant. toData and toString take one snapshot of all figures and render it as text or as a
 * fixed binary layout.
 */
package ai.velmerel.sdk.sdwan.metrix

import ai.velmerel.sdk.sdwan.GlobalConstants
import ai.velmerel.sdk.utils.getUnsignedInt
import ai.velmerel.sdk.utils.logI
import android.util.Log
import com.velmerel.monitor.state.State
import java.nio.ByteBuffer
import java.util.LinkedList
import kotlin.math.pow
import unnamed.LogMessageBuilder

class MetrixMember(val uid: Long) : State {

    private val logTag = "MetrixMem:$uid"
    /**
     * Each history list is ordered oldest to newest; the report methods trim it to a fixed cap
     * (300 for downs, ups and relay performance, 100 for RTTs and nacks).
     */
    private val dataDowns: LinkedList<MetrixDataDown> = LinkedList()
    private val dataUps : LinkedList<MetrixDataUp>    = LinkedList()
    private val dataRtts : LinkedList<MetrixDataRTT>  = LinkedList()
    private val dataRelayPerformances : LinkedList<MetrixDataRelayPerformance> = LinkedList()
    private val dataNacks : LinkedList<MetrixDataNack> = LinkedList()
    //各 Relay 的性能值，0x7FFF 表示未收到，0x7FFE 表示按当前最差值处理
    private val bestPerformance = IntArray(16)
    var lastUILayout: MetrixDataUILayout? = null
    var networkInfo: MetrixDataNetworkInfo? = null
    /**
     * Accumulated by reportHitchHike and reset to zero whenever getHitchHike reads it.
     */
    private var hitchHike = 0
    private var hitchHikeSpace = 0

    var callback : Callback? = null

    var uiAsBigViewFactor   = 1
    var uiAsBigViewCount    = 0       //作为大 View 的次数
    var uiMaxViewScreenRatio= 0F      //最大 View 的 VP 占 VP 的最大值

    /**
     * Counts ASK_FOR_NACK entries no older than 1000 ms; the scan stops at the first older entry,
     * so any entries before it are never examined.
     */
    fun askForNackLastSecond() : Int {
        synchronized(this) {
            var counter = 0
            for (idx in (dataNacks.size - 1 downTo 0)) {
                val msg = dataNacks[idx]
                if (1_000L < (System.currentTimeMillis() - msg.timestamp)) {
                    break
                }
                if (msg.type.toInt() == MetrixDataNack.Type.ASK_FOR_NACK.toInt()) {
                    counter ++
                }
            }
            return counter
        }
    }

    /**
     * Same newest-first scan as askForNackLastSecond, but with a 5000 ms window and counting
     * RECEIVE_NACK entries.
     */
    fun receivedNackLastFiveSecond() : Int {
        synchronized(this) {
            var counter = 0
            for (idx in (dataNacks.size - 1 downTo 0)) {
                val msg = dataNacks[idx]
                if (5_000L < (System.currentTimeMillis() - msg.timestamp)) {
                    break
                }
                if (msg.type.toInt() == MetrixDataNack.Type.RECEIVE_NACK.toInt()) {
                    counter ++
                }
            }
            return counter
        }
    }

    /**
     * Counts entries of type 2 in the last second, sums their bytesReplay and hands that sum to
     * block before returning the count; block runs while this object's lock is held.
     */
    fun receiveNackLastSecondWithBytesRelay(block: (Int) -> Unit): Int {
        synchronized(this) {
            var counter = 0
            var bytesReplay = 0
            for (idx in (dataNacks.size - 1 downTo 0)) {
                val msg = dataNacks[idx]
                if (1_000L < (System.currentTimeMillis() - msg.timestamp)) {
                    break
                }
                if (msg.type.toInt() == 2) {
                    counter ++
                    bytesReplay += msg.bytesReplay
                }
            }
            block.invoke(bytesReplay)
            return counter
        }
    }

    /**
     * Returns uplink loss in percent, or -1 when no packets were expected. The window is normally
     * the last 1.5 s. If those samples expected nothing, the scan keeps going up to 8 s and stops
     * just after the first older sample that adds to the expected count.
     */
    fun lossRateUp(): Int {
        synchronized(this) {
            var sumPacketShould = 0
            var sumPacketRecv   = 0
            for (idx in (dataUps.size - 1 downTo 0)) {
                val msg = dataUps[idx]
                if (8_000 < (System.currentTimeMillis() - msg.timestamp)) {
                    break
                }

                if (1_500 <= (System.currentTimeMillis() - msg.timestamp) && sumPacketShould != 0) {
                    break
                }
                sumPacketShould += msg.should.toInt()
                sumPacketRecv   += msg.recv.toInt()
            }

            return if (sumPacketShould <= 0) {
                -1
            } else {
                // One percent is always added. For example, should=100 and recv=95 gives 5 + 1 =
                // 6.
                val lossRate = ((sumPacketShould - sumPacketRecv) * 100) / sumPacketShould + 1
                if (lossRate > 15) {
                    logI(this, "lossRate up seems abnormal,lossRate = %d,sumPacketShould = %d,sumPacketRecv = %d",
                        lossRate, sumPacketShould, sumPacketRecv
                    )
                }
                // A negative value, which happens when recv exceeds should, is clamped to 0.
                if (lossRate < 0) 0 else lossRate
            }
        }
    }

    /**
     * Same windowing as lossRateUp with a 10 s limit, but it counts only samples whose tid equals
     * relay; the 1.5 s cut applies to this filtered sum.
     */
    fun lossRateUpOfRelay(relay: Byte): Int {
        synchronized(this) {
            var sumPacketShould = 0
            var sumPacketRecv = 0

            for (idx in (dataUps.size - 1 downTo 0)) {
                val msg = dataUps[idx]
                if (10_000 < (System.currentTimeMillis() - msg.timestamp)) {
                    break
                }

                if (1_500 <= (System.currentTimeMillis() - msg.timestamp) && sumPacketShould != 0) {
                    break
                }

                if (msg.tid == relay) {
                    sumPacketShould += msg.should.toInt()
                    sumPacketRecv   += msg.recv.toInt()
                }
            }

            return if (sumPacketShould <= 0) {
                -1
            } else {
                // When few packets were expected, the rate is scaled down. For example, should=2
                // and recv=1 gives 50 + 1 = 51, divided by (6 - 2) = 12.
                if (sumPacketShould < 6) {
                    val lossRate = ((sumPacketShould - sumPacketRecv) * 100) / sumPacketShould + 1
                    if (lossRate < 0) 0 else lossRate / (6 - sumPacketShould)
                } else {
                    val lossRate = ((sumPacketShould - sumPacketRecv) * 100) / sumPacketShould + 1
                    if (lossRate < 0) 0 else lossRate
                }
            }
        }
    }

    /**
     * A short-term version of lossRateUp: normally the last 500 ms, falling back toward 1000 ms
     * when that span expected nothing.
     */
    fun lossRateUpRecent(): Int {
        synchronized(this) {
            var sumPacketShould = 0
            var sumPacketRecv   = 0
            for (idx in (dataUps.size - 1 downTo 0)) {
                val msg = dataUps[idx]
                if (1_000 < (System.currentTimeMillis() - msg.timestamp)) {
                    break
                }

                if (500 <= (System.currentTimeMillis() - msg.timestamp) && sumPacketShould != 0) {
                    break
                }

                sumPacketShould += msg.should.toInt()
                sumPacketRecv   += msg.recv.toInt()
            }

            return if (sumPacketShould <= 0) {
                -1
            } else {
                val lossRate = ((sumPacketShould - sumPacketRecv) * 100) / sumPacketShould + 1
                if (lossRate < 0) 0 else lossRate
            }
        }
    }

    /**
     * Sums expected and received packets over every relay slot of each downlink sample, using the
     * same 1.5 s / 10 s windowing as lossRateUp. Unlike the uplink rates, it adds no extra one
     * percent.
     */
    fun lossRateDown(): Int {
        synchronized(this) {
            var sumPacketShould = 0
            var sumPacketRecv   = 0
            for (idx in (dataDowns.size - 1 downTo 0)) {
                val msg = dataDowns[idx]
                if (10_000 < (System.currentTimeMillis() - msg.timestamp)) {
                    break
                }

                if (1_500 <= (System.currentTimeMillis() - msg.timestamp) && sumPacketShould != 0) {
                    break
                }

                for (relay in 0 until msg.relayCount.toInt()) {
                    sumPacketShould += msg.should [relay]
                    sumPacketRecv   += msg.recv[relay]
                }
            }

            return if (sumPacketShould <= 0) {
                -1
            } else {
                var lossRate = ((sumPacketShould - sumPacketRecv) * 100) / sumPacketShould
                if (lossRate < 0) lossRate = 0

                // dataDowns is non-empty here because a positive sum was found; the newest
                // sample's bandwidth is used whether or not that sample fell inside the window.
                val down =  dataDowns.last()
                if (down.bandwidth < 300) {
                    // Under 300 bandwidth the loss is capped at a tenth of the bandwidth. For
                    // example, bandwidth=200 and lossRate=35 gives 20.
                    if (lossRate > (down.bandwidth / 10)) {
                        lossRate = down.bandwidth / 10
                    } else if(lossRate > ((down.bandwidth - 300) / 25) + 30) {
                        lossRate = ((down.bandwidth - 300) / 25) + 30
                    }
                }

                if(lossRate > 20) {
                    Log.d(logTag, "lossRate = $lossRate")
                }
                lossRate
            }
        }
    }

    /**
     * Scans newest first and stops at a sample that is 5 s old or older, or at one whose
     * relayCount does not include this relay index. Because of that second stop, samples with
     * fewer relays cut the window short.
     */
    fun lossRateDownOfRelay(relay: Byte): Int {
        synchronized(this) {
            var sumPacketShould = 0
            var sumPacketRecv = 0

            for (idx in (dataDowns.size - 1 downTo 0)) {
                val msg = dataDowns[idx]
                if (5_000 <= (System.currentTimeMillis() - msg.timestamp) || msg.relayCount <= relay) {
                    break
                }

                sumPacketShould += msg.should[relay.toInt()]
                sumPacketRecv += msg.recv[relay.toInt()]
            }

            return if (sumPacketShould <= 0) {
                -1
            } else {
                // Same small-count scaling as lossRateUpOfRelay, without the extra one percent.
                if (sumPacketShould < 6) {
                    val lossRate = ((sumPacketShould - sumPacketRecv) * 100) / sumPacketShould
                    if (lossRate < 0) 0 else lossRate / (6 - sumPacketShould)
                } else {
                    val lossRate = ((sumPacketShould - sumPacketRecv) * 100) / sumPacketShould
                    if (lossRate < 0) 0 else lossRate
                }
            }

        }
    }

    /**
     * For each relay tid, takes the newest RTT other than -1 from non-P2P uplink samples within 5
     * s; relays with no such sample stay -1.
     */
    fun relayRTT(): ShortArray {
        synchronized(this) {
            val relayRtt = ShortArray(16) { -1 }
            for (idx in (dataUps.size - 1 downTo 0)) {
                val round = dataUps[idx]
                // P2P samples are skipped before the age check, so they never end the scan.
                if (round.isP2p) continue
                if (5_000 < (System.currentTimeMillis() - round.timestamp)) {
                    break
                }

                // Only the first valid value found for a slot is kept, and since the scan runs
                // newest first, that value is the latest one.
                if (relayRtt[round.tid.getUnsignedInt()].toInt() == -1) {
                    if (round.RTT.toInt() != -1) {
                        relayRtt[round.tid.getUnsignedInt()] = round.RTT
                    }
                }
            }
            return relayRtt
        }
    }

    //限定五秒之中的 RTT
    fun latestRTTs(): ShortArray {
        // Only the newest RTT sample is used; relays past its relayCount, or every relay when that
        // sample is 5 s old or older, report -1.
        synchronized(this) {
            val relayRtt = ShortArray(16) { -1 }
            val msg      = dataRtts.lastOrNull() ?: return relayRtt
            if (5_000 <= (System.currentTimeMillis() - msg.timestamp)) return relayRtt

            for (relayId in 0 until msg.relayCount) {
                relayRtt[relayId] = msg.RTT[relayId]
            }
            return relayRtt
        }
    }

    /**
     * Averages the three smallest valid latest RTTs, or fewer if fewer exist, and returns -1 when
     * none are valid. For example, 40, -1, 20, 60, 30 keeps 20, 30 and 40 and returns 30.
     */
    fun avgRTT(): Int {
        val relayRtt = IntArray(16)
        val lattestRtt = latestRTTs()
        //剔除 -1 的数值
        var cnt = 0
        for (relayId in 0 until 16) {
            if (lattestRtt[relayId] == (-1).toShort()) continue
            relayRtt[cnt++] = lattestRtt[relayId].toInt()
        }
        if (cnt <= 0) return -1

        //前3项排序
        for (idx in 0 until 3.coerceAtMost(cnt)) {
            for (idx2 in idx+1 until cnt) {
                if (relayRtt[idx] > relayRtt[idx2]) {
                    val tmp = relayRtt[idx ]
                    relayRtt[idx ] = relayRtt[idx2]
                    relayRtt[idx2] = tmp
                }
            }
        }

        //取最小的至多三个值的平均
        var sum = 0
        for (idx in 0 until 3.coerceAtMost(cnt)) {
            sum += relayRtt[idx]
        }
        // The divisor matches the number of values summed, which is between 1 and 3, and the
        // result uses integer division.
        return sum / 3.coerceAtMost(cnt)
    }

    fun reportDataUp(dataUp: MetrixDataUp) {
        synchronized(this) {
            dataUps.add(dataUp)
            if (dataUps.size > 300) {
                dataUps.removeFirst()
            }
        }
    }

    fun reportDataNack(dataNack: MetrixDataNack) {
        synchronized(this) {
            dataNacks.add(dataNack)
            if (dataNacks.size > 100) {
                dataNacks.removeFirst()
            }
        }
    }

    /**
     * Estimates uplink bandwidth as a recv-weighted average of the reported bandwidths in non-P2P
     * samples up to 5 whole seconds old, then reduces it for recent downlink jitter.
     */
    fun bandwidthUp(): Int {
        val jitterC = jitterCount()
        synchronized(this) {
            var sumByteSends = 0L
            var sumTimeUseSS = 0L
            var finalBandwidth = -1

            for (idx in (dataUps.size-1 downTo 0)) {
                val msg   = dataUps[idx]
                if (msg.isP2p) continue
                val delta = (System.currentTimeMillis() - msg.timestamp) / 1000

                if (5 < delta) break

                if (idx > 0) {
                    val lastMsg = dataUps[idx - 1]
                    // Compared with the sample just before it in the list, a jump of more than
                    // tenfold or more than 10000 is treated as a spike and skipped. For example,
                    // going from 100 to 1500 is skipped.
                    if (lastMsg.bandwidth > 40 && (msg.bandwidth > lastMsg.bandwidth * 10 || msg.bandwidth > (lastMsg.bandwidth + 10_000))) {
                        continue
                    }
                }

                // Samples with fewer than 30 received packets are ignored, and each sample's
                // weight is recv - 20.
                if (0 < msg.bandwidth && 30 <= msg.recv) {
                    val useBW = msg.bandwidth.coerceAtMost(20_000)

                    // The age factor 10^(5 - delta) makes a sample from the current second count
                    // 1000 times more than one from 3 seconds ago, so the newest samples dominate.
                    sumByteSends += (((msg.recv - 20) * useBW).toLong() * (10.0).pow((5 - delta).toDouble()).toLong())
                    sumTimeUseSS += ((msg.recv - 20).toLong() * (10.0).pow((5 - delta).toDouble()).toLong())
                }
            }

            if (sumTimeUseSS > 0) {
                finalBandwidth = (sumByteSends / sumTimeUseSS).toInt()
                //对带宽采集的值进行压缩
                if (400 < finalBandwidth) {
                    // Above 400, the estimate is multiplied by 0.75 raised to min(jitter, 10) and
                    // not allowed to drop below 400. For example, 1000 with jitter 2 becomes 562.
                    finalBandwidth = (finalBandwidth * (0.75).pow(kotlin.math.min(jitterC, 10))).toInt()
                    if (finalBandwidth < 400) finalBandwidth = 400
                }
            }

            return finalBandwidth
        }
    }

    /**
     * A sample equal to the newest stored one is dropped, so reporting the same object twice
     * records it once.
     */
    fun reportDataDown(dataDown: MetrixDataDown) {
        synchronized(this) {
            if (dataDown == dataDowns.lastOrNull()) {
                return
            }
            dataDowns.add(dataDown)
            if (dataDowns.size > 300)
                dataDowns.removeFirst()
        }
    }

    //下行抖动，按时间段加权
    fun jitterCount(): Int {
        // Sums jitterCount over four 10 s age bands, weights them 8, 4, 2 and 1, and divides by
        // 24. For example, 3 jitters in the newest band alone give 24 / 24 = 1. Samples 40 s old
        // or older end the scan.
        synchronized(this) {
            var sr1 = 0
            var sr2 = 0
            var sr3 = 0
            var sr4 = 0
            for (idx in (dataDowns.size - 1 downTo 0)) {
                val msg = dataDowns[idx]
                val del = System.currentTimeMillis() - msg.timestamp

                if(10_000 > del) {
                    sr1 += msg.jitterCount
                } else if (20_000 > del) {
                    sr2 += msg.jitterCount
                } else if (30_000 > del) {
                    sr3 += msg.jitterCount
                } else if (40_000 > del) {
                    sr4 += msg.jitterCount
                } else {
                    //后续不再处理
                    break
                }
            }
            return (sr1 * 8 + sr2 * 4 + sr3 * 2 + sr4) / 24
        }
    }

    /***
     * 下行 kbps
     */
    fun bandwidthDown(): Int {
        // Uses only the newest downlink sample and returns -1 when it is missing or 10 s old or
        // older.
        var jitterC = jitterCount()
        synchronized(this) {
            val msg = dataDowns.lastOrNull() ?: return -1
            if (10_000 <= (System.currentTimeMillis() - msg.timestamp)) return -1

            var finalBandwidth = msg.bandwidth
            // Only the part above 400 is reduced, by 0.85 raised to min(jitter, 8). For example,
            // 1400 with jitter 2 becomes 1000 × 0.7225 = 722, plus 400, which is 1122.
            if (400 < finalBandwidth) {
                finalBandwidth -= 400

                if (jitterC> 8) {
                    jitterC = 8
                }
                finalBandwidth = (finalBandwidth * (0.85).pow(jitterC)).toInt()
                finalBandwidth += 400
            }
            return finalBandwidth
        }
    }

    /**
     * Derives bandwidth from the newest downlink sample's byte count and elapsed time instead of
     * its reported bandwidth. It returns -1 when the sample is 8 s old or older, or when time is
     * zero, which would divide by zero.
     */
    fun realBandwidthDown(): Int {
        synchronized(this) {
            val msg = dataDowns.lastOrNull() ?: return -1
            if (8_000 <= (System.currentTimeMillis() - msg.timestamp)) return -1
            if (msg.time.toInt() == 0         ) return -1

            return msg.bytes * 8 / msg.time
        }
    }

    fun reportDataRTT(dataUpSum: MetrixDataRTT) {
        synchronized(this) {
            dataRtts.add(dataUpSum)
            if (dataRtts.size > 100) {
                dataRtts.removeFirst()
            }
        }
    }

    fun reportDataRelayPerformance(detaRelayPerformance: MetrixDataRelayPerformance) {
        synchronized(this) {
            dataRelayPerformances.add(detaRelayPerformance)
            if (dataRelayPerformances.size > 300) {
                dataRelayPerformances.removeFirst()
            }
        }
    }

    /**
     * Returns null when there are no samples, or when even the newest is older than 12 s.
     */
    fun relayPerformance(): IntArray? {
        //重新记录最优质的数据和最近的数据
        synchronized(this) {
            if (dataRelayPerformances.size == 0) return null
            var countMsg = 0
            for (idx in dataRelayPerformances.size-1 downTo 0) {
                val msg   = dataRelayPerformances[idx]
                val delta = System.currentTimeMillis() - msg.timestamp
                if (12_000 < delta) break
                countMsg ++

                if (idx == dataRelayPerformances.size-1) {
                    for (rid in 0 until msg.relayCount)     bestPerformance[rid] = msg.performance[rid].toInt()
                    for (rid in msg.relayCount until 16)    bestPerformance[rid] = 0x7FFF
                } else {
                    //用较早的数据补充最新数据中缺失或待定的值
                    for (rid in 0 until msg.relayCount) {
                        // Older samples only fill slots that are still 0x7FFF or 0x7FFE, and a
                        // penalty grows with the sample's age. For example, a value of 300 seen
                        // 5000 ms ago becomes 300 + 200 = 500 for a 0x7FFF slot, or 300 + 100 =
                        // 400 for a 0x7FFE slot.
                        val lastMsgV = bestPerformance[rid]
                        when (lastMsgV) {
                            0x7FFF -> {
                                if (msg.performance[rid] == 0x7FFE.toShort()) {
                                    bestPerformance[rid] = 0x7FFE
                                } else if (msg.performance[rid] < 1000) {
                                    //按时间差加权装入数据
                                    bestPerformance[rid] = (msg.performance[rid] + delta * 0.04F).toInt()
                                }
                            }
                            0x7FFE -> {
                            if (msg.performance[rid] < 1000) bestPerformance[rid] = (msg.performance[rid] + delta * 0.02F).toInt()
                            }
                        }
                    }
                }
            }

            // The floor of 200 and the upper bound of 2000 keep the 0x7FFF and 0x7FFE markers out
            // of the maximum.
            var maxPerform = 200
            for (rid in 0 until 16) {
                //找出 200 到 2000 之间的最大值
                if ((maxPerform + 1) <= bestPerformance[rid] && 2000 > bestPerformance[rid]) maxPerform = bestPerformance[rid]
            }

            //0x7FFE 处理为当前最差值加 50
            for (rid in bestPerformance.indices) {
                if (bestPerformance[rid] == 0x7FFE) {
                    bestPerformance[rid] = 50 + maxPerform
                }
            }

            return if (countMsg == 0) {
                null
            } else {
                bestPerformance
            }
        }
    }

    /**
     * Fires CAMERA_ON or CAMERA_OFF and MIC_MUTED or MIC_OPEN for the first layout after creation
     * or clearUILayout, and afterwards only when that flag changes. The callback runs while the
     * lock is held.
     */
    fun reportDataUILayout(dataUILayout: MetrixDataUILayout) {
        synchronized(this) {
            if (lastUILayout == null
                || dataUILayout.isCameraOn != lastUILayout!!.isCameraOn) {
                callback?.onEvent(if(dataUILayout.isCameraOn) GlobalConstants.DeviceStatusEvent.CAMERA_ON else GlobalConstants.DeviceStatusEvent.CAMERA_OFF, from = uid)
            }
            if (lastUILayout == null
                || dataUILayout.isMuted != lastUILayout!!.isMuted) {
                callback?.onEvent(if(dataUILayout.isMuted) GlobalConstants.DeviceStatusEvent.MIC_MUTED else GlobalConstants.DeviceStatusEvent.MIC_OPEN, from = uid)
            }

            lastUILayout = dataUILayout
        }
    }

    /**
     * With no layout recorded yet, the camera is reported on.
     */
    val isCameraOn: Boolean get() {
        synchronized(this) {
            return if (lastUILayout != null) {
                lastUILayout!!.isCameraOn
            } else {
                true
            }
        }
    }

    /**
     * With no layout recorded yet, the microphone is reported unmuted.
     */
    val isMuted: Boolean get() {
        synchronized(this) {
            return if (lastUILayout != null) {
                lastUILayout!!.isMuted
            } else {
                false
            }
        }
    }

    /**
     * After this call, the next reportDataUILayout fires both camera and microphone events again.
     */
    fun clearUILayout() {
        synchronized(this) {
            lastUILayout = null
        }
    }

    fun reportNetworkInfo(networkInfo: MetrixDataNetworkInfo) {
         this.networkInfo = networkInfo
    }

    fun reportHitchHike(hitchHike: Int, hitchHikeSpace: Int) {
        synchronized(this) {
            this.hitchHike      += hitchHike
            this.hitchHikeSpace += hitchHikeSpace
        }
    }

    // 读取后清零
    fun getHitchHike(): Int {
        // apply returns the Int value it was called on, so the value read before the reset is
        // returned and the counter is zeroed atomically under the lock.
        return synchronized(this) { hitchHike.apply { hitchHike = 0 } }
    }

    // 读取后清零
    fun getHitchHikeSpace(): Int {
        return synchronized(this) { hitchHikeSpace.apply { hitchHikeSpace = 0 } }
    }

    interface Callback {
        fun onEvent(event: Int, from: Long)
    }

    /**
     * All figures are computed once up front so the text and binary forms share one snapshot;
     * avgRTT is still evaluated separately from latestRTTs.
     */
    override fun toData(mode: State.ParseMode): ByteArray? {
        val bandwidthUp = bandwidthUp()
        val bandwidthDown = bandwidthDown()
        val lossRateUp = lossRateUp()
        val lossRateDown = lossRateDown()
        val relayPerformance = relayPerformance()
        val latestRTTs = latestRTTs()
        val jitterCount = jitterCount()
        return if (mode == State.ParseMode.TEXT) {
            String.format(
                "%s%s%s%s",
                StringBuilder().apply {
                    if (-1 != bandwidthDown) {
                        LogMessageBuilder.appendRateAndLoss(
                            bandwidthDown,
                            lossRateDown,
                            "下行带宽:",
                            "kbps,下行丢包:",
                            this
                        )
                        append(",抖动次数:")
                        append(jitterCount)
                        if (relayPerformance != null) {
                            append(",Relay:")
                            for (i in relayPerformance) {
                                append(i)
                                append(" ")
                            }
                        }
                    }
                },
                StringBuilder("    RTT(").also { string ->
                    string.append(avgRTT())
                    string.append("):")
                    for (index in 0..15) {
                        string.append(latestRTTs[index])
                            .append(" ")
                    }
                },
                StringBuilder().apply {
                    if (-1 != bandwidthUp || -1 != lossRateUp) LogMessageBuilder.appendRateAndLoss(
                        bandwidthUp,
                        lossRateUp,
                        "\n" + "    上行带宽:",
                        "kbps,上行丢包:",
                        this
                    )
                },
                StringBuilder().apply {
                    // Appending here calls getHitchHike and getHitchHikeSpace, so producing this
                    // text zeroes both counters.
                    if (hitchHike != 0 || hitchHikeSpace != 0) {
                        append("    HitchHike:")
                        append(getHitchHike())
                        append("/")
                        append(getHitchHikeSpace())
                    }
                }
            ).toByteArray()
        } else {
            // The binary layout uses ByteBuffer's default big-endian order. It holds avgRTT, the
            // count 16, sixteen shorts of RTT, then downlink bandwidth, downlink loss, jitter, the
            // relay count n, n relay ints, uplink bandwidth and uplink loss. That is 64 bytes plus
            // 4n, and 8 more bytes when hitch-hike values are present.
            val numP2pRelay = (relayPerformance?.size ?: 0) * 4
            // Both counters are read and cleared under one lock hold so the pair is consistent,
            // and the size check then uses the values that were actually read.
            val (hh, hhs) = synchronized(this) { getHitchHike() to getHitchHikeSpace() }
            val size =
                if (hh != 0 || hhs != 0) numP2pRelay + 72 else numP2pRelay + 64
            ByteBuffer.allocate(size).apply {
                putInt(avgRTT())
                putInt(16)
                for (rid in 0..15) {
                    putShort(latestRTTs[rid])
                }
                putInt(bandwidthDown)
                putInt(lossRateDown)
                putInt(jitterCount)
                putInt(relayPerformance?.size ?: 0)
                relayPerformance?.forEach {
                    putInt(it)
                }
                putInt(bandwidthUp)
                putInt(lossRateUp)
                if (hh != 0 || hhs != 0) {
                    putInt(hh)
                    putInt(hhs)
                }
            }.array()
        }
    }

    /**
     * Produces the same pieces as the TEXT form of toData plus the last UI layout; it also calls
     * getHitchHike and getHitchHikeSpace, so printing this object zeroes the hitch-hike counters.
     */
    override fun toString(): String {
        val bandwidthUp = bandwidthUp()
        val bandwidthDown = bandwidthDown()
        val lossRateUp = lossRateUp()
        val lossRateDown = lossRateDown()
        val relayPerformance = relayPerformance()
        val latestRTTs = latestRTTs()
        val jitterCount = jitterCount()
        return String.format(
            "%s%s%s%s%s",
            StringBuilder().apply {
                if (-1 != bandwidthDown) {
                    LogMessageBuilder.appendRateAndLoss(
                        bandwidthDown,
                        lossRateDown,
                        "下行带宽:",
                        "kbps,下行丢包:",
                        this
                    )
                    append(",抖动次数:")
                    append(jitterCount)
                    if (relayPerformance != null) {
                        append(",Relay:")
                        for (i in relayPerformance) {
                            append(i)
                            append(" ")
                        }
                    }
                }
            },
            StringBuilder("    RTT(").also { string ->
                string.append(avgRTT())
                string.append("):")
                for (index in 0..15) {
                    string.append(latestRTTs[index])
                        .append(" ")
                }
            },
            StringBuilder().apply {
                if (-1 != bandwidthUp || -1 != lossRateUp) LogMessageBuilder.appendRateAndLoss(
                    bandwidthUp,
                    lossRateUp,
                    "\n" + "    上行带宽:",
                    "kbps,上行丢包:",
                    this
                )
            },
            StringBuilder().apply {
                if (hitchHike != 0 || hitchHikeSpace != 0) {
                    append("    HitchHike:")
                    append(getHitchHike())
                    append("/")
                    append(getHitchHikeSpace())
                }
            },
            StringBuilder().apply {
                lastUILayout?.also {
                    append(" flag:")
                    append(it.flags)
                    append(",w:")
                    append(it.screenWidth)
                    append(",h:")
                    append(it.screenHeight)
                    append(",members:")
                    append(it.memberCount)
                }
            }
        )
    }

    override val type: Byte = State.Type.TYPE_METRIX_MEMBER
    override val name: String = "MetrixMember"
}
