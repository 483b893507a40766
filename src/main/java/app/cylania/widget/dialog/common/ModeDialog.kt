package app.cylania.widget.dialog.common

import android.content.Context
import android.view.View
import android.widget.ImageView
import app.cylania.R
import app.cylania.utils.NewSpUtils
import app.cylania.widget.dialog.base.BaseLayerDialog
import unnamed.ModeTipsClickListener

/**
 * Shows the class mode in use (standard or low performance, the "is_lower_mode" setting). A tap
 * closes it and opens the tips of that mode, centred on the around-video container.
 */
class ModeDialog(context: Context) : BaseLayerDialog(context) {

    private var llAroundVideoContainer: View? = null

    private var ivRoomMode: ImageView? = null

    override fun getLayoutId(): Int = R.layout.vclass_mode_dailog

    fun setLlAroundVideoContainer(container: View?) {
        llAroundVideoContainer = container
    }

    override fun initView(view: View) {
        ivRoomMode = view.findViewById(R.id.ivRoomMode)
    }

    override fun initListener() {
    }

    override fun show() {
        val isLowerMode = NewSpUtils.getBoolean("is_lower_mode")
        ivRoomMode?.setImageResource(
            if (isLowerMode) R.drawable.ic_title_low_performance_mode_bg_white else R.drawable.ic_title_standard_mode_bg_white
        )
        val tipsDialog = DialogsManager.instance.getModeTipsDialog(mContext, llAroundVideoContainer)
        ivRoomMode?.setOnClickListener(ModeTipsClickListener(this, tipsDialog, if (isLowerMode) 1 else 0))
        super.show()
    }
}
