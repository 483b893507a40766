/*
 * Holds the state of one media window as a plain value object: ids, source list, name, playback
 * progress and play flag, type, visibility, speed rate, and a pixel size and position. The static
 * factory copies these from a WindowData. It turns the window's size and position into pixels by
 * multiplying each by the current blackboard width, taken from the course singleton. @Keep stops
 * code shrinking from removing or renaming the class and its members, so field names stay as
 * written. clone gives a shallow copy for callers that need a separate instance to edit.
 */
package app.cylania.videoclass.module.signal;

import androidx.annotation.Keep;

import app.cylania.videoclass.control.classdata.CalculateCourseUtils;
import app.cylania.videoclass.control.classdata.viewInfo.ClassInfo;
import app.cylania.videoclass.module.WindowData;

import java.util.List;

@Keep
public class SignalMultiMediaData implements Cloneable {
    /**
     * These defaults hold until a setter or the full constructor overwrites them; sourceList
     * starts null, not empty.
     */
    long wid = 0;
    List<String> sourceList = null;

    String courseId = "";
    String name = "";
    int progress = 0;
    boolean isPlaying = false;
    String type = "";
    boolean isVisible = false;
    int width = 0;
    int height = 0;
    float x = 0;
    float y = 0;
    /**
     * Starts at 100. The twelve-argument constructor does not set it, so it stays 100 there, while
     * the factory copies it from the window.
     */
    int speedRate = 100;

    public SignalMultiMediaData() {
    }

    /**
     * Stores the list reference as given, so later changes to the caller's list show up here too.
     */
    public SignalMultiMediaData(long wid, List<String> sourceList, String courseId, String name, int progress, boolean isPlaying, String type, boolean isVisible, int width, int height, float x, float y) {
        this.wid = wid;
        this.sourceList = sourceList;
        this.courseId = courseId;
        this.name = name;
        this.progress = progress;
        this.isPlaying = isPlaying;
        this.type = type;
        this.isVisible = isVisible;
        this.width = width;
        this.height = height;
        this.x = x;
        this.y = y;
    }

    /**
     * Reads ClassInfo once before copying, so every scaled value uses the same blackboard width.
     * courseId is assigned directly because it has no setter.
     */
    public static SignalMultiMediaData windowDataToSignalMultiMediaData(WindowData windowData){
        ClassInfo classInfo = CalculateCourseUtils.Companion.getInstance().getClassInfo();
        SignalMultiMediaData signalMultiMediaData = new SignalMultiMediaData();
        signalMultiMediaData.setWid(windowData.getWid());
        signalMultiMediaData.setSourceList(windowData.getSourceList());
        signalMultiMediaData.courseId = windowData.getSourceId();
        signalMultiMediaData.setName(windowData.getSourceName());
        signalMultiMediaData.setProgress(windowData.getProgress());
        signalMultiMediaData.setPlaying(windowData.isPlaying());
        signalMultiMediaData.setType(windowData.getType());
        signalMultiMediaData.setVisible(windowData.isVisible());
        signalMultiMediaData.setSpeedRate(windowData.getSpeedRate());
        // All four geometry values use getBlackboardActualWidth as the factor, height and y
        // included. Example: tWidth 0.5 on a 1600-wide blackboard gives width 800. The int cast
        // truncates, so 0.3333 gives 533 rather than 533.28.
        int signalWidth = (int) (windowData.getTWidth() * classInfo.getBlackboardActualWidth());
        signalMultiMediaData.setWidth(signalWidth);
        int signalHeight = (int) (windowData.getTHeight() * classInfo.getBlackboardActualWidth());
        signalMultiMediaData.setHeight(signalHeight);
        float signalX = windowData.getTx() * classInfo.getBlackboardActualWidth();
        signalMultiMediaData.setX(signalX);
        float signalY = windowData.getTy() * classInfo.getBlackboardActualWidth();
        signalMultiMediaData.setY(signalY);
        return signalMultiMediaData;
    }

    @Override
    public Object clone() {
        SignalMultiMediaData cloneData;
        try {
            cloneData = (SignalMultiMediaData) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
            cloneData = null;
        }
        return cloneData;
    }

    public String getCourseId() {
        return courseId;
    }

    public int getHeight() {
        return height;
    }

    public String getName() {
        return name;
    }

    public int getProgress() {
        return progress;
    }

    public List<String> getSourceList() {
        return sourceList;
    }

    public int getSpeedRate() {
        return speedRate;
    }

    public String getType() {
        return type;
    }

    public long getWid() {
        return wid;
    }

    public int getWidth() {
        return width;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public boolean isPlaying() {
        return isPlaying;
    }

    public boolean isVisible() {
        return isVisible;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPlaying(boolean playing) {
        isPlaying = playing;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setSourceList(List<String> sourceList) {
        this.sourceList = sourceList;
    }

    public void setSpeedRate(int speedRate) {
        this.speedRate = speedRate;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setVisible(boolean visible) {
        isVisible = visible;
    }

    public void setWid(long wid) {
        this.wid = wid;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setX(float x) {
        this.x = x;
    }

    public void setY(float y) {
        this.y = y;
    }

    @Override
    public String toString() {
        return "{" +
                " wid =" + wid +
                ", sourceList=" + sourceList +
                ", courseId=" + courseId +
                ", name=" + name +
                ", progress=" + progress +
                ", isPlaying=" + isPlaying +
                ", type=" + type +
                ", isVisible=" + isVisible +
                ", width=" + width +
                ", height=" + height +
                ", x=" + x +
                ", y=" + y +
                '}';
    }
}
