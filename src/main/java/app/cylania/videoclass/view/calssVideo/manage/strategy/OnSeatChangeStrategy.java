/*
 * Declares hooks for recomputing windows, video items, browsers, answer windows, courseware and
 * gifts, each taking the ClassInfo that describes the layout. Every method has an empty default
 * body. An implementation overrides only the hooks it needs, and calls to the others do nothing.
 */
package app.cylania.videoclass.view.calssVideo.manage.strategy;

import android.view.View;

import app.cylania.videoclass.control.ControlWindow;
import app.cylania.videoclass.control.classdata.DataTransformBrowserData;
import app.cylania.videoclass.control.classdata.DataTransformWindowData;
import app.cylania.videoclass.control.classdata.viewInfo.ClassInfo;
import app.cylania.videoclass.control.small.gift.view.GiftViewManager;
import app.cylania.videoclass.module.WindowData;
import app.cylania.videoclass.module.browser.BrowserSyncData;
import app.cylania.videoclass.view.video.VideoItemView;

/**
 * 比例计算
 *
 */
public interface OnSeatChangeStrategy {

    /**
     * Interface fields are implicitly public static final, so these two flags are fixed constants
     * shared by every implementation.
     */
    boolean isReferenceScreen = true;
    boolean isReferenceClass = false;

    /**
     * 窗口的比例转化
     *
     * @param view
     * @param mClassInfo
     */
    default void windowCalculate(View view, ClassInfo mClassInfo) {}

    /**
     * An overload of the View version. Which one runs is chosen at compile time from the
     * argument's declared type.
     */
    default void windowCalculate(ControlWindow view, ClassInfo mClassInfo) {}

    /**
     * 用户视图的比例转化
     *
     * @param view
     * @param mClassInfo
     */
    default void videoItemViewCalculate(VideoItemView view, ClassInfo mClassInfo) {}

    /**
     * 浏览器的比例转化
     *
     * @param mClassInfo
     * @param userId
     */
    default void browserCalculate(ClassInfo mClassInfo, long userId, BrowserSyncData browser, DataTransformBrowserData dataTransformData) {}

    /**
     * 回答器的比例转化
     *
     * @param mClassInfo
     * @param windowData
     * @param dataTransformData
     */
    default void answerCalculate(ClassInfo mClassInfo, WindowData windowData, DataTransformWindowData dataTransformData) {}

    /**
     * 课件的比例转化
     *
     * @param mClassInfo
     * @param windowData
     * @param dataTransformData
     */
    default void courseWareCalculate(ClassInfo mClassInfo, WindowData windowData, DataTransformWindowData dataTransformData) {}


    /**
     * 礼物的比例转化
     *
     * @param mGiftViewManager
     * @param mClassInfo
     */
    default void giftCalculate(GiftViewManager mGiftViewManager, ClassInfo mClassInfo) {}


}
