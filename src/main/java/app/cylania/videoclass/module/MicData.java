/*
 * Describes a microphone by volume and open state, with an optional name and a bluetooth flag. The
 * constructor sets only volume and isOpen, so name stays null and bluetooth stays false until set.
 */
package app.cylania.videoclass.module;

import androidx.annotation.Keep;

@Keep

public class MicData {


    String name;


    boolean bluetooth;


    /**
     * An int with no range check. Any value given to the constructor or setVolume is stored as is.
     */
    int volume;


    boolean isOpen;


    /**
     * name and bluetooth keep their defaults of null and false.
     */
    public MicData(int volume, boolean isOpen) {
        this.volume = volume;
        this.isOpen = isOpen;
    }

    public String getName() {
        return name;
    }

    public int getVolume() {
        return volume;
    }

    public boolean isBluetooth() {
        return bluetooth;
    }

    public boolean isOpen() {
        return isOpen;
    }

    public void setBluetooth(boolean bluetooth) {
        this.bluetooth = bluetooth;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOpen(boolean open) {
        isOpen = open;
    }

    public void setVolume(int volume) {
        this.volume = volume;
    }

    @Override
    public String toString() {
        // Prints all four fields. An unset name shows as 'null'.
        return "MicData{" +
                "name='" + name + '\'' +
                ", bluetooth=" + bluetooth +
                ", volume=" + volume +
                ", isOpen=" + isOpen +
                '}';
    }
}
