/*
 * Wraps a DatagramChannel with its own read thread, a read executor and a write executor. start
 * opens and binds the channel, trying random higher ports when a bind fails, and starts a thread
 * that loops doRead until closed. Each datagram lands in a 4096-byte slice of a shared ring
 * buffer, is trimmed to its real size, counted for per-second statistics and handed with its
 * sender to the read executor. Sends, including compressed byte arrays, and the close step are
 * submitted to the write executor instead of running on the caller's thread. closed starts true,
 * so start must run before sending or reading the local address.
 */
package ai.velmerel.sdk.sdwan.transport.relay.impl

import ai.velmerel.sdk.debug.NeuLog
import ai.velmerel.sdk.sdwan.buffer.ByteBuf
import ai.velmerel.sdk.sdwan.buffer.SharedRingBuffer
import ai.velmerel.sdk.sdwan.executors.SingleThreadExecutors
import ai.velmerel.sdk.sdwan.monitor.CallMonitor
import ai.velmerel.sdk.sdwan.utils.GZipUtils
import ai.velmerel.sdk.utils.DeviceManager
import ai.velmerel.sdk.utils.logD
import ai.velmerel.sdk.utils.logE
import org.json.JSONException
import unnamed.DispatchRunnable5
import unnamed.MultiTaskRunnable
import java.io.Closeable
import java.io.IOException
import java.net.Inet4Address
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.NetworkInterface
import java.net.SocketAddress
import java.net.UnknownHostException
import java.nio.Buffer
import java.nio.ByteBuffer
import java.nio.channels.DatagramChannel
import kotlin.concurrent.thread
import kotlin.random.Random

@Suppress("SpellCheckingInspection")
class UdpSocket(private val name: String, type: Int) : Closeable, CallMonitor.Transport {
    companion object {
        const val TYPE_MEDIA = 0 //媒体流
        const val TYPE_SIGNAL = 1 //信令
        const val TYPE_OTHER = 2 //其他
        const val TYPE_ONLY_SEND = 10 //仅发送
    }

    private val tag = "UdpSocketImpl"

    /**
     * Polled by the read thread on every loop, so writes from other threads must be visible to it.
     */
    @Volatile
    internal var closed = true
    /**
     * First port tried by start; moved upward on each failed bind.
     */
    private var localPort = 1081

    internal val readExecutor: SingleThreadExecutors
    internal val writeExecutor: SingleThreadExecutors

    private val ringBuffer: SharedRingBuffer
    internal lateinit var datagramChannel: DatagramChannel
    internal var listener: OnReceivedDataListener? = null
    internal var initialized = true
    internal var readThread: Thread? = null
    internal var lastActiveTime = 0L
    internal var lastSendTime = 0L


    /**
     * Counters for the current statistics window of just over one second; the peaks are never
     * reset, so only new highs are logged.
     */
    private var packetCount = 0
    private var peakPacketCount = 0
    private var byteCount = 0
    private var peakByteCount = 0
    private var lastStatsTime = 0L

    init {
        DeviceManager.getCpuLevel()
        // Media sockets get executors at maximum thread priority and a different second argument
        // for the writer.
        if (type == TYPE_MEDIA) {
            readExecutor = SingleThreadExecutors("${name}_read", 1, Thread.MAX_PRIORITY)
            writeExecutor = SingleThreadExecutors("${name}_write", 2, Thread.MAX_PRIORITY)
        } else {
            readExecutor = SingleThreadExecutors("${name}_read", 1)
            writeExecutor = SingleThreadExecutors("${name}_write", 1)
        }
        // Every received datagram takes a slice of this buffer, sized by DeviceManager.
        ringBuffer = SharedRingBuffer(DeviceManager.getUdpSocketBufferMaxSize())
        lastStatsTime = System.currentTimeMillis()
    }

    fun getListener(): OnReceivedDataListener? {
        return listener
    }

    fun setListener(listener: OnReceivedDataListener?) {
        this.listener = listener
    }

    fun isClosed(): Boolean {
        return closed
    }

    fun setClosed(closed: Boolean) {
        this.closed = closed
    }

    private fun bindPort(port: Int) {
        try {
            datagramChannel.socket().bind(InetSocketAddress(port))
            logD(this, "p2p:bind port %d", port)
        } catch (e: Exception) {
            NeuLog.wTag(tag, "bind port failed.port:%d", port)
            // Moves up by 1 to 99 and wraps past 65535, e.g. 65500 + 60 = 65560 becomes 24, then
            // tries again.
            localPort += Random.nextInt(1, 100)
            if (localPort > 65535) {
                localPort -= 65536
            }
            bindPort(localPort)
        }
    }

    @Throws(IOException::class)
    private fun doRead() {
        // Reserves 4096 bytes in advance because the datagram size is unknown until it arrives.
        val buf = ringBuffer.get(4096)
        // A null address means no datagram was taken; the reserved slice is then not returned.
        val address = datagramChannel.receive(buf.buffer) as InetSocketAddress?
        if (address != null) {
            // the packet spans from the buffer's mark to its position; give the unused space back
            val position = buf.buffer.position()
            (buf.buffer as Buffer).limit(position)
            (buf.buffer as Buffer).reset()
            val size = buf.buffer.remaining()
            // Hands the unused part of the 4096-byte slice back to the ring buffer, e.g. a
            // 1200-byte packet gives offset(-2896).
            ringBuffer.offset(size - 4096)
            byteCount += size
            packetCount++
            val elapsed = System.currentTimeMillis() - lastStatsTime
            // Logs only when the window beats the peak packet count or, failing that, the peak
            // byte count.
            if (elapsed > 1000L) {
                if (packetCount > peakPacketCount) {
                    peakPacketCount = packetCount
                    NeuLog.iTag(tag, "last ${elapsed}ms receive packet count = $packetCount,bytes = $byteCount")
                } else if (byteCount > peakByteCount) {
                    peakByteCount = byteCount
                    NeuLog.iTag(tag, "last ${elapsed}ms receive packet count = $packetCount,bytes = $byteCount")
                }
                packetCount = 0
                byteCount = 0
                lastStatsTime = System.currentTimeMillis()
            }
            // The slice and sender go to the single read executor, which takes the work off this
            // read loop.
            readExecutor.submit(MultiTaskRunnable(this, buf, 27, address))
        }
    }

    fun start(bindPort: Boolean = true) {
        synchronized(this) {
            // Does nothing when already open, so a second start neither reopens the channel nor
            // starts another read thread.
            if (closed) {
                datagramChannel = DatagramChannel.open()
                if (bindPort) {
                    bindPort(localPort)
                }
                closed = false
                // Exceptions from doRead are logged and the loop continues until closed becomes
                // true.
                readThread = thread(isDaemon = false, name = "${name}_udp_read") {
                    while (!closed) {
                        try {
                            doRead()
                        } catch (e: Exception) {
                            logE(this, e)
                        }
                    }
                }
            }
        }
    }

    @Throws(IOException::class)
    override fun send(data: ByteArray?, address: SocketAddress) {
        data?.let {
            val compressedData = GZipUtils.compress(data)
            // Buffer is the compressed data plus 4 bytes, e.g. 100 compressed bytes gives 104.
            val buffer = ByteBuffer.allocate(compressedData.size + 4)
            buffer.putInt(0) // 添加包头
            buffer.put(compressedData)
            (buffer as Buffer).flip()
            send(buffer, address)
            NeuLog.dTag("monitor", "send xla,address = %s", address)
        }
    }

    fun send(src: ByteBuffer, address: SocketAddress, dropOnBusy: Boolean = false) {
        // Sends after the write executor has shut down are silently dropped.
        if (writeExecutor.isShutdown) {
            return;
        }
        val singleTask = MultiTaskRunnable(src, this, 26, address)
        writeExecutor.submit(singleTask)
    }

    override fun close() {
        synchronized(this) {
            // Close runs as a task on the write executor; closed itself is not changed here.
            if (!closed) {
                val singleTask = DispatchRunnable5(this, 24)
                writeExecutor.submit(singleTask)
            }
        }
    }

    @Throws(UnknownHostException::class)
    fun getInnerIp(): String {
        val addr = InetAddress.getLocalHost().hostAddress
        val temp = datagramChannel.socket().localPort
        return "$addr:$temp"
    }

    fun getIpAddress(): String {
        try {
            val ifaces = NetworkInterface.getNetworkInterfaces()
            while (ifaces.hasMoreElements()) {
                val iface = ifaces.nextElement()
                val addresses = iface.inetAddresses

                while (addresses.hasMoreElements()) {
                    val addr = addresses.nextElement()
                    if (addr is Inet4Address && !addr.isLoopbackAddress) {
                        val hostAddress = addr.hostAddress
                        return "$hostAddress:${datagramChannel.socket().localPort}";
                    }
                }
            }
        } catch (e: Exception) {
            logE(this, e)
        }

        return "0.0.0.0:0"
    }

    interface OnReceivedDataListener {
        @Throws(IOException::class, JSONException::class)
        fun onReceivedData(data: ByteBuf, address: InetSocketAddress)
    }

    /**
     * Reports 0 once the write executor is shut down, otherwise its pending block size.
     */
    fun getSendQueueBlockSize(): Int {
        if (writeExecutor.isShutdown) {
            return 0
        }
        return writeExecutor.blockingSize
    }
}
