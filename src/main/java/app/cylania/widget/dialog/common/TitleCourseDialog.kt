/*
 * Shows a course info layer with the title, teacher, start time and resolution, and copies those
 * values to the clipboard as plain text. initView binds the views and fills in the time and
 * resolution from ClassConfigManager. setCourseName and setTeacherName only write once the views
 * are bound, so any call made before initView is lost. checkChildViewFullDisplay moves the child
 * view vertically so that it starts at the target view's bottom edge.
 */
package app.cylania.widget.dialog.common

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.Rect
import android.view.View
import android.widget.Button
import android.widget.TextView

import app.cylania.R
import app.cylania.course.entry.ClassConfigManager
import app.cylania.utils.LanguageUtil
import app.cylania.widget.dialog.base.BaseLayerDialog

import java.text.SimpleDateFormat

class TitleCourseDialog(context: Context) : BaseLayerDialog(context) {

    lateinit var copyButton: Button

    internal lateinit var titleView: TextView
    internal lateinit var teacherView: TextView
    internal lateinit var timeView: TextView
    internal lateinit var definitionView: TextView
    /**
     * A minute-precision, 24-hour pattern that uses the system locale from LanguageUtil.
     */
    private val dateFormat = SimpleDateFormat("yyyy/MM/dd HH:mm", LanguageUtil.SYSTEM_LOCAL)


    override fun getLayoutId(): Int = R.layout.title_dialog_title_course_layout

    override fun isAutoCheckChildViewFullDisplay(): Boolean = true

    override fun checkChildViewFullDisplay() {
        super.checkChildViewFullDisplay()
        val targetViewRect = Rect()
        targetView.getGlobalVisibleRect(targetViewRect)

        val childViewRect = Rect()
        childView.getGlobalVisibleRect(childViewRect)
        // Move the child view so that its top sits right at the bottom of the target view
        if (targetViewRect.bottom != childViewRect.top) {
            // For example, if the target ends at 400 and the child starts at 380, the child moves
            // down by 20 px; if the child starts at 420, it moves up by 20 px.
            childView.y = childView.y + (targetViewRect.bottom - childViewRect.top)
        }
    }

    override fun initListener() {
        super.initListener()
        copyButton.setOnClickListener {
            // Copies the text that is currently shown, so later calls to setCourseName or
            // setTeacherName are included.
            val copyString = buildCopyString(
                it.context,
                titleView.text.toString(),
                teacherView.text.toString(),
                timeView.text.toString(),
                definitionView.text.toString(),
            )
            val clipboardManager = it.context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            // Replaces whatever is on the clipboard with an unlabeled plain-text clip.
            clipboardManager.setPrimaryClip(ClipData.newPlainText(null, copyString))
        }
    }

    override fun initView(view: View) {
        super.initView(view)
        copyButton = view.findViewById(R.id.btnCopy)
        titleView = view.findViewById(R.id.tvTitle)
        teacherView = view.findViewById(R.id.tvTeacher)
        timeView = view.findViewById(R.id.tvTime)
        definitionView = view.findViewById(R.id.tvDefinition)

        // SimpleDateFormat only formats a Date or a Number, so a startTime it rejects leaves the
        // time view with its layout text instead of crashing.
        kotlin.runCatching { dateFormat.format(ClassConfigManager.startTime) }.onSuccess {
            timeView.text = it
        }

        // An unknown or missing resolution type shows an empty string.
        val definitionText = when (ClassConfigManager.resolutionType) {
            "RESOLUTION_480P" -> definitionView.resources.getString(R.string.clarity_mode_480)
            "RESOLUTION_720P" -> definitionView.resources.getString(R.string.clarity_mode_720)
            "RESOLUTION_1080P" -> definitionView.resources.getString(R.string.clarity_mode_1080)
            else -> ""
        }
        definitionView.text = definitionText
    }

    fun setCourseName(name: CharSequence?) {
        // Guards against calls made before initView; the name is dropped, not saved for later.
        if (::titleView.isInitialized) {
            titleView.text = name
        }
    }

    fun setTeacherName(name: String) {
        if (::teacherView.isInitialized) {
            teacherView.text = name
        }
    }

    companion object {
        @JvmStatic
        fun buildCopyString(
            context: Context,
            title: String,
            teacher: String,
            time: String,
            definition: String,
        ): String {
            // Each line is a localized label followed directly by its value, and every line,
            // including the last, ends with a newline.
            return context.getString(R.string.vclass_course_title) + title + "\n" +
                context.getString(R.string.vclass_course_teacher) + teacher + "\n" +
                context.getString(R.string.vclass_course_time) + time + "\n" +
                context.getString(R.string.vclass_course_definition) + definition + "\n"
        }
    }
}
