/*
 * Encodes and decodes a layout packet: a type byte, a 16-bit total length, 16-bit flags, screen
 * width and height, then 16 bytes per member (uid long, then x, y, width and height as shorts).
 * Bit 15 of the width short marks a thumb view. The init block parses the buffer given to the
 * constructor. On a wrong type, a short buffer or bad values it sets isValidate to false but keeps
 * whatever it read. With no buffer it starts an empty list for addUI to fill. toData writes the
 * same layout back, and the flag getters and setFlag read and change the flags bit mask.
 */
package ai.velmerel.sdk.sdwan.metrix

import ai.velmerel.sdk.debug.NeuLog
import ai.velmerel.sdk.utils.logI
import ai.velmerel.sdk.utils.logW
import java.nio.ByteBuffer
import kotlin.experimental.and
import kotlin.experimental.or

class MetrixDataUILayout(data: ByteBuffer?) : MetrixData(data) {

    //are data are available
    var isValidate = true

    //number of menbers
    var memberCount: Short = 0

    //flags
    var flags: Short = 0

    //screen width
    var screenWidth: Short = 0

    //screen height
    var screenHeight: Short = 0

    //members to render
    private lateinit var member: ArrayList<MemberUI>

    constructor() : this(null)

    /**
     * Single-bit masks for the flags field; several can be set at once.
     */
    object LayoutFlags {
        /**
         * local camera is on
         */
        const val CAMERA_ON: Short = (1 shl 0).toShort()

        /**
         * local app window is active
         */
        const val FOREGROUND: Short = (1 shl 1).toShort()

        /**
         * network is interrupted on local side
         */
        const val INTERRUPTED: Short = (1 shl 2).toShort()

        /**
         * local microphone is muted
         */
        const val MUTED: Short = (1 shl 3).toShort()

        /**
         * cpu is at high load level
         */
        const val HIGH_CPU: Short = (1 shl 4).toShort()

        /**
         * local app is running at low performance level
         */
        const val LOW_PERFORMANCE: Short = (1 shl 5).toShort()
    }

    /**
     * One member's rectangle in screen coordinates; on the wire w also carries the isThumb bit.
     */
    data class MemberUI(
        /**
         * the client's uid
         */
        var uid: Long = 0,
        /**
         * x position
         */
        var x: Short = 0,
        /**
         * y position
         */
        var y: Short = 0,
        /**
         * width
         */
        var w: Short = 0,
        /**
         * height
         */
        var h: Short = 0,

        /**
         * it's a thumb-view on UI
         */
        var isThumb: Boolean = false,
    ) {
        override fun toString(): String =
            "MemberUI(uid=$uid, x=$x, y=$y, w=$w, h=$h, isThumb=$isThumb)"

        /**
         * Short times Short is computed as Int, so the product cannot overflow before the
         * conversion to Float.
         */
        val area: Float get() = (w * h).toFloat()

        /**
         * these member's UI attributes are placed outside the the screen,
         * args: w == 1 && h == 1 -> it's taken out of screen
         */
        val isHidden: Boolean get() = w.toInt() == 1 && h.toInt() == 1
    }

    /**
     * add member UI information for the state packet
     */
    fun addUI(ui: MemberUI) {
        member.add(ui)
    }

    fun member(): ArrayList<MemberUI> = member

    /**
     * Only the upper bound is checked: an index at or past size logs a warning and returns null.
     */
    fun getMember(index: Int): MemberUI? {
        return if (index < member.size)
            member[index]
        else {
            logW(
                this, TAG,
                "out of bound,${"index"} = $index" +
                        ",${"size"} = ${member.size}"
            )
            null
        }
    }

    fun hasMember(uid: Long): Boolean {
        return member.any { uid == it.uid }
    }

    /**
     * Each getter masks flags with one bit and is true only when that bit is set.
     */
    val isCameraOn: Boolean get() = flags and LayoutFlags.CAMERA_ON == LayoutFlags.CAMERA_ON
    val isForeground: Boolean get() = flags and LayoutFlags.FOREGROUND == LayoutFlags.FOREGROUND
    val isInterrupted: Boolean get() = flags and LayoutFlags.INTERRUPTED == LayoutFlags.INTERRUPTED
    val isMuted: Boolean get() = flags and LayoutFlags.MUTED == LayoutFlags.MUTED
    val isHighCPULoad: Boolean get() = flags and LayoutFlags.HIGH_CPU == LayoutFlags.HIGH_CPU
    val isLowPerformance: Boolean get() = flags and LayoutFlags.LOW_PERFORMANCE == LayoutFlags.LOW_PERFORMANCE

    /**
     * set the [flag] to local flags
     */
    fun setFlag(flag: Short) {
        // Only ORs bits in; no method here clears a flag.
        flags = (flags or flag)
    }

    init {
        System.currentTimeMillis()
        isValidate = true

        if (data != null) {
            // Nine bytes is the fixed header: type, length, flags, width and height.
            if (data.remaining() >= 9) {/* 1 + 2 + 2 + 2 + 2 */
                val type = data.get()
                if (type.toInt() == Type.LAYOUT.toInt()) {
                    // The length field covers the whole packet, so the header is subtracted and
                    // the rest is split into 16-byte members. For example, a length of 41 gives
                    // (41-9)/16 = 2. Division truncates toward zero, so only a length of -7 or
                    // less, such as a value above 32767 read as signed, yields a negative count.
                    memberCount = ((data.short - 9) / 16).toShort()
                    if (memberCount < 0) {
                        logW(this, TAG, "memberCount is negative. memberCount = $memberCount")
                        isValidate = false
                        memberCount = 0
                    }
                    flags = data.short

                    screenWidth = data.short
                    screenHeight = data.short
                    val h = screenHeight.toInt()
                    val w = screenWidth.toInt()
                    // A non-positive screen size marks the data invalid, but member parsing still
                    // goes on.
                    if (w <= 0 || h <= 0) {
                        logW(this, TAG, "error screenWidth:%d,screenHeight:%d", w, h);
                        isValidate = false;
                    }

                    // The remaining bytes are checked against the unclamped count. Clamping below
                    // then leaves any extra members unread in the buffer.
                    if (data.remaining() >= memberCount * (8 + 2 + 2 + 2 + 2)) {/* 8 + 2 + 2 + 2 + 2 */
                        if (memberCount > MAX_MEMBERS) {
                            memberCount = MAX_MEMBERS.toShort()
                            logI(this, TAG, "member count exceed MAX value of $MAX_MEMBERS")
                        }
                        member = ArrayList(memberCount.toInt())
                        repeat(memberCount.toInt()) {
                            //8+2+2+2+2
                            val uid = data.long
                            val x: Short = data.short
                            val y: Short = data.short
                            val wItem: Short = data.short
                            val h: Short = data.short
                            //the highest bit marks a thumb-view
                            val isThumb = ((wItem.toInt() and 0x7fff.inv()).toShort() != 0.toShort())
                            val w = (wItem.toInt() and 32767).toShort() //0x7fff=32767
                            // A negative coordinate or size marks the packet invalid, yet the
                            // member is still added.
                            if (x < 0 || y < 0 || w < 0 || h < 0) {
                                isValidate = false
                                NeuLog.wTag(
                                    TAG,
                                    "error ui,x:%d,y:%d,w:%d,h:%d",
                                    x, y, w, h
                                )
                            }
                            member.add(MemberUI(uid, x, y, w, h, isThumb))//8+2+2+2+2
                        }
                    } else {
                        logW(this, TAG, "error data length");
                        isValidate = false;
                    }
                } else {
                    logW(this, TAG, "error data type:%d", type);
                    isValidate = false;
                }
            } else {
                logW(this, TAG, "error data length:%d", data.remaining());
                isValidate = false;
            }
        } else {
            // Without a buffer the list starts empty, ready for addUI.
            member = ArrayList(10)
        }
    }

    override fun toData(): ByteBuffer {
        // memberCount, not the list size, sets how many members are written. Members added through
        // addUI are only sent when memberCount is raised to match. Two members give 9 + 16*2 = 41
        // bytes.
        val dataSize = 1 + 2 + 2 + 2 + 2 + (8 + 2 + 2 + 2 + 2) * memberCount
        val allocate: ByteBuffer = ByteBuffer.allocate(dataSize)
        allocate.put(Type.LAYOUT) //1
        // The total length is written here, matching the (length-9)/16 rule the decoder uses.
        allocate.putShort(dataSize.toShort())//2
        allocate.putShort(flags)//2
        allocate.putShort(screenWidth)//2
        allocate.putShort(screenHeight)//2
        repeat(memberCount.toInt()) {
            allocate.putLong(member[it].uid)

            allocate.putShort(member[it].x)
            allocate.putShort(member[it].y)
            val w = member[it].w
            val wItem =
                if (member[it].isThumb) (w or 0x8000.toShort()) else w//thumb BIT
            allocate.putShort(wItem)
            allocate.putShort(member[it].h)
        }
        // Flip so the returned buffer reads from position 0 up to the written size.
        allocate.flip()

        return allocate
    }

    override fun toString(): String {
        return "screenWidth = $screenWidth" +
                ",${"screenHeight"} = $screenHeight"
    }

    /**
     * 0f ~ 1f
     */
    fun uiRatioOfMember(uid: Long): Float {
        member.forEach {
            if (it.uid == uid) {
                // Returns the first member with a matching uid. For example, a 160x90 view on a
                // 640x360 screen gives 14400/230400 = 0.0625. If no uid matches, the method
                // returns 0f.
                return (it.area / (screenWidth * screenHeight))
            }
        }
        return 0f
    }


    companion object {
        /**
         * The decoder clamps memberCount to this value.
         */
        const val MAX_MEMBERS = 120
        private const val TAG = "MetrixDataUILayout"
    }
}
