/*
 * Holds a general interval plus four groups (video, gadget, courseware, laserPot), each pairing a
 * system-model list and a device-id list with its own interval. Only getters and toString exist,
 * so the private fields can be filled only by writing them directly. @Keep allows that by keeping
 * their names through code shrinking.
 */
package app.cylania.account.entry;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class IntervalDataEntity {


    /**
     * Left unset, every int reads 0 and every list reads null, so callers must handle null lists.
     */
    private int interval;
    private List<String> videoSystemModelList;
    private List<String> videoDeviceIdList;
    private int videoInterval;

    private List<String> gadgetDeviceIdList;
    private List<String> gadgetSystemModelList;
    private int gadgetInterval;

    private List<String> coursewaretSystemModelList;
    private List<String> coursewareDeviceIdList;
    private int coursewareInterval;

    /**
     * Each group's interval stands apart from the top-level interval, and nothing here combines
     * them.
     */
    private List<String> laserPotDeviceIdList;
    private List<String> laserPoSystemModelList;
    private int laserPotInterval;

    /**
     * Getters hand out the stored list itself, not a copy, so a caller that changes it changes
     * this object.
     */
    public List<String> getCoursewareDeviceIdList() {
        return coursewareDeviceIdList;
    }

    public int getCoursewareInterval() {
        return coursewareInterval;
    }

    public List<String> getCoursewaretSystemModelList() {
        return coursewaretSystemModelList;
    }

    public List<String> getGadgetDeviceIdList() {
        return gadgetDeviceIdList;
    }

    public int getGadgetInterval() {
        return gadgetInterval;
    }

    public List<String> getGadgetSystemModelList() {
        return gadgetSystemModelList;
    }

    public int getInterval() {
        return interval;
    }

    public List<String> getLaserPoSystemModelList() {
        return laserPoSystemModelList;
    }

    public List<String> getLaserPotDeviceIdList() {
        return laserPotDeviceIdList;
    }

    public int getLaserPotInterval() {
        return laserPotInterval;
    }

    public List<String> getVideoDeviceIdList() {
        return videoDeviceIdList;
    }

    public int getVideoInterval() {
        return videoInterval;
    }

    public List<String> getVideoSystemModelList() {
        return videoSystemModelList;
    }

    @Override
    public String toString() {
        // Each list prints through its own toString, and a null list appears as the text null.
        return "IntervalDataEntity{" +
                "interval=" + interval +
                ", videoSystemModelList=" + videoSystemModelList +
                ", videoDeviceIdList=" + videoDeviceIdList +
                ", videoInterval=" + videoInterval +
                ", gadgetDeviceIdList=" + gadgetDeviceIdList +
                ", gadgetSystemModelList=" + gadgetSystemModelList +
                ", gadgetInterval=" + gadgetInterval +
                ", coursewaretSystemModelList=" + coursewaretSystemModelList +
                ", coursewareDeviceIdList=" + coursewareDeviceIdList +
                ", coursewareInterval=" + coursewareInterval +
                ", laserPoSystemModelList=" + laserPoSystemModelList +
                ", laserPotDeviceIdList=" + laserPotDeviceIdList +
                ", laserPotInterval=" + laserPotInterval +
                '}';
    }
}
