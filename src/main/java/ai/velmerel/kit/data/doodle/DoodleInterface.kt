/*
 * Groups the board's callback interfaces: drawability changes, course save and load results, and
 * image or PDF export with page progress, failure reporting and a per-page background drawing
 * hook.
 */
package ai.velmerel.kit.data.doodle

import android.graphics.Canvas
import java.util.HashMap

/**
 * 涂鸦的所有监听器
 *
 */
interface DoodleInterface {

    interface IDrawableListener {
        /**
         * 画板是否可绘制的状态变化
         *
         * @param enabled 当前画板是否可绘制
         */
        fun onDrawAbility(enabled: Boolean)
    }

    // 课件保存监听器
    interface CourseSaveListener {
        fun onSaveSucceed()
        fun onSaveFailed(msg: String?)
    }

    interface CourseLoadListener {
        fun onError(code:Int,message: String?)
    }

    // 图片保存监听器
    interface ImageSaveListener {
        /**
         * Both success overloads are abstract, so implementers must provide both the map form and
         * the list form.
         */
        fun onSaveSucceed(files: HashMap<Int, String>)
        fun onSaveSucceed(files: List<String>)
        fun onProgress(currentPage:Int,total:Int)

        fun onSaveFailed(e: Exception)

        /**
         * 绘制背景
         *
         */
        fun drawBackground(canvas: Canvas, page: Int): Boolean
    }

    interface PDFSaveListener {
        /**
         * Unlike image export, PDF success reports a single destination string.
         */
        fun onSaveSucceed(dest: String)

        fun onProgress(currentPage:Int,total:Int)

        fun onSaveFailed(e: Exception)

        /**
         * 绘制背景
         *
         */
        fun drawBackground(canvas: Canvas, page: Int): Boolean
    }
}
