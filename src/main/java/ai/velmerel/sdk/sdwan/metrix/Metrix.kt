/*
 * Measures network quality for this device during a call and turns the measurements into sending
 * advice. Each received message is stored in a 1000-slot stat array, and each sent message adds to
 * ten 100 ms upload buckets. When enough messages have arrived, processNetworkStats derives
 * downlink bandwidth, loss and per-relay delay, and queues the results as reports in pendingData.
 * getHitchhikeDataOfLength drains that queue so the reports ride on outgoing packets. Reports
 * piggybacked by other members are parsed into their MetrixMember entries. suggestedBitrate,
 * suggestedRepairRate, suggestedRelayPriority and avgRTT recompute under the object lock at most
 * once per interval and otherwise return cached values. A pipeline task logs a status summary
 * until close() quits it.
 */
package ai.velmerel.sdk.sdwan.metrix

import ai.velmerel.sdk.pipline.impl.EventPipeline
import ai.velmerel.sdk.sdwan.monitor.CallMonitor
import ai.velmerel.sdk.sdwan.transport.fec.packet.YCKNackPacket
import ai.velmerel.sdk.sdwan.transport.relay.UdpMessage
import ai.velmerel.sdk.sdwan.transport.relay.impl.MediaUdpSocket
import ai.velmerel.sdk.sdwan.transport.relay.impl.YCKUmsgStat
import ai.velmerel.sdk.sdwan.utils.isRobot
import ai.velmerel.sdk.utils.CanWriteFailCopyOnWriteMap
import ai.velmerel.sdk.utils.DeviceManager
import ai.velmerel.sdk.utils.RecycleStringBuilder
import ai.velmerel.sdk.utils.concurrentHashMap
import ai.velmerel.sdk.utils.getUnsignedInt
import ai.velmerel.sdk.utils.logE
import ai.velmerel.sdk.utils.logI
import ai.velmerel.sdk.utils.logInterval
import ai.velmerel.sdk.utils.logW

import android.os.SystemClock

import java.io.Closeable
import java.nio.ByteBuffer
import java.util.HashMap
import java.util.HashSet
import java.util.LinkedList

import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min
import kotlin.math.pow

/**
 * 这个类中的所有方法都针对自己
 */
class Metrix(

    private val relayList: List<String>, uid: Long, private val sessionId: Long,
    p2pEnabledRatio: Int,
    private val udpSocket: MediaUdpSocket
) : Closeable, CallMonitor.INetworkQuality {

    private val selfUid = uid

    /**
     * Entry for this device. It is also stored in memberMetrix by init, and most "self" queries,
     * such as lossRateUp, rttUp and meRTT, delegate to it.
     */
    private val selfMember = MetrixMember(uid)

    var callback: MetrixMember.Callback? = null
    /**
     * Set by networkChanged(). noReceiveOver3s() stays false for 5 s after it, so silence right
     * after a network switch is not reported.
     */
    var lastEnvChange: Long = 0

    var isHighCPULoad = false
    /**
     * Inside this class only sumTrafficInRelay and sumTrafficInP2p are read, by getP2pInRate, and
     * none of the four sums is assigned.
     */
    var sumTrafficInRelay = 0
    var sumTrafficInP2p = 0
    var sumTrafficOutRelay = 0
    var sumTrafficOutP2p = 0

    /**
     * Size of the last list given to activeParticipants. It feeds the per-participant overheads in
     * suggestedBitrate and the two-person special cases.
     */
    private var currentParticipants = 0

    //自己在参与者中的索引，小于64视为同一主分区的
    private var selfParticipantIndex: Int = 0

    /**
     * 处理事件的管道
     */
    private val pipeline = EventPipeline("metrix-work")

    /**
     * 性能量表，包括自己
     */
    val memberMetrix = CanWriteFailCopyOnWriteMap<Long, MetrixMember>()

    //设置参会者名单
    var activeParticipants = LinkedList<Long>()
        set(value) {
            // Only the field swap is locked. The pruning and limit updates below run outside the
            // lock, so readers may briefly see the new list with the old limits.
            synchronized(this) {
                field = value
            }

            //需要移除的成员量表
            val temp = HashSet<Long>(memberMetrix.keys)
            // Keys in memberMetrix that are missing from the new list are removed. If selfUid
            // itself is not in the list, the self entry is dropped from the table as well, but
            // selfMember keeps working.
            temp.removeAll(field)
            memberMetrix.removeList(ArrayList(temp))

            currentParticipants = field.size

            // The cap of 8 bounds how many P2P tids suggestedRelayPriority asks the socket about,
            // starting at relayList.size - 8.
            if (currentParticipants > 8) {
                cappedParticipants = 8
            } else {
                cappedParticipants = currentParticipants
            }

            // indexOf returns -1 when self is not listed. That counts as below 64, so
            // reportInterval stays 500 and processNetworkStats still builds relay reports.
            selfParticipantIndex = field.indexOf(selfUid)
            if (selfParticipantIndex >= 64) {
                //超过动态分区的时候，在减少报告频率
                reportInterval = 1000
            } else {
                reportInterval = 500
            }

            // The upper limit is the device estimate plus 800 for each participant beyond four,
            // with the addition capped at the device estimate, so the limit never exceeds twice
            // it. Example: estimate 3000 with 10 participants gives 6*800 = 4800, capped to 3000,
            // so the limit is 6000.
            var hundredEntryPrice = currentParticipants - 4
            if (hundredEntryPrice < 0) {
                hundredEntryPrice = 0
            }
            //最大估计值，太大我们也不敢用
            var upperBandwidth = DeviceManager.getUpperBandwidth().toInt()
            var addition = hundredEntryPrice * 800
            if (addition > upperBandwidth) {
                addition = upperBandwidth
            }
            upperBandwidth += addition
            bandwidthUpperLimit = upperBandwidth

            // Shrinks the reserve so that the limit minus the reserve is at least 3000. When the
            // limit itself is below 3000 the reserve drops to 0. Example: limit 5000 and reserve
            // 2500 leave 2000, so the reserve becomes 2000.
            if (bandwidthUpperLimit - bandwidthReserve < 3000) {
                //至少期望总带宽3000，其他分给视频
                bandwidthReserve = bandwidthUpperLimit - 3000
                if (bandwidthReserve < 0) {
                    bandwidthReserve = 0
                }
            }
        }

    /**
     * Until activeParticipants is first assigned, this holds the plain device estimate without the
     * participant bonus.
     */
    var bandwidthUpperLimit = DeviceManager.getUpperBandwidth().toInt() //理论上的上限

    var needStopAcceptVideo = false

    /**
     * Number of P2P tids probed per relay-priority pass: min(participants, 8).
     */
    private var cappedParticipants = 0
    /**
     * Counts status logs. reportStatus uses it to lengthen its own rescheduling delay.
     */
    private var reportCount = 0
    private var lastAbnormalLossLogTime: Long = 0
    /**
     * These four timestamps start as null, so the first call of each throttled method always
     * recomputes.
     */
    private var repairRateTime: Long? = null
    private var relayPriorityTime: Long? = null
    private var bitrateTime: Long? = null
    private var avgRttTime: Long? = null
    /**
     * Last DataDown handed out by getHitchhikeDataOfLength. It is appended again to later drains
     * that contain no fresh DataDown, provided it fits.
     */
    private var lastDataDown: MetrixDataDown? = null
    /**
     * Bucket index 0..9 of the last sent message. processSendUmsg clears the buckets skipped
     * between it and the next index.
     */
    private var currentBucket = 0
    /**
     * 16-bit timestamp of the last sent message. Both processSendUmsg and calcRecentTrafficUp
     * compare against it with wrap-aware Short subtraction.
     */
    private var lastSendTimestamp: Short = 0

    /**
     * Written only in suggestedRelayPriority: 0, 1 or 2 by how many members answered, lowered to 1
     * by the traffic and quality checks, or 99 when no TURN registration succeeded.
     */
    private var relayPriorityConfidence = 0
    private var smoothedAvgRtt = 0
    private var upLossRate = 0
    private var downLossRate = 0
    private var myRtt = 0
    private var participantAvgRtt = 0
    private var uplinkBandwidthLimit = 0
    private var downlinkBandwidthLimit = 0
    private var bandwidthReserve = 0

    /**
     * 来自底层的包及其相关信息
     */
    private val umsgStats = Array(1000) { YCKUmsgStat() }

    /**
     * 数据上报和缓存里面的数据
     */
    private val pendingData = ArrayList<MetrixData>()

    /**
     * Number of filled slots in umsgStats. Slots 0..15 hold the last 16 messages of the previous
     * window, so the count restarts at 16 after each processing pass, and the 1000-message trigger
     * keeps the index below 1000.
     */
    private var umsgCount = 0

    /**
     * 上传流量按100ms记录
     */
    private val bucketTraffic = IntArray(10)

    /**
     * Starts at 0 and is smoothed toward each new percentage in suggestedRepairRate, then capped
     * by maxPermitBitrate.
     */
    private var smoothedRepairRate = 0
    private var repairRateJump = 0
    private var smoothedBitrateDown = 600
    var maxPermitBitrate = 1000
    private var bitrateEstimate = 600
    private var smoothedBitrate = 600
    private var defaultBitrate = 600
    private var audioBitrate = 40
    private var videoBitrate = 500

    private var thumbBitrate = 40

    /**
     * Relay 调试信息
     */
    private var relayDebugInfo = ""

    /**
     * Per-relay priority from 0 to 100, all starting at 100. Indexes from relayList.size - 8
     * upward are treated as P2P relays throughout this class.
     */
    private val relayPriorities = IntArray(16)  // 动态

    /**
     * For each normal relay: 0 when every member reaches it, the uid of the single member with
     * ping over 1200, or -1 once a second such member is found.
     */
    private val priorUidsOfRelay = LongArray(16)  //-1 表示有多个成员不通, 0表示正常
    /**
     * Substitute relay for each entry of priorUidsOfRelay. It is the best-ping relay for a single
     * unreachable member, or the highest-priority relay once several members are unreachable.
     */
    private val priorRelayOfUid = IntArray(16)  //flow to relay[i]

    // 丢包和带宽的估计表
    private val downLossStats = ArrayList<BandStat>()
    /**
     * Together with downLossStats these are 100 bands each. Band i collects loss samples seen when
     * traffic was around i*200 units, and estimateBandwidthFromStats reads them to find where loss
     * starts rising.
     */
    private val upLossStats = ArrayList<BandStat>()

    /**
     * Throttle period for status recomputation, repair rate and bitrate: 500 ms, or 1000 ms when
     * self sits at index 64 or beyond in the participant list.
     */
    private var reportInterval = 500
    private var lastNetworkReport: Long = 0

    /**
     * Wall-clock time of the last received message of any type, NOOP included. noReceiveOver3s,
     * the silence drop in suggestedBitrate and stat timestamps use it.
     */
    var lastRecvTimestamp: Long = 0

    //收到所有媒体流数据
    var lastMediaDataRecvTimestamp: Long = 0
    /**
     * Receive time at the last processNetworkStats pass. A new pass needs more than reportInterval
     * ms since then, or a full stat array.
     */
    private var lastDataCheckTime: Long = 0

    /**
     * Priorities start at 100 and the loss bands start empty. The first status log is delayed by 1
     * s and then reschedules itself.
     */
    init {
        for (i in 0 until 16) {
            relayPriorities[i] = 100
        }
        lastRecvTimestamp = System.currentTimeMillis()
        lastMediaDataRecvTimestamp = System.currentTimeMillis()
        lastDataCheckTime = lastRecvTimestamp
        memberMetrix.put(selfUid, selfMember)

        //统计丢包和带宽情况
        for (i in 0 until 100) {
            downLossStats.add(BandStat())
            upLossStats.add(BandStat())
        }

        //启动定时处理任务
        pipeline.enqueueDelay(Runnable { reportStatus() }, 1000L)
        lastNetworkReport = System.currentTimeMillis()
    }


    /**
     * Quitting the pipeline ends the self-rescheduling reportStatus loop. No other state is
     * released here.
     */
    override fun close() {
        pipeline.quit()
    }

    //获取当前所有的参会者
    override fun getCurrentParticipants(): LinkedList<Long> {
        // Returns the list object held by the property, not a copy, so callers see later
        // reassignments only by calling again.
        return activeParticipants
    }

    fun currentParticipantsNum(): Int {
        return currentParticipants
    }

    /**
     * Returns the internal array itself, so its content changes on every relay-priority pass.
     */
    fun getPriorR(): IntArray {
        return priorRelayOfUid
    }

    fun getPriorU(): LongArray {
        return priorUidsOfRelay
    }

    fun relayPriorityConfidenceLevel(): Int {
        return relayPriorityConfidence
    }

    fun repairRateJump(): Int {
        return repairRateJump
    }

    fun suggestedThumbBitrate(): Int {
        return thumbBitrate
    }

    /**
     * Calls suggestedBitrate first so that audioBitrate is refreshed whenever its interval has
     * passed.
     */
    fun suggestedAudioBitrate(): Int {
        suggestedBitrate()
        return audioBitrate
    }

    fun jitterCount(): Int {
        return selfMember.jitterCount()
    }

    fun meRTT(): Int {
        return selfMember.avgRTT()
    }

    fun uiAsBigViewCount(): Int {
        return selfMember.uiAsBigViewCount
    }

    fun uiMaxViewScreenRatio(): Float {
        return selfMember.uiMaxViewScreenRatio
    }

    fun networkChanged() {
        synchronized(this) {
            lastEnvChange = System.currentTimeMillis()
        }
    }

    /**
     * True only when nothing has been received for over 3 s, the last network change is over 5 s
     * old and at least two participants are listed. The first check runs without the lock.
     */
    fun noReceiveOver3s(): Boolean {
        if (System.currentTimeMillis() - lastRecvTimestamp > 3000L) {
            synchronized(this) {
                if (System.currentTimeMillis() - lastEnvChange > 5000L && currentParticipants >= 2) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * Only net values 2 and 3 lower the starting bitrates, and other values leave the defaults.
     * Value 3 does not reset smoothedRepairRate.
     */
    fun setInitNet(net: Int) {
        if (net == 2) {
            defaultBitrate = 80
            smoothedBitrate = 60
            videoBitrate = 30
            thumbBitrate = 20
            audioBitrate = 24
            smoothedRepairRate = 0
            bitrateEstimate = 80
            smoothedBitrateDown = 80
        } else if (net == 3) {
            defaultBitrate = 200
            smoothedBitrate = 160
            videoBitrate = 80
            thumbBitrate = 20
            audioBitrate = 40
            bitrateEstimate = 200
            smoothedBitrateDown = 200
        }
    }

    /**
     * Returns priorities of the normal relays only, the first relayList.size - 8 entries. The list
     * is empty when there are eight relays or fewer.
     */
    fun relayPriority(): ArrayList<Int> {
        val list = ArrayList<Int>()
        for (i in 0 until relayList.size - 8) {
            list.add(relayPriorities[i])
        }
        return list
    }

    fun getNetworkInfo(uid: Long): MetrixDataNetworkInfo? {
        val member = memberMetrix[uid]
        return member?.networkInfo
    }

    /**
     * Logs a snapshot of rates, NACK counts, per-member state, relay substitutions and traffic
     * limits under the lock, then schedules itself again on the pipeline.
     */
    fun reportStatus() {
        synchronized(this) {
            reportCount++
            val nackSend = selfMember.askForNackLastSecond()
            // Filled by the callback with the NACK reply bytes of the last second, and logged
            // after dividing by 128.
            var sizeLargeRequest = 0
            val nRequest =
                selfMember.receiveNackLastSecondWithBytesRelay { sizeLargeRequest += it }

            val sb = RecycleStringBuilder.obtain()

            for (i in 0 until min(activeParticipants.size, 74)) {

                // The list may be replaced or changed while looping. An out-of-range read ends the
                // member listing instead of failing the whole report.
                val uid = try {
                    activeParticipants[i]
                } catch (e: IndexOutOfBoundsException) {
                    logW(this, "metrix cannot print cause indexOutOfBounds, cur participants = %s", activeParticipants)
                    break
                }

                val member = memberMetrix[uid]
                if (member != null && uid != selfUid) {
                    sb.append(i).append(":").append("user(").append(uid).append("):").append(member).append("\n")
                }
            }

            for (i in 0 until 16) {
                if (0L != priorUidsOfRelay[i]) {
                    sb.append("(Relay:").append(i).append("对:").append(priorUidsOfRelay[i]).append("不通, 替换到")
                        .append(priorRelayOfUid[i]).append("发送)\n")
                }
            }

            sb.append(relayDebugInfo).append("\n")

            if (downlinkBandwidthLimit != 0 || uplinkBandwidthLimit != 0) {
                sb.append("策略性流量限制下行:").append(downlinkBandwidthLimit).append(",上行:").append(uplinkBandwidthLimit)
            }

            val str = sb.toString()
            sb.recycle()

            logI(
                this,
                "发送带宽:%d kbps, 比特率:%d k, %d k, %d k, 修复率:%d(%d,%d), RTT:%d %d, 实际发送:%d k, 实际接收:%d k, 发送nack:%d,接收nack:%d, nack流量:%d\nme(%d)%s\n%s (%d)",

                maxPermitBitrate, videoBitrate, thumbBitrate,

                audioBitrate, smoothedRepairRate, upLossRate, downLossRate, myRtt, participantAvgRtt,  // 修复率

                trafficOut(), trafficIn(),

                nackSend, nRequest, sizeLargeRequest / 128,

                selfUid, selfMember, str, memberMetrix.size
            )
        }
        // The delay lengthens as reports accumulate: 3 s for the first ten reports, 10 s up to the
        // hundredth, then 30 s. Example: the 11th report schedules the next one 10 s later.
        val interval = if (reportCount > 100) {
            30
        } else if (reportCount > 10) {
            10
        } else {
            3
        }
        pipeline.enqueueDelay(Runnable { reportStatus() }, interval * 1000L)
    }

    // 日志标签: 类名去掉包名和内部类部分, 并缓存
    private fun classTag(): String {
        // Computes the short class name and caches it in the shared concurrentHashMap, which is
        // cleared once it holds over 20000 entries. For this class the name
        // ai.velmerel.sdk.sdwan.metrix.Metrix has no '$', so the tag is the text after the last
        // dot, "Metrix".
        val name: String = Metrix::class.java.name
        if (concurrentHashMap.size > 20000) {
            concurrentHashMap.clear()
        }
        var tag = concurrentHashMap[name] as String?
        if (tag == null) {
            val dot = name.lastIndexOf(".")
            // The search for '$' starts at the last dot, so only an inner-class suffix after the
            // simple name is cut.
            val dollar = name.indexOf("$", if (dot < 0) 0 else dot)
            tag = if (dot <= 0 && dollar <= 0) {
                name
            } else {
                name.substring(if (dot < 0) 0 else dot + 1, if (dollar < 0) name.length else dollar)
            }
            concurrentHashMap[name] = tag
        }
        return tag
    }

    /**
     * Runs once for each received message. It updates traffic counters, stores non-NOOP messages
     * in the stat array, runs a processing pass when the window is ready, and finally parses any
     * extra items appended to the message.
     */
    fun processReceivedUmsg(umsg: UdpMessage) {

        CallMonitor.getInstance(sessionId).addTotalBytes(umsg.netTrafficSize(), false)

        lastRecvTimestamp = System.currentTimeMillis()

        // Microsecond monotonic time. Pairing and jitter use these values because they do not jump
        // when the wall clock changes.
        val nowUs = SystemClock.elapsedRealtimeNanos() / 1000
        if (umsg.type != UdpMessage.UdpMsgType.NOOP) {
            lastMediaDataRecvTimestamp = lastRecvTimestamp
            // Slot reuse: each field is overwritten, and paired is reset so the next processing
            // pass can pair this message again.
            val stat = umsgStats[umsgCount]
            stat.paired = false

            stat.tid = umsg.tid
            stat.tseq = umsg.tseq
            stat.bytes = umsg.netTrafficSize().toShort()
            stat.timestamp = nowUs
            stat.from = umsg.from
            stat.sentTimestamp = umsg.timestamp

            umsgCount++
        }

        // Operator precedence makes this (time elapsed && more than 32 messages) || a full array.
        // Example: with reportInterval 500, 40 messages spread over 600 ms trigger a pass.
        if (lastRecvTimestamp - lastDataCheckTime > reportInterval && umsgCount > 32 || umsgCount >= 1000) {
            try {
                processNetworkStats()
            } catch (e: Exception) {
                logW(this, "process metrix network failed.%s", e)
            }
            // Set to 16 even when the pass threw or exited early. After a successful pass slots
            // 0..15 hold the last 16 messages of that window.
            umsgCount = 16
        }

        // Extra items are parsed only after the stats update, so a malformed item does not affect
        // the counters above.
        val buffer = umsg.extra ?: return
        //还有补充内容
        while (buffer.remaining() >= 3) {
            // Each item is a type byte and a signed 16-bit payload length, followed by the
            // payload. The length must be positive and fit in the bytes that are left.
            val type = buffer.get().toInt()
            val len = buffer.getShort().toInt()
            if (len <= 0 || len > buffer.remaining()) {
                logW(this, "%s error with extra item size,%s", classTag(), buffer)
                return
            }
            if (type == UdpMessage.UdpMsgExtraType.METRIX.toInt()) { //Metrix
                // Absolute get peeks at the subtype byte without moving the position, because
                // MetrixDataUp parses the item including that byte.
                val metrixType = buffer.get(buffer.position())
                if (metrixType.toInt() == MetrixData.Type.UP.toInt()) { //MetrixDataUp
                    // The limit is narrowed so the slice covers exactly len bytes. Position and
                    // limit are then restored so the loop below can skip the item.
                    val oldLimit = buffer.limit()
                    val oldPos = buffer.position()
                    buffer.limit(buffer.position() + len)
                    val data = MetrixDataUp(buffer.slice())
                    buffer.position(oldPos)
                    buffer.limit(oldLimit)
                    if (!data.isValidate) {
                        logE(this, "%s 解析失败", classTag())
                    } else {
                        // Reported bandwidth above 300 is reduced by 10% of the excess, then
                        // capped at bandwidthUpperLimit. Example: 1300 becomes 0.9*1000 + 300 =
                        // 1200.
                        if (data.bandwidth > 300) {
                            data.bandwidth = (0.9f * (data.bandwidth - 300) + 300).toInt()
                        }
                        if (data.bandwidth > bandwidthUpperLimit) {
                            data.bandwidth = bandwidthUpperLimit
                        }
                        // A tid among the last eight relays marks the sample as P2P.
                        if (data.tid >= relayList.size - 8) {
                            data.isP2p = true
                        }
                        selfMember.reportDataUp(data)
                    }
                } else {
                    logW(this, "%s unknown extra metrix type %d", classTag(), metrixType)
                }

            } else {
                logW(this, "%s unknown extra type %d", classTag(), type)
            }
            // Every item is skipped by its length whatever its type. Only a bad length ends the
            // loop early.
            buffer.position(buffer.position() + len)
        }


    }

    /**
     * 发送UMSG时调用
     */
    fun processSendUmsg(umsg: UdpMessage) {
        // Locked because calcRecentTrafficUp reads the same buckets. Buckets are chosen by
        // (unsigned timestamp mod 1000) / 100, so timestamp 12345 lands in bucket 3.
        synchronized(this) {

            val curSendTimestamp = umsg.timestamp
            // The 16-bit difference wraps correctly across timestamp rollover. A negative gap also
            // passes the < 1000 test and is handled as within the window.
            val gap = (curSendTimestamp - lastSendTimestamp).toShort()
            lastSendTimestamp = curSendTimestamp

            CallMonitor.getInstance(sessionId).addTotalBytes(umsg.netTrafficSize(), true)

            //清零不相关的值
            val bucketNum = (umsg.timestamp.getUnsignedInt() % 1000 / 100)

            // Within one second, buckets between the old and the new index are zeroed, going
            // forward around the ring of ten. Example: moving from bucket 8 to bucket 1 clears 9
            // and 0 and then starts bucket 1 with this message's size.
            if (gap < 1000) {
                //在1秒的范围内
                if (bucketNum != currentBucket) {
                    //进入新的桶
                    for (i in 1 until 10) {
                        //区间有10个桶,对后续的桶清零
                        if (bucketNum == (currentBucket + i) % 10) {
                            break
                        }
                        // Buckets skipped over hold traffic from a second ago, so they are cleared
                        // to keep the ten-bucket sum within the last second.
                        bucketTraffic[(currentBucket + i) % 10] = 0
                    }
                    //设定新的桶, 并统计
                    currentBucket = bucketNum
                    bucketTraffic[bucketNum] = umsg.netTrafficSize()
                } else {
                    bucketTraffic[currentBucket] += umsg.netTrafficSize()
                }
            } else {
                //重置桶
                for (s in 0 until 10) {
                    // A gap of a second or more makes every bucket stale, so all ten are cleared
                    // before this message is counted.
                    bucketTraffic[s] = 0
                }
                currentBucket = bucketNum
                bucketTraffic[currentBucket] = umsg.netTrafficSize()
            }
        }
    }

    /**
     * 解析成员 from 搭车的Metrix数据
     */
    fun putHitchhikeData(data: ByteBuffer, from: Long) {
        // Unknown senders get a new entry only when no participant list is set yet or the sender
        // is listed. Otherwise the data is ignored.
        var member = memberMetrix[from]
        if (null == member) {
            if (activeParticipants.isNotEmpty() && !activeParticipants.contains(from)) {
                return
            }
            member = MetrixMember(from)
            memberMetrix[from] = member
        }

        // Items are read with absolute indexes from 0 in the buffer and the same indexes into
        // data.array(). The buffer must therefore be array-backed, with its content starting at
        // array index 0.
        var remaining = data.remaining()

        var position = 0

        while (remaining > 3) {
            // Here the 16-bit length covers the whole item, header included, because the item is
            // wrapped from its type byte and the loop advances by len. processReceivedUmsg uses
            // lengths that exclude the header.
            val type = data.get(position)
            val len = (data.getShort(position + 1)).getUnsignedInt()
            if (len > 0 && len <= remaining) {
                //合法
                if (type.toInt() == MetrixData.Type.DOWN.toInt()) { //down
                    val buffer = ByteBuffer.wrap(data.array(), position, len)
                    val bandWidthData = MetrixDataDown.create(buffer, from)
                    if (null != bandWidthData) {
                        member.reportDataDown(bandWidthData)
                    }
                } else if (type.toInt() == MetrixData.Type.RELAY_PERFORMANCE.toInt()) { // relay性能
                    val buffer = ByteBuffer.wrap(data.array(), position, len)
                    val relayPerform = MetrixDataRelayPerformance.create(buffer, from)
                    // Relay performance reports are kept only when they describe this device, that
                    // is when from equals selfUid.
                    if (null != relayPerform && relayPerform.from == selfUid) {
                        member.reportDataRelayPerformance(relayPerform)
                    }
                } else if (type.toInt() == MetrixData.Type.RTT.toInt()) {  // RTT
                    val buffer = ByteBuffer.wrap(data.array(), position, len)
                    val data1 = MetrixDataRTT.create(buffer, from)
                    if (null != data1) {
                        member.reportDataRTT(data1)
                    }
                } else if (type.toInt() == MetrixData.Type.LAYOUT.toInt()) {   // UIlayout
                    val data1 = MetrixDataUILayout(ByteBuffer.wrap(data.array(), position, len))
                    if (data1.isValidate) {
                        // The member receives the current callback before each layout report, so a
                        // callback replaced later reaches members on their next layout.
                        member.callback = this.callback
                        member.reportDataUILayout(data1)
                    }
                } else if (type.toInt() == 0) { // 结束
                    // Type 0 ends the item list, and any bytes after it are ignored.
                    return
                } else if (type.toInt() == MetrixData.Type.NETWORK.toInt()) {  // 网络信息
                    val data1 = MetrixDataNetworkInfo(ByteBuffer.wrap(data.array(), position, len))
                    if (data1.isValid) {
                        member.reportNetworkInfo(data1)
                    }
                } else if (type.toInt() != 6) {
                    // Type 6 is passed over without action. Any other unknown type stops parsing
                    // of the rest of the buffer.
                    logW(this, "%s error in hitchhike data:%s,type = %d,from = %d", classTag(), data, type, from)
                    return
                }
            } else {
                logW(this, "error dataLen:%d,type = %d,len = %d,from = %d", len, type, remaining, from)
                return
            }

            // An item with a length from 1 to 3 still moves the cursor, and the loop ends once 3
            // bytes or fewer remain.
            position += len
            remaining -= len
        }


    }


    /**
     * maxPermitBitrateExceeded
     * 说明：描述实际发送的带宽是配置带宽的倍数关系
     * @return
     */
    public final fun maxPermitBitrateExceeded(): Float {
        // Returns the recent upload bucket sum divided by 128, relative to maxPermitBitrate.
        // Example: a bucket sum of 256000 gives 2000, and against a permit of 1000 that returns
        // 2.0.
        val realUpBitrate = calcRecentTrafficUp() / 128
        val maxPermitBitrate = this.maxPermitBitrate
        val lossValue = realUpBitrate.toFloat() / maxPermitBitrate
        // Ratios above 3 are logged, throttled by logInterval to one message per 1000 ms.
        if (lossValue > 3f) {
            logInterval(
                4,
                "maxPermitBitrateExceeded",
                1000L,
                "realUpBitrate = $realUpBitrate,maxPermitBitrate = $maxPermitBitrate"
            )
        }

        return lossValue
    }


    /**
     * 实测带宽
     */
    override fun bandwidthDown(): Int {
        return selfMember.bandwidthDown()
    }

    override fun bandwidthUp(): Int {
        return selfMember.bandwidthUp()
    }

    fun getBandwidthDownOfUid(uid: Long): Int {
        val member = memberMetrix[uid]
        // Returns 0 for a uid with no entry, whereas a known member's own bandwidthDown() may
        // return -1.
        return member?.bandwidthDown() ?: 0
    }

    fun suggestedRepairRate(): Int {
        val now = System.currentTimeMillis()
        synchronized(this) {
            // Recomputes only when never computed or when more than reportInterval ms have passed.
            // Otherwise the cached smoothed rate is returned.
            var needRecalc = false
            if (null == repairRateTime) {
                needRecalc = true
            } else {
                val diff = now - repairRateTime!!
                if (diff > reportInterval) {
                    needRecalc = true
                }
            }
            if (needRecalc) {
                repairRateTime = now

                upLossRate = selfMember.lossRateUp()

                // -1 means no uplink loss has been recorded yet, and 5 is used in its place.
                if (upLossRate == -1) {
                    //Metrix还未记录
                    upLossRate = 5
                }

                // Remains 5 when no remote member among the first 64 has recorded downlink loss.
                downLossRate = 5

                var maxLostRateDown = 0
                var avgCount = 0
                var totalLostDown = 0
                // Only the first 64 participants are considered. Self, uids for which isRobot() is
                // true and members without an entry are skipped.
                val maxSize = min(activeParticipants.size, 64)
                for (i in 0 until maxSize) {
                    val uid = activeParticipants[i]
                    if (uid == selfUid || uid.isRobot()) {
                        continue
                    }
                    val member = memberMetrix[uid] ?: continue

                    val lossRate = member.lossRateDown()

                    if (lossRate == -1) { //Metrix 还未记录
                        continue
                    }

                    if (lossRate > maxLostRateDown) {
                        maxLostRateDown = lossRate
                    }

                    totalLostDown += lossRate
                    avgCount++
                }

                if (avgCount > 0) {
                    downLossRate = totalLostDown / avgCount
                    //2/3权重给 downLostRate, 1/3给最大值
                    val fromAvg = (2 + avgCount / 10) * downLossRate
                    val fromMax = maxLostRateDown
                    downLossRate = (fromAvg + fromMax) / (3 + avgCount / 10)
                }

                // Own RTT defaults to 50 when nothing is recorded, and so does the participant
                // average below.
                myRtt = selfMember.avgRTT()

                if (myRtt == -1) { //Metrix 还未记录
                    myRtt = 50
                }

                // This average is also what rttDown() returns, so it only changes when this method
                // recomputes.
                participantAvgRtt = 50
                var count = 0
                var totalRtt = 0
                for (i in 0 until min(activeParticipants.size, 64)) {
                    val uid = activeParticipants[i]
                    if (uid == selfUid || uid.isRobot()) {
                        continue
                    }
                    val member = memberMetrix[uid] ?: continue
                    val rtt = member.avgRTT()
                    if (rtt != -1) {
                        totalRtt += rtt
                        count++
                    }
                }

                if (count > 0) {
                    participantAvgRtt = totalRtt / count
                }

                // Combined loss, raised by 8 once it exceeds 5 and capped at 90. Example: up 5 and
                // down 4 give 9, which becomes 17.
                var percent = upLossRate + downLossRate

                if (percent > 5) {
                    percent += 8
                }

                if (percent > 90) {
                    percent = 90
                }


                //超过500k的，采用以下公式增补
                if (maxPermitBitrate > 500) {

                    // Above a permit of 500, each further 100 allows one more step of extra
                    // repair, up to 20 steps. Example: a permit of 1500 allows 10 steps.
                    var mul = (maxPermitBitrate - 500) / 100
                    if (mul > 20) {
                        mul = 20
                    }

                    //rtt 每20ms 增补1%
                    var m1 = (myRtt + participantAvgRtt) / 20
                    // One step per 20 ms of combined RTT, capped by the allowed steps. Each step
                    // adds 1% of the remaining headroom. Example: percent 17 with RTTs of 100 and
                    // 100 gives 10 steps, so 17 + 83*10/100 = 25.
                    if (m1 > mul) {
                        m1 = mul
                    }

                    percent += (100 - percent) * m1 / 100

                    // NACKs received in the last five seconds count twice toward steps and are
                    // capped by the same limit.
                    val iCloudLossRate = selfMember.receivedNackLastFiveSecond() * 2
                    var e = iCloudLossRate
                    if (e > mul) {
                        e = mul
                    }
                    // Each NACK step adds (100 - percent) / 100 points. The maxPercent cap below
                    // bounds the final value.
                    percent += (100 - percent) * e / 100
                }

                // Records a rise of more than 20 points over the smoothed rate, so callers can
                // react to sudden loss. It is 0 otherwise.
                repairRateJump = 0
                if (percent - smoothedRepairRate > 20) {
                    repairRateJump = percent - smoothedRepairRate
                }

                // Rises quickly, with 4/5 weight on the new value, only while actual upload stays
                // below the permit. Otherwise it moves slowly with 1/10 weight. Example: smoothed
                // 10 and percent 25 give (100 + 10 + 1)/5 = 22 on the fast path, or (90 + 25 +
                // 1)/10 = 11 on the slow one.
                if (percent > smoothedRepairRate && maxPermitBitrateExceeded() < 1.0) {
                    smoothedRepairRate = (percent * 4 + smoothedRepairRate + 1) / 5
                } else {
                    smoothedRepairRate = (smoothedRepairRate * 9 + percent + 1) / 10
                }

                // Cap by permit: below 2000 the cap is 60, below 3000 it is 70, below 4000 it is
                // 80, otherwise 90.
                var maxPercent = 90

                if (this.maxPermitBitrate < 2000) {
                    maxPercent = 60
                } else if (this.maxPermitBitrate < 3000) {
                    maxPercent = 70
                } else if (this.maxPermitBitrate < 4000) {
                    maxPercent = 80
                }

                if (smoothedRepairRate > maxPercent) {
                    smoothedRepairRate = maxPercent  //对于大码率还是需要做一个cover，以避免极大的重传率
                }
            }
        }

        return smoothedRepairRate
    }

    /**
     * 统计每个成员被其他成员当作大画面显示的情况
     */
    private fun updateUiBigViewFactors() {
        // Every listed participant is scored, but only the first 64 are counted as viewers.
        // Viewers need an entry and a foreground layout that is not interrupted.
        for (index in 0 until activeParticipants.size) {
            val uid = activeParticipants[index]
            val member = memberMetrix[uid] ?: continue
            // viewerCount starts at 1, so the thresholds below count one more than the actual
            // viewers. Example: 9 viewers make 10. Three showing the member large give 3 > 10/4
            // and factor 3. Two give factor 2 because 2 > 10/10.
            var factor = 1
            var maxRatio = -1.0f
            var viewerCount = 1
            var bigViewCount = 0
            for (i in 0 until min(activeParticipants.size, 64)) {
                val other = activeParticipants[i]
                if (uid == other) {
                    continue
                }
                val otherMember = memberMetrix[other] ?: continue
                viewerCount++
                val layout = otherMember.lastUILayout
                // maxRatio stays -1 when no viewer has a usable layout. uiMaxViewScreenRatio then
                // reports -1.
                if (layout != null && layout.isForeground && !layout.isInterrupted) {
                    val ratio = layout.uiRatioOfMember(uid)
                    if (ratio > 0.5) {
                        bigViewCount++
                    }
                    if (ratio > maxRatio) {
                        maxRatio = ratio
                    }
                }
            }
            if (bigViewCount > viewerCount / 4) {
                factor = 3
            } else if (bigViewCount > viewerCount / 10) {
                factor = 2
            }
            member.uiAsBigViewFactor = factor
            member.uiAsBigViewCount = bigViewCount
            member.uiMaxViewScreenRatio = maxRatio
        }
    }

    /**
     * 根据上行带宽和其他成员的UI布局计算建议的视频码率
     */
    fun suggestedBitrate(): Int {
        synchronized(this) {
            // Throttled by reportInterval. Between recomputations the cached videoBitrate is
            // returned unchanged.
            val time = bitrateTime
            if (time == null || System.currentTimeMillis() - time > reportInterval) {
                bitrateTime = System.currentTimeMillis()
                // Refreshed first because selfMember.uiAsBigViewFactor and uiAsBigViewCount are
                // read in the loop below.
                updateUiBigViewFactors()

                var bandwidthUp = selfMember.bandwidthUp()
                // Above 2000, the loss-per-band estimator may lower the uplink figure.
                // uplinkBandwidthLimit keeps its answer for the status log, where 0 means no cap.
                if (bandwidthUp > 2000) {
                    val out = estimateBandwidthFromStats(upLossStats)
                    uplinkBandwidthLimit = out
                    if (out != 0 && out < bandwidthUp) {
                        bandwidthUp = out
                    }
                }
                // With no uplink measurement, the downlink measurement is used, and failing that
                // defaultBitrate.
                if (bandwidthUp == -1) {
                    bandwidthUp = if (selfMember.bandwidthDown() == -1) {
                        defaultBitrate
                    } else {
                        selfMember.bandwidthDown()
                    }
                }
                if (bandwidthUp > bandwidthUpperLimit - bandwidthReserve) {
                    bandwidthUp = bandwidthUpperLimit - bandwidthReserve
                }
                // When uplink exceeds the last result, the result moves 1/5 of the way from
                // bitrateEstimate toward the uplink. Otherwise it is the mean of the uplink and
                // the last result. Example: estimate 600, uplink 1100 and last result 600 give
                // (2400 + 1100)/5 = 700.
                var bitrate = if (bandwidthUp > smoothedBitrateDown) {
                    (bitrateEstimate * 4 + bandwidthUp) / 5
                } else {
                    (bandwidthUp + smoothedBitrateDown) / 2
                }
                smoothedBitrateDown = bitrate

                // Int.MAX_VALUE marks "no member set this". Each such value is replaced by a
                // default after the loop.
                var speakerCount = 0
                var minBandwidthDown = Int.MAX_VALUE
                var bigViewBitrate = Int.MAX_VALUE
                var thumbViewBitrate = Int.MAX_VALUE
                var cameraOnCount = 0
                var thumbLimited = false
                var bigViewLimited = false
                var selfIsThumb = false

                // Every remote member with a layout that is not interrupted counts toward speakers
                // and cameras. Members with a known downlink also set the minimum. Only those
                // whose foreground layout lists their own uid go on to the area share.
                for (i in 0 until min(activeParticipants.size, 64)) {
                    val uid = activeParticipants[i]
                    if (uid == selfUid || uid.isRobot()) {
                        continue
                    }
                    val member = memberMetrix[uid] ?: continue
                    val layout = member.lastUILayout
                    if (layout == null || layout.isInterrupted) {
                        continue
                    }
                    if (!layout.isMuted) {
                        speakerCount++
                    }
                    if (layout.isCameraOn) {
                        cameraOnCount++
                    }
                    val bandwidthDown = member.bandwidthDown()
                    if (bandwidthDown == -1) {
                        continue
                    }
                    if (bandwidthDown < minBandwidthDown) {
                        minBandwidthDown = bandwidthDown
                    }
                    if (!layout.isForeground || !layout.hasMember(uid)) {
                        continue
                    }

                    // 对方屏幕上其他可见成员的最大面积
                    var maxArea = 0f
                    // Largest visible tile other than the owner's own. It sets the minimum weight,
                    // a tenth of it, for small tiles below.
                    for (j in 0 until layout.memberCount) {
                        val ui = layout.getMember(j)
                        if (ui != null && ui.uid != uid && !ui.isHidden) {
                            maxArea = max(maxArea, ui.area)
                        }
                    }

                    var totalArea = 0f
                    var selfArea = 0f
                    var shownCount = 0
                    var selfBig = false
                    // Sums the owner's tiles except its own, with each raised to at least a tenth
                    // of maxArea. If self's tile is hidden the loop stops and selfArea stays 0, so
                    // this member is skipped.
                    for (j in 0 until layout.memberCount) {
                        val ui = layout.getMember(j)
                        if (ui == null || ui.uid == uid) {
                            continue
                        }
                        if (ui.uid == selfUid) {
                            if (ui.isHidden) {
                                break
                            }
                            val area = ui.area
                            if (ui.isThumb) {
                                selfIsThumb = true
                            }
                            // Self is "big" on this screen when its tile covers more than half of
                            // the screen area.
                            selfBig = area / (layout.screenWidth * layout.screenHeight) > 0.5
                            selfArea = max(area, maxArea / 10.0f)
                        }
                        totalArea += max(ui.area, maxArea / 10.0f)
                        shownCount++
                    }
                    if (selfArea == 0f) {
                        continue
                    }

                    // 按自己在对方屏幕上的面积比例分配对方的下行带宽
                    val budget = bandwidthDown - min(currentParticipants, 64) * 4 - 80
                    var viewBitrate = max(20.0f, budget * selfArea / totalArea).toInt()
                    // Small shares are raised to 100 when only two tiles show and the budget
                    // exceeds 400, or to 64 when the budget exceeds 1600.
                    if (viewBitrate < 100) {
                        if (shownCount == 2 && budget > 400) {
                            viewBitrate = 100
                        }
                        if (viewBitrate < 64 && budget > 1600) {
                            viewBitrate = 64
                        }
                    }
                    // If only one viewer shows self large and this is that viewer, the large-view
                    // factor is dropped to 1 for this viewer.
                    var factor = selfMember.uiAsBigViewFactor
                    if (selfMember.uiAsBigViewCount == 1 && selfBig && factor > 1) {
                        factor = 1
                    }
                    // A share of at least factor*280 from a viewer whose CPU load is not high, or
                    // any share in a two-person call, bounds the big-view bitrate. Example: factor
                    // 2 needs 560.
                    if (viewBitrate >= factor * 280 && !layout.isHighCPULoad || currentParticipants == 2) {
                        if (viewBitrate < bigViewBitrate) {
                            bigViewBitrate = viewBitrate
                        }
                        bigViewLimited = true
                    }
                    // The thumbnail is limited when the share is at most factor*320 or the
                    // viewer's CPU load is high, provided the share is at least 40 and the call
                    // does not have exactly two participants.
                    if (!(viewBitrate > factor * 320 && !layout.isHighCPULoad || viewBitrate < 40 || currentParticipants == 2)) {
                        if (viewBitrate < thumbViewBitrate) {
                            thumbViewBitrate = viewBitrate
                        }
                        thumbLimited = true
                    }
                }

                if (speakerCount > 5) {
                    speakerCount = 5
                }
                // Per-speaker audio budget: the smallest downlink (64 if none is known) minus 4
                // per participant (at most 16) and 80, divided among speakers plus one. Example:
                // 1000 with 6 participants and 3 speakers gives (1000 - 24 - 80)/4 = 224.
                val audioPerSpeaker =
                    ((if (minBandwidthDown == Int.MAX_VALUE) 64 else minBandwidthDown) - min(16, currentParticipants) * 4 - 80) / (speakerCount + 1)
                if (thumbViewBitrate == Int.MAX_VALUE) {
                    thumbViewBitrate = 64
                }
                // The thumbnail cap is at most 240 and the audio cap at least 50.
                val thumbCap = if (thumbViewBitrate <= 240) thumbViewBitrate else 240
                val audioCap = if (audioPerSpeaker >= 50) audioPerSpeaker else 50
                // An unset big-view bound, or one in the range 280 to 319, becomes 320.
                if (bigViewBitrate == Int.MAX_VALUE || bigViewBitrate in 280 until 320) {
                    bigViewBitrate = 320
                }
                // Computed before the cap, so it tells whether the uncapped bitrate lies within
                // 160 of the big-view bound.
                val nearBigView = bitrate <= bigViewBitrate + 160
                if (bigViewBitrate <= bitrate) {
                    bitrate = bigViewBitrate
                }

                // 分段压缩
                if (bitrate in 101 until 1000) {
                    // Piecewise compression that keeps the curve continuous: up to 100 is
                    // unchanged, 600 becomes 550, 2000 becomes 850 + 910 = 1760, and 6000 becomes
                    // 600 + 4310 = 4910.
                    bitrate = (bitrate - 100) * 9 / 10 + 100
                } else if (bitrate in 1000 until 5000) {
                    bitrate = (bitrate - 1000) * 17 / 20 + 910
                } else if (bitrate >= 5000) {
                    bitrate = (bitrate - 5000) * 6 / 10 + 4310
                }
                maxPermitBitrate = bitrate

                val repairRate = suggestedRepairRate()
                // Redundancy is the repair rate plus a quarter of the rest up to 90. Example:
                // repair rate 30 gives 30 + 15 = 45, leaving 55% payload for video, audio and
                // thumbnails.
                val redundancy = repairRate + (90 - repairRate) / 4
                val payloadPercent = 100 - redundancy
                var videoTotal = bitrate * payloadPercent / 100
                val audioMax = audioCap * payloadPercent / 120
                val thumbMax = thumbCap * payloadPercent / 120
                // Heavy redundancy caps video at 50 per payload percent. Example: 55% payload caps
                // it at 2750.
                if (redundancy > 40) {
                    val limit = payloadPercent * 5000
                    if (videoTotal > limit / 100) {
                        videoTotal = limit / 100
                    }
                }

                // When nothing has arrived for longer than the interval (400 ms with a speaker or
                // camera, else 1000 ms), video above 400 is scaled by 0.8 for each elapsed
                // interval, at most six times, but not below 400. Example: 900 ms of silence at
                // 400 ms gives 0.64, so 1000 becomes 640.
                if (videoTotal > 400) {
                    val interval = if (speakerCount != 0 || cameraOnCount != 0) 400 else 1000
                    val silent = System.currentTimeMillis() - lastRecvTimestamp
                    if (silent > interval) {
                        val times = (silent / interval).toInt()
                        val percent = (100 * 0.8.pow(if (times <= 6) times else 6)).toInt()
                        videoTotal = max(400, videoTotal * percent / 100)
                        logI(
                            this, classTag(),
                            "网络抖动:%d ms内没有收到流量,发送带宽降%d至:%d",
                            silent, percent, videoTotal
                        )
                    }
                }

                // Rises by 1/20 toward the target, with the target held to at most 2000 above the
                // current value, and falls with 1/3 weight. Example: 600 toward 1000 gives 620,
                // and 600 toward 300 gives 500.
                val w = smoothedBitrate
                if (videoTotal > w) {
                    smoothedBitrate = (19 * w + (if (videoTotal - w > 2000) w + 2000 else videoTotal)) / 20
                } else {
                    smoothedBitrate = (w * 2 + videoTotal) / 3
                }

                // Audio gets a fifth of the smoothed value, capped by audioMax, and by half of
                // thumbMax when thumbnails are limited.
                audioBitrate = smoothedBitrate / 5
                if (audioBitrate > audioMax) {
                    audioBitrate = audioMax
                }
                if (thumbLimited && audioBitrate > thumbMax / 2) {
                    audioBitrate = thumbMax / 2
                }
                // The thumbnail gets its cap minus up to 24 taken by audio, clamped to the range
                // 12 to 200.
                thumbBitrate = thumbMax - min(24, audioBitrate)
                if (thumbBitrate < 12) {
                    thumbBitrate = 12
                }
                if (thumbBitrate > 200) {
                    thumbBitrate = 200
                }
                // Near the big-view bound, the thumbnail is held to 30% (if a big-view limit
                // applied) or 50% of the smoothed value, and video gets 80% minus the thumbnail.
                // Otherwise video gets the full 80%.
                if (nearBigView) {
                    val limit = if (bigViewLimited) 0.3 else 0.5
                    if (thumbBitrate > smoothedBitrate * limit) {
                        thumbBitrate = (smoothedBitrate * limit).toInt()
                    }
                    videoBitrate = (smoothedBitrate * 0.8 - thumbBitrate).toInt()
                } else {
                    videoBitrate = (smoothedBitrate * 0.8).toInt()
                }
                // When self appears as a thumbnail somewhere and no viewer limited thumbnails, the
                // thumbnail is set to a fifth of the smoothed value, bypassing the clamps above.
                if (!thumbLimited && selfIsThumb) {
                    thumbBitrate = smoothedBitrate / 5
                }
            }
        }
        return videoBitrate
    }


    fun clearUILayout(audioList: HashSet<Long>) {
        synchronized(this) {
            // Clears the stored layout of every member, self included, whose uid is not in
            // audioList.
            memberMetrix.entries.forEach {
                if (!audioList.contains(it.key)) {
                    it.value.clearUILayout()
                }
            }
        }
    }

    fun reportAskForNack(nack: YCKNackPacket, from: Long) {
        // Only records the NACK we sent in selfMember's history. Nothing is queued for sending
        // here.
        val dataNack = MetrixDataNack()
        dataNack.type = MetrixDataNack.Type.ASK_FOR_NACK
        dataNack.from = from
        dataNack.seqId = nack.seqId
        dataNack.tries = nack.nTries
        selfMember.reportDataNack(dataNack)
    }

    fun reportReceiveNack(nack: YCKNackPacket, from: Long, replySize: Int) {
        val dataNack = MetrixDataNack()
        dataNack.type = MetrixDataNack.Type.RECEIVE_NACK
        dataNack.from = from
        dataNack.seqId = nack.seqId
        dataNack.tries = nack.nTries
        dataNack.bytesReplay = replySize
        selfMember.reportDataNack(dataNack)
    }

    fun reportNetworkQuality(quality: Int, bandwidthUp: Int, lossRateUp: Int, jitterBufferLoss: Int) {
        val networkInfo = selfMember.networkInfo
        // A new report is made when none exists yet, quality moved by more than 10, or 60 s have
        // passed. Values are narrowed to Byte and Short, so out-of-range inputs wrap.
        if (networkInfo == null || abs(quality - networkInfo.quality) > 10
            || System.currentTimeMillis() - lastNetworkReport > 60000L
        ) {
            val info = MetrixDataNetworkInfo()
            info.quality = quality.toByte()
            info.bandwidthUp = bandwidthUp.toShort()
            info.lossRateUp = lossRateUp.toByte()
            info.jitterBufferLoss = jitterBufferLoss.toByte()
            selfMember.networkInfo = info
            lastNetworkReport = System.currentTimeMillis()
            // The report is queued in pendingData, so it leaves with the next hitchhike drain.
            synchronized(this) {
                pendingData.add(info)
            }
        }
    }

    fun getHitchhikeDataOfLength(length: Int): ByteBuffer {
        // Scratch space for drained reports. The drained items are assumed to fit within 4096
        // bytes.
        val temp = ByteArray(4096)
        val ret = synchronized(this) {
            //搭车
            var spaceLeft = length
            var ok = false
            var tempPos = 0
            var offset = 0 //the length of temp
            // Items are taken in queue order while the overshoot stays within 256 bytes. A longer
            // queue allows more: 1024 bytes beyond 5 items and 2048 beyond 10. Example: a length
            // of 100 and three 80-byte items take all three, ending at -140, so the result can
            // exceed the requested length.
            while (pendingData.size > 0 && spaceLeft >= -256 || pendingData.size > 5 && spaceLeft >= -1024 || pendingData.size > 10 && spaceLeft >= -2048) {
                val first = pendingData[0]

                // A fresh DataDown in this drain replaces the one kept for later reuse.
                if (first is MetrixDataDown) {
                    //已经带上新的DataDown, 不再补上旧的
                    ok = true
                    lastDataDown = first
                }

                val buffer = first.toData()
                val l = buffer.remaining()
                spaceLeft -= l
                offset += l

                buffer.get(temp, tempPos, l)
                tempPos += l

                pendingData.removeAt(0)
            }
            //在这里补齐DataDown
            var d: ByteBuffer? = null
            var l = 0
            val last = lastDataDown
            // With no fresh DataDown, the last one is appended again, but only when it fits in the
            // space still left.
            if (!ok && last != null) {
                d = last.toData()
                l = if (spaceLeft >= d.remaining()) d.remaining() else 0
            }

            // Sized exactly to the drained bytes, and flipped so the caller reads from position 0.
            val buffer = ByteBuffer.allocate(offset + l)
            buffer.put(temp, 0, offset)

            if (l > 0) {
                buffer.put(d!!)
            }

            buffer.flip()
            buffer
        }
        // Records the size actually given against the size asked for.
        selfMember.reportHitchHike(ret.remaining(), length)
        return ret
    }

    fun reportDataUILayout(ui: MetrixDataUILayout) {
        //只记录自己的
        selfMember.callback = this.callback
        // Only the newest layout is kept in the queue. The new one is appended and all earlier
        // layouts are removed, scanning backwards from the element before it.
        selfMember.reportDataUILayout(ui)
        synchronized(this) {
            pendingData.add(ui)
            for (i in pendingData.size - 2 downTo 0) {
                if (pendingData[i] is MetrixDataUILayout) {
                    pendingData.removeAt(i)
                }
            }
        }
    }

    fun getUILayoutByUid(uid: Long): MetrixDataUILayout? {
        val member = memberMetrix[uid]
        return member?.lastUILayout
    }


    override fun lossRateUp(): Int {
        //这个是用于查看本身的状态
        return selfMember.lossRateUp()
    }


    override fun lossRateDown(): Int {
        return selfMember.lossRateDown()
    }


    override fun rttUp(): Int {
        return selfMember.avgRTT()
    }

    /**
     * Returns the participant average as of the last suggestedRepairRate recomputation.
     */
    override fun rttDown(): Int {
        return participantAvgRtt
    }

    //Relay优先级从100(最好）- 0
    fun suggestedRelayPriority(): IntArray {
        //这个过程的时间不一定，不能用Interval触发
        val now = System.currentTimeMillis()
        // Recomputes at most once per second. The result is the live relayPriorities array, which
        // changes in place on later passes.
        synchronized(this) {
            var needAlign = false
            if (relayPriorityTime == null) {
                needAlign = true
            } else {
                val diff = now - relayPriorityTime!!
                if (diff > 1000) {
                    needAlign = true
                }
            }

            if (needAlign) {

                relayPriorityTime = now
                // All per-relay arrays here have 16 entries, so relayList.size must not exceed 16.
                val relayLengthChange = relayList.size

                val othersPing = IntArray(16)
                val lossSums = IntArray(16)
                val scorePool = IntArray(16)
                val lossFromOthers = FloatArray(16)

                //Step 1 统计丢包,并记录最大值,
                var maxLoss = -1
                // Step 1: own uplink loss per relay. Relays with no record get the worst recorded
                // value, or 10 when none is recorded at all.
                for (i in 0 until relayList.size) {
                    val loss = selfMember.lossRateUpOfRelay(i.toByte())
                    if (loss > maxLoss) {
                        maxLoss = loss
                    }
                    lossSums[i] = loss
                }

                if (-1 == maxLoss) {
                    //Metrix还未记录
                    maxLoss = 10
                }

                for (i in 0 until relayList.size) {
                    //没有数据的补上最大值
                    if (lossSums[i] == -1) {
                        lossSums[i] = maxLoss
                    }
                }

                //Step 2 计算我是否能直连这些组员,并将所有result放进来
                val otherMembers = activeParticipants

                val p2pRelays = HashMap<Int, HashMap<Long, Int>?>()

                // Asks the socket, for each probed P2P tid, for its uid map. A null map means
                // every member counts on that tid.
                for (tid in relayList.size - 8 until relayList.size - 8 + cappedParticipants) {
                    val nonDirectOnes = udpSocket.uidsOfP2pRelayWithTid(tid)
                    p2pRelays[tid] = nonDirectOnes
                }

                val relayCount = IntArray(relayList.size)
                val firstSortRelaysRange = 0 until (relayList.size - 8)
                val secondSortRelaysRange = (relayList.size - 8) until relayList.size

                // The substitution tables are rebuilt from scratch on each pass.
                priorRelayOfUid.fill(0)
                priorUidsOfRelay.fill(0)

                var positive = 0
                var negative = 0

                // Loops over the first 64 listed members that have an entry, skipping self and
                // uids for which isRobot() is true.
                for (k in 0 until min(otherMembers.size, 64)) {
                    val uid = otherMembers[k]

                    if (uid == selfUid || uid.isRobot()) {
                        continue
                    }
                    val o = memberMetrix[uid] ?: continue
                    // useful counts the members in memberMetrix, at least 2, so each member's
                    // downlink loss on relay i is averaged over the other members.
                    val useful = max(memberMetrix.size, 2)

                    val theirLossSums = IntArray(16)
                    maxLoss = -1
                    // Their downlink loss per relay, with gaps filled by their worst value or 10,
                    // spread evenly over the other members.
                    for (i in 0 until relayList.size) {
                        val loss = o.lossRateDownOfRelay(i.toByte())
                        if (loss > maxLoss) {
                            maxLoss = loss
                        }
                        theirLossSums[i] = loss
                    }

                    if (maxLoss == -1) {
                        //Metrix还未记录
                        maxLoss = 10
                    }

                    for (i in 0 until relayList.size) {
                        //没有数据的补上最大值
                        if (theirLossSums[i] == -1) {
                            theirLossSums[i] = maxLoss
                        }

                        // Example: with 5 members in memberMetrix, each member's loss is divided
                        // by 4 before being added.
                        lossFromOthers[i] += theirLossSums[i].toFloat() / (min(useful, 64) - 1)
                    }

                    val ping = o.relayPerformance()

                    // A member without a relay performance sheet still added its loss above, but
                    // only counts against confidence.
                    if (ping == null) {
                        negative++
                        continue
                    }
                    positive++

                    var maxRelay = 0
                    // Among normal relays, finds the relay with the highest current priority and
                    // the one with the lowest non-negative ping for this member.
                    var maxValue = 0
                    var minValue = 0x7FFF
                    var minRelay = 0

                    for (tid in firstSortRelaysRange) {
                        if (maxValue < relayPriorities[tid]) {
                            maxValue = relayPriorities[tid]
                            maxRelay = tid
                        }
                        if (ping[tid] >= 0 && ping[tid] < minValue) {
                            minValue = ping[tid]
                            minRelay = tid
                        }
                    }

                    for (tid in firstSortRelaysRange) {
                        // Ping above 1200 counts as 1200 and records the member as unable to use
                        // this relay. The first such member gets its best-ping relay as
                        // substitute; a second one sets -1 with the highest-priority relay.
                        if (ping[tid] > 1200) {
                            othersPing[tid] += 1200
                            if (0L == priorUidsOfRelay[tid]) {
                                priorUidsOfRelay[tid] = uid
                                priorRelayOfUid[tid] = minRelay
                            } else {
                                priorUidsOfRelay[tid] = -1
                                priorRelayOfUid[tid] = maxRelay
                            }
                        } else if (ping[tid] >= 0) {
                            othersPing[tid] += ping[tid]
                        } else {
                            // Negative pings also count as 1200 and are logged.
                            othersPing[tid] += 1200
                            logW(
                                this,
                                "relay performance value: %d of relay: %d for member:%d",
                                ping[tid], tid, uid
                            )
                        }
                    }

                    // P2P tids count a member only when the socket map is absent or lists that
                    // member. relayCount holds the divisor for the average.
                    for (tid in secondSortRelaysRange) {
                        if ((p2pRelays[tid] == null) || (p2pRelays[tid]!![uid] != null)) {
                            relayCount[tid]++

                            if (ping[tid] > 1200) {
                                othersPing[tid] += 1200
                            } else if (ping[tid] >= 0) {
                                othersPing[tid] += (ping[tid])
                            } else {
                                othersPing[tid] += 1200
                                logW(
                                    this,
                                    "relay performance value: %d of relay: %d for member:%d",
                                    ping[tid],
                                    tid,
                                    uid
                                )
                            }
                        }
                    }


                }

                //将丢包率从对方叠加到自己
                for (tid in 0 until relayList.size) {
                    // Own loss plus the others' spread loss, capped at 100.
                    lossSums[tid] += lossFromOthers[tid].toInt()
                    if (lossSums[tid] > 100) {
                        lossSums[tid] = 100
                    }
                }

                //Step 3  将所有的rtt取平均,
                val myRttSheet = selfMember.relayPerformance()

                if (positive > 0) {
                    //还有平均可言
                    for (i in firstSortRelaysRange) {
                        // Normal relays are averaged over the members that answered, P2P relays
                        // over their own counts, falling back to own pings when no member counted.
                        othersPing[i] /= positive
                    }

                    for (i in secondSortRelaysRange) {
                        if (relayCount[i] > 0) {
                            othersPing[i] /= relayCount[i]
                        } else if (myRttSheet != null) {
                            othersPing[i] = myRttSheet[i]
                        }
                    }

                    // Confidence is 2 when responders are at least as many as non-responders, 1
                    // when they exceed a tenth of all, otherwise 0. Example: 2 responders and 10
                    // without give 2 > 12/10, so 1.
                    relayPriorityConfidence = if (positive >= negative) {
                        2
                    } else if (positive > (positive + negative) / 10) {
                        1
                    } else {
                        0
                    }
                } else {
                    // No member answered, so own pings are used for every relay and confidence is
                    // 0.
                    if (myRttSheet != null) {
                        for (i in 0 until relayList.size) {
                            othersPing[i] = myRttSheet[i]
                        }
                    }
                    relayPriorityConfidence = 0
                }

                //Step 5 归一化, 减去最小值
                var minLoss = Int.MAX_VALUE
                // Step 5 subtracts two thirds of the lowest loss and all of the lowest ping.
                // Example: losses 6 and 12 become 2 and 8.
                var minPerf = Int.MAX_VALUE

                for (i in 0 until relayList.size) {
                    if (lossSums[i] < minLoss) {
                        minLoss = lossSums[i]
                    }
                    if (othersPing[i] < minPerf) {
                        minPerf = othersPing[i]
                    }
                }

                for (i in 0 until relayList.size) {
                    lossSums[i] = lossSums[i] - (minLoss * 2 / 3)
                    othersPing[i] = othersPing[i] - minPerf
                }

                // P2P relays with a normalized ping below 200 get a 10% ping discount.
                for (i in relayLengthChange - 8 until relayLengthChange) {
                    if (othersPing[i] < 200) {
                        othersPing[i] = othersPing[i] * 9 / 10
                    }
                }

                var maxExcellentRelay = 0
                var maxWorstRelay = 0
                var maxP2pRelay = 0

                for (relayId in 0 until relayLengthChange) {
                    // Score is 100 - 2*(loss + ping/5), then banded: below -10 gives 0, below 10
                    // gives 1, below 15 gives 2, otherwise its square over 100. Example: loss 5
                    // and ping 50 score 70, which becomes 49.
                    scorePool[relayId] = 100 - (lossSums[relayId] + othersPing[relayId] / 5) * 2

                    if (scorePool[relayId] < -10) {
                        //异常节点,没有流量
                        scorePool[relayId] = 0
                    } else if (scorePool[relayId] < 10) {
                        //分数太低的
                        scorePool[relayId] = 1
                    } else if (scorePool[relayId] < 15) {
                        scorePool[relayId] = 2
                    } else {
                        //平方放大
                        scorePool[relayId] = scorePool[relayId] * scorePool[relayId] / 100
                    }
                    // Falls move two thirds of the way toward the score. Rises go halfway, but
                    // only for scores above 5; low scores are copied as they are. Example: 100
                    // toward 49 gives (100 + 98)/3 = 66.
                    if (relayPriorities[relayId] > scorePool[relayId]) {
                        //负反馈，变化2/3
                        relayPriorities[relayId] = (relayPriorities[relayId] + scorePool[relayId] * 2) / 3
                    } else if (scorePool[relayId] > 5) { //大于5的才稍有增强
                        //正反馈， 变化1/2
                        relayPriorities[relayId] = (relayPriorities[relayId] + scorePool[relayId]) / 2
                    } else {
                        relayPriorities[relayId] = scorePool[relayId]
                    }

                    // For normal relays maxExcellentRelay sums the priorities and maxWorstRelay
                    // keeps the largest one; maxP2pRelay keeps the largest P2P priority.
                    if (relayId < relayLengthChange - 8) {
                        val priority = relayPriorities[relayId]
                        maxExcellentRelay += priority
                        if (priority > maxWorstRelay) {
                            maxWorstRelay = priority
                        }
                    } else {
                        val priority = relayPriorities[relayId]
                        if (priority > maxP2pRelay) {
                            maxP2pRelay = priority
                        }
                    }
                }

                // When normal priorities sum below 2, the first three relays get a priority of 1.
                if (maxExcellentRelay < 2) {
                    //普通relay的权重几乎为0时, 给前三个relay保底权重
                    relayPriorities[0] = 1
                    relayPriorities[1] = 1
                    relayPriorities[2] = 1
                }

                //只取普通relay的优先级
                val onlyNormalRelays = relayPriorities.copyOf(relayList.size - 8)
                // The number of top relays kept is max(3, participants), reduced to 4 when it lies
                // between 5 and 63, and never more than the number of normal relays. Example: 10
                // participants keep 4.
                var lastReasonable = max(3, currentParticipants) //保留前几个重要的
                if (lastReasonable > 4 && lastReasonable < 64) {
                    lastReasonable = 4
                }
                if (lastReasonable > onlyNormalRelays.size) {
                    lastReasonable = onlyNormalRelays.size
                }

                var sum = 0
                // Partial selection sort: places the largest values first in the copy and sums
                // them.
                for (i in 0 until lastReasonable) {
                    for (j in i + 1 until onlyNormalRelays.size) {
                        if (onlyNormalRelays[i] < onlyNormalRelays[j]) {
                            val t = onlyNormalRelays[i]
                            onlyNormalRelays[i] = onlyNormalRelays[j]
                            onlyNormalRelays[j] = t
                        }
                    }
                    sum += onlyNormalRelays[i]
                }
                val lastValue = onlyNormalRelays[lastReasonable - 1]

                // When even the last kept value exceeds 60, each normal relay below it is squashed
                // to its square over the sum. Example: top values 90, 80, 70 and 65 sum to 305, so
                // a relay at 50 becomes 2500/305 = 8.
                if (lastValue > 60) {
                    //大于60的才归一
                    for (i in 0 until onlyNormalRelays.size) {
                        if (relayPriorities[i] < lastValue) {
                            relayPriorities[i] = relayPriorities[i] * relayPriorities[i] / sum
                        }
                    }
                }

                //P2P和普通relay都足够好时，降低可信度
                if (relayPriorityConfidence == 2 && maxP2pRelay > 95 && maxWorstRelay > 20) {
                    // Lowered when both a P2P relay is above 95 and some normal relay is above 20.
                    relayPriorityConfidence = 1
                }

                // Under 80 of upload, the confidence is set to 1, which also raises a 0.
                if (trafficOut() < 80) {
                    //流量太少，可信度不够
                    relayPriorityConfidence = 1
                }
                // With no TURN registration, every normal relay is zeroed and confidence is set to
                // 99.
                if (udpSocket.getNumTurnRegOk() == 0) {
                    //没有TURN 就是用不了所有Relay,只能用P2P
                    relayPriorityConfidence = 99
                    for (i in firstSortRelaysRange) {
                        relayPriorities[i] = 0
                    }
                }

                //用来调试的消息
                val sb = StringBuilder()
                // The text stored here is printed by reportStatus in its next log.
                sb.append("relay: ")
                for (i in 0 until relayList.size) {
                    if (i == relayList.size - 8) {
                        sb.append(" level:").append(relayPriorityConfidence).append("\n     ")
                    }
                    sb.append(relayPriorities[i]).append("(L:").append(lossSums[i]).append(",P:").append(othersPing[i])
                        .append(")").append(if (i != relayList.lastIndex) "," else "")
                }
                relayDebugInfo = sb.toString()
            }
        }

        return relayPriorities
    }

    /**
     * One loss band. lossrate is a running average over up to 5 samples, count is capped at 10
     * when updated and halved when stale, and timestamp is the wall-clock time of the last update
     * or decay.
     */
    class BandStat() {
        var lossrate = 0  //最近一次估计的丢包率
        var count = 0   // 参考基数
        var timestamp: Long = 0 // 最近一次统计时的时间戳
    }

    companion object {
        // 计算丢包率随带宽序号变化的斜率
        @JvmStatic
        fun calcBandScore(list: List<BandStat>, start: Int, end: Int): Float {
            // Count-weighted least-squares slope of lossrate against band index over [start, end),
            // in integer arithmetic. A positive slope means loss grows with bandwidth.
            var tt = 0  //有效样本数量
            var validateCount = 0
            var sigY = 0
            var sigY2 = 0
            for (i in start until end) {
                if (list[i].count != 0) {
                    tt++
                    validateCount += list[i].count
                    sigY += list[i].count * i
                    sigY2 += list[i].count * i * i
                }
            }

            // Fewer than five non-empty bands, or zero variance below, yields -10000, which
            // callers test with > -9999.
            if (tt < 5) {
                return -10000F
            }
            // The weighted mean band index, truncated to an integer.
            val mid = sigY / validateCount

            // Weighted variance numerator: sum of count*i^2 minus (sum of count*i)^2 over the
            // total count.
            val den = sigY2 - sigY * sigY / validateCount
            if (den == 0) {
                return -10000F
            }

            var num = 0

            for (i in start until end) {
                if (list[i].count != 0) {
                    num += (i - mid) * list[i].lossrate * list[i].count
                }
            }

            val k = num.toFloat() / den

            return k
        }
    }

    override fun getP2pInRate(): Int {
        // Percentage of inbound traffic that came over P2P, or 0 when both sums are zero. Example:
        // 300 over P2P and 700 over relays give 30.
        val sum = sumTrafficInRelay + sumTrafficInP2p
        return if (sum == 0) 0 else (sumTrafficInP2p * 1f / sum * 100).toInt()
    }


    /**
     * 带宽保护的算法
     */
    private fun estimateBandwidthFromStats(statList: List<BandStat>): Int {
        // Returns a bandwidth cap of band index * 200, or 0 for no cap. Low-performance devices
        // always get 0.
        if (DeviceManager.isLowPerformanceDevice()) {
            // 性能差的直接减少 OutLimit
            return 0
        }
        var totalCount = 0
        var validateCount = 0
        var totallossRate = 0
        // 丢包率第一估计值
        for (i in 0 until 100) {
            if (statList[i].count != 0) {
                totalCount += statList[i].count
                validateCount++
                totallossRate += statList[i].count * statList[i].lossrate
            }
        }

        // Fewer than 8 non-empty bands is too little to judge, so no cap.
        if (validateCount < 8) {
            return 0
        }

        val ll = IntArray(100)
        var lowCount = 0
        var lowLossRate = 0
        var lowValidateCount = 0
        // For each split i, ll[i] is the count-weighted loss of the bands above i minus that of
        // bands 0..i. It is computed only when the low side has more than 4 non-empty bands and
        // the high side more than 2.
        for (i in 0 until 100) {
            lowCount += statList[i].count
            lowLossRate += statList[i].count * statList[i].lossrate
            totalCount -= statList[i].count
            totallossRate -= statList[i].count * statList[i].lossrate
            if (statList[i].count != 0) {
                lowValidateCount++
                validateCount--
            }

            if (lowCount != 0 && totalCount != 0 && lowValidateCount > 4 && validateCount > 2 && totalCount > 4) {
                ll[i] = totallossRate / totalCount - lowLossRate / lowCount  // 高带宽段与低带宽段的丢包率差
            } else {
                ll[i] = 0
            }
        }

        // First estimate: the split from 10 to 99 with the largest positive gap. It is accepted
        // when the gap exceeds 15 + max(0, 20 - index). Example: best split 30 with gap 20 gives
        // 30*200 = 6000.
        var bid1 = 10
        var score1 = 0

        for (i in 10 until 100) {
            if (ll[i] > score1) {
                bid1 = i
                score1 = ll[i]
            }
        }

        //逻辑决策
        var baseLoss1 = 20 - bid1
        if (baseLoss1 < 0) {
            baseLoss1 = 0
        }
        val expect1 = if (score1 > baseLoss1 + 15) {
            bid1 * 200
        } else {
            0
        }

        val validate = FloatArray(100)

        // Second estimate: for each non-empty band from 10 to 89, the loss slope over the next 15
        // bands minus the slope over the preceding bands (never below zero) scores how sharply
        // loss turns upward there.
        for (i in 10 until 90) {
            validate[i] = 0f
            if ((statList[i].count == 0)) {
                continue
            }

            val score = calcBandScore(statList, max(0, i - 16), i + 1)
            val score2 = calcBandScore(statList, i + 1, min(i + 16, 100))

            if (score > -9999 && score2 > -9999) {
                var base = 0f
                if (score < 0) {
                    base = 0.0f //真实原点不小于0
                } else {
                    base = score
                }
                if (score2 > base) {
                    validate[i] = score2 - base
                }
            }
        }

        var scoreId = 10
        var maxScore = 0f
        for (i in 10 until 90) {
            if (validate[i] > maxScore) {
                maxScore = validate[i]
                scoreId = i
            }
        }
        var expect2 = 0

        // The sharpest turn must score above 1, and its ll gap must exceed 5 + max(0, 20 - index),
        // to give index*200.
        if (maxScore > 1) {
            val bid = scoreId
            var baseLoss = 20 - bid
            if (baseLoss < 0) {
                baseLoss = 0
            }
            if (ll[bid] > baseLoss + 5) {
                expect2 = bid * 200
            }
        }

        // With no accepted estimate, the method returns before the decay below, so stale bands
        // keep their counts.
        if (expect1 <= 0 && expect2 <= 0) {
            return 0
        }

        //degrade
        for (i in (max(bid1, scoreId)) until 100) {
            // Bands above the chosen split that are over 30 s older than the last receive have
            // their counts halved and their timestamps refreshed, so each band decays at most once
            // per 30 s. This changes the caller's list.
            if (statList[i].count != 0 && lastRecvTimestamp - statList[i].timestamp > 30000) {
                //老的数据权重减半
                statList[i].count = statList[i].count / 2
                statList[i].timestamp = lastRecvTimestamp
            }
        }

        // When both estimates are accepted, the smaller one wins.
        if (expect1 > 0 && expect2 > 0) {
            return min(expect1, expect2)
        } else if (expect1 > 0) {
            return expect1
        } else if (expect2 > 0) {
            return expect2
        }
        return 0
    }

    private fun calcRecentTrafficUp(): Int {
        // Sums the upload buckets only when the last send is 1 to 999 units behind the low 16 bits
        // of the current wall-clock time. Otherwise it returns 0, including for a difference of
        // exactly 0.
        var trafficUp = 0
        synchronized(this) {
            val diff = (System.currentTimeMillis().toShort() - lastSendTimestamp).toShort()
            if (diff in 1..999) {
                for (s in bucketTraffic) {
                    trafficUp += s
                }
            }
        }
        return trafficUp
    }

    /**
     * 统计收到的包, 计算下行带宽、丢包率和各relay的性能
     */
    private fun processNetworkStats() {
        // Called from processReceivedUmsg with umsgCount > 32, or at 1000. Slots 0..15 are
        // carry-over, and pairing and timing read the whole window.
        lastDataCheckTime = lastRecvTimestamp
        //各relay的信息
        val nPairs = ShortArray(16)
        val maxNoRelay = ShortArray(16)
        val minNoRelay = ShortArray(16)
        val maxPackNo = ShortArray(16)
        // Pairing marks both messages, so at most one pair exists per two messages, and 500 slots
        // cover a full window of 1000.
        val bytesRelays = IntArray(500)
        val diffTimeRelays = DoubleArray(500)
        val nPair = umsgStats
        val nUmsg = umsgCount

        // earlyUs is the newest timestamp and minue the oldest. The average gap is in ms, taken
        // over half the message count. Example: 1000 ms over 100 messages gives 20.
        val earlyUs = nPair[nUmsg - 1].timestamp
        val minue = nPair[0].timestamp
        val avgInterval = (earlyUs - minue).toDouble() / 1000 / (nUmsg / 2)    //平均收包间隔

        var maxRelay = 0

        var totalBytes = 0

        var jitterCount = 0
        var j = 0
        for (i in 0 until nUmsg) {
            val stat = umsgStats[i]

            // Carry-over slots add neither bytes nor jitter. A gap above max(300 ms, 10 times the
            // average interval) counts as one jitter event.
            if (i >= 16) {
                totalBytes += stat.bytes
                val last = umsgStats[i - 1]
                val diff = (stat.timestamp - last.timestamp) / 1000
                if (diff > max(300.0, (10 * avgInterval))) {
                    jitterCount++
                }
            }

            val tid = stat.tid.getUnsignedInt()
            // A tid outside the relay list abandons the window. The caller then resets the count
            // to 16 anyway.
            if (tid >= relayList.size || tid >= nPairs.size) {
                logE(this, "An impossible error!!!: tid=%d relayCount=%d", tid, relayList.size)
                umsgCount = 0
                return
            }
            if (tid > maxRelay) {
                maxRelay = tid
            }
            nPairs[tid]++
            if (minNoRelay[tid].toInt() == 0 && maxPackNo[tid].toInt() == 0) {
                maxPackNo[tid] = stat.tseq
                minNoRelay[tid] = stat.tseq
            } else {
                // Tracks the lowest and highest tseq per relay with 16-bit wrap. A jump of more
                // than 80 either way restarts that relay's counting from zero.
                val maxDiff = (stat.tseq - maxPackNo[tid]).toShort()
                val minDiff = (stat.tseq - minNoRelay[tid]).toShort()
                if (maxDiff > 80 || minDiff < -80) {
                    logI(this, "p2p: reset count of umsg from tid:%d with tseq change more than normal, tseq:%d max:%d, min:%d, it should happen on p2pRelay for a short while when member state change.",
                        tid, stat.tseq, maxPackNo[tid], minNoRelay[tid])
                    nPairs[tid] = 0
                    minNoRelay[tid] = 0
                    maxPackNo[tid] = 0
                } else {
                    if (maxDiff > 0) {
                        maxPackNo[tid] = stat.tseq
                    }
                    if ((stat.tseq - minNoRelay[tid]).toShort() < 0) {
                        minNoRelay[tid] = stat.tseq
                    }
                }
            }

            // Only normal relays are paired. A later message with the same tid and tseq within the
            // next 29 slots forms a pair, recording the bytes received in between (the match
            // included) and the gap in seconds.
            if (stat.tid < relayList.size - 8 && !stat.paired) {
                //P2P来往的不算在内
                val maxFind = min(i + 30, umsgCount)
                var bytesSum = 0
                for (k in i + 1 until maxFind) {
                    bytesSum += umsgStats[k].bytes.getUnsignedInt()
                    if (stat.tid == nPair[k].tid && stat.tseq == nPair[k].tseq) {
                        stat.paired = true
                        nPair[k].paired = true
                        val diff = (nPair[k].timestamp - stat.timestamp).toDouble() / 1000000
                        bytesRelays[j] = bytesSum
                        diffTimeRelays[j] = diff
                        j++
                        break
                    }
                }
            }
        }

        if (maxRelay >= relayList.size || maxRelay < 0) {
            logE(this, "An impossible error!!!: maxTid=%d relayCount=%d", maxRelay, relayList.size)
            umsgCount = 0
            return
        }

        val metrixDataDown = MetrixDataDown()

        metrixDataDown.relayCount = (maxRelay + 1).toShort()
        metrixDataDown.bytes = totalBytes
        // Milliseconds from the first new slot, 16, to the newest message, narrowed to Short.
        metrixDataDown.time = ((umsgStats[umsgCount - 1].timestamp - umsgStats[16].timestamp) / 1000).toShort()

        var bandwidth = -1
        // t starts slightly above zero so it is never zero, and becomes twice the mean pair gap.
        // Pairs are kept when their gap is below t, below 1 ms or above 10 ms, or when over 200
        // bytes lie between them.
        if (j > 1) {
            //过滤
            var t = 0.000000001
            for (i in 0 until j) {
                t += diffTimeRelays[i]
            }
            t = 2 * t / j

            var bcount = 0
            var sigma = 0.0

            for (i in 0 until j) {
                if (diffTimeRelays[i] < t || diffTimeRelays[i] < 0.001 || diffTimeRelays[i] > 0.01 || bytesRelays[i] > 25 * 8) {
                    sigma += diffTimeRelays[i]
                    bcount += bytesRelays[i]
                }
            }

            if (sigma > 0) {
                // Bytes per second of kept pairs, divided by 128.
                bandwidth = ((bcount / sigma) / 128).toInt()
            }


            if (bandwidth >= 0) {

                // Rises by a fifth toward the measurement, with the step capped at 4000 above the
                // estimate, and falls with 1/3 weight. Example: estimate 600 and measurement 10000
                // give b = 4600, so (2400 + 4600)/5 = 1400.
                if (bandwidth > bitrateEstimate) {
                    //平缓上升，避免进行激进的突发
                    var b = bitrateEstimate
                    if (bandwidth - bitrateEstimate > 4000) {
                        b += 4000
                    } else {
                        b = bandwidth
                    }
                    bitrateEstimate = (bitrateEstimate * 4 + b) / 5
                } else {
                    bitrateEstimate = (bitrateEstimate * 2 + bandwidth) / 3
                }

                // Only above 2000 can the downlink loss bands cap the estimate.
                // downlinkBandwidthLimit keeps the answer for logging, where 0 means none.
                if (bitrateEstimate > 2000) {
                    //窄带宽的情况是不会有丢包的，几乎肯定偏小， 不予以校正
                    val out = estimateBandwidthFromStats(downLossStats)
                    downlinkBandwidthLimit = out
                    if (out != 0 && out < bitrateEstimate) {
                        bitrateEstimate = out
                    }
                }

                // The estimate never exceeds bandwidthUpperLimit.
                bitrateEstimate = min(bitrateEstimate, bandwidthUpperLimit)
                bandwidth = bitrateEstimate
            } else {
                logE(this, "计算带宽:%d pairs:%d bytes:%d,time:%d", bandwidth, j, bcount, sigma)
                bandwidth = -1
            }
        }

        metrixDataDown.bandwidth = bandwidth

        //对每个relay计算应收和实收
        var totalShould = 0
        var totalReceived = 0
        for (i in 0 until metrixDataDown.relayCount) {
            // Expected count is twice the tseq span, plus 1 for normal relays and nothing for P2P
            // ones. It is zero for relays not seen or with a negative span. Example: tseq 100 to
            // 149 on a normal relay expects 2*49 + 1 = 99.
            var shouldReceive = (maxPackNo[i] - minNoRelay[i]).toShort() * 2 + (if (i >= relayList.size - 8) 0 else 1)
            if (shouldReceive < 0 || (maxPackNo[i].toInt() == 0 && minNoRelay[i].toInt() == 0)) {
                shouldReceive = 0
            }
            metrixDataDown.should[i] = shouldReceive.toShort()
            val received = (nPairs[i] - maxNoRelay[i]).toShort()
            metrixDataDown.recv[i] = received
            totalShould += shouldReceive
            totalReceived += received
        }

        metrixDataDown.jitterCount = jitterCount.toByte()

        //Record DataDown
        selfMember.reportDataDown(metrixDataDown)
        // The newest DataDown goes to the front of the queue and older ones are removed, so a
        // drain sends it first and never sends stale copies.
        synchronized(this) {
            pendingData.add(0, metrixDataDown)
            //清理之前的
            for (i in pendingData.size - 1 downTo 1) {
                if (pendingData[i] is MetrixDataDown) {
                    pendingData.removeAt(i)
                }
            }
        }

        //差异丢包部分
        var lossRate = (((totalShould - totalReceived)) * 100 / (totalShould))
        // Loss above 85% dumps the whole window and the per-relay counts to the log, at most once
        // every 10 s.
        if (lossRate > 85) {
            val deltaTime = lastRecvTimestamp - lastAbnormalLossLogTime
            if (deltaTime > 10 * 1000) {
                lastAbnormalLossLogTime = lastRecvTimestamp
                //异常的丢包,输出日志
                for (index in 0 until umsgCount) {
                    val stat = umsgStats[index]
                    logI(this, "tid:%d tseq:%d uid:%d sentTime:%d ts(us):%d", stat.tid, stat.tseq, stat.from, stat.sentTimestamp, stat.timestamp)
                }
                val strRecv = StringBuilder()
                for (i in 0 until metrixDataDown.relayCount) {
                    strRecv.append(i).append(":(").append(metrixDataDown.should[i]).append(",").append(metrixDataDown.recv[i])
                        .append("  ")
                }
                logI(this, "Abnormal lossrate: %s", strRecv)
            }
        }
        lossRate = if (lossRate < 0) 0 else lossRate

        //计算下行流量 和 丢包率, 传入带宽保护算法
        val downBitrate = totalBytes.toDouble() / ((umsgStats[umsgCount - 1].timestamp - umsgStats[0].timestamp).toDouble() / 1000000)
        // The band index is the window's downlink rate divided by 128. Below it is scaled up by
        // expected over received and divided by 200. Example: rate 512000 gives 4000, and with 110
        // expected and 100 received, 4000*110/100/200 = 22.
        val BandIdx = (downBitrate.toInt() / 128)
        val possTotalSend = totalReceived
        // More than 20 received messages are needed before a sample is recorded.
        if (totalReceived > 20) {
            var lossIndex = BandIdx * totalShould / possTotalSend / 200
            if (lossIndex < 0) lossIndex = 0
            if (lossIndex >= 100) lossIndex = 99

            // count stops growing at 10. The running average uses weight min(5, count): with count
            // 3, an old value of 9 and a new loss of 12 become (18 + 12)/3 = 10.
            if (downLossStats[lossIndex].count < 10) {
                downLossStats[lossIndex].count++
            }
            // 5块样本以内求平均
            val score = min(5, downLossStats[lossIndex].count)
            // 丢包率估计
            downLossStats[lossIndex].lossrate = (downLossStats[lossIndex].lossrate * (score - 1) + lossRate) / score
            //下载丢包
            downLossStats[lossIndex].timestamp = lastRecvTimestamp // 记录时间戳
        }

        // 计算上行流量 和 丢包率
        // 更新最近 * 200k 的上行丢包率
        val upBandWidth = calcRecentTrafficUp()
        // The upload band is the bucket sum divided by 128 and then by 200, capped at 99. It takes
        // the recent uplink loss only when selfMember has one.
        var upBandId = 0
        if (upBandWidth / 128 / 200 < 100) {
            upBandId = upBandWidth / 128 / 200
        } else {
            upBandId = 99
        }
        if (upBandId >= 0) {
            //更新上行丢包率
            val sumRec = selfMember.lossRateUpRecent()
            if (sumRec >= 0) {
                if (upLossStats[upBandId].count < 10) {
                    upLossStats[upBandId].count++
                }
                val score = min(5, upLossStats[upBandId].count)
                upLossStats[upBandId].lossrate =
                    (upLossStats[upBandId].lossrate * (score - 1) + sumRec) / score
                upLossStats[upBandId].timestamp = lastRecvTimestamp // 记录时间戳
            }
        }
        // Relay delay and RTT reports are built only while self is among the first 64
        // participants.
        if (selfParticipantIndex < 64) {
            //重新匹配relay 与 member 的关系，查看那个relay有问题
            val uidMetricFrom = HashMap<Long, MetrixFrom>()
            // Each sender's first message with a non-zero send time is its baseline. Per tid, the
            // code accumulates receive offset in ms minus send offset (16-bit wrap), so clock
            // differences between devices cancel.
            for (i in 0 until umsgCount) {
                val stat = umsgStats[i]
                if (stat.sentTimestamp.toInt() == 0) {
                    continue
                }
                var res = uidMetricFrom[stat.from]
                if (null == res) {
                    res = MetrixFrom()
                    res.timestamp = stat.timestamp / 1000
                    res.sentTimestamp = stat.sentTimestamp
                    uidMetricFrom[stat.from] = res
                }
                res.count++
                res.countTid[stat.tid.getUnsignedInt()]++

                val diff = ((stat.timestamp / 1000) - res.timestamp).toInt()
                val diff2 = (stat.sentTimestamp - res.sentTimestamp).toShort()
                res.accTid[stat.tid.getUnsignedInt()] += diff - diff2
            }

            synchronized(this) {
                // Old relay performance reports are dropped from the queue before new ones are
                // added.
                for (i in pendingData.size - 1 downTo 0) {
                    if (pendingData[i] is MetrixDataRelayPerformance) {
                        pendingData.removeAt(i)
                    }
                }
            }
            for (filtered in uidMetricFrom) {
                val value = filtered.value

                // With more than 9 senders, a sender with fewer than umsgCount / (1.5*senders)
                // messages is skipped. Example: 1000 messages from 10 senders need 66. Under 10
                // messages is also too few.
                if (value.count < umsgCount / ((uidMetricFrom.size * 3) / 2) && uidMetricFrom.size > 9) {
                    // 丢失大量的数据包 cut 数据
                    continue
                }

                if (value.count < 10) {
                    //样本太少，忽略
                    continue
                }

                //统计像差
                var maxDelay = 0x7FFF
                // After the loop maxDelay holds the smallest average delay over the relays seen,
                // and minDelay the largest, or 0 if all are negative.
                var minDelay = 0
                var cntAvailable = 0

                if (maxRelay >= 0) {
                    for (i in 0..maxRelay) {
                        if (value.countTid[i].toInt() != 0) {
                            cntAvailable++
                            value.delayTid[i] = (value.accTid[i] / value.countTid[i]).toShort()
                            if (value.delayTid[i] < maxDelay) {
                                maxDelay = value.delayTid[i].toInt()
                            }
                            if (value.delayTid[i] > minDelay) {
                                minDelay = value.delayTid[i].toInt()
                            }
                        }
                    }
                }

                //至少一个可用的包
                if (cntAvailable < 1 || maxDelay > minDelay) {
                    continue
                }

                // Delays are shifted so the fastest relay reads 0. Relays with no message from
                // this sender get 0x7FFF when the relay had no traffic at all in the window, or
                // when it is a P2P relay whose socket map omits the sender; otherwise they get
                // 0x7FFE.
                val report = MetrixDataRelayPerformance()
                report.relayCount = (maxRelay + 1).toShort()
                report.from = filtered.key
                for (i in 0 until report.relayCount) {
                    if (value.countTid[i].toInt() != 0) {
                        //消除跨设备的时间延迟
                        value.delayTid[i] = (value.delayTid[i] - maxDelay).toShort()
                    } else {
                        //有丢包或者没有启用, 用最大值代替
                        if (nPairs[i].toInt() == 0) {
                            //没有收到该relay的包, 视为无法连接
                            value.delayTid[i] = 0x7FFF
                        } else {
                            value.delayTid[i] = 0x7FFE
                            if (i >= relayList.size - 8) {
                                val n = udpSocket.uidsOfP2pRelayWithTid(i)
                                if (n != null) {
                                    if (n[filtered.key] == null) {
                                        //不在上面，意味着不能连通
                                        value.delayTid[i] = 0x7FFF
                                    }
                                }
                            }
                        }
                    }
                    report.performance[i] = value.delayTid[i]
                    // Any negative delay drops this sender's whole report, because count is set to
                    // 0.
                    if (report.performance[i] < 0) {
                        //有一笔异常值, 跳过这个成员
                        value.count = 0
                        break
                    }
                }
                if (value.count != 0) {
                    selfMember.reportDataRelayPerformance(report)
                    synchronized(this) {
                        pendingData.add(report)
                    }
                }
            }


            // 上报RTT
            val report = MetrixDataRTT()
            // The RTT report copies selfMember's per-relay RTT. It replaces any queued RTT report,
            // or is appended when none is queued.
            report.relayCount = (maxRelay + 1).toShort()
            val rtt = selfMember.relayRTT()
            for (i in 0 until report.relayCount) {
                report.RTT[i] = rtt[i]
            }

            selfMember.reportDataRTT(report)

            synchronized(this) {
                var find = false
                for (i in 0 until pendingData.size) {
                    if (pendingData[i] is MetrixDataRTT) {
                        pendingData[i] = report
                        find = true

                    }
                }
                if (!find) {
                    pendingData.add(report)
                }
            }
        }

        //保留最后16个包的记录
        for (i in 0 until 16) {
            // The last 16 messages move to slots 0..15 with their pair flags cleared, so the next
            // window can pair and time against them.
            umsgStats[i].paired = false
            umsgStats[i].tseq = umsgStats[umsgCount - 16 + i].tseq
            umsgStats[i].bytes = umsgStats[umsgCount - 16 + i].bytes
            umsgStats[i].from = umsgStats[umsgCount - 16 + i].from
            umsgStats[i].sentTimestamp = umsgStats[umsgCount - 16 + i].sentTimestamp
            umsgStats[i].tid = umsgStats[umsgCount - 16 + i].tid
            umsgStats[i].timestamp = umsgStats[umsgCount - 16 + i].timestamp
        }
        umsgCount = 16
    }

    /**
     * Upload bucket sum times 8 over 1024.
     */
    fun trafficOut(): Int {
        //注意这里做了一次转换
        return calcRecentTrafficUp() * 8 / 1024

    }

    fun trafficIn(): Int {
        return selfMember.realBandwidthDown()
    }

    override fun avgRTT(uid: Long): Int {
        // Returns -1 for a uid with no entry.
        val member = memberMetrix[uid]
        return member?.avgRTT() ?: -1

    }

    override fun avgRTT(): Int {
        synchronized(this) {
            val time = avgRttTime

            // At most once per second: own RTT (50 when unknown) plus the participant average,
            // smoothed with 1/5 weight. The first value is taken as it is.
            if (time == null || System.currentTimeMillis() - time > 1000) {
                avgRttTime = System.currentTimeMillis()
                //需要更新
                var rtt = selfMember.avgRTT()
                if (rtt == -1) {
                    rtt = 50
                }
                rtt += participantAvgRtt
                smoothedAvgRtt = if (smoothedAvgRtt != 0) (smoothedAvgRtt * 4 + rtt) / 5 else rtt
            }
        }
        return smoothedAvgRtt
    }
}
