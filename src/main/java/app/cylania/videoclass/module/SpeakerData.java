/*
 * Plain holder of speaker state: the open, pad, ear, bluetooth and name flags and a volume level.
 * It has only the default constructor, and it does not implement IEvent.
 */
package app.cylania.videoclass.module;

import androidx.annotation.Keep;

@Keep
public class SpeakerData {
    boolean isOpen;
    boolean isPad;
    boolean isEar;
    /**
     * Volume is stored as given, with no range check.
     */
    int volume;
    boolean bluetooth;
    /**
     * name is a boolean, so isName and setName carry a flag, not text.
     */
    boolean name;

    public int getVolume() {
        return volume;
    }

    public boolean isBluetooth() {
        return bluetooth;
    }

    public boolean isEar() {
        return isEar;
    }

    public boolean isName() {
        return name;
    }

    public boolean isOpen() {
        return isOpen;
    }

    public boolean isPad() {
        return isPad;
    }

    public void setBluetooth(boolean bluetooth) {
        this.bluetooth = bluetooth;
    }

    public void setEar(boolean ear) {
        isEar = ear;
    }

    public void setName(boolean name) {
        this.name = name;
    }

    public void setOpen(boolean open) {
        isOpen = open;
    }

    public void setPad(boolean pad) {
        isPad = pad;
    }

    public void setVolume(int volume) {
        this.volume = volume;
    }

    /**
     * Debug text wraps the int volume in single quotes, so a volume of 5 prints as volume='5'.
     */
    @Override
    public String toString() {
        return "SpeakerData{"
            + "isOpen=" + isOpen
            + ", isPad=" + isPad
            + ", isEar=" + isEar
            + ", volume='" + volume + '\''
            + ", bluetooth=" + bluetooth
            + ", name=" + name
            + '}';
    }
}
