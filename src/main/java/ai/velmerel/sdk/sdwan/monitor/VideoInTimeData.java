/*
 * Holds one uid's real-time video parameters as display strings, tagged as data type 1.
 */
package ai.velmerel.sdk.sdwan.monitor;

public class VideoInTimeData extends InTimeData {

    @Override
    public int getDataType() {
        return 1;
    }

    public Boolean cameraOpen = true;
    /*
     *视频参数
     */
    public String inFrameRate;
    public String outFrameRate;
    public String bitRate;
    public String videoSize;
    public String decodeName;
    public String decodeMime;
    public String encodeName;
    public String encodeMime;
    /**
     * The timing fields are plain public strings that callers set directly, since the class has no
     * setters.
     */
    public String IFrameCastTime;
    public String PFrameCastTime;
    public String avgDecodeCastTime;
    public String avgEncodeCastTime;
    /**
     * Sets the uid field inherited from InTimeData.
     */
    public VideoInTimeData(long uid) {
        super();
        this.uid = uid;

    }

    @Override
    public String toString() {
        // Prints inFrameRate under the label frameRate and leaves out outFrameRate,
        // avgDecodeCastTime and avgEncodeCastTime.
        return "VideoInTimeData{" +
                "cameraOpen=" + cameraOpen +
                ", frameRate='" + inFrameRate + '\'' +
                ", bitRate='" + bitRate + '\'' +
                ", videoSize='" + videoSize + '\'' +
                ", decodeName='" + decodeName + '\'' +
                ", decodeMime='" + decodeMime + '\'' +
                ", encodeName='" + encodeName + '\'' +
                ", encodeMime='" + encodeMime + '\'' +
                ", IFrameCastTime='" + IFrameCastTime + '\'' +
                ", PFrameCastTime='" + PFrameCastTime + '\'' +
                '}';
    }
}
