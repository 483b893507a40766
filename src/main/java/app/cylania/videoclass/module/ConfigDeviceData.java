/*
 * Holds one set of device tuning values for video capture, encoding, decoding and audio processing
 * as plain mutable fields behind getters and setters. No method checks or converts a value: each
 * setter stores exactly what it is given and each getter returns it unchanged, so ranges and
 * formats are the caller's concern. String fields start as empty strings and numeric fields as
 * zero, except a few that start at chosen non-zero values. The only collection is the uids list,
 * which is shared by reference. toString renders every field in declaration order.
 */
package app.cylania.videoclass.module;

import androidx.annotation.Keep;

import java.util.ArrayList;

@Keep
public class ConfigDeviceData {
    int encodeFps;
    int cameraPreviewFps;
    /**
     * Text-valued settings start as "" rather than null, so a fresh instance returns a non-null
     * String from each getter until a setter stores null; for example getVideoEncoder().isEmpty()
     * is true before any set.
     */
    String cameraPreviewResolution = "";
    String videoEncoder = "";
    int encoderDeflectionAngle;
    /**
     * No range check applies here: setP2pTrafficUsageRatio(150) or a negative value is stored as
     * given.
     */
    int p2pTrafficUsageRatio;
    String demotionStrategy = "";
    /**
     * videoDecoderChannelsMum, audioFrameDuration, audioSampleRate and the two thumbnail limits
     * are held as String, while largePictureVideoEncoderMaxFrameRate is an int; nothing here
     * parses them, so a value such as "abc" is stored as is.
     */
    String videoDecoderChannelsMum = "";
    boolean forciblyOpenHighCpu;
    String audioFrameDuration = "";
    int audioNoiseReductionLevel;
    /**
     * Boolean fields named with an is prefix pair with setters that drop it, e.g.
     * setOpenEchoDetection writes isOpenEchoDetection, so JavaBeans introspection sees the
     * property as openEchoDetection rather than the field name.
     */
    boolean isOpenEchoDetection;
    String audioSampleRate = "";
    boolean isOpenSoftwareNoiseReduction;
    String thumbnailEncoderMaxResolution = "";
    String thumbnailEncoderMaxFrame = "";
    boolean isOpenSoftwareReplyEliminate;
    int audioRecordVolumeEnhancementLevel;
    int audioPlaybackVolumeEnhancementLevel;
    String largePictureVideoEncoderMaxResolution = "";
    int largePictureVideoEncoderMaxFrameRate;
    int aecMode;
    /**
     * degree, peerDegree, decoderType and rotation default to 0 and are never normalised:
     * setRotation(450) stores 450 and setDegree(-90) stores -90.
     */
    int degree = 0;
    int peerDegree = 0;
    int decoderType = 0;
    /**
     * orientation starts at -1 rather than 0, so an instance whose setter was never called can be
     * told apart from one explicitly set to 0.
     */
    int orientation = -1;
    int rotation = 0;
    /**
     * refreshMicTime starts at -1 rather than 0; setRefreshMicTime accepts any long, negatives
     * included, so a later -1 cannot be told apart from the initial value.
     */
    long refreshMicTime = -1;

    /**
     * micGain starts at -1000 and is independent of isOpenMicGain: setting the flag to true leaves
     * the gain at -1000 until setMicGain is called.
     */
    int micGain = -1000;
    boolean isOpenMicGain = false;

    boolean isUseSystemWeb = false;

    /**
     * uids starts as an empty ArrayList, so getUids() returns a list rather than null on a fresh
     * instance and toString prints uids=[].
     */
    ArrayList<Long> uids = new ArrayList<>();

    /**
     * Returns the internal list itself, not a copy, so a caller's add or clear changes this
     * object's state and what toString prints.
     */
    public ArrayList<Long> getUids() {
        return uids;
    }

    /**
     * Stores the caller's list reference directly; later changes to that list show through
     * getUids, and passing null makes getUids return null and toString print uids=null.
     */
    public void setUids(ArrayList<Long> uids) {
        this.uids = uids;
    }

    public boolean isUseSystemWeb() {
        return isUseSystemWeb;
    }

    public void setUseSystemWeb(boolean useSystemWeb) {
        isUseSystemWeb = useSystemWeb;
    }

    public boolean isOpenMicGain() {
        return isOpenMicGain;
    }

    public void setOpenMicGain(boolean openMicGain) {
        isOpenMicGain = openMicGain;
    }

    public int getMicGain() {
        return micGain;
    }

    public void setMicGain(int micGain) {
        this.micGain = micGain;
    }

    public long getRefreshMicTime() {
        return refreshMicTime;
    }

    public void setRefreshMicTime(long refreshMicTime) {
        this.refreshMicTime = refreshMicTime;
    }

    public int getDecoderType() {
        return decoderType;
    }

    public void setDecoderType(int decoderType) {
        this.decoderType = decoderType;
    }

    public int getOrientation() {
        return orientation;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public int getRotation() {
        return rotation;
    }

    public void setRotation(int rotation) {
        this.rotation = rotation;
    }

    public int getPeerDegree() {
        return peerDegree;
    }

    public int getDegree() {
        return degree;
    }

    public void setPeerDegree(int peerDegree) {
        this.peerDegree = peerDegree;
    }

    public void setDegree(int degree) {
        this.degree = degree;
    }

    public int getAecMode() {
        return aecMode;
    }

    public void setAecMode(int aecMode) {
        this.aecMode = aecMode;
    }


    public String getLargePictureVideoEncoderMaxResolution() {
        return largePictureVideoEncoderMaxResolution;
    }

    public void setLargePictureVideoEncoderMaxResolution(String largePictureVideoEncoderMaxResolution) {
        this.largePictureVideoEncoderMaxResolution = largePictureVideoEncoderMaxResolution;
    }

    public int getLargePictureVideoEncoderMaxFrameRate() {
        return largePictureVideoEncoderMaxFrameRate;
    }

    public void setLargePictureVideoEncoderMaxFrameRate(int largePictureVideoEncoderMaxFrameRate) {
        this.largePictureVideoEncoderMaxFrameRate = largePictureVideoEncoderMaxFrameRate;
    }

    public int getAudioRecordVolumeEnhancementLevel() {
        return audioRecordVolumeEnhancementLevel;
    }

    public void setAudioRecordVolumeEnhancementLevel(int audioRecordVolumeEnhancementLevel) {
        this.audioRecordVolumeEnhancementLevel = audioRecordVolumeEnhancementLevel;
    }

    public int getAudioPlaybackVolumeEnhancementLevel() {
        return audioPlaybackVolumeEnhancementLevel;
    }

    public void setAudioPlaybackVolumeEnhancementLevel(int audioPlaybackVolumeEnhancementLevel) {
        this.audioPlaybackVolumeEnhancementLevel = audioPlaybackVolumeEnhancementLevel;
    }

    public boolean isOpenSoftwareReplyEliminate() {
        return isOpenSoftwareReplyEliminate;
    }

    public void setOpenSoftwareReplyEliminate(boolean openSoftwareReplyEliminate) {
        isOpenSoftwareReplyEliminate = openSoftwareReplyEliminate;
    }

    public String getVideoDecoderChannelsMum() {
        return videoDecoderChannelsMum;
    }

    public void setVideoDecoderChannelsMum(String videoDecoderChannelsMum) {
        this.videoDecoderChannelsMum = videoDecoderChannelsMum;
    }

    public String getThumbnailEncoderMaxFrame() {
        return thumbnailEncoderMaxFrame;
    }

    public void setThumbnailEncoderMaxFrame(String thumbnailEncoderMaxFrame) {
        this.thumbnailEncoderMaxFrame = thumbnailEncoderMaxFrame;
    }

    public String getThumbnailEncoderMaxResolution() {
        return thumbnailEncoderMaxResolution;
    }

    public void setThumbnailEncoderMaxResolution(String thumbnailEncoderMaxResolution) {
        this.thumbnailEncoderMaxResolution = thumbnailEncoderMaxResolution;
    }

    public boolean isOpenSoftwareNoiseReduction() {
        return isOpenSoftwareNoiseReduction;
    }

    public void setOpenSoftwareNoiseReduction(boolean openSoftwareNoiseReduction) {
        isOpenSoftwareNoiseReduction = openSoftwareNoiseReduction;
    }

    public String getAudioSampleRate() {
        return audioSampleRate;
    }

    public void setAudioSampleRate(String audioSampleRate) {
        this.audioSampleRate = audioSampleRate;
    }

    public boolean isOpenEchoDetection() {
        return isOpenEchoDetection;
    }

    public void setOpenEchoDetection(boolean openEchoDetection) {
        isOpenEchoDetection = openEchoDetection;
    }

    public int getAudioNoiseReductionLevel() {
        return audioNoiseReductionLevel;
    }

    public void setAudioNoiseReductionLevel(int audioNoiseReductionLevel) {
        this.audioNoiseReductionLevel = audioNoiseReductionLevel;
    }

    public String getAudioFrameDuration() {
        return audioFrameDuration;
    }

    /**
     * The value is stored unchanged whatever the parameter is called.
     */
    public void setAudioFrameDuration(String audio_frame_duration) {
        this.audioFrameDuration = audio_frame_duration;
    }

    public boolean isForciblyOpenHighCpu() {
        return forciblyOpenHighCpu;
    }

    public void setForciblyOpenHighCpu(boolean forciblyOpenHighCpu) {
        this.forciblyOpenHighCpu = forciblyOpenHighCpu;
    }

    public String getDemotionStrategy() {
        return demotionStrategy;
    }

    public void setDemotionStrategy(String demotionStrategy) {
        this.demotionStrategy = demotionStrategy;
    }

    public int getP2pTrafficUsageRatio() {
        return p2pTrafficUsageRatio;
    }

    public void setP2pTrafficUsageRatio(int p2pTrafficUsageRatio) {
        this.p2pTrafficUsageRatio = p2pTrafficUsageRatio;
    }

    public int getEncoderDeflectionAngle() {
        return encoderDeflectionAngle;
    }

    public void setEncoderDeflectionAngle(int encoderDeflectionAngle) {
        this.encoderDeflectionAngle = encoderDeflectionAngle;
    }

    public String getVideoEncoder() {
        return videoEncoder;
    }

    public void setVideoEncoder(String videoEncoder) {
        this.videoEncoder = videoEncoder;
    }

    public int getCameraPreviewFps() {
        return cameraPreviewFps;
    }

    public void setCameraPreviewFps(int cameraPreviewFps) {
        this.cameraPreviewFps = cameraPreviewFps;
    }

    public String getCameraPreviewResolution() {
        return cameraPreviewResolution;
    }

    public void setCameraPreviewResolution(String cameraPreviewResolution) {
        this.cameraPreviewResolution = cameraPreviewResolution;
    }

    public int getEncodeFps() {
        return encodeFps;
    }

    public void setEncodeFps(int encodeFps) {
        this.encodeFps = encodeFps;
    }

    /**
     * Builds the text by concatenation in field declaration order, wrapping String fields in
     * single quotes; a fresh instance yields "ConfigDeviceData{encodeFps=0, cameraPreviewFps=0,
     * cameraPreviewResolution='', ... micGain=-1000, isOpenMicGain=false, isUseSystemWeb=false,
     * uids=[]}", and a null String set through a setter prints as 'null'.
     */
    @Override
    public String toString() {
        return "ConfigDeviceData{" +
                "encodeFps=" + encodeFps +
                ", cameraPreviewFps=" + cameraPreviewFps +
                ", cameraPreviewResolution='" + cameraPreviewResolution + '\'' +
                ", videoEncoder='" + videoEncoder + '\'' +
                ", encoderDeflectionAngle=" + encoderDeflectionAngle +
                ", p2pTrafficUsageRatio=" + p2pTrafficUsageRatio +
                ", demotionStrategy='" + demotionStrategy + '\'' +
                ", videoDecoderChannelsMum='" + videoDecoderChannelsMum + '\'' +
                ", forciblyOpenHighCpu=" + forciblyOpenHighCpu +
                ", audioFrameDuration='" + audioFrameDuration + '\'' +
                ", audioNoiseReductionLevel=" + audioNoiseReductionLevel +
                ", isOpenEchoDetection=" + isOpenEchoDetection +
                ", audioSampleRate='" + audioSampleRate + '\'' +
                ", isOpenSoftwareNoiseReduction=" + isOpenSoftwareNoiseReduction +
                ", thumbnailEncoderMaxResolution='" + thumbnailEncoderMaxResolution + '\'' +
                ", thumbnailEncoderMaxFrame='" + thumbnailEncoderMaxFrame + '\'' +
                ", isOpenSoftwareReplyEliminate=" + isOpenSoftwareReplyEliminate +
                ", audioRecordVolumeEnhancementLevel=" + audioRecordVolumeEnhancementLevel +
                ", audioPlaybackVolumeEnhancementLevel=" + audioPlaybackVolumeEnhancementLevel +
                ", largePictureVideoEncoderMaxResolution='" + largePictureVideoEncoderMaxResolution + '\'' +
                ", largePictureVideoEncoderMaxFrameRate=" + largePictureVideoEncoderMaxFrameRate +
                ", aecMode=" + aecMode +
                ", degree=" + degree +
                ", peerDegree=" + peerDegree +
                ", decoderType=" + decoderType +
                ", orientation=" + orientation +
                ", rotation=" + rotation +
                ", refreshMicTime=" + refreshMicTime +
                ", micGain=" + micGain +
                ", isOpenMicGain=" + isOpenMicGain +
                ", isUseSystemWeb=" + isUseSystemWeb +
                ", uids=" + uids +
                '}';
    }
}
