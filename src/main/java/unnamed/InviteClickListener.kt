package unnamed

import android.view.View

import app.cylania.widget.dialog.common.InviteCodeFragment

/**
 * Buttons of the invite-code page: 0 the code (copy it), 1 start the class, 2 invite.
 */
class InviteClickListener(private val fragment: InviteCodeFragment, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        val callback = fragment.onInviteCodeCallback ?: return
        when (kind) {
            0 -> callback.onCopyInviteCode(fragment.inviteCodeBean.inviteCode)
            1 -> callback.onStartClick()
            else -> callback.onInviteClick()
        }
    }
}
