/*
 * Bundles the speaker, microphone, camera and network states into one object so they travel
 * together. It is built either empty and filled through setters, or all at once through the
 * four-argument constructor.
 */
package app.cylania.videoclass.module;

import androidx.annotation.Keep;

/**
 *  用于配合多指令的设备管理
 */
@Keep
public class ClassStatusDataEvent {
    SpeakerData             speaker;
    MicData                 mic;
    CameraData              camera;

    NetData                 netData;

    public CameraData getCamera() {
        return camera;
    }

    public MicData getMic() {
        return mic;
    }

    public NetData getNetData() {
        return netData;
    }

    public SpeakerData getSpeaker() {
        return speaker;
    }

    public void setCamera(CameraData camera) {
        this.camera = camera;
    }

    public void setMic(MicData mic) {
        this.mic = mic;
    }

    public void setNetData(NetData netData) {
        this.netData = netData;
    }

    public void setSpeaker(SpeakerData speaker) {
        this.speaker = speaker;
    }

    @Override
    public String toString() {
        return "ClassStatusDataEvent{" +
                "camera=" + camera +
                ", mic=" + mic +
                ", speaker=" + speaker +
                ", netData=" + netData +
                '}';
    }

    public ClassStatusDataEvent() {
    }

    /**
     * Takes camera, mic, speaker and netData in that order, not the field order. Any argument may
     * be null, and the object stores the references exactly as given.
     */
    public ClassStatusDataEvent(CameraData camera, MicData mic, SpeakerData speaker,
                                NetData netData) {
        this.camera = camera;
        this.mic = mic;
        this.speaker = speaker;
        this.netData = netData;
    }
}
