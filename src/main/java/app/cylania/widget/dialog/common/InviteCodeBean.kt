/*
 * Holds the invite code and option flags that InviteCodeFragment copies onto its views.
 */
package app.cylania.widget.dialog.common

class InviteCodeBean(
    var inviteCode: String = "",
    var showAuditCheck: Boolean = true,
    var needAudit: Boolean = false,
    var turnOffMic: Boolean = false,
    var turnOffCamera: Boolean = false,
    var showStartBtn: Boolean = true
)
