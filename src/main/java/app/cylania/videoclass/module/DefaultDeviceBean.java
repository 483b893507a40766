/*
 * Pairs an int device with an int status, both 0 by default; unlike the other classes it has no
 * @Keep or base class, and toString prints "device = x".
 */
package app.cylania.videoclass.module;

public class DefaultDeviceBean {
    int device;
    int status;

    public int getDevice() {
        return device;
    }

    public int getStatus() {
        return status;
    }

    public void setDevice(int device) {
        this.device = device;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public String toString() {
        return "DefaultDeviceBean{" +
                "device = " + device +
                ", status = " + status +
                '}';
    }
}
