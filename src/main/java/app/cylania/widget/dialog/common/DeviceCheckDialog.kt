/*
 * Shows a non-cancelable device-check prompt with two text buttons, reporting the choice through
 * OnDeviceCheckCallback. "No" calls onDismiss and "Start" calls onAgree, and each then closes with
 * dismissAllowingStateLoss. That path does not go through the dismiss override here, which also
 * calls onDismiss and then drops the callback. show removes this instance in its own transaction
 * before showing it again under a fixed tag.
 */
package app.cylania.widget.dialog.common

import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import app.cylania.R
import app.cylania.base.dialog.BaseEyeProtectionDialogFragment

/**
 * A simple class from  Dialog Fragment.
 */
class DeviceCheckDialog : BaseEyeProtectionDialogFragment() {

    private lateinit var mTvCheckNo: TextView
    private lateinit var mTvCheckStart: TextView
    /**
     * Optional; once cleared by dismiss, later events reach no one until a new callback is set.
     */
    private var callback: OnDeviceCheckCallback? = null

    interface OnDeviceCheckCallback {
        fun onAgree()

        fun onDismiss()
    }

    companion object {

        @JvmStatic
        fun newInstance(
        ): DeviceCheckDialog {
            val args = Bundle()
            val fragment = DeviceCheckDialog()
            fragment.arguments = args
            return fragment
        }
    }

    override fun dismiss() {
        super.dismiss()
        // Unlike the button paths, this runs after the dialog is dismissed, and clearing the
        // callback afterwards stops a second dismiss from notifying again.
        callback?.onDismiss()
        callback = null
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        return inflater.inflate(R.layout.dialog_device_check_layout, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        mTvCheckNo = view.findViewById(R.id.tvCheckNo)
        mTvCheckStart = view.findViewById(R.id.tvCheckStart)

        isCancelable = false
        dialog?.setCanceledOnTouchOutside(false)
        // Consuming the back key makes back presses do nothing, while every other key passes
        // through unhandled.
        dialog?.setOnKeyListener { _, keyCode, _ ->
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                true
            } else {
                false
            }
        }

        mTvCheckNo.setOnClickListener {
            callback?.onDismiss()
            dismissAllowingStateLoss()
        }

        mTvCheckStart.setOnClickListener {
            callback?.onAgree()
            dismissAllowingStateLoss()
        }

    }

    fun setOnDeviceCheckCallback(callback: OnDeviceCheckCallback) {
        this.callback = callback
    }

    fun show(manager: FragmentManager) {
        // The removal is queued as a separate transaction ahead of the one show commits, so the
        // two run in that order under the same manager.
        val transaction: FragmentTransaction = manager.beginTransaction()
        transaction.remove(this).commit()
        this.show(manager, "f#DeviceCheckDialog")
    }
}
