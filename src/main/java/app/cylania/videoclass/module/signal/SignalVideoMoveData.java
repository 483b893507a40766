/*
 * Carries the placement of a video view: a position and size pair, one uid and a list of uids, and
 * flags for max, visible, automatic layout and action end, plus the values f and st. There is no
 * no-argument constructor, so every instance starts from one of the two constructors, and both
 * take f and uid. @Keep keeps the field names intact.
 */
package app.cylania.videoclass.module.signal;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class SignalVideoMoveData {
    int f;
    float tx;
    float ty;
    float tWidth;
    float tHeight;
    String uid;

    List<String> uids;
    boolean max;
    boolean visible;
    boolean videoLayoutAuto;
    /**
     * Starts true, unlike the other flags, which start false.
     */
    boolean actionEnd = true;

    /**
     * Neither constructor fills it, so it stays 0 until setSt is called.
     */
    long st;

    /**
     * Sets geometry and uid only; uids stays null and the flags keep their defaults.
     */
    public SignalVideoMoveData(int f, float tx, float ty, float tWidth, float tHeight, String uid) {
        this.f = f;
        this.tx = tx;
        this.ty = ty;
        this.tWidth = tWidth;
        this.tHeight = tHeight;
        this.uid = uid;
    }

    /**
     * Leaves tx, ty, tWidth and tHeight at 0 and uids null; callers that need geometry must set it
     * afterwards.
     */
    public SignalVideoMoveData(int f, String uid) {
        this.f = f;
        this.uid = uid;
    }

    public int getF() {
        return f;
    }

    public long getSt() {
        return st;
    }

    public float getTx() {
        return tx;
    }

    public float getTy() {
        return ty;
    }

    public String getUid() {
        return uid;
    }

    public List<String> getUids() {
        return uids;
    }

    public float gettHeight() {
        return tHeight;
    }

    public float gettWidth() {
        return tWidth;
    }

    public boolean isActionEnd() {
        return actionEnd;
    }

    public boolean isMax() {
        return max;
    }

    public boolean isVideoLayoutAuto() {
        return videoLayoutAuto;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setActionEnd(boolean actionEnd) {
        this.actionEnd = actionEnd;
    }

    public void setF(int f) {
        this.f = f;
    }

    public void setMax(boolean max) {
        this.max = max;
    }

    public void setSt(long st) {
        this.st = st;
    }

    public void setTx(float tx) {
        this.tx = tx;
    }

    public void setTy(float ty) {
        this.ty = ty;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUids(List<String> uids) {
        this.uids = uids;
    }

    public void setVideoLayoutAuto(boolean videoLayoutAuto) {
        this.videoLayoutAuto = videoLayoutAuto;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void settHeight(float tHeight) {
        this.tHeight = tHeight;
    }

    public void settWidth(float tWidth) {
        this.tWidth = tWidth;
    }

    /**
     * Prints every field except actionEnd.
     */
    @Override
    public String toString() {
        return "SignalVideoMoveData{" +
                "f=" + f +
                ", tx=" + tx +
                ", ty=" + ty +
                ", tWidth=" + tWidth +
                ", tHeight=" + tHeight +
                ", uid='" + uid + '\'' +
                ", uids=" + uids +
                ", max=" + max +
                ", visible=" + visible +
                ", videoLayoutAuto=" + videoLayoutAuto +
                ", st=" + st +
                '}';
    }
}
