/*
 * Copies WindowData into AppDataFile field by field. Page turns into a Float currentPage, and step
 * and isVisible become currentStep and visible. The two overloads differ only in where level and
 * syncScroll come from: one takes level as an argument and sets syncScroll to true, while the
 * other copies both from the WindowData. @JvmStatic lets Java code call them as static methods on
 * AppDataFileUtil.
 */
package app.cylania.videoclass.module

import kotlin.jvm.JvmStatic

object AppDataFileUtil {
    /**
     * 将互动课数据实体转为调用方法的数据实体
     */
    @JvmStatic
    fun windowDataToAppDataFile(data: WindowData, level: Int): AppDataFile {
        // Level comes from the caller instead of data.level, and syncScroll is set to true
        // whatever data holds.
        return AppDataFile(
            isCopy = data.isCopy,
            currentPage = data.page.toFloat(),
            currentStep = data.step,
            expireTime = data.expireTime,
            isPlaying = data.isPlaying,
            progress = data.progress,
            sourceId = data.sourceId,
            sourceName = data.sourceName,
            type = data.type,
            visible = data.isVisible,
            wid = data.wid,
            w = data.w,
            h = data.h,
            tHeight = data.tHeight,
            tWidth = data.tWidth,
            tx = data.tx,
            ty = data.ty,
            level = level,
            pptMedia = data.pptMedia,
            speedRate = data.speedRate,
            syncScroll = true,
            lastShowTime = data.lastShowTime
        )
    }

    /**
     * 将互动课数据实体转为调用方法的数据实体
     */
    @JvmStatic
    fun windowDataToAppDataFile(data: WindowData): AppDataFile {
        // Every field comes from data, level and syncScroll included.
        return AppDataFile(
            isCopy = data.isCopy,
            currentPage = data.page.toFloat(),
            currentStep = data.step,
            expireTime = data.expireTime,
            isPlaying = data.isPlaying,
            progress = data.progress,
            sourceId = data.sourceId,
            sourceName = data.sourceName,
            type = data.type,
            visible = data.isVisible,
            wid = data.wid,
            w = data.w,
            h = data.h,
            tHeight = data.tHeight,
            tWidth = data.tWidth,
            tx = data.tx,
            ty = data.ty,
            level = data.level,
            pptMedia = data.pptMedia,
            speedRate = data.speedRate,
            syncScroll = data.syncScroll,
            lastShowTime = data.lastShowTime
        )
    }
}
