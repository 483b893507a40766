/*
 * Asks the user to confirm cancelling a task in a titleless dialog that spans the screen width
 * minus a margin. onCreateView inflates the layout and onViewCreated wires the confirm, close and
 * cancel controls to DialogButtonClickListener2 with 0, 1 and 2. It also picks the tip text from
 * isVideo and ConstantUtils.isSharingFile. Callers set isVideo and cancelTaskListener before
 * showing the dialog, because both are only read later.
 */
package app.cylania.workspace.ui

import android.os.Bundle
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.ImageButton
import android.widget.TextView

import androidx.appcompat.app.AppCompatDialogFragment

import app.cylania.ConstantUtils
import app.cylania.R

import unnamed.DialogButtonClickListener2

class ConfirmCancelTaskDialog : AppCompatDialogFragment() {

    /**
     * Read only in onViewCreated, so it must be set before the dialog is shown to affect the tip
     * text.
     */
    var isVideo = false
    var cancelTaskListener: ICancelTaskListener? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The dialog already exists when onCreateView runs but has no content yet, which
        // requestWindowFeature requires.
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        return inflater.inflate(R.layout.dialog_cancel_task_confirm, container, false)
    }
    override fun onStart() {
        super.onStart()
        // The dialog's window exists by onStart, so its size can be applied here; this runs on
        // every start of the fragment.
        updateDialogWidth()

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<Button>(R.id.confirmBtn).setOnClickListener(DialogButtonClickListener2(this,0))
        view.findViewById<ImageButton>(R.id.closeDialogIb).setOnClickListener(DialogButtonClickListener2(this,1))
        view.findViewById<Button>(R.id.cancelBtn).setOnClickListener(DialogButtonClickListener2(this,2))
        val textView=  view.findViewById<TextView>(R.id.uploadTaskTipsTv)
        textView.setText(   if(isVideo)R.string.cancel_video_task_tips else R.string.cancel_audio_task_tips)
        // This check runs after the video/audio choice and overrides it, so file sharing always
        // shows the upload-file tip.
        if (ConstantUtils.isSharingFile){
            textView.setText(   R.string.cancel_upload_file_tips)
        }
    }

    /**
     * The whole margin is taken from the screen width once, not once per side. For example, if
     * dp_32 resolves to 96 px on a 1080 px wide screen, the dialog is 984 px wide, and its height
     * wraps its content.
     */
    fun updateDialogWidth() {
        dialog?.let {
            val displayMetrics = DisplayMetrics()
            activity?.windowManager?.defaultDisplay?.getMetrics(displayMetrics)
            val dialogMargins = resources.getDimension(R.dimen.dp_32).toInt()
            it.window?.setLayout(
                displayMetrics.widthPixels - (dialogMargins),
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            val params = dialog?.window?.attributes
            // A low dim amount keeps the content behind the dialog mostly visible.
            params?.dimAmount = 0.1f/*设置背景黑色的透明度*/
            dialog?.window?.attributes = params
        }
    }

    /**
     * Implemented by callers and held in cancelTaskListener.
     */
    interface  ICancelTaskListener{
        fun cancelTask()
    }
}
