package app.cylania.videoclass.view.calssVideo;

import app.cylania.base.eventbus.IEvent;

/**
 * Event-bus payload that describes one seat view by user id. All fields are public, so the setters
 * are optional.
 */
public class SeatEvent implements IEvent {
    /**
     * uid
     */
    public long uID;
    /**
     * 展示
     */
    public boolean show;
    /**
     * 宽
     */
    public int width;
    /**
     * 高
     */
    public int height;
    /**
     * 左边距
     */
    public int left;
    /**
     * 上边距
     */
    public int top;

    /**
     * 类型
     */
    public int mType;

    /**
     * Only the id is set here; show stays false, and size, position and type stay 0 until they are
     * set.
     */
    public SeatEvent(long uid) {
        this.uID = uid;
    }

    /**
     * Gets uid
     *
     * @return the uid
     */
    public long getuID() {
        return uID;
    }

    /**
     * Sets uid
     *
     * @param uid the uid
     */
    public void setuID(long uid) {
        this.uID = uid;
    }

    /**
     * Whether it is shown
     *
     * @return the show flag
     */
    public boolean isShow() {
        return show;
    }

    /**
     * Sets whether it is shown
     *
     * @param show the show flag
     */
    public void setShow(boolean show) {
        this.show = show;
    }

    /**
     * 宽度
     *
     * @return the width
     */
    public int getWidth() {
        return width;
    }

    /**
     * 宽度
     *
     * @param width the width
     */
    public void setWidth(int width) {
        this.width = width;
    }

    /**
     * 像素高度
     *
     * @return the height
     */
    public int getHeight() {
        return height;
    }

    /**
     * pixel height
     *
     * @param height the height
     */
    public void setHeight(int height) {
        this.height = height;
    }

    /**
     * 坐标X
     *
     * @return the left
     */
    public int getLeft() {
        return left;
    }

    /**
     * 坐标X
     *
     * @param x the left
     */
    public void setLeft(int x) {
        this.left = x;
    }

    /**
     * 坐标Y
     *
     * @return the top
     */
    public int getTop() {
        return top;
    }

    /**
     * 坐标Y
     *
     * @param y the top
     */
    public void setTop(int y) {
        this.top = y;
    }

    /**
     * Gets the type
     *
     * @return the type
     */
    public int getType() {
        return mType;
    }

    /**
     * Sets the type
     *
     * @param type the type
     */
    public void setType(int type) {
        this.mType = type;
    }

    @Override
    public String toString() {
        // Prints show as isShow and mType as type, matching the accessor names rather than the
        // field names.
        return "SeatEvent{" +
                "uID=" + uID +
                ", isShow=" + show +
                ", width=" + width +
                ", height=" + height +
                ", left=" + left +
                ", top=" + top +
                ", type=" + mType +
                '}';
    }
}
