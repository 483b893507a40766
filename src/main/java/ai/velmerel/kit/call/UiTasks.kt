package ai.velmerel.kit.call

// The call state machine (unnamed.CallStateAction) posts these tasks to the UI thread under the
// names below; each is the runnable of this package that takes the same arguments and does the
// job.

internal typealias AcceptUiTask = AcceptRunnable

internal typealias RejectUiTask = RejectRunnable

internal typealias EndCallUiTask = CallEndRunnable

internal typealias InviteUiTask = InviteRunnable

typealias InviteSentUiTask = InviteNotifyRunnable

internal typealias JoinUiTask = MemberJoinRunnable

internal typealias LeaveUiTask = MemberLeaveRunnable

internal typealias CalledUiTask = MemberCalledRunnable

internal typealias ParticipantsUiTask = MemberStateChangeRunnable

typealias SessionTimerTask = StatusTimerTask

internal typealias HangupUiTask = CancelRunnable

internal typealias RelayUpdateUiTask = ReceiveAcceptedRunnable

internal typealias ConnectingUiTask = CallEstablishedRunnable

internal typealias TransitionUiTask = ReceiveRejectedRunnable

internal typealias StateUiTask = ReceiveCancelRunnable

internal typealias EndedUiTask = ReceiveBusyRunnable

internal typealias SelfInfoUiTask = TransitionEndRunnable

internal typealias CancelUiTask = CallingTimeoutRunnable

internal typealias RejectNoticeUiTask = CalledTimeoutRunnable
