/*
 * Holds a frame's 16-bit flag word, an audio sequence id and a 16-bit timestamp, and moves them to
 * and from a ByteBuffer as three consecutive shorts (6 bytes). The flag word packs independent
 * bits (I-frame, front camera, mirrored, not-render) plus two 2-bit orientation fields; the
 * setters rewrite one field while keeping the other bits.
 */
package ai.velmerel.kit.video;

import java.nio.ByteBuffer;

public class YCKFrameContext {
    public static final String TAG = "YCKFrameContext";

    /**
     * FLAG 标识指定的帧属性
     *
     * bit operation
     */
    public short flag;
    public short audioSeqId;
    public short timestamp;

    /**
     * Single-bit flags; any combination can be set at once.
     */
    public static final int FLAG_IFRAME = 0x0001; //0b00000001;0b1
    public static final int FLAG_FRONT_CAMERA = 0x2; //0b00000010
    public static final int FLAG_MIRRORED = 0x4; //0b00000100

    public static final int FLAG_NOT_RENDER_TO_SCREEN = 0x80; //0b10000000


    // camera orientation
    public static final int FLAG_CAMERA_ORIENT_PORTRAIT = 0x0;          // 0b00000000
    /**
     * Camera orientation is a 2-bit field in bits 5–6, so the four values are exclusive and read
     * back through cameraOrientation().
     */
    public static final int FLAG_CAMERA_ORIENT_PORTRAIT_UP = 0x20;      //0b00100000
    public static final int FLAG_CAMERA_ORIENT_LANDSCAPE_LEFT = 0x40;   //0b01000000
    public static final int FLAG_CAMERA_ORIENT_LANDSCAPE_RIGHT = 0x60;  //0b01100000

    // device orientation flag
    public static final int FLAG_ORIENT_PORTRAIT = 0;           //0b00000000
    /**
     * Device orientation is a 2-bit field in bits 3–4, read back through deviceOrientation().
     */
    public static final int FLAG_ORIENT_PORTRAIT_UP = 0x8;      //0b00001000
    public static final int FLAG_ORIENT_LANDSCAPE_LEFT = 0x10;  //0b00010000
    public static final int FLAG_ORIENT_LANDSCAPE_RIGHT = 0x18; //0b00011000

    public YCKFrameContext() {
    }

    public YCKFrameContext(ByteBuffer buffer) {
        decodeFromByteBuffer(buffer);
    }

    /**
     * Returns one of 0, 0x20, 0x40 or 0x60; for flag 0x65 it gives 0x60.
     */
    public int cameraOrientation() {
        return flag & 0x60;
    }



    public void decodeFromByteBuffer(ByteBuffer buffer) {
        flag = buffer.getShort();
        audioSeqId = buffer.getShort();
        timestamp = buffer.getShort();
        buffer.flip();
    }

    public int deviceOrientation() {
        return flag & 0x18;
    }

    /**
     * The six-byte array fits exactly three shorts; after the flip the buffer reads from position
     * 0 with limit 6, in big-endian order.
     */
    public ByteBuffer encode(){
        byte[] bytes = new byte[6];
        ByteBuffer buffer = ByteBuffer.wrap(bytes);
        encodeToByteBuffer(buffer);
        return buffer;
    }
    public  void encodeToByteBuffer(ByteBuffer buffer){
        buffer.putShort(flag);
        buffer.putShort(audioSeqId);
        buffer.putShort(timestamp);
        buffer.flip();
    }

    public short getAudioSeqId() {
        return audioSeqId;
    }

    public short getFlag() {
        return flag;
    }

    public short getTimestamp() {
        return timestamp;
    }

    /**
     * True only when every bit of the argument is set; isFlag(0) is always true.
     */
    public boolean isFlag(int flag){
        return flag == (this.flag & flag);
    }

    public boolean isIFrame() {
        return (flag & FLAG_IFRAME) == FLAG_IFRAME;
    }

    public boolean isNotRenderToScreen() {
        return (flag & 0xFF & FLAG_NOT_RENDER_TO_SCREEN) == FLAG_NOT_RENDER_TO_SCREEN;
    }

    public void setAudioSeqId(short audioSeqId) {
        this.audioSeqId = audioSeqId;
    }

    public void setCameraOrientationFlag(int flag) {
        if (flag == FLAG_CAMERA_ORIENT_LANDSCAPE_LEFT || flag == FLAG_CAMERA_ORIENT_LANDSCAPE_RIGHT ||
                flag == FLAG_CAMERA_ORIENT_PORTRAIT || flag == FLAG_CAMERA_ORIENT_PORTRAIT_UP) {
            // Clears bits 5–6, then ORs in the new value, e.g. flag 0x45 with 0x60 gives 0x05 |
            // 0x60 = 0x65.
            this.flag = (short) (((short) (this.flag & 0x9F)) | ((short) flag)); // 0b10011111
        }
    }

    /**
     * Both portrait constants are 0, so setFlag(0) clears the device and the camera orientation
     * fields together.
     */
    public void setFlag(int flag) {
        if (flag == FLAG_ORIENT_PORTRAIT ||
                flag == FLAG_ORIENT_PORTRAIT_UP ||
                flag == FLAG_ORIENT_LANDSCAPE_LEFT || flag == FLAG_ORIENT_LANDSCAPE_RIGHT) {
            // The int mask also drops every bit above the low byte.
            this.flag &= 0xE7; // 0b11100111
        }

        if (flag == FLAG_CAMERA_ORIENT_LANDSCAPE_LEFT || flag == FLAG_CAMERA_ORIENT_LANDSCAPE_RIGHT ||
                flag == FLAG_CAMERA_ORIENT_PORTRAIT || flag == FLAG_CAMERA_ORIENT_PORTRAIT_UP) {
            this.flag &= 0x9F; // 0b10011111
        }

        // Bits that are not orientation values are ORed in, so setFlag never clears them.
        this.flag = (short) (this.flag | ((short) flag));
    }

    public void setOrientationFlag(int flag) {
        if (flag == FLAG_ORIENT_PORTRAIT ||
                flag == FLAG_ORIENT_PORTRAIT_UP ||
                flag == FLAG_ORIENT_LANDSCAPE_LEFT || flag == FLAG_ORIENT_LANDSCAPE_RIGHT) {
            // Clears bits 3–4 before ORing, so the previous device orientation cannot leave stray
            // bits.
            this.flag = (short) ((short) (this.flag & 0xE7) | ((short) flag)); // 0b11100111
        }
    }

    public void setTimestamp(short timestamp) {
        this.timestamp = timestamp;
    }
}
