/*
 * Confirmation dialog for disbanding groups, offering close, disband and keep buttons. The dialog
 * can be dismissed neither by touching outside nor by cancelling, so it stays open until code
 * dismisses it. Each button gets a DisbandGroupClickListener built with this dialog and its own
 * code. The callback field, set through setOnDisbandGroupCallback, must implement onDisbandGroup,
 * while onReservedGroup does nothing unless overridden.
 */
package app.cylania.widget.dialog.common.group

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import app.cylania.R
import app.cylania.base.dialog.BaseEyeProtectionDialog
import unnamed.DisbandGroupClickListener

/**
 * 课堂-解散分组
 */
class DisbandGroupDialog @JvmOverloads constructor(context: Context, themeResId: Int = R.style.BaseDialog) : BaseEyeProtectionDialog(context, themeResId) {

    private lateinit var closeButton: ImageButton

    private lateinit var disbandButton: Button

    private lateinit var reservedButton: Button

    internal var callback: OnDisbandGroupCallback? = null

    /**
     * The result is non-null: an id missing from the layout throws NullPointerException here
     * instead of returning null, so the lateinit fields assigned in onCreate never hold null.
     */
    override fun <T : View> findViewById(idRes: Int): T {
        return super.findViewById(idRes)!!
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_disband_group)
        setCanceledOnTouchOutside(false)
        setCancelable(false)

        closeButton = findViewById(R.id.ibClose)
        disbandButton = findViewById(R.id.btnDisband)
        reservedButton = findViewById(R.id.btnReserved)

        // The three listeners differ only in their code: DEFAULT_VALUE (0) for close, 1 for
        // disband and 2 for keep.
        closeButton.setOnClickListener(DisbandGroupClickListener(this, DEFAULT_VALUE))
        disbandButton.setOnClickListener(DisbandGroupClickListener(this, 1))
        reservedButton.setOnClickListener(DisbandGroupClickListener(this, 2))
    }

    fun setOnDisbandGroupCallback(callback: OnDisbandGroupCallback?) {
        this.callback = callback
    }

    interface OnDisbandGroupCallback {
        /**
         * 解散分组
         */
        fun onDisbandGroup()

        /**
         * 保留分组，默认不做处理
         */
        fun onReservedGroup() {
        }
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }
}
