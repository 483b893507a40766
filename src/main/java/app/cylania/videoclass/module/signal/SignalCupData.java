/*
 * Payload for a trophy update. It carries per-type totals in count and per-type increments in
 * addCount, the target member ids or the opsAll flag, a display mode, an animation id and a hidden
 * flag. The class only stores and returns values; it never checks that count and addCount have
 * matching lengths.
 */
package app.cylania.videoclass.module.signal;

import androidx.annotation.Keep;

import java.util.List;

/** 信令奖杯部分模型类 */
@Keep
public class SignalCupData {
    /** 事出原因 */
    long         trigger;
    /** 每个type的最后总数 */
    List<Integer> count;
    /** 老师管理的总对象(修改的总对象) */
    boolean opsAll;
    /** 官方成员(修改的具体对象) */
    List<Long> members;
    /** 每个type增加数量 */
    List<Integer>addCount;
    /** 显示模式 1-》默认 2-》重定义  */
    int displayMode = 1;
    /** 奖杯动画 */
    public String cupAnimationId;
    /**
     * These name the values of displayMode. displayMode's initializer uses the literal 1 rather
     * than reading DISPLAY_MODE_DEFAULT, and the two agree only while this field still holds 1.
     */
    public static int DISPLAY_MODE_DEFAULT = 1;
    public static int DISPLAY_MODE_SPECIFY = 2;
    /** 是否隐藏 */
    boolean      isHidden = false;

    /**
     * Returns the stored list itself, not a copy, so edits made through it change this object.
     */
    public List<Integer> getAddCount() {
        return addCount;
    }

    public List<Integer> getCount() {
        return count;
    }

    public String getCupAnimationId() {
        return cupAnimationId;
    }

    public int getDisplayMode() {
        return displayMode;
    }

    public List<Long> getMembers() {
        return members;
    }

    public long getTrigger() {
        return trigger;
    }

    /**
     * isHidden starts false and changes only through setHidden or incoming data.
     */
    public boolean isHidden() {
        return isHidden;
    }

    public boolean isOpsAll() {
        return opsAll;
    }

    public void setAddCount(List<Integer> addCount) {
        this.addCount = addCount;
    }

    public void setCount(List<Integer> count) {
        this.count = count;
    }

    public void setCupAnimationId(String cupAnimationId) {
        this.cupAnimationId = cupAnimationId;
    }

    public void setDisplayMode(int displayMode) {
        this.displayMode = displayMode;
    }

    public void setHidden(boolean hidden) {
        isHidden = hidden;
    }

    public void setMembers(List<Long> members) {
        this.members = members;
    }

    public void setOpsAll(boolean opsAll) {
        this.opsAll = opsAll;
    }

    public void setTrigger(long trigger) {
        this.trigger = trigger;
    }


    @Override
    public String toString() {
        return "SignalCupData{" +
                "trigger=" + trigger +
                ", count=" + count +
                ", opsAll=" + opsAll +
                ", members=" + members +
                ", addCount=" + addCount +
                ", displayMode=" + displayMode +
                ", cupAnimationId='" + cupAnimationId + '\'' +
                ", isHidden=" + isHidden +
                '}';
    }
}
