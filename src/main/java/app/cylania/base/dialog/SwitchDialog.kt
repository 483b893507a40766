/*
 * Device-switch dialog whose message names the kind of device from a CheckInClassroomEntity.
 * initView binds the views from the layout, wires the close icon and cancel text to dismiss, and
 * the confirm text to the optional listener, which with customClick on runs without dismissing.
 * setData must come after initView, since before it msgText is null and the message is silently
 * skipped. Each show then sizes the window on tablets and refreshes the eye-care overlay on the
 * container.
 */
package app.cylania.base.dialog

import android.app.Activity
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import app.cylania.R
import app.cylania.utils.EyecareUtils
import app.cylania.utils.PhoneDataManager
import app.cylania.utils.UIUtils
import app.cylania.videoclass.module.CheckInClassroomEntity

/**
 * 设备切换 切换设备重新加入课堂
 */
class SwitchDialog(context: Activity) : BaseDialog(context) {
    private var container: RelativeLayout? = null
    private var closeIcon: ImageView? = null

    private var sureText: TextView? = null

    private var msgText: TextView? = null

    private var cancelText: TextView? = null

    private var confirmListener: View.OnClickListener? = null

    private var customClick = false

    override fun initView() {
        container = findViewById(R.id.rlContainer)
        closeIcon = findViewById(R.id.ivClose)
        cancelText = findViewById(R.id.tv_cancel)
        sureText = findViewById(R.id.tv_sure)
        msgText = findViewById(R.id.txt_msg)

        closeIcon?.setOnClickListener { dismiss() }
        cancelText?.setOnClickListener { dismiss() }

        sureText?.setOnClickListener {
            if (customClick){
                confirmListener?.onClick(it)
            }else{
                dismiss()
                confirmListener?.onClick(it)
            }
        }

        // Back is blocked, so the close icon, cancel and confirm are the only ways out.
        setCancelable(false)   //屏蔽Back键
    }

    override fun getLayoutRes(): Int {
        return R.layout.dialog_swtich_layout
    }

    /**
     * Sizing runs after super.show(), once the dialog window is showing, and is redone on every
     * show.
     */
    override fun show() {
        super.show()
        setSize()
        EyecareUtils.refreshEyeCareView(container, mActivity, 1)
    }

    // 平板上固定弹框宽度并居中
    fun setSize() {
        // On phones nothing is changed and the layout's own size is kept.
        if (PhoneDataManager.isPad(mActivity)) {
            // The !! throws if the dialog has no window.
            val dialogWindow = mDialog.window!!
            val lp: WindowManager.LayoutParams = dialogWindow.attributes
            lp.width = UIUtils.dp2px(mActivity, 343f)
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT
            lp.alpha = 1f
            lp.gravity = Gravity.CENTER
            dialogWindow.attributes = lp
        }
    }

    /**
     * A null entity leaves the message unchanged. Types 2 and 6 both map to an Android phone and 3
     * and 7 to an Android pad; any unlisted value, such as 8, keeps the "other" name.
     */
    fun setData(data: CheckInClassroomEntity?){
        if (data != null){
            var deviceName = getString(R.string.other)
            when(data.deviceType){
                0-> deviceName = getString(R.string.iphone)      // iphone
                1-> deviceName = getString(R.string.ipad)        // ipad
                2-> deviceName = getString(R.string.android_phone)      // android phone
                3-> deviceName = getString(R.string.android_pad)        // android pad
                6-> deviceName = getString(R.string.android_phone)      // android phone
                7-> deviceName = getString(R.string.android_pad)        // android pad
                4-> deviceName = getString(R.string.windows)     //windows
                5-> deviceName = getString(R.string.mac)     //mac
            }
            msgText?.text = getString(R.string.switch_device_info,deviceName)
        }
    }

    fun setOnConfirmListener(onClickListener: View.OnClickListener){
        this.confirmListener = onClickListener
    }

    fun setIsCustomClick(isCustom: Boolean = false){
        this.customClick = isCustom
    }

}
