package ai.velmerel.sdk.sdwan.transport.relay;

import ai.velmerel.sdk.debug.LogKey;
import ai.velmerel.sdk.debug.NeuLog;
import ai.velmerel.sdk.sdwan.buffer.ByteBuf;
import ai.velmerel.sdk.sdwan.utils.YCKObfuscate;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;

public class UdpMessage {
    /**
     * These are the values getEncFlag returns. They are not bit positions in flags, because
     * setEncFlag stores them in bits 8 and 9.
     */
    public static final int FLAG_ENC_NONE = 0;
    public static final int FLAG_ENC_EVEN = 2;
    public static final int FLAG_ENC_ODD = 1;
    /**
     * Bit masks within the low 12 bits of flags. FLAG_DEST and FLAG_EXTRA decide whether dest and
     * extra are encoded and parsed.
     */
    public static final int FLAG_P2P_RELAY = 1 << 3;
    public static final int FLAG_GZIP = 1 << 2;
    public static final int FLAG_DEST = 1 << 1;
    public static final int FLAG_EXTRA = 1;
    public static final int FLAG_P2P_PROXY = 1 << 4;
    public static final int FLAG_RELAY_BRIDGE = 1 << 5;

    public static class AuthStatus {
        /**
         * Positive codes mark success, and every failure code is negative.
         */
        public static final int AUTH_OK = 1;
        public static final int VALID_MSG = 2;
        public static final int AUTH_FAIL_NO_EXIST_USER = -1002;
        public static final int AUTH_FAIL_ERROR_TOKEN = -1003;
        public static final int AUTH_FAIL_ERROR_RELAY = -1001;
        public static final int INVALID_PARAMS = -2000;
        public static final int MISSING = -2999;
        public static final int INVALID_HMAC = -2002;
        public static final int INVALID_IV = -2005;
        public static final int INVALID_KEY = -2004;
        public static final int INVALID_PUB_HASH = -2001;
        public static final int INVALID_CPUB = -2003;
        public static final int INVALID_CIPHER = -2007;
        public static final int INVALID_DECRYPT_MSG = -2008;
        public static final int INVALID_ENC_DATA = -2006;
        public static final int INVALID_TIMESTAMP = -2009;
        public static final int INVALID_TIMESTAMP_REPEAT = -2010;
        public static final int INVALID_UID = -2011;
        public static final int INVALID_TOKEN = -2012;
    }

    /**
     * Maps each message kind to the one-byte code that toRawBuffer writes. The codes are not
     * contiguous; for example, 19 and 21 to 29 are unassigned.
     */
    public enum UdpMsgType {

        NOOP(0),
        TurnReg(1),
        TurnRegRecv(2),
        TurnUnReg(3),
        TurnRegNoExist(4),
        TurnInfo(5),
        TurnProbe(6),
        TurnProbeAck(7),
        TurnProbe2(8),
        TurnP2pRelayEnable(9),
        TurnRegChange(10),
        TurnInfoAdd(11),
        TurnSync(12),
        TurnReport(13),
        TurnHeartbeat(14),
        TurnP2pRelayDisable(15),
        TurnP2pRelayEnable2(16),

        TurnState(17),
        ReportChangeRelay(18),
        AudioStream(20),

        VideoStream(30),
        VideoStreamIFrame(31),
        VideoNack(32),
        VideoAskForIFrame(33),
        VideoOnlyIFrame(34),
        VideoOnlyAudio(35),

        MediaControl(40),

        ThumbVideoStream(50),
        ThumbVideoStreamIFrame(51),
        ThumbVideoNack(52),
        ThumbVideoAskForIFrame(53),

        Data(60),
        DataNack(61),
        UnicastData(62),
        UnicastDataNack(63),

        UserReg(200),
        UserRegReceived(201),
        UserSignal(202),
        UserUnReg(203),
        UserRegNoExist(204),
        UserSignalSlice(205),;

        public short getType() {
            return type;
        }

        /**
         * Only the stream and I-frame kinds count as video; the nack and request kinds of the same
         * families do not.
         */
        public boolean isVideo() {
            return this == VideoStream || this == VideoStreamIFrame || this == ThumbVideoStream || this == ThumbVideoStreamIFrame;
        }

        final short type;

        UdpMsgType(int type) {
            this.type = (short) type;
        }

        public static UdpMsgType getByType(int type) {

            // Common codes hit a case directly. Any other code, such as 8 or 62, falls through to
            // a scan over values(). A code that no constant uses, such as 19, returns null.
            switch (type) {
                case 0:
                    return NOOP;
                case 60:
                    return Data;
                case 61:
                    return DataNack;

                case 20:
                    return AudioStream;

                case 30:
                    return VideoStream;
                case 31:
                    return VideoStreamIFrame;
                case 32:
                    return VideoNack;
                case 33:
                    return VideoAskForIFrame;
                case 34:
                    return VideoOnlyIFrame;
                case 35:
                    return VideoOnlyAudio;

                case 40:
                    return MediaControl;

                case 50:
                    return ThumbVideoStream;
                case 51:
                    return ThumbVideoStreamIFrame;
                case 52:
                    return ThumbVideoNack;
                case 53:
                    return ThumbVideoAskForIFrame;

                case 1:
                    return TurnReg;
                case 2:
                    return TurnRegRecv;
                case 3:
                    return TurnUnReg;
                case 4:
                    return TurnRegNoExist;
                case 5:
                    return TurnInfo;
                case 6:
                    return TurnProbe;
                case 7:
                    return TurnProbeAck;

                case 200:
                    return UserReg;
                case 201:
                    return UserRegReceived;
                case 202:
                    return UserSignal;

                default:
                    for (UdpMsgType msgType : UdpMsgType.values()) {
                        if (msgType.type == type) {
                            return msgType;
                        }
                    }

                    return null;
            }
        }
    }

    public static class UdpMsgExtraType {
        public static final byte METRIX = 1;
    }

    public final int encodedSize() {
        // 26 bytes cover the fixed fields and the payload length, and 2 more match the bytes that
        // toObfucatedData leaves in front of the message. For example, a 100-byte payload with
        // dest set and no extra gives 28 + 100 + 8 = 136.
        int baseSize = 28;
        if (this.payload != null) {
            baseSize += this.payload.remaining();
        }
        if (this.hasFlag(2)) {
            baseSize += 8;
        }
        if (this.hasFlag(1)) {
            // The extra length prefix is counted here. extra must be non-null whenever FLAG_EXTRA
            // is set, which setExtra ensures.
            baseSize += this.extra.remaining() + 2;
        }
        return baseSize;
    }

    public short tseq;
    public short timestamp;
    public byte tid;
    public short version;
    /**
     * Only the low 12 bits are encoded; the top 4 bits of the encoded word carry version.
     */
    public short flags;
    /**
     * This is null after parsing when the type code matches no UdpMsgType.
     */
    public UdpMsgType type;
    public long from;
    public long to;
    // destination user, sent only when FLAG_DEST is set
    public long dest;

    public ByteBuffer payload;
    public ByteBuffer extra;

    public UdpMessage() {

    }

    public UdpMessage(UdpMsgType type, long from, long to, long dest, ByteBuffer payload, ByteBuffer extra) {
        this.type = type;
        this.from = from;
        this.to = to;
        // setDest and setExtra also set or clear FLAG_DEST and FLAG_EXTRA, so a zero dest or a
        // null extra is left out of the encoding.
        this.setDest(dest);
        // slice gives payload its own position, starting at the caller's current one, so later
        // reads from the caller's buffer don't shift it.
        this.payload = payload == null ? null : payload.slice();
        this.setExtra(extra != null ? extra.slice() : null);
    }

    public UdpMessage copy() {
        UdpMessage msg = new UdpMessage();
        msg.tid = this.tid;
        msg.setDest(this.dest);
        msg.type = this.type;
        // This overwrites the FLAG_DEST bit that setDest just set with the source's flags.
        // setExtra below then sets FLAG_EXTRA again from whether extra is present.
        msg.flags = this.flags;
        msg.from = this.from;
        msg.timestamp = this.timestamp;
        msg.to = this.to;
        msg.tseq = this.tseq;
        msg.version = this.version;

        // duplicate shares the bytes but keeps a separate position. rewind moves it to the
        // buffer's first byte, which for a slice is the start of the section.
        ByteBuffer extra = this.extra != null ? this.extra.duplicate() : null;
        if (extra != null) {
            extra.rewind();
        }
        msg.setExtra(extra);

        ByteBuffer payload = this.payload != null ? this.payload.duplicate() : null;
        if (payload != null) {
            payload.rewind();
        }
        msg.payload = payload;

        return msg;
    }

    public long getDest() {
        return dest;
    }

    public int getEncFlag() {
        // Returns 1 when bit 8 is set and 2 when bit 9 is set, matching FLAG_ENC_ODD and
        // FLAG_ENC_EVEN, or 3 if both bits are set.
        return ((int) (this.flags) & 0x0300) >> 8;
    }

    public ByteBuffer getExtra() {
        return extra;
    }

    public boolean hasEncFlag() {
        return (flags & 0x0300) != 0;
    }

    public boolean hasFlag(final int flag) {
        // True only when every bit of the mask is set.
        return ((int) (this.flags) & flag) == flag;
    }

    public int netTrafficSize() {
        return this.encodedSize() + 32;
    }

    public void removeEncFlag() {
        // Clears bits 8 and 9 and keeps the others, including the bits above them.
        this.flags &= 0xFCFF;
    }

    public void removeFlag(final int flag) {
        // For example, flag 2 gives the mask 0xFFFD, which clears only FLAG_DEST.
        this.flags &= flag ^ 0xFFFF;
    }

    public void reset() {
        this.tseq = 0;
        this.tid = 0;
        this.timestamp = 0;
        this.version = 0;
        this.flags = 0;
        this.type = UdpMsgType.NOOP;
        this.from = 0;
        this.to = 0;
        this.dest = 0;
        this.payload = null;
        this.extra = null;
    }

    public void setDest(long dest) {
        this.dest = dest;
        // A zero dest means no destination, so the dest field is dropped from the encoding.
        if (dest == 0) {
            this.removeFlag(2);
        } else {
            this.setFlag(2);
        }
    }

    public void setEncFlag(int n) {
        // An even n sets bit 9 (512) and an odd n sets bit 8 (256). This only adds a bit, so an
        // earlier encryption bit stays set until removeEncFlag clears it.
        int flagValue = (n % 2 == 0) ? 512 : 256;
        this.flags = (short) (this.flags | flagValue);
    }

    public void setExtra(ByteBuffer extra) {
        this.extra = extra;
        if (extra == null) {
            this.removeFlag(1);
        } else {
            this.setFlag(1);
        }
    }

    public void setFlag(int flag) {
        this.flags = (short) (this.flags | flag);
    }

    public ByteBuffer toObfucatedData() {
        byte[] destData = new byte[encodedSize()];
        toRawBuffer(ByteBuffer.wrap(destData, 2, destData.length - 2));
        YCKObfuscate.obfuscateData(destData, 2, destData.length - 2, destData);
        return ByteBuffer.wrap(destData);
    }

    public ByteBuffer toRawBuffer(ByteBuffer dest) {
        // A null dest gets a buffer of encodedSize, which leaves 2 unused bytes at its end. A
        // buffer that is passed in is written from its current position and needs that much room.
        if (dest == null) {
            dest = ByteBuffer.allocate(this.encodedSize());
        }
        dest.putShort(tseq);
        dest.put(tid);
        dest.putShort(timestamp);
        // Flags keep their low 12 bits and version supplies the top 4. For example, version 1 with
        // flags 0x0203 gives 0x1203; any version bits above the fourth are lost in the short cast.
        dest.putShort((short) (flags & 0x0fff | (this.version & 0xff) << 12));
        dest.put((byte) this.type.getType());
        dest.putLong(this.from);
        dest.putLong(this.to);
        if (this.hasFlag(2)) {
            dest.putLong(this.dest);
        }
        if (this.payload == null) {
            dest.putShort((short) 0);
        } else {
            dest.putShort((short) this.payload.remaining());
            // slice leaves payload's position unchanged, so the same message can be encoded again.
            dest.put(this.payload.slice());
        }
        if (this.hasFlag(1)) {
            dest.putShort((short) this.extra.remaining());
            dest.put(this.extra.slice());
        }
        // The buffer is not flipped; its position sits after the last byte written.
        return dest;
    }

    public static UdpMessage createFromObfuscatedData(ByteBuf byteBuffer) {

        // The ByteBuf is recycled in the finally block, so it is returned even if copying fails.
        // Only the copied array is used afterward.
        ByteBuffer fromRawBuffer = byteBuffer.getBuffer();
        int limit = fromRawBuffer.remaining();
        byte[] data = new byte[limit];

        try {
            fromRawBuffer.get(data);
        } finally {
            byteBuffer.recycle();
        }

        // The whole array is processed in place. Parsing then starts after the two leading bytes,
        // matching the offset at which toObfucatedData writes.
        YCKObfuscate.geDataFromObfuscated(data, 0, data.length, false);
        fromRawBuffer = ByteBuffer.wrap(data, 2, data.length - 2);
        UdpMessage msg = null;
        // Parsing throws on truncated input, for example when fewer bytes remain than a header
        // field needs. That is logged and handled the same way as a null result.
        try {
            msg = createFromRawBytes(fromRawBuffer);
        } catch (Exception e) {
            NeuLog.wTag("UdpMessage", "create udp message failed.");
        }
        if (msg == null) {
            NeuLog.trace(LogKey.Network.RECEIVE_ERROR_DATA);
        }
        return msg;
    }

    public static UdpMessage createFromRawBytes(ByteBuffer fromRawBuffer) {
        UdpMessage message = new UdpMessage();
        // 0-1byte
        message.tseq = fromRawBuffer.getShort();
        // 2-2byte
        message.tid = fromRawBuffer.get();
        // 3-4byte
        message.timestamp = fromRawBuffer.getShort();
        // 5-6byte
        int temp_flag = fromRawBuffer.getShort();
        // Adding 65536 reads the word as unsigned, e.g. 0x9203 becomes 37379, and the shift below
        // then yields version 9.
        if (temp_flag < 0) {
            temp_flag += 65536;
        }
        message.version = (short) ((temp_flag & (0xf << 12)) >> 12);
        message.flags = (short) (temp_flag & 0x0fff);
        // 7-7byte
        int temp_type = fromRawBuffer.get();
        if (temp_type < 0) {
            temp_type += 256;
        }
        // An unknown code leaves type null instead of failing here.
        message.type = UdpMsgType.getByType(temp_type);
        // 8-15byte
        message.from = fromRawBuffer.getLong();
        // 16-23byte
        message.to = fromRawBuffer.getLong();
        // dest is present only when the encoded flags carry FLAG_DEST.
        if (message.hasFlag(2)) {
            // 24-31byte
            message.dest = fromRawBuffer.getLong();
        }
        // 24or32 - 25or33byte
        int payload_len = fromRawBuffer.getShort();
        if (payload_len < 0) {
            payload_len += 65536;
        }
        // A declared length that runs past the end of the data rejects the whole message.
        if (fromRawBuffer.remaining() < payload_len) {
            NeuLog.logIntervalTAG(5, "UdpMessage", "createFromRawBytes-fromRawBuffer.remaining() < payloadLen", 1000,
                    "error upd message with incorrect payload length:%d for remain data len:%d", payload_len, fromRawBuffer.remaining());
            return null;
        }
        // 26or34-
        message.payload = fromRawBuffer.slice();
        message.payload.limit(payload_len);
        fromRawBuffer.position(fromRawBuffer.position() + payload_len);
        // next
        if (message.hasFlag(1)) {
            int extra_len = fromRawBuffer.getShort();
            if (fromRawBuffer.remaining() < extra_len) {
                NeuLog.wTag("UdpMessage", "flag_extra error upd message with incorrect extra length:%d for remain data len:%d", extra_len, fromRawBuffer.remaining());
                return null;
            }
            // extra is taken with the same slice-then-skip steps as payload.
            message.extra = fromRawBuffer.slice();
            message.extra.limit(extra_len);
            fromRawBuffer.position(fromRawBuffer.position() + extra_len);
        }
        return message;
    }

    @Override
    public String toString() {
        return "YCKUdpMessage{" +
                "tseq=" + tseq +
                ", tid=" + tid +
                ", timestamp=" + timestamp +
                ", version=" + version +
                ", flags=" + flags +
                ", type=" + type +
                ", from=" + from +
                ", to=" + to +
                ", dest=" + dest +
                ", payload=" + payload +
                ", extra=" + extra +
                '}';
    }

    /**
     * Decodes from the buffer's position to its limit as UTF-8. flip then sets the limit to that
     * end and the position to 0, so the buffer can be read again from its start. Input that fails
     * to decode is logged and returns null.
     */
    public static String byteBufferToString(ByteBuffer buffer) {
        try {
            Charset charset = Charset.forName("UTF-8");
            CharsetDecoder charsetDecoder = charset.newDecoder();
            CharBuffer charBuffer = charsetDecoder.decode(buffer);
            buffer.flip();
            return charBuffer.toString();
        } catch (Exception ex) {
            NeuLog.wTag("YCKUdpMessage", ex);
            return null;
        }
    }
}
