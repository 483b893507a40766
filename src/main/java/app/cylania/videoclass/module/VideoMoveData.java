/*
 * Mutable holder tying a uid to two optional descriptions of a video move, a VideoMoveInfo and a
 * SignalVideoMoveData, plus an int f. Each constructor fills the uid and only the parts it takes.
 * Anything not passed stays null, or 0 for f, so readers of getActInfo and getMoveData must expect
 * null.
 */
package app.cylania.videoclass.module;

import androidx.annotation.Keep;

import app.cylania.videoclass.module.signal.SignalVideoMoveData;

@Keep
public class VideoMoveData {
    private long uId;
    private VideoMoveInfo actInfo;//移动的信息
    /**
     * No constructor sets this; it stays 0 until setF runs.
     */
    private int f;
    private SignalVideoMoveData moveData;//移动的信息

    public VideoMoveData() {
    }

    public VideoMoveData(long uId) {
        this.uId = uId;
    }

    public VideoMoveData(long uId, SignalVideoMoveData moveData) {
        this.uId = uId;
        this.moveData = moveData;
    }

    public VideoMoveData(long uId, VideoMoveInfo actInfo, SignalVideoMoveData moveData) {
        this.uId = uId;
        this.actInfo = actInfo;
        this.moveData = moveData;
    }

    public VideoMoveInfo getActInfo() {
        return actInfo;
    }

    public int getF() {
        return f;
    }

    public SignalVideoMoveData getMoveData() {
        return moveData;
    }

    public long getuId() {
        return uId;
    }

    public void setActInfo(VideoMoveInfo actInfo) {
        this.actInfo = actInfo;
    }

    public void setF(int f) {
        this.f = f;
    }

    public void setMoveData(SignalVideoMoveData moveData) {
        this.moveData = moveData;
    }

    public void setuId(long uId) {
        this.uId = uId;
    }

    @Override
    public String toString() {
        return "VideoMoveData{" +
                "uId=" + uId +
                ", f=" + f +
                ", actInfo=" + actInfo +
                ", moveData=" + moveData +
                '}';
    }
}
