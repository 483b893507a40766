/*
 * Shows an invite code, checkboxes for audit, microphone and camera options, and start and invite
 * buttons. onViewCreated binds the views, sets viewCreated and attaches click and checked
 * listeners that carry this fragment and an index. It then calls updateInviteCodeBean, which
 * pushes inviteCodeBean onto the views. Callers can change the bean and call updateInviteCodeBean
 * again; while no view exists, the call does nothing.
 */
package app.cylania.widget.dialog.common

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.cylania.R
import unnamed.InviteClickListener
import unnamed.InviteCheckedListener

class InviteCodeFragment : Fragment() {
    var onInviteCodeCallback: InviteDialog.OnInviteCodeCallback? = null
    lateinit var inviteCodeView: TextView
    lateinit var needAuditCheck: CheckBox
    lateinit var line3View: View
    lateinit var turnOffMicCheck: CheckBox
    lateinit var turnOffCameraCheck: CheckBox
    lateinit var startButton: Button
    lateinit var inviteButton: Button
    /**
     * With the defaults, the empty code hides the code view, while the audit checkbox, its divider
     * and the start button stay visible.
     */
    var inviteCodeBean = InviteCodeBean()

    /**
     * Before the first onViewCreated, reading the lateinit views would throw. After onDestroyView,
     * they still point at the discarded hierarchy.
     */
    @JvmField
    var viewCreated = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.item_dialog_invite_code, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        viewCreated = false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        inviteCodeView = view.findViewById(R.id.tvInviteCode)
        needAuditCheck = view.findViewById(R.id.cbNeedAudit)
        line3View = view.findViewById(R.id.viewLine3)
        turnOffMicCheck = view.findViewById(R.id.cbTurnOffMic)
        turnOffCameraCheck = view.findViewById(R.id.cbTurnOffCamera)
        startButton = view.findViewById(R.id.btnStart)
        inviteButton = view.findViewById(R.id.btnInvite)
        // This flag must be set before the update at the end of this method, or the guard would
        // return early and the views would keep their layout defaults.
        viewCreated = true
        inviteCodeView.setOnClickListener(InviteClickListener(this, 0))
        // The checked-listener indices 0, 1 and 2 are separate from the click-listener indices 0,
        // 1 and 2.
        needAuditCheck.setOnCheckedChangeListener(InviteCheckedListener(this, 0))
        turnOffMicCheck.setOnCheckedChangeListener(InviteCheckedListener(this, 1))
        turnOffCameraCheck.setOnCheckedChangeListener(InviteCheckedListener(this, 2))
        startButton.setOnClickListener(InviteClickListener(this, 1))
        inviteButton.setOnClickListener(InviteClickListener(this, 2))
        // The listeners are already attached, so setting isChecked here fires
        // InviteCheckedListener for any box whose state changes.
        updateInviteCodeBean()
    }

    fun updateInviteCodeBean() {
        // Views exist only between onViewCreated and onDestroyView
        if (!viewCreated) {
            return
        }
        // TextUtils.isEmpty is true for null or "", so an empty code hides the view entirely.
        inviteCodeView.visibility =
            if (TextUtils.isEmpty(inviteCodeBean.inviteCode)) View.GONE else View.VISIBLE
        inviteCodeView.text = inviteCodeBean.inviteCode
        needAuditCheck.visibility = if (inviteCodeBean.showAuditCheck) View.VISIBLE else View.GONE
        line3View.visibility = if (inviteCodeBean.showAuditCheck) View.VISIBLE else View.GONE
        // The checked state is applied even when the audit box is hidden, so it still reflects
        // needAudit.
        needAuditCheck.isChecked = inviteCodeBean.needAudit
        turnOffMicCheck.isChecked = inviteCodeBean.turnOffMic
        turnOffCameraCheck.isChecked = inviteCodeBean.turnOffCamera
        startButton.visibility = if (inviteCodeBean.showStartBtn) View.VISIBLE else View.GONE
    }

    companion object {
        @JvmStatic
        fun newInstance(): InviteCodeFragment {
            // The Bundle is empty, so a fragment recreated by the system starts again with a
            // default InviteCodeBean.
            val arg = Bundle()
            val fragment = InviteCodeFragment()
            fragment.setArguments(arg)
            return fragment
        }
    }
}
