package ai.velmerel.kit.call;

import ai.velmerel.kit.video.YCKFrameContext;
import ai.velmerel.sdk.sdwan.signal.UserInfo;

import java.nio.ByteBuffer;
import java.util.List;

/**
 * Every method here is abstract, so implementers must provide all of them, including both
 * onReceiveInvite overloads. Those differ only in their last parameter.
 */
public interface CallManagerCallback {

  /**
   * called when current call session returns
   *
   * @param at current call session
   */
  void onCallStatus(CallStatus at);

  /**
   * called when current call event fired
   *
   * @param event call event, reference to {@link CallEvent}
   * @param code reason code for the event
   */
  void onCallEvent(int event, long code);

  /**
   * called when current call established
   * @param channelID channelID in use
   */
  void onCallEstablished(long channelID);

  /**
   * called when current user is called
   * @param uid uid of the contact who is calling
   */
  void onMemberCalled(long channelID, long uid);

  /**
   * called when a member state is changed
   * @param user the state of the member
   */
  void onMemberStateChange(UserInfo user);

  /**
   * called when current call ended
   *
   * @param uid  uid
   * @param code ByeCode
   */
  void onCallEnd(long channelId, long uid, int code, String hint);

  /**
   * call when custom data received from server
   * @param obj custom data object
   */
  void onReceiveCustomSignal(CustomSignal obj);

  /**
   * call when other member(which calls us) cancels invite
   * @param uid the one who  canceled
   */
  void onReceiveCancel(long channelId, long uid);

  /**
   * call when other member(which calls us) agree to talk
   * @param uid the one who accepted
   */
  void onReceiveAccepted(long channelId, long uid);

  /**
   * call when other member(which calls us) is ringing
   * @param uid the one who is ringing
   */
  void onReceiveRing(long channelId, long uid);

  /**
   * call when other member(which calls us) is busy
   * @param uid the one who denied the conversation
   */
  void onReceiveBusy(long channelId, long uid);

  /**
   * call when other member(which calls us) does not agree to talk
   * @param uid busy member id
   * @param code callee error code, it may be 480， 486, etc.
   * @param hint busy hint, it may be ‘callee is busy now’, etc.
   */
  void onReceiveRejected(long channelId, long uid, int code, String hint);

  void onCallingTimeout(long channelId, long uid); // no one accepts

  void onCalledTimeout(long channelId, long uid); // you were not accepted

  /**
   * call when a invite is received
   *
   * @param channelID  invite id
   * @param kind  sdk kind used by the caller
   * @param version sdk version
   * @param inviterId who is inviting
   * @param neuIds other ids who will be inviting
   * @param msType media server type
   * @param videoPriority video priority param is true , others are false
   */
  void onReceiveInvite(
      long channelID, long kind, long version, String inviterId,
      List<Long> neuIds, int msType, boolean videoPriority
  );

  /**
   *
   * @param channelID  invite id
   * @param kind  sdk kind used by the caller
   * @param version sdk version
   * @param inviterId who is inviting
   * @param neuIds other ids who will be inviting
   * @param msType media server type
   * @param source the channel id str the caller of the i call come from
   */
  void onReceiveInvite(
      long channelID, long kind, long version, String inviterId,
      List<Long> neuIds, int msType, String source
  );


  /**
   * call when a neuId agree to talk
   * @param uid the one who accepted
   * @param channelID the id of the session
   */
  void onAccept(long channelID, long uid);

  /**
   * call when some one reject to talk
   * @param uid the one who is rejecting
   * @param channelID the id of the session
   */
  void onReject(long channelID, long uid);


  /**
   * call when some one leaves the session
   * @param uid id of the exited man
   * @param channelID the id of the session
   */
  void onMemberLeave(long channelID, long uid);

  /**
   * call when some one joined the session
   * @param uid id of the joined man
   * @param channelID the id of the session
   */
  void onMemberJoin(long channelID, long uid);

  /**
   * call when some one is inviting
   * @param uid the one who is inviting
   * @param channelID the id of the session
   */
  void onInvite(long channelID, long uid);

  /**
   * call when some one is inviting
   * @param uid the one who is inviting
   * @param channelID the id of the session
   * @param reason the reason of the invitation
   */
  void onInvite(long channelID, long uid, String reason);

  /**
   * call when some one cancels the invitation
   * @param uid the one who is cancelling
   * @param channelID the id of the session
   */
  void onCancel(long channelID, long uid);

  /**
   * Called with a uid to get a display name for that caller.
   */
  String nameOfCallerWithUid(long uid);

  /**
   * Called with a uid to get a phone number for that caller.
   */
  String phoneNumberOfCallerWithUid(long uid);

  /**
   * call when local camera data are captured
   * @param data local camera data
   */
  void onLocalVideoFrameReady(YCKFrameContext data);

  /**
   * call when remote user video data received
   * @param data remote user video data
   * @param uid the user who own this data
   */
  void onRemoteVideoFrameReady(YCKFrameContext data, long uid);

  /**
   * call when (mock) custom signal was loss
   */
  void onCustomSignalLoss(String payload);

  /**
   * call when local audio volume data are captured
   * @param volume local audio volume
   */
  void onAudioVolumeOfSelf(int volume);

  /**
   * call when the remote member volume data arrived
   * @param volume remote audio volume
   * @param uid remote id
   */
  void onAudioVolume(int volume, long uid);

  /**
   * call when user-defined doodle data are transmit
   * @param bytes custom data bytes
   * @param targetUid target user id the data are send to
   */
  void onDoodleCommandReceived(ByteBuffer bytes, long targetUid);

  /**
   * call when user app callback are received
   * @param bytes custom data bytes
   * @param targetUid target uer id the data are send to
   */
  void onAppCommandReceived(ByteBuffer bytes, long targetUid);

  /**
   * call when user-defined data are transmit in OT channel
   * @param bytes custom data bytes
   * @param targetUid target user id the data are send to
   */
  void onAppDataReceived(ByteBuffer bytes, long targetUid);
}
