package ai.velmerel.kit.call

object ParticipantEvent {
    /**
     * Odd values are sent by the local side. The following even value is the same event received
     * from the remote.
     */
    const val ParticipantEventInvite: Short	 = 1	//发起的通话邀请(call -> remote)
    const val ParticipantEventRecvInvite: Short	= 2	//接收到的通话邀请(remot -> local)
    const val ParticipantEventCancel: Short	 = 3	//取消的通话(local -> remote)
    const val ParticipantEventRecvCancel: Short = 4	//对方取消的通话(local <- remote)
    const val ParticipantEventAccept: Short	= 5	//同意的通话邀请(local -> remote)
    const val ParticipantEventRecvAccept: Short	= 6	//对方同意了通话邀请(call <- remote)
    const val ParticipantEventReject: Short	= 7	//拒绝的通话邀请(local -> remote)
    const val ParticipantEventRecvReject: Short	= 8	//对方拒绝了通话邀请 (local <- remote)
    const val ParticipantEventBusy: Short	= 9		//占线拒绝(local -> remote)
    const val ParticipantEventRecvBusy: Short	= 10	//被对方占线拒绝(local <- remote)
    const val ParticipantEventEnd: Short	= 11	//已经结束通话(local -> remote)
    const val ParticipantEventRecvEnd: Short	= 12	//已经结束通话(local <- remote)
    /**
     * Timeout and Ring have no received counterpart.
     */
    const val ParticipantEventTimout: Short	= 13	//通话超时未应答(local --> remote)
    const val ParticipantEventRing: Short	= 14

}
