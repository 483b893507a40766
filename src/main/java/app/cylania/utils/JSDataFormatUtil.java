/*
 * Turns JSON strings into course, playback and status objects, using a fresh Gson for each call.
 * Empty input gives null, and malformed text throws the Gson parse exception to the caller.
 */
package app.cylania.utils;

import app.cylania.course.entry.CourseInfo;
import app.cylania.course.entry.CoursePlayBackInfo;
import app.cylania.course.entry.StatusInfo;

import com.google.gson.Gson;

public class JSDataFormatUtil {
    /**
     * 课程数据反序列化
     */
    public static CourseInfo formatCourseInfo(String params) {
        return new Gson().fromJson(params,  CourseInfo.class);
    }

    /**
     * 课程回放数据反序列化
     */
    public static CoursePlayBackInfo formatCoursePlayBackInfo(String params) {
        CoursePlayBackInfo info = new Gson().fromJson(params, CoursePlayBackInfo.class);
        return info;
    }

    /**
     * 状态信息
     */
    public static StatusInfo formatStatusInfo(String params) {
        StatusInfo info = new Gson().fromJson(params, StatusInfo.class);
        return info;
    }
}
