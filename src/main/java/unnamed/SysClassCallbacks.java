/*
 * Static helpers that each take an OnSysClassListener and never use it. The three notify methods
 * do nothing, and the two info getters return an empty string whatever id and data they are given.
 */
package unnamed;

import app.cylania.videoclass.control.sys.OnSysClassListener;
import app.cylania.videoclass.module.ClassCourseFile;
import app.cylania.videoclass.module.ClassGroupData;

// Default (no-op) implementations for OnSysClassListener callbacks.
public abstract class SysClassCallbacks {
    public static void notifyClassEnd(OnSysClassListener listener) {
    }

    public static void notifyClassStart(OnSysClassListener listener) {
    }

    public static void notifyClassState(OnSysClassListener listener, boolean z) {
    }

    /**
     * The id j and the course file are both ignored.
     */
    public static String getCourseFileInfo(OnSysClassListener listener, long j, ClassCourseFile classCourseFile) {
        return "";
    }

    public static String getGroupDataInfo(OnSysClassListener listener, long j, ClassGroupData classGroupData) {
        return "";
    }
}
