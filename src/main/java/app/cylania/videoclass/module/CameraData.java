/*
 * Holds a camera's display name, availability, mirroring, open state and front-facing flag as
 * plain fields with getters and setters.
 */
package app.cylania.videoclass.module;

import androidx.annotation.Keep;

@Keep
public class CameraData {
    /**
     * name and isAvailable keep these defaults, camera and true, because the constructor sets only
     * the other three flags.
     */
    String name      = "camera";
    boolean isAvailable = true;
    boolean mirror;
    boolean isOpen;
    boolean isFrontFace;

    /**
     * Takes mirror, isOpen and isFrontFace in that order; swapping two of the booleans raises no
     * error.
     */
    public CameraData(boolean mirror, boolean isOpen, boolean isFrontFace) {
        this.mirror = mirror;
        this.isOpen = isOpen;
        this.isFrontFace = isFrontFace;
    }

    public String getName() {
        return name;
    }

    public boolean isAvailable() {
        return isAvailable;
    }

    public boolean isFrontFace() {
        return isFrontFace;
    }

    public boolean isMirror() {
        return mirror;
    }

    public boolean isOpen() {
        return isOpen;
    }

    public void setAvailable(boolean available) {
        isAvailable = available;
    }

    public void setFrontFace(boolean frontFace) {
        isFrontFace = frontFace;
    }

    public void setMirror(boolean mirror) {
        this.mirror = mirror;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOpen(boolean open) {
        isOpen = open;
    }

    /**
     * Prints all five fields, with the name in single quotes.
     */
    @Override
    public String toString() {
        return "CameraData{" +
                "name='" + name + '\'' +
                ", isAvailable=" + isAvailable +
                ", mirror=" + mirror +
                ", isOpen=" + isOpen +
                ", isFrontFace=" + isFrontFace +
                '}';
    }
}
