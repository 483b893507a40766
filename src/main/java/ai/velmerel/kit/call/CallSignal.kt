/*
 * Holds one call-signaling message in mutable fields and converts it to and from a SignalPacket.
 * Outgoing, packetOfCallSignal marks the packet's signal as the CALL category and copies type,
 * from, to, session id, ttl, option and info into it. Incoming, signalFromPacket reads those same
 * fields back, plus timestamp, id and source. Timestamp, id and source are therefore filled only
 * on the incoming path. The companion holds the numeric codes compared against type and the
 * member-operation codes.
 */
package ai.velmerel.kit.call

import ai.velmerel.sdk.sdwan.signal.CallOption
import ai.velmerel.sdk.sdwan.signal.SignalPacket
import ai.velmerel.sdk.sdwan.signal.UserInfo

class CallSignal {
  @JvmField var type: Short = 0
  @JvmField var from: Long = 0
  @JvmField var to: Long = 0
  @JvmField var sessionID: Long = 0
  /**
   * Defaults to 30 unless set or read from a packet, and is passed unchanged into outgoing
   * packets.
   */
  @JvmField var ttl = 30
  @JvmField var timestamp: Long = 0
  @JvmField var option: CallOption? = null
  @JvmField var info: UserInfo? = null
  /**
   * Comes from the packet's own id, not from its signal, and is not written back by
   * packetOfCallSignal.
   */
  @JvmField var id: String? = null
  /**
   * Defaults to 1 and, like id, is taken from the packet level when decoding.
   */
  @JvmField var source = 1

  @Override
  override fun toString(): String {
    return ("CallSignal(type=" + type + ", from=" + from + ", to=" + to + ", sessionID=" + sessionID
      + ", ttl=" + ttl + ", timestamp=" + timestamp + ", option=" + option + ", info=" + info
      + ", id=" + id + ", source=" + source + ")")
  }

  fun signalString(): String {
    return ""
  }

  /**
   * A fresh packet is built on every call, so changing this object afterwards does not change
   * packets already returned.
   */
  fun packetOfCallSignal(): SignalPacket {
    val packet = SignalPacket()
    packet.signal.category = SignalPacket.Category.CALL
    packet.signal.type = type
    packet.signal.from = from
    packet.signal.to = to
    packet.signal.sessionId = sessionID
    packet.signal.ttl = ttl
    packet.signal.option = option
    packet.signal.info = info
    return packet
  }

  fun getType(): Short {
    return type
  }

  fun getFrom(): Long {
    return from
  }

  fun getTo(): Long {
    return to
  }

  fun getSessionID(): Long {
    return sessionID
  }

  fun getTtl(): Int {
    return ttl
  }

  fun getTimestamp(): Long {
    return timestamp
  }

  fun getOption(): CallOption? {
    return option
  }

  fun getInfo(): UserInfo? {
    return info
  }

  fun getId(): String? {
    return id
  }

  fun getSource(): Int {
    return source
  }

  fun setType(type: Short) {
    this.type = type
  }

  fun setFrom(from: Long) {
    this.from = from
  }

  fun setTo(to: Long) {
    this.to = to
  }

  fun setSessionID(sessionID: Long) {
    this.sessionID = sessionID
  }

  fun setTtl(ttl: Int) {
    this.ttl = ttl
  }

  fun setTimestamp(timestamp: Long) {
    this.timestamp = timestamp
  }

  fun setOption(option: CallOption?) {
    this.option = option
  }

  fun setInfo(info: UserInfo?) {
    this.info = info
  }

  fun setId(id: String?) {
    this.id = id
  }

  fun setSource(source: Int) {
    this.source = source
  }

  companion object {
    const val TYPE_INVITE: Short = 1
    const val TYPE_SID_REQUEST: Short = 2
    const val TYPE_SID_CREATED: Short = 3
    const val TYPE_RING: Short = 4
    const val TYPE_SERVER_RING: Short = 5
    const val TYPE_ACCEPT: Short = 6
    const val TYPE_REJECT: Short = 7
    const val TYPE_CANCEL: Short = 8
    const val TYPE_END: Short = 9
    const val TYPE_BUSY: Short = 10
    const val TYPE_MEMBER_OP: Short = 20
    const val TYPE_MEMBER_STATE: Short = 21
    const val MEMBER_STATE_REQUEST: Short = 22
    const val EXTENSION_OP: Short = 24
    /**
     * These member-operation codes are Int, unlike the Short signal type codes around them.
     */
    const val MEMBER_OP_INVITE = 1
    const val MEMBER_OP_CANCEL = 2
    const val MEMBER_OP_END = 3
    const val MEMBER_OP_MUTE = 4
    const val STATE_SYNC: Short = 30
    const val STATE_INFO: Short = 31
    const val NEW_RELAY: Short = 32
    const val TYPE_CHANNEL_REQUEST: Short = 100
    /**
     * Copies every field through the setters, so the result mirrors the packet and ignores the
     * defaults of ttl and source.
     */
    fun signalFromPacket(packet: SignalPacket): CallSignal {
      val signal = CallSignal()
      signal.setType(packet.signal.type)
      signal.setFrom(packet.signal.from)
      signal.setTo(packet.signal.to)
      signal.setSessionID(packet.signal.sessionId)
      signal.setTtl(packet.signal.ttl)
      signal.setTimestamp(packet.signal.timestamp)
      signal.setId(packet.id)
      signal.setOption(packet.signal.option)
      signal.setInfo(packet.signal.info)
      signal.setSource(packet.source)
      return signal
    }
  }
}
