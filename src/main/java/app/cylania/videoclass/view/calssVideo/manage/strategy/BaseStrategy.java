/*
 * Converts the position and size of floating video windows between a layout that uses 73% of the
 * blackboard width and one that uses all of it. It also applies the results to VideoItemView
 * instances. Percentages arrive as fractions of a reference width and are turned into pixels by
 * the four calculate helpers at the end. Y and height are scaled by that same width, not by a
 * height. The conversion methods return a LayoutSizeData, which setClassicToSingleMode or
 * setSingleToClassicVideoView then offset by the blackboard's left and top. The class holds no
 * mutable state; its layout input comes from ClassInfo and ClassConfigManager.
 */
package app.cylania.videoclass.view.calssVideo.manage.strategy;

import app.cylania.ConstantUtils;
import app.cylania.course.entry.ClassConfigManager;
import app.cylania.utils.LogUtils;
import app.cylania.videoclass.control.classdata.CalculateCourseUtils;
import app.cylania.videoclass.control.classdata.data.ScreenData;
import app.cylania.videoclass.control.classdata.viewInfo.ClassInfo;
import app.cylania.videoclass.view.calssVideo.manage.strategy.bean.LayoutSizeData;
import app.cylania.videoclass.view.video.VideoItemView;

/**
 * 计算逻辑处理
 *
 */
public class BaseStrategy {
    /**
     * 经典模式下是否大于此比例
     */
    public final float widthThreshold = 0.727f;

    /**
     * Fraction of the blackboard actual width used as the narrower span, both by calculate and by
     * viewMoreThanOpen.
     */
    public final float blackboardScale = 0.730f;
    /**
     * The same 0.730 fraction, used by the percent conversions between the two modes.
     */
    public final float singleModeScale = 0.730f;

    /**
     * 窗口的弹窗计算
     *
     * @param min 是否是最小化尺寸
     * @return
     */
    public float calculate(boolean min, float x, float width, ClassInfo mClassInfo) {

        // With min set, x is first made relative to the area after the left margin, notch and tool
        // width. A negative result is clamped to 0, and so is NaN, since !(x > 0) also catches
        // NaN.
        if (min) {
            x = x - mClassInfo.getMaginLeft() - mClassInfo.getNotchWidth() - mClassInfo.getToolWidth();
            if (!(x > 0)) {
                x = 0;
            }
        }
        float result;
        // Seat drawer modes 0 and 3 map x from the full span W - width into the narrower span
        // 0.73W - width. Other modes do the reverse, so the two branches invert each other.
        // Example with W=1000 and width=200: x=400 gives 400/800*530=265, and in the other branch
        // 265 gives 265/530*800=400. The result is finite only while width differs from the span
        // it divides by.
        if (ClassConfigManager.Companion.getSeatDrawerMode() == 0 || ClassConfigManager.Companion.getSeatDrawerMode() == 3) {
            result = x / (mClassInfo.getBlackboardActualWidth() - width) * (mClassInfo.getBlackboardActualWidth() * blackboardScale - width);
        } else {
            result = x / (mClassInfo.getBlackboardActualWidth() * blackboardScale - width) * (mClassInfo.getBlackboardActualWidth() - width);
        }
        // 最小化尺寸时加回左侧偏移
        if (min) {
            // The offsets removed above are added back, so the returned value is again an absolute
            // X.
            return mClassInfo.getMaginLeft() + result + mClassInfo.getNotchWidth() + mClassInfo.getToolWidth();
        }
        return result;
    }

    /**
     * 经典模式下窗口大小比例位置按比例转化为单人模式
     *
     * @param oldPercentX
     * @param oldPercentY
     * @param oldPercentWidth
     * @param oldPercentHeight
     * @return
     */
    public LayoutSizeData calculateClassicToSingleMode(float oldPercentX, float oldPercentY, float oldPercentWidth, float oldPercentHeight, ClassInfo mClassInfo) {
        LogUtils.i("BaseStrategy=", "calculateClassicToSingleMode oldPercentX=" + oldPercentX + "oldPercentY=" + oldPercentY + "oldPercentWidth=" + oldPercentWidth + "oldPercentHeight=" + oldPercentHeight);
        // Percentages here are measured against the previous blackboard width stored in
        // ClassConfigManager. The pixels, by contrast, come from the current actual width.
        int oldWidth = ClassConfigManager.Companion.getOldBlackboardWidth();
        float newPercentX = 0;
        float screenWidth = mClassInfo.getBlackboardActualWidth();
        int newWidth;
        // A window narrower than 72.7% keeps its relative width and has its X stretched from the
        // 73% span to the full span. Example with oldWidth=1000, width 0.2 and x 0.265:
        // viewWidth=200, and 265/530*800/1000 gives 0.4. Wider windows fill the whole width and
        // end at X 0, because newPercentX keeps its initial 0.
        if (oldPercentWidth < widthThreshold) {
            newWidth = calculateWidth(oldPercentWidth, screenWidth);
            float viewWidth = oldWidth * oldPercentWidth;
            newPercentX = oldPercentX * oldWidth / (oldWidth * singleModeScale - viewWidth) * (oldWidth - viewWidth) / (float) oldWidth;
        } else {
            newWidth = calculateWidth(1.0f, screenWidth);
        }
        // Height and Y are both multiplied by the width, so both percentages are fractions of the
        // blackboard width.
        int newHeight = calculateHeight(oldPercentHeight, screenWidth);
        float newX = calculateX(newPercentX, screenWidth);
        float newY = calculateY(oldPercentY, screenWidth);

        LayoutSizeData layoutSizeData = new LayoutSizeData(newX, newY, newWidth, newHeight);
        LogUtils.i("BaseStrategy", "calculateClassicToSingleMode===" + "x=" + newX + "y=" + newY + "newWidth=" + newWidth + "newHeight=" + newHeight);
        return layoutSizeData;
    }

    /**
     * 单人模式下窗口大小 位置按比例转化为经典模式
     *
     * @param oldPercentX      旧的X位置
     * @param oldPercentY      旧的Y位置
     * @param oldPercentWidth  旧的宽度
     * @param oldPercentHeight 旧的高度
     * @return 比例数据
     */
    public LayoutSizeData calculateSingleToClassicMode(float oldPercentX, float oldPercentY, float oldPercentWidth, float oldPercentHeight, ClassInfo mClassInfo) {
        LayoutSizeData layoutSizeData = null;
        float newPercentX = 0;
        LogUtils.i("BaseStrategy=", "calculateSingleToClassicMode===oldPercentX=" + oldPercentX + ", oldPercentY=" + oldPercentY + ", oldPercentWidth=" + oldPercentWidth + ", oldPercentHeight=" + oldPercentHeight);
        float screenWidth = mClassInfo.getBlackboardActualWidth();
        int newWidth = calculateWidth(oldPercentWidth, screenWidth);
        int newHeight = calculateHeight(oldPercentHeight, screenWidth);
        //转化到经典模式
        float newX = calculateX(oldPercentX, screenWidth);
        float newY = calculateY(oldPercentY, screenWidth);

        // This is the reverse of the classic-to-single mapping. With W=1000, width 0.2 and x 0.4:
        // newWidth=200 and newX=400, which gives 400/800*530=265. The value stored as X is
        // therefore a pixel offset from the blackboard left. From 72.7% upward the window instead
        // gets 73% of the width and X 0.
        if (oldPercentWidth < widthThreshold) {
            newPercentX = newX / (mClassInfo.getBlackboardActualWidth() - newWidth) * (mClassInfo.getBlackboardActualWidth() * singleModeScale - newWidth);
        } else {
            newWidth = (int) (screenWidth * singleModeScale);
        }
        // Y and height stay the straight pixel conversions, with no span remapping.
        layoutSizeData = new LayoutSizeData(newPercentX, newY, newWidth, newHeight);
        return layoutSizeData;
    }

    /**
     * 是否大于指定比例
     *
     * @param widthPercent 宽度比例
     * @return 是否上大于
     */
    public boolean isMoreThan70(float widthPercent) {
        LogUtils.i("BaseStrategy", "isMoreThan70==widthPercent=" + widthPercent + "percent=" + widthThreshold);
        // Uses >=, the complement of the < tests in the conversions, so a width of exactly 0.727
        // counts as wide everywhere.
        return widthPercent >= widthThreshold;
    }


    /**
     * 计算分享屏幕的比例
     *
     * @param oldPercentX      oldPercentX
     * @param oldPercentY      oldPercentY
     * @param oldPercentWidth  oldPercentWidth
     * @param oldPercentHeight oldPercentHeight
     * @return LayoutSizeData
     */
    public LayoutSizeData setCalculateShareData(float oldPercentX, float oldPercentY, float oldPercentWidth,
                                                float oldPercentHeight) {
        LogUtils.i("BaseStrategy", "setCalculateShareData===oldPercentX" + oldPercentX + "oldPercentY=" + oldPercentY + "oldPercentWidth=" + oldPercentWidth + "oldPercentHeight=" + oldPercentHeight);
        // The share-screen video size from ClassConfigManager is the base. A width or height of 0
        // falls back to the container size from CalculateCourseUtils.
        ScreenData ScreenData = ClassConfigManager.Companion.getScreenData();
        float screenWidth = ScreenData.getScreenVideoWidth();
        if (ScreenData.getScreenVideoWidth() == 0)
            screenWidth = CalculateCourseUtils.Companion.getInstance().getScreenContainerWidth();
        int newWidth = calculateWidth(oldPercentWidth, screenWidth);
        int newHeight = calculateHeight(oldPercentHeight, screenWidth);
        //高度超出屏幕视频实际高度时，按比例缩放宽高
        float height = ScreenData.getScreenVideoHeight();
        if (ScreenData.getScreenVideoHeight() == 0)
            height = CalculateCourseUtils.Companion.getInstance().getScreenContainerHeight();
        LogUtils.debugI("BaseStrategy", "setCalculateShareData newHeight:%s ,height:%s", newHeight, height);
        // A window taller than the video is shrunk to the video height while keeping its aspect
        // ratio. For example, 800 by 600 with a height limit of 450 becomes 600 by 450. The limit
        // is truncated to an int first, and X and Y are not adjusted.
        if (newHeight > height) {
            float scaleHeight = (int) height;
            float scaleWidth = scaleHeight * newWidth / (float) newHeight;
            LogUtils.debugI("BaseStrategy", "setCalculateShareData scaleWidth:%s ,scaleHeight:%s", scaleWidth, scaleHeight);
            newWidth = (int) scaleWidth;
            newHeight = (int) scaleHeight;
        }
        // X and Y use the unscaled base width, as in the other conversions.
        float newX = calculateX(oldPercentX, screenWidth);
        float newY = calculateY(oldPercentY, screenWidth);
        LayoutSizeData layoutSizeData = new LayoutSizeData(newX, newY, newWidth, newHeight);
        LogUtils.i("BaseStrategy", "setCalculateShareData===" + "x=" + newX + "y=" + newY + "newWidth=" + newWidth + "newHeight=" + newHeight);
        return layoutSizeData;
    }

    /**
     * 计算经典模式的单人模式的尺寸
     *
     * @param oldPercentX      oldPercentX
     * @param oldPercentY      oldPercentY
     * @param oldPercentWidth  oldPercentWidth
     * @param oldPercentHeight oldPercentHeight
     * @return LayoutSizeData
     */
    public LayoutSizeData setCalculateSingleData(float oldPercentX, float oldPercentY, float oldPercentWidth, float oldPercentHeight, ClassInfo mClassInfo) {
        LogUtils.i("BaseStrategy", "setCalculateSingleData===oldPercentX" + oldPercentX + "oldPercentY=" + oldPercentY + "oldPercentWidth=" + oldPercentWidth + "oldPercentHeight=" + oldPercentHeight);
        // Uses the palette width as the base instead of the blackboard width, with no span
        // remapping.
        float screenWidth = mClassInfo.getPaletteWidth();
        int newWidth = calculateWidth(oldPercentWidth, screenWidth);
        int newHeight = calculateHeight(oldPercentHeight, screenWidth);
        float newX = calculateX(oldPercentX, screenWidth);
        float newY = calculateY(oldPercentY, screenWidth);
        LayoutSizeData layoutSizeData = new LayoutSizeData(newX, newY, newWidth, newHeight);
        LogUtils.i("BaseStrategy", "calculateClassicToSingleMode===" + "x=" + newX + "y=" + newY + "newWidth=" + newWidth + "newHeight=" + newHeight);
        return layoutSizeData;
    }

    /**
     * 根据比例数据设置到控件上
     *
     * @param userVideoView    用户视频布局
     * @param layoutSizeData   比例数据
     * @param mClassInfo       课堂布局信息
     */
    public void setClassicToSingleMode(VideoItemView userVideoView, LayoutSizeData layoutSizeData, ClassInfo mClassInfo) {
        // Size is applied first. The offsets are then placed relative to the blackboard's left
        // edge and top.
        userVideoView.setVideoParams(layoutSizeData.getWidth(), layoutSizeData.getHeight());
        float newLeft = mClassInfo.getBlackboardLeft() + layoutSizeData.getX();
        userVideoView.setX(newLeft);
        // Only when the seat mode is single and the seat state is also single is the window pushed
        // down by the seat height from ClassInfo. When the seat mode is not single, Y is left
        // unchanged.
        if (ConstantUtils.isSeatModeInSingle() && ConstantUtils.isSeatStateInSingle()) {
            float newTop = mClassInfo.getBlackboardTop() + mClassInfo.getSeatHeight() + layoutSizeData.getY();
            userVideoView.setY(newTop);
        }
        if (ConstantUtils.isSeatModeInSingle() && !ConstantUtils.isSeatStateInSingle()) {
            float newTop = mClassInfo.getBlackboardTop() + layoutSizeData.getY();
            userVideoView.setY(newTop);
        }
    }


    /**
     * 根据比例数据设置到控件上
     *
     * @param one           视频布局
     * @param layoutSizeData   比例数据
     * @param mClassInfo       课堂布局信息
     */
    public void setSingleToClassicVideoView(VideoItemView one, LayoutSizeData layoutSizeData, ClassInfo mClassInfo) {
        one.setVideoParams(layoutSizeData.getWidth(), layoutSizeData.getHeight());
        float newLeft = mClassInfo.getBlackboardLeft() + layoutSizeData.getX();
        one.setX(newLeft);
        // Unlike setClassicToSingleMode, the else branch here sets Y in every other case. It adds
        // the seat height only when both seat checks hold.
        if (ConstantUtils.isSeatModeInSingle() && ConstantUtils.isSeatStateInSingle()) {
            float newTop = mClassInfo.getBlackboardTop() + mClassInfo.getSeatHeight() + layoutSizeData.getY();
            one.setY(newTop);
        } else {
            float newTop = mClassInfo.getBlackboardTop() + layoutSizeData.getY();
            one.setY(newTop);
        }
    }

    /**
     * 吸附
     *
     * @param userVideoView 控件
     * @param mClassInfo 课堂布局信息
     */
    public void viewLessThan(VideoItemView userVideoView, ClassInfo mClassInfo) {
        // Passes the view's current X straight to calculate without the min offsets. The X is
        // remapped between the two spans for the current seat drawer mode and the view's current
        // width.
        int width = userVideoView.mCurrentWidth;
        float mBoardX = calculate(false, userVideoView.getX(), width, mClassInfo);
        userVideoView.setX(mBoardX);
        LogUtils.i("BaseStrategy", "viewLessThan width=" + width + "x=" + mBoardX);
    }

    /**
     * 点击图标关闭时翻转
     *
     * @param userVideoView 视频图标
     * @param mClassInfo 课堂布局信息
     */
    public void viewMoreThanClose(VideoItemView userVideoView, ClassInfo mClassInfo) {
        float boardW = mClassInfo.getBlackboardActualWidth();
        float tempW = CalculateCourseUtils.Companion.getInstance().getClassInfo().getBlackboardActualWidth();
        // Width becomes the full blackboard actual width, the current height is kept, and the view
        // moves to the blackboard's left edge.
        userVideoView.setVideoParams((int) boardW, userVideoView.mCurrentHight);
        userVideoView.setX(mClassInfo.getBlackboardLeft());
        LogUtils.i("BaseStrategy", "viewMoreThanClose width=" + boardW + "x=" + mClassInfo.getBlackboardLeft() + "tempwidth=" + tempW);
    }

    /**
     * 点击图标打开时翻转
     *
     * @param userVideoView 视频图标
     * @param mClassInfo 课堂布局信息
     */
    public void viewMoreThanOpen(VideoItemView userVideoView, ClassInfo mClassInfo) {
        // Width becomes 73% of the blackboard actual width, with the same kept height and left
        // edge as in viewMoreThanClose.
        float boardW = mClassInfo.getBlackboardActualWidth() * blackboardScale;
        float tempW = CalculateCourseUtils.Companion.getInstance().getClassInfo().getBlackboardActualWidth();
        userVideoView.setVideoParams((int) boardW, userVideoView.mCurrentHight);
        userVideoView.setX(mClassInfo.getBlackboardLeft());
        LogUtils.i("BaseStrategy", "viewMoreThanOpen width=" + boardW + "x=" + mClassInfo.getBlackboardLeft() + "tempwidth=" + tempW + "blackboardActualWidth==" + mClassInfo.getBlackboardActualWidth());
    }

    /**
     * 根据新的宽度和比例计算新的X位置
     *
     * @param oldWidthRatio 旧的宽度比例
     * @param newWidth      黑板宽度
     * @return 新的x位置
     */
    public float calculateX(float oldWidthRatio, float newWidth) {
        // A plain scale with no clamping, so ratios outside 0 to 1 give positions outside the base
        // width.
        return newWidth * oldWidthRatio;
    }

    /**
     * 根据新的宽度和比例计算宽度
     *
     * @param oldWidthRatio 原始宽度
     * @param newWidth      新的宽度
     * @return 计算后的宽度
     */
    public int calculateWidth(float oldWidthRatio, float newWidth) {
        // The int cast truncates toward zero; for example, 0.2 * 999 = 199.8 becomes 199.
        return (int) (newWidth * oldWidthRatio);
    }

    /**
     * 根据新的宽度和比例计算新的Y位置
     *
     * @param oldHeightRatio 旧的高度比例
     * @param newWidth       黑板宽度
     * @return 新的Y位置
     */
    public float calculateY(float oldHeightRatio, float newWidth) {
        // Y is scaled by a width as well, which matches calculateHeight.
        return newWidth * oldHeightRatio;
    }

    /**
     * 根据新的宽度和比例计算高度
     *
     * @param oldHeightRatio 原始高度
     * @param newWidth       新的宽度
     * @return 计算后的高度
     */
    public int calculateHeight(float oldHeightRatio, float newWidth) {
        // Truncates toward zero, like calculateWidth.
        return (int) (newWidth * oldHeightRatio);
    }
}
