/*
 * Payload granting or withdrawing canvas rights for a list of members. given selects grant or
 * withdraw, members lists the targets, auth describes the sender, and a nested Details tree holds
 * the switches for the whiteboard, courseware and screen sharing. Details starts with every switch
 * true except playControl. setValues sets its switches all at once, resetToDefault restores them,
 * and findRefresh compares two trees. Each nested class is @Keep, so its field names survive
 * shrinking.
 */
package app.cylania.videoclass.module.signal;

import androidx.annotation.Keep;

import java.util.List;

/** 信令画布数据模型类 */
@Keep
public class SignalDrawData {
    /** 事出原因 */
    long                                trigger;
    /** 是给也是取消给 */
    boolean                             given;
    /** 授权对象 */
    List<Long>                          members;
    /** 提交者的权限 */
    boolean                             auth = true;
    /** 具体权限 */
    Details                             details = new Details();


    /**
     * Only trigger, given and members come from the arguments. auth starts true and details starts
     * as a fresh Details, so each instance owns its own tree unless setDetails replaces it.
     */
    public SignalDrawData(long trigger, boolean given, List<Long> members) {
        this.trigger = trigger;
        this.given = given;
        this.members = members;
    }

    public Details getDetails() {
        return details;
    }

    public List<Long> getMembers() {
        return members;
    }

    public long getTrigger() {
        return trigger;
    }

    public boolean isAuth() {
        return auth;
    }

    public boolean isGiven() {
        return given;
    }

    public void setAuth(boolean auth) {
        this.auth = auth;
    }

    public void setDetails(Details details) {
        this.details = details;
    }

    public void setGiven(boolean given) {
        this.given = given;
    }

    public void setMembers(List<Long> members) {
        this.members = members;
    }

    public void setTrigger(long trigger) {
        this.trigger = trigger;
    }


    @Override
    public String toString() {
        return "SignalDrawData{" +
                "trigger=" + trigger +
                ", given=" + given +
                ", members=" + members +
                ", auth=" + auth +
                ", details=" + details +
                '}';
    }

    /**
     * The three area objects are created eagerly, but setters or incoming data can set them to
     * null; findRefresh repairs that only on this side.
     */
    @Keep
    public static class Details {
        /** 白板教室 */
        Whiteboard  whiteboard = new Whiteboard();
        /** 多媒体课件 */
        Courseware  courseware = new Courseware();
        /** 屏幕分享 */
        ShareScreen shareScreen = new ShareScreen();
        /** 除去特殊成员 */
        boolean     others = true;

        /**
         * now must be non-null. The method first replaces any null area here with a default
         * object, then returns false at the first check that matches: equal top-level others, an
         * equal whiteboard pair, or an equal courseware triple. Otherwise it returns true if now
         * has no shareScreen or if its flag differs from this one. For example, both others true
         * gives false at once. If this others is true, now others is false and both whiteboards
         * are identical, it also gives false.
         */
        public boolean findRefresh(Details now) {
            if (whiteboard == null) {
                whiteboard = new Whiteboard();
            }
            if (courseware == null) {
                courseware = new Courseware();
            }
            if (shareScreen == null) {
                shareScreen = new ShareScreen();
            }
            if (now.others == others) {
                return false;
            }
            if (now.whiteboard != null && (now.whiteboard.others == whiteboard.others) && (now.whiteboard.scroll == whiteboard.scroll)) {
                return false;
            }
            if (now.courseware != null && (now.courseware.mouse == courseware.mouse) && (now.courseware.others == courseware.others) && now.courseware.playControl == courseware.playControl) {
                return false;
            }
            return now.shareScreen == null || now.shareScreen.shareScreen != shareScreen.shareScreen;
        }

        public Courseware getCourseware() {
            return courseware;
        }

        public ShareScreen getShareScreen() {
            return shareScreen;
        }

        public Whiteboard getWhiteboard() {
            return whiteboard;
        }

        public boolean isOthers() {
            return others;
        }


        /**
         * Restores the same values as the field initializers: every area switch true except
         * playControl, which is set false. The top-level others is left as it is. Values are
         * written into the existing area objects, so a null area throws; calling findRefresh first
         * replaces any null.
         */
        public void resetToDefault() {
            whiteboard.scroll = true;
            whiteboard.others = true;
            courseware.mouse = true;
            courseware.others = true;
            courseware.playControl = false;
            shareScreen.shareScreen = true;
        }

        public void setCourseware(Courseware courseware) {
            this.courseware = courseware;
        }

        public void setOthers(boolean others) {
            this.others = others;
        }

        public void setShareScreen(ShareScreen shareScreen) {
            this.shareScreen = shareScreen;
        }

        /**
         * Sets all six area switches to the same value, playControl included, whereas
         * resetToDefault keeps playControl false. The top-level others is not changed, and the
         * area objects must be non-null.
         */
        public void setValues(boolean giveOrCancel) {
            whiteboard.scroll = giveOrCancel;
            whiteboard.others = giveOrCancel;
            courseware.mouse = giveOrCancel;
            courseware.others = giveOrCancel;
            courseware.playControl = giveOrCancel;
            shareScreen.shareScreen = giveOrCancel;

        }

        public void setWhiteboard(Whiteboard whiteboard) {
            this.whiteboard = whiteboard;
        }

        /** 课件权限 */
        @Keep
        public static class Courseware {
            /** 老师翻页		1/0	优先获取 */
            boolean mouse = true;
            /** 全部成员翻页	1、默认用法 取反其他的信令属性 */
            boolean others = true;
            /** 教师端播放控制 */
            boolean playControl = false;

            public boolean isMouse() {
                return mouse;
            }

            public boolean isOthers() {
                return others;
            }

            public boolean isPlayControl() {
                return playControl;
            }

            public void setMouse(boolean mouse) {
                this.mouse = mouse;
            }

            public void setOthers(boolean others) {
                this.others = others;
            }

            public void setPlayControl(boolean playControl) {
                this.playControl = playControl;
            }
        }

        @Keep
        public static class ShareScreen {
            /** true:成员可以分享屏幕 false:其成员不可以分享屏幕 */
            boolean shareScreen = true;

            public boolean isShareScreen() {
                return shareScreen;
            }

            public void setShareScreen(boolean shareScreen) {
                this.shareScreen = shareScreen;
            }
        }

        @Keep
        public static class Whiteboard {
            /** 滚轮缩放		1/0 优先获取 */
            boolean scroll = true;
            /** 全部成员画笔 	1、默认用法 取反其他的信令属性 */
            boolean others = true;

            public boolean isOthers() {
                return others;
            }

            public boolean isScroll() {
                return scroll;
            }

            public void setOthers(boolean others) {
                this.others = others;
            }

            public void setScroll(boolean scroll) {
                this.scroll = scroll;
            }
        }
    }
}
