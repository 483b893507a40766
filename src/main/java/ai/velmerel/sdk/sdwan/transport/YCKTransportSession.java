/*
 * Runs one media session over UDP. Outgoing audio, video, thumbnail video and data are cut into
 * FEC packets by output queues, one per kind, and sent through a shared media socket. Incoming
 * messages are checked against the session id and routed by type to input queues, one per sender,
 * created on the first packet. initWithRelay must run before any send, receive, report or close,
 * because it builds the socket, the shared Metrix instance, the output queues and the three input
 * maps. NACKs and key-frame requests are sent one to three times depending on Metrix's suggested
 * repair rate, and received NACKs are answered from the output queues. A periodic layout pass
 * turns screen layout and bandwidth into a MediaControl message listing main and thumbnail video
 * requests, audio repeat factors and accepted audio senders.
 */
package ai.velmerel.sdk.sdwan.transport;

import ai.velmerel.sdk.debug.NeuLog;
import ai.velmerel.sdk.sdwan.executors.BindedExecutors;
import ai.velmerel.sdk.sdwan.metrix.Metrix;
import ai.velmerel.sdk.sdwan.metrix.MetrixDataNetworkInfo;
import ai.velmerel.sdk.sdwan.metrix.MetrixDataUILayout;
import ai.velmerel.sdk.sdwan.metrix.MetrixMember;
import ai.velmerel.sdk.sdwan.monitor.CallMonitor;
import ai.velmerel.sdk.sdwan.signal.UserInfo;
import ai.velmerel.sdk.sdwan.transport.fec.AudioQueueIn;
import ai.velmerel.sdk.sdwan.transport.fec.AudioQueueOut;
import ai.velmerel.sdk.sdwan.transport.fec.DataQueueIn;
import ai.velmerel.sdk.sdwan.transport.fec.DataQueueOut;
import ai.velmerel.sdk.sdwan.transport.fec.YCKVideoQueueIn;
import ai.velmerel.sdk.sdwan.transport.fec.YCKVideoQueueOut;
import ai.velmerel.sdk.sdwan.transport.fec.packet.YCKNackPacket;
import ai.velmerel.sdk.sdwan.transport.relay.UdpMessage;
import ai.velmerel.sdk.sdwan.transport.relay.YCKUdpSocket;
import ai.velmerel.sdk.sdwan.transport.relay.impl.MediaUdpSocket;
import ai.velmerel.sdk.sdwan.transport.relay.impl.UdpSocket;
import ai.velmerel.sdk.utils.CanWriteFailCopyOnWriteMap;
import ai.velmerel.sdk.utils.CpuManager;
import ai.velmerel.sdk.utils.DeviceManager;
import ai.velmerel.sdk.utils.NetworkManager;
import ai.velmerel.sdk.utils.RecycleStringBuilder;

import android.util.Pair;

import com.velmerel.base.App;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;

import unnamed.DecoderReleaseTask;
import unnamed.EventDispatcher;
import unnamed.FileComparator;

/**
 * Implements the callbacks of the socket, the audio and video input queues, Metrix members and the
 * data input queues, so each of those objects reports back into this one session instance.
 */
public class YCKTransportSession extends AbstractTransport implements YCKUdpSocket.OnReceivedUmsgListener, AudioQueueIn.AudioInListener, YCKVideoQueueIn.VideoInListener, MetrixMember.Callback, DataQueueIn.Callback {

    private static final String MY_TAG = "TransportSession";

    /**
     * Output queues are created in initWithRelay and are null until then; sendAudioData and
     * sendVideoData use them without a null check, while both sendData overloads return early when
     * dataQueueOut is null.
     */
    public AudioQueueOut audioQueueOut;
    public YCKVideoQueueOut videoQueueOut;
    public YCKVideoQueueOut thumbVideoQueueOut;
    public DataQueueOut dataQueueOut;
    /**
     * Pool sized in the constructor; each audio and video input queue gets an executor chosen by
     * getBy from the sender id.
     */
    public final BindedExecutors bindedExecutors;
    /**
     * Two-thread scheduler from the constructor; close shuts it down, and initWithRelay replaces a
     * shut-down one with a single-thread pool before scheduling its periodic task.
     */
    public ScheduledThreadPoolExecutor scheduler;
    /**
     * Input queues per sender, keyed by member id, filled lazily by receivedUmsg, processData and
     * processVideoStream, and pruned by setActiveParticipants.
     */
    public CanWriteFailCopyOnWriteMap audioQueueInMap;
    public CanWriteFailCopyOnWriteMap videoQueueInMap;
    public CanWriteFailCopyOnWriteMap dataQueueInMap;
    /**
     * Current member list. While it is null, packets from any sender create input queues; once it
     * is set, data and video from unlisted senders are dropped, while audio queues are created
     * regardless.
     */
    public LinkedList<Long> activeParticipants;
    /**
     * Passed unchanged to the media socket, Metrix and CallMonitor.
     */
    public final int p2pEnabledRatio;
    /**
     * Receives the events forwarded by onEvent; while null, events are dropped.
     */
    public AbstractTransport.TransportSessionEventListener eventListener;
    public Metrix metrix;
    public MediaUdpSocket mediaSocket;
    public ArrayList<String> relayList;
    /**
     * Makes the layout pass count the app as foreground even when the app reports being in
     * background.
     */
    public boolean appInBackgroundWithFloatWindow = false;
    public boolean appCameraOn = true;
    public boolean appMuted;
    /**
     * Encoded bytes of the last distinct layout; an identical layout is re-reported on a backoff
     * driven by layoutSendCount and lastLayoutReportTime.
     */
    public ByteBuffer lastLayoutBuffer;
    /**
     * Counts layout passes; every fourth one adds audio repeat factors even when no video request
     * is written.
     */
    public int frameCounter;
    public int layoutSendCount;
    public long lastLayoutReportTime;
    /**
     * Last broadcast data packet, its send time and how often resendLastMessages has repeated it.
     * sendData writes them under the session lock and resets the count to 0; resendLastMessages
     * reads them under the same lock.
     */
    public long lastDataSendTime;
    public UdpMessage lastDataMessage;
    public int dataResendCount;
    /**
     * Same triple for unicast data, written by the unicast sendData overload.
     */
    public long lastUnicastDataSendTime;
    public UdpMessage lastUnicastDataMessage;
    public int unicastResendCount;
    public boolean appForeground;
    public boolean appInterrupted;
    /**
     * Set when a stream arrives that does not match the receiver's request mode, so the next
     * layout pass writes the video request even if layout and modes did not change; cleared only
     * after a MediaControl message is sent.
     */
    public boolean forceVideoRequest;
    /**
     * Last reported audio accept set, compared with the listener's current set to detect changes;
     * null stands for no list.
     */
    public HashSet<Long> lastAudioAcceptList;

    /**
     * Executor count: with 4 or more cores, half the cores capped at 4 (8 cores give 4, 6 give 3);
     * otherwise the core count but at least 2 (1 core gives 2, 3 cores give 3).
     */
    public YCKTransportSession(SessionType type, long id, long sessionId, int p2pEnabledRatio) {
        super(type, id, sessionId);
        this.p2pEnabledRatio = p2pEnabledRatio;
        int availableProcessors = Runtime.getRuntime().availableProcessors();
        int executorSize = availableProcessors >= 4 ? Math.min(availableProcessors / 2, 4) : Math.max(availableProcessors, 2);
        bindedExecutors = new BindedExecutors(executorSize);
        scheduler = new ScheduledThreadPoolExecutor(2, new BindedExecutors.NamedThreadFactory("TransSchd"));
    }

    /**
     * Resends the stored last broadcast and unicast data packets with a backoff measured from
     * their original send. Times and messages are copied under the lock so sendData can replace
     * them concurrently; the counters are read and advanced outside it.
     */
    public final void resendLastMessages() {
        UdpMessage lastDataMsg;
        long lastDataIntv;
        UdpMessage lastUniImsg;
        long lastUnicastIntv;
        synchronized (this) {
            lastDataIntv = System.currentTimeMillis() - lastDataSendTime;
            lastUnicastIntv = System.currentTimeMillis() - lastUnicastDataSendTime;
            lastDataMsg = lastDataMessage;
            lastUniImsg = lastUnicastDataMessage;
        }

        if (lastDataMsg != null) {
            int p = -1;
            // The threshold doubles per resend: 2 s, 4 s, 8 s, 16 s and 32 s after the original
            // send. The next step, 64 s, is past the 60 s cutoff, so a data packet is resent at
            // most five times however often this runs.
            if (lastDataIntv >= Math.pow(2, dataResendCount + 1) * 1000 && lastDataIntv < 60000) {
                p = 1;
            }

            if (p > 0) {
                mediaSocket.sendUmsg(lastDataMsg);
                dataResendCount++;
                NeuLog.dTag(MY_TAG, "resend last data umsg after %d ms %d bytes times:%d", lastDataIntv, lastDataMsg.netTrafficSize(), dataResendCount);
            }
        }

        if (lastUniImsg != null) {
            int p = -1;
            // Same backoff with a 10 s cutoff: resends at 2 s, 4 s and 8 s; the next step, 16 s,
            // is past the cutoff, so there are at most three.
            if (lastUnicastIntv >= Math.pow(2, unicastResendCount + 1) * 1000 && lastUnicastIntv < 10000) {
                p = 1;
            }

            if (p > 0) {
                mediaSocket.sendUmsg(lastUniImsg);
                unicastResendCount++;
                NeuLog.dTag(MY_TAG, "resend last unicast data umsg after %d ms %d bytes times:%d", lastUnicastIntv, lastUniImsg.netTrafficSize(), unicastResendCount);
            }
        }
    }


    /**
     * Returns the number of audio packets handed to the socket, or 0 when the queue produced none.
     */
    @Override
    public int sendAudioData(int index, ByteBuffer header, ByteBuffer payload, boolean lowDelay) {
        // Group size passed to the audio queue: 2 in low-delay mode, 4 otherwise. It is set on
        // every call, so the mode can change from one call to the next.
        if (lowDelay) audioQueueOut.setMaxAudioGroupSize(2);
        else audioQueueOut.setMaxAudioGroupSize(4);
        List<ByteBuffer> contents = audioQueueOut.groupAndRaptorAudioData(header, payload, (short) index);
        if (contents != null && contents.size() > 0) {
            for (ByteBuffer content : contents) {
                UdpMessage udpMsg = new UdpMessage(UdpMessage.UdpMsgType.AudioStream, uid, sessionId, 0, content, null);
                try {
                    mediaSocket.sendUmsg(udpMsg);
                } catch (Exception e) {
                    // A failed send is only logged; the loop goes on and the returned count still
                    // includes that packet.
                    NeuLog.wTag(MY_TAG, "failed to send audio data %s %s", udpMsg, e);
                }
            }
            return contents.size();
        }

        return 0;
    }

    /**
     * Returns the number of video packets handed to the socket, or 0 when the queue returned null
     * or an empty list.
     */
    @Override
    public int sendVideoData(int index, boolean iframe, ByteBuffer videohdBuffer, ByteBuffer videoBuffer, boolean thumb) {
        List<ByteBuffer> contents;

        YCKVideoQueueOut queueOut;
        UdpMessage.UdpMsgType iFrameTag;
        // thumb selects the thumbnail queue and message types; iframe picks the IFrame variant of
        // either type, which processVideoStream reads back to flag key frames.
        if (thumb) {
            queueOut = thumbVideoQueueOut;
            iFrameTag = iframe ? UdpMessage.UdpMsgType.ThumbVideoStreamIFrame : UdpMessage.UdpMsgType.ThumbVideoStream;
        } else {
            queueOut = videoQueueOut;
            iFrameTag = iframe ? UdpMessage.UdpMsgType.VideoStreamIFrame : UdpMessage.UdpMsgType.VideoStream;
        }

        contents = queueOut.raptorVideoData(videohdBuffer, videoBuffer, (short) index, iframe);
        if (contents != null) {
            for (ByteBuffer content : contents) {
                UdpMessage udpMsg = new UdpMessage(iFrameTag, uid, sessionId, 0, content, null);
                try {
                    mediaSocket.sendUmsg(udpMsg);
                } catch (Exception e) {
                    NeuLog.wTag(MY_TAG, "failed to send video data %s %s", udpMsg, e);
                }

            }

            return contents.size();
        }

        return 0;
    }

    /**
     * Returns the number of broadcast data packets sent; 0 before initWithRelay or when the queue
     * produced nothing.
     */
    @Override
    public int sendData(short index, ByteBuffer header, ByteBuffer content) {
        UdpMessage udpMessage = null;
        if (dataQueueOut == null) return 0;
        // Broadcast data: unicast flag false and destination 0, matching the destination field of
        // the Data messages built below.
        List<ByteBuffer> contents = dataQueueOut.raptorData(header, content, index, false, 0);

        if (contents != null && contents.size() > 0) {
            for (int i1 = 0; i1 < contents.size(); i1++) {
                ByteBuffer content1 = contents.get(i1);
                udpMessage = new UdpMessage(UdpMessage.UdpMsgType.Data, uid, sessionId, 0, content1, null);
                try {
                    mediaSocket.sendUmsg(udpMessage);
                } catch (Exception e) {
                    NeuLog.wTag(MY_TAG, "failed to send data %s %s", udpMessage, e);
                }
            }

            // Records the last message built by the loop, so resendLastMessages repeats that one
            // packet; resetting the count restarts its backoff at 2 s.
            synchronized (this) {
                lastDataMessage = udpMessage;
                lastDataSendTime = System.currentTimeMillis();
                dataResendCount = 0;
            }
            return contents.size();
        }

        return 0;
    }

    @Override
    public void sendData(short index, ByteBuffer header, ByteBuffer content, long uid) {
        UdpMessage udpMessage = null;
        if (dataQueueOut == null) return;
        List<ByteBuffer> contents = dataQueueOut.raptorData(header, content, index, true, uid);

        if (contents != null && contents.size() > 0) {
            for (int i1 = 0; i1 < contents.size(); i1++) {
                ByteBuffer content1 = contents.get(i1);
                udpMessage = new UdpMessage(UdpMessage.UdpMsgType.UnicastData, this.uid, sessionId, uid, content1, null);
                try {
                    mediaSocket.sendUmsg(udpMessage);
                } catch (Exception e) {
                    NeuLog.wTag(MY_TAG, "failed to send video data %s %s", udpMessage, e);
                }
            }

            // Kept for the unicast path of resendLastMessages, which stops after 10 s.
            synchronized (this) {
                lastUnicastDataMessage = udpMessage;
                lastUnicastDataSendTime = System.currentTimeMillis();
                unicastResendCount = 0;
            }
        }
    }

    @Override
    public void askForNack(YCKNackPacket nackPacket, long uid, boolean thumb) {
        ByteBuffer buffer = nackPacket.toData();
        UdpMessage udpMessage = new UdpMessage(thumb ? UdpMessage.UdpMsgType.ThumbVideoNack : UdpMessage.UdpMsgType.VideoNack, this.uid, sessionId, uid, buffer, null);

        // Sent once, again above a suggested repair rate of 50 and a third time above 75: rate 50
        // gives 1 copy, 60 gives 2, 80 gives 3. The rate is read separately for each check.
        sendAskNack(udpMessage);
        if (metrix.suggestedRepairRate() > 50) {
            sendAskNack(udpMessage);//2 times
        }

        if (metrix.suggestedRepairRate() > 75) {
            sendAskNack(udpMessage);
        }

        metrix.reportAskForNack(nackPacket, uid);
    }

    /**
     * Sends one copy; a failure is only logged, so the caller's remaining copies are still tried.
     */
    public final void sendAskNack(UdpMessage umsg) {
        try {
            mediaSocket.sendUmsg(umsg);
        } catch (Exception e) {
            NeuLog.wTag(MY_TAG, "failed to send askNack pkt %s %s", umsg, e);
        }
    }

    @Override
    public void askForDataNack(@NotNull YCKNackPacket nackPacket, long uid, boolean isUnicast) {
        UdpMessage.UdpMsgType type = isUnicast ? UdpMessage.UdpMsgType.UnicastDataNack : UdpMessage.UdpMsgType.DataNack;
        ByteBuffer buffer = nackPacket.toData();
        UdpMessage udpMessage = new UdpMessage(type, this.uid, sessionId, uid, buffer, null);

        mediaSocket.sendUmsg(udpMessage);
        if (metrix.suggestedRepairRate() > 50) {
            mediaSocket.sendUmsg(udpMessage);//2 times
        }

        if (metrix.suggestedRepairRate() > 75) {
            mediaSocket.sendUmsg(udpMessage);
        }
    }

    @Override
    public void askForIFrameFrom(long uid, boolean thumb) {
        // No payload: the message type alone carries the request, and thumb picks which stream's
        // key frame is asked for.
        UdpMessage udpMessage = new UdpMessage(thumb ? UdpMessage.UdpMsgType.ThumbVideoAskForIFrame : UdpMessage.UdpMsgType.VideoAskForIFrame, this.uid, sessionId, uid, null, null);

        NeuLog.dTag(MY_TAG, "ask for iFrame umsg = %s,from = %d", udpMessage, uid);
        sendAskIFrame(udpMessage);
        if (metrix.suggestedRepairRate() > 50) {
            sendAskIFrame(udpMessage);//2 times
        }

        if (metrix.suggestedRepairRate() > 75) {
            sendAskIFrame(udpMessage);
        }
    }

    /**
     * Uses the stored request mode of the sender's video queue. ONLY_THUMB asks for a thumbnail
     * key frame, NORMAL and NO_VIDEO ask for the main one, and a sender without a queue gets no
     * request.
     */
    public void askForIFrameFrom(long uid) {
        YCKVideoQueueIn in;
        synchronized (this) {
            in = (YCKVideoQueueIn) videoQueueInMap.get(uid);
        }
        if (in != null)
            askForIFrameFrom(uid, in.getVideoRequestMode() == YCKVideoQueueIn.RequestMode.ONLY_THUMB);
    }

    public final void sendAskIFrame(UdpMessage udpMessage) {
        try {
            mediaSocket.sendUmsg(udpMessage);
        } catch (Exception e) {
            NeuLog.wTag(MY_TAG, "failed to send askiFrame data %s %s", udpMessage, e);
        }
    }

    public void setBandwidthUpperLimit(int limit) {
        metrix.setBandwidthUpperLimit(limit);
    }

    @Override
    public void close() {
        if (mediaSocket != null)
            mediaSocket.close();
        scheduler.shutdown();
        bindedExecutors.close();
        metrix.close();
        Set<Long> keySet = dataQueueInMap.keySet();
        for (Long memberId : keySet) {
            DataQueueIn queueIn = (DataQueueIn) dataQueueInMap.get(memberId);
            if (queueIn != null) queueIn.close();
        }
    }

    public void setEventListener(AbstractTransport.TransportSessionEventListener eventListener) {
        this.eventListener = eventListener;
    }

    public Metrix getMetrix() {
        return metrix;
    }

    @Override
    public void onEvent(int clientEventId, long data1) {
        if (eventListener != null) eventListener.onEvent(this, clientEventId, data1);
    }

    @Override
    public void onReceiveAudio(@NotNull ByteBuffer headBuffer, @NotNull ByteBuffer contentBuffer, short index, long uid) {
        if (getAudioListener() != null)
            getAudioListener().onReceivedAudioData(this, headBuffer, contentBuffer, index, uid);
    }

    @Override
    public void onReceiveVideo(ByteBuffer headBuffer, ByteBuffer contentBuffer, short index, long uid) {
        if (getVideoListener() != null)
            getVideoListener().onReceivedVideoData(this, headBuffer, contentBuffer, index, uid);
    }

    @Override
    public void onReceiveData(@NotNull ByteBuffer headBuffer, @NotNull ByteBuffer contentBuffer, short index, long uid) {
        if (getDataListener() != null)
            getDataListener().onReceiveData(this, headBuffer, contentBuffer, index, uid);
    }

    public int trafficIn() {
        // One eighth of the Metrix figure, truncated to int: 8000 becomes 1000.
        return (int) (metrix.trafficIn() / 8);
    }

    public int trafficOut() {
        return (int) (metrix.trafficOut() / 8);
    }

    public int bandwidthDown() {
        return metrix.bandwidthDown();
    }

    public int bandwidthUp() {
        return metrix.bandwidthUp();
    }

    public int bandwidthUpperLimit() {
        return metrix.getBandwidthUpperLimit();
    }

    public int lossRateDown() {
        return metrix.lossRateDown();
    }

    public int lossRateUp() {
        return metrix.lossRateUp();
    }

    public int jitterCount() {
        return metrix.jitterCount();
    }

    public int avgRTT() {
        return metrix.avgRTT();
    }

    public int meRTT() {
        return metrix.meRTT();
    }

    /**
     * Reads the global network state, not anything measured by this session.
     */
    public boolean networkAvailable() {
        return NetworkManager.INSTANCE.isNetworkAvailable();
    }

    public int relayPriorityConfidenceLevel() {
        return metrix.relayPriorityConfidenceLevel();
    }

    public int suggestedAudioBitrate() {
        return metrix.suggestedAudioBitrate();
    }

    public int suggestedThumbBitrate() {
        return metrix.suggestedThumbBitrate();
    }

    public int suggestedBitrate() {
        return metrix.suggestedBitrate();
    }

    public int repairRate() {
        return metrix.suggestedRepairRate();
    }

    public int repairRateJump() {
        return metrix.repairRateJump();
    }

    public float maxPermitBitrateExceeded() {
        return metrix.maxPermitBitrateExceeded();
    }

    public ArrayList<Integer> relayPriority() {
        return metrix.relayPriority();
    }

    public void changeRelay(HashMap<Long, UserInfo.Relay> relays) throws JSONException {
        // A null map is logged and ignored; otherwise the socket switches relays, which needs
        // initWithRelay to have created it.
        if (relays == null) {
            NeuLog.wTag(MY_TAG, "newRelay is null");
            return;
        }
        mediaSocket.changeRelay(relays);
    }

    public void initWithRelay(List<String> convertRelays) {
        // The list is copied, so the caller's list is not changed by the p2p entries added below;
        // CallMonitor is handed this copy before those entries are appended.
        relayList = new ArrayList<>(convertRelays);
        CallMonitor.getInstance(getSessionId()).setRelayList(relayList);

        // Appends eight entries, p2p:0 to p2p:7, after the real relays, so 3 relays give an
        // 11-entry list shared by the socket and Metrix.
        for (int index = 0; index < 8; index++) {
            relayList.add("p2p:" + index);
        }

        mediaSocket = new MediaUdpSocket(relayList, uid, sessionId, p2pEnabledRatio);
        metrix = new Metrix(relayList, uid, sessionId, p2pEnabledRatio, mediaSocket);
        // A second socket, separate from the media socket; its events go through an
        // EventDispatcher bound to this session, and CallMonitor gets it as its transport.
        UdpSocket commSocket = new UdpSocket("XLA", DeviceManager.INSTANCE.getUdpSocketInitBufferSize());
        commSocket.setListener(new EventDispatcher(this, 0x1c));
        commSocket.start(false);
        CallMonitor.getInstance(getSessionId()).setTransport(commSocket);
        CallMonitor.getInstance(getSessionId()).setNetworkQuality(metrix);
        metrix.setCallback(this);

        audioQueueOut = new AudioQueueOut();
        videoQueueOut = new YCKVideoQueueOut();
        thumbVideoQueueOut = new YCKVideoQueueOut();
        dataQueueOut = new DataQueueOut();

        // All output queues, and later every input queue, get this same Metrix instance.
        audioQueueOut.metrix = metrix;
        videoQueueOut.metrix = metrix;
        thumbVideoQueueOut.metrix = metrix;
        dataQueueOut.metrix = metrix;

        audioQueueInMap = new CanWriteFailCopyOnWriteMap<Long, AudioQueueIn>();
        videoQueueInMap = new CanWriteFailCopyOnWriteMap<Long, YCKVideoQueueIn>();
        dataQueueInMap = new CanWriteFailCopyOnWriteMap<Long, DataQueueIn>();
        CallMonitor.getInstance(getSessionId()).setP2pEnabledRatio(p2pEnabledRatio);
        // The listener and Metrix are attached before startUdpSocket, so the maps and Metrix exist
        // before any message can be delivered to receivedUmsg.
        mediaSocket.setListener(this);
        mediaSocket.metrix = metrix;

        // close leaves the scheduler shut down; a fresh single-thread one is made here so the
        // periodic task can still be scheduled.
        if (scheduler.isShutdown()) {
            scheduler = new ScheduledThreadPoolExecutor(1);
        }

        mediaSocket.startUdpSocket();
        // The periodic task starts 500 ms after init and repeats at the device's UI layout report
        // interval.
        scheduler.scheduleAtFixedRate(new DecoderReleaseTask(this, 3), 500, DeviceManager.INSTANCE.getUILayoutReportInterval(), TimeUnit.MILLISECONDS);
    }

    @Override
    public void receivedUmsg(UdpMessage msg) {
        // Drops messages whose to field differs from this session id, so traffic addressed to
        // another session is only logged.
        if (msg.to != sessionId) {
            NeuLog.wTag(MY_TAG, "received a msg from session: %d different from current: %d,mgs = %s", msg.to, sessionId, msg);
            return;
        }

        switch (msg.type) {
            case Data:
                processData(msg, false);
                break;
            case UnicastData:
                processData(msg, true);
                break;
            case DataNack:
                processDataNack(msg, false);
                break;
            case UnicastDataNack:
                processDataNack(msg, true);
                break;
            case VideoStream:
            case VideoStreamIFrame:
                processVideoStream(msg, false);
                break;
            case ThumbVideoStream:
            case ThumbVideoStreamIFrame:
                processVideoStream(msg, true);
                break;
            case VideoNack:
                processVideoNack(msg, false);
                break;
            case ThumbVideoNack:
                processVideoNack(msg, true);
                break;
            case VideoAskForIFrame:
                // Key-frame requests go straight to the video listener with the asking member and
                // the stream kind.
                getVideoListener().askForIFrame(this, msg.from, false);
                break;
            case ThumbVideoAskForIFrame:
                getVideoListener().askForIFrame(this, msg.from, true);
                break;
            case AudioStream: {
                // Double-checked creation: a lookup without the lock first, then a second lookup
                // under the lock, so two messages from a new sender create only one audio queue.
                AudioQueueIn audioQueueIn = (AudioQueueIn) audioQueueInMap.get(msg.from);
                if (audioQueueIn == null) {
                    synchronized (this) {
                        audioQueueIn = (AudioQueueIn) audioQueueInMap.get(msg.from);
                        if (audioQueueIn == null) {
                            audioQueueIn = new AudioQueueIn(msg.from, bindedExecutors.getBy(msg.from));
                            audioQueueIn.metrix = metrix;
                            audioQueueIn.setListener(this);
                            audioQueueInMap.put(msg.from, audioQueueIn);
                        }
                    }
                }
                audioQueueIn.processAudioPayload(msg.payload);
            }
            break;
            // Heartbeat and NOOP messages need no handling here.
            case TurnHeartbeat:
            case NOOP:
                break;
            default:
                NeuLog.wTag(MY_TAG, "cannot handle this type right now. %s", msg);
        }
    }

    public final void processDataNack(UdpMessage msg, boolean unicast) {
        // The output queue returns the packets to resend for this NACK; each goes back to the
        // asking member with the same broadcast or unicast type, and send failures are not caught
        // here.
        YCKNackPacket nackPacket = new YCKNackPacket(msg.payload);
        List<ByteBuffer> contents = dataQueueOut.processDataNack(nackPacket, msg.from, unicast);

        if (contents != null && contents.size() > 0) {
            for (int i1 = 0; i1 < contents.size(); i1++) {
                ByteBuffer content = contents.get(i1);
                UdpMessage udpMessage = new UdpMessage(unicast ? UdpMessage.UdpMsgType.UnicastData : UdpMessage.UdpMsgType.Data, uid, sessionId, msg.from, content, null);

                mediaSocket.sendUmsg(udpMessage);
            }
        }
    }

    public final void processData(UdpMessage msg, boolean isUnicast) {
        // A new sender gets a queue only when activeParticipants is unset or lists it; otherwise
        // the packet is dropped.
        DataQueueIn dataQueueIn = (DataQueueIn) dataQueueInMap.get(msg.from);
        if (dataQueueIn == null) {
            if (activeParticipants != null) {
                if (!activeParticipants.contains(msg.from)) {
                    return;
                }
            }

            dataQueueIn = new DataQueueIn(msg.from);
            dataQueueIn.setCallback(this);
            dataQueueIn.metrix = metrix;
            dataQueueInMap.put(msg.from, dataQueueIn);
        }
        dataQueueIn.processDataPayload(msg.payload, isUnicast);
    }

    public final void processVideoNack(UdpMessage nackMsg, boolean thumb) {
        // Pair.first holds the repair packets, and Pair.second marks them as key-frame data so
        // they are re-sent with the IFrame type.
        YCKNackPacket nackPacket = new YCKNackPacket(nackMsg.payload);
        YCKVideoQueueOut videoQueueOut = thumb ? thumbVideoQueueOut : this.videoQueueOut;
        Pair<List<ByteBuffer>, Boolean> nackResult = videoQueueOut.processNack(nackPacket, nackMsg.from);
        List<ByteBuffer> contents;
        int metrixFlushBytes = 0;
        if (nackResult != null && (contents = nackResult.first) != null) {
            for (ByteBuffer content : contents) {
                UdpMessage udpMessage = new UdpMessage(thumb ? UdpMessage.UdpMsgType.ThumbVideoStream : UdpMessage.UdpMsgType.VideoStream, uid, sessionId, nackMsg.from, content, null);
                if (nackResult.second) {
                    udpMessage.type = thumb ? UdpMessage.UdpMsgType.ThumbVideoStreamIFrame : UdpMessage.UdpMsgType.VideoStreamIFrame;
                }
                try {
                    mediaSocket.sendUmsg(udpMessage);
                } catch (Exception e) {
                    NeuLog.wTag(MY_TAG, "failed to send nack data %s %s", nackMsg, e);
                }
                // Bytes are counted for every repair packet built, even when its send failed;
                // Metrix gets the total, or 0 when nothing was repaired.
                metrixFlushBytes += udpMessage.netTrafficSize();
            }

        }

        metrix.reportReceiveNack(nackPacket, nackMsg.from, metrixFlushBytes);
    }

    public final void processVideoStream(UdpMessage msg, boolean thumb) {
        YCKVideoQueueIn videoQueueIn = (YCKVideoQueueIn) videoQueueInMap.get(msg.from);
        // A new queue takes its request mode from the kind of the first stream: thumbnail gives
        // ONLY_THUMB, main gives NORMAL.
        if (videoQueueIn == null) {
            if (activeParticipants != null) {
                if (!activeParticipants.contains(msg.from)) {
                    return;
                }
            }
            videoQueueIn = new YCKVideoQueueIn(msg.from, this, bindedExecutors.getBy((int) msg.from));
            videoQueueIn.metrix = metrix;
            videoQueueIn.setVideoRequestMode(thumb ? YCKVideoQueueIn.RequestMode.ONLY_THUMB : YCKVideoQueueIn.RequestMode.NORMAL);
            videoQueueInMap.put(msg.from, videoQueueIn);
        }

        // The payload is used only when the stream kind matches the request mode: ONLY_THUMB takes
        // thumbnail packets, NORMAL takes main packets, NO_VIDEO takes none. Any mismatch sets
        // forceVideoRequest so the next layout pass resends the current video request.
        if (videoQueueIn.getVideoRequestMode() == YCKVideoQueueIn.RequestMode.ONLY_THUMB) {
            if (thumb)
                videoQueueIn.processVideoPayload(msg.payload, (short) msg.tid, msg.type == UdpMessage.UdpMsgType.ThumbVideoStreamIFrame, true);
            else {
                forceVideoRequest = true;
                NeuLog.dTag(MY_TAG, "缩略图模式收到正常流---->from=%d ,tid=%d", msg.from, msg.tid);
            }
        } else if (videoQueueIn.getVideoRequestMode() == YCKVideoQueueIn.RequestMode.NO_VIDEO) {
            if (thumb) {
                NeuLog.dTag(MY_TAG, "无视频模式收到缩略图流---->from=%d ,tid=%d", msg.from, msg.tid);
            } else {
                NeuLog.dTag(MY_TAG, "无视频模式收到正常流---->from=%d,tid=%d", msg.from, msg.tid);
            }

            forceVideoRequest = true;
        } else {
            if (thumb) {
                forceVideoRequest = true;
                NeuLog.dTag(MY_TAG, "正常模式收到缩略图流---->from=%d,tid=%d", msg.from, msg.tid);
            } else {
                videoQueueIn.processVideoPayload(msg.payload, (short) msg.tid, msg.type == UdpMessage.UdpMsgType.VideoStreamIFrame, false);
            }

        }
    }

    public float uiMaxViewScreenRatio() {
        return metrix.uiMaxViewScreenRatio();
    }

    public MetrixDataNetworkInfo getNetworkInfo(long id) {
        return metrix.getNetworkInfo(id);
    }

    public boolean isCameraOnById(long id) {
        // A member with no known layout counts as camera on.
        MetrixDataUILayout uiLayout = metrix.getUILayoutByUid(id);
        return uiLayout != null ? uiLayout.isCameraOn() : true;
    }

    public boolean isMutedById(long id) {
        // A member with no known layout counts as not muted.
        MetrixDataUILayout uiLayout = metrix.getUILayoutByUid(id);
        return uiLayout != null ? uiLayout.isMuted() : false;
    }

    public long getLastReceiveTime() {
        return metrix.getLastRecvTimestamp();
    }

    public long getLastMediaDataReceiveTime() {
        return metrix.getLastMediaDataRecvTimestamp();
    }

    public void getUILayoutAndReport() {
        // Nothing is reported while no participant list is set or it is empty.
        if (activeParticipants == null || activeParticipants.size() == 0) return;
        int totalBandwidth = metrix.bandwidthDown();
        // Unknown downstream bandwidth (-1) is treated as 600.
        if (totalBandwidth == -1) totalBandwidth = 600;
        MetrixDataUILayout layout = new MetrixDataUILayout();

        // Flag bits: 0x01 camera on, 0x02 foreground, 0x04 interrupted, 0x08 muted; 0x10 below
        // marks high CPU load.
        if (appCameraOn) layout.setFlag((short) 0x01);
        // Also stored in the field; the float-window case counts as foreground.
        appForeground = !App.get().inBackground() || appInBackgroundWithFloatWindow;
        if (appForeground) layout.setFlag((short) 0x02);
        if (appInterrupted) layout.setFlag((short) 0x4);
        if (appMuted) layout.setFlag((short) 0x8);
        float totalRation = 0;
        int participants = 0;
        int transParticipants = 0;
        int tempCount = 0;
        int noVideoCount = 0;
        // Fixed-size id arrays: up to 1024 members without video, and 120 each for main, thumbnail
        // and temporary requests.
        long[] noVideos = new long[1024];
        long[] main = new long[120];
        long[] thumb = new long[120];
        long[] temp = new long[120];
        float maxUiArea = 0;

        // Setting the Metrix load flag here affects the tier choices later in this pass, which
        // read isHighCPULoad; after the loop the flag is replaced by isHighCPuUsage.
        if (DeviceManager.INSTANCE.isLowPerformanceDevice() || metrix.isHighCPULoad() || CpuManager.INSTANCE.isHighCpuLoad()) {
            metrix.setHighCPULoad(true);
            layout.setFlag((short) 0x10);
        }

        int w = App.getAppContext().getResources().getDisplayMetrics().widthPixels;
        int h = App.getAppContext().getResources().getDisplayMetrics().heightPixels;
        // Pixel sizes are cast to short for the layout.
        layout.setScreenWidth((short) (w));
        layout.setScreenHeight((short) (h));

        AbstractTransport.TransportVideoListener videoListener = getVideoListener();

        // Members are placed only while the app is foreground, not interrupted and a video
        // listener exists; otherwise the layout carries no members and no main or thumbnail ids
        // are listed.
        if (appForeground && !appInterrupted && videoListener != null) {
            ArrayList<MetrixDataUILayout.MemberUI> memberUIS = new ArrayList<>(16);
            for (Long memberId : activeParticipants) {
                MetrixDataUILayout.MemberUI memberUI = new MetrixDataUILayout.MemberUI(memberId, (short) 0, (short) 0, (short) 0, (short) 0, activeParticipants.size() > 2 && !videoListener.isSupportMainVideo(memberId));
                // The listener fills in the member's position and returns whether it is on screen.
                // maxUiArea tracks the largest visible area among the other members and later sets
                // a floor of one tenth of it for each member.
                boolean addLayoutUI = videoListener.requestUIInfoViewPosX(this, memberId, memberUI);
                if (addLayoutUI) {
                    memberUIS.add(memberUI);
                    if (memberId != uid && !memberUI.isHidden() && memberUI.getArea() > maxUiArea) {
                        maxUiArea = memberUI.getArea();
                    }
                } else {
                    //additional uid request temp stream

                    if (uid != memberId) {
                        // Off-screen other members either keep a temporary stream or go on the
                        // no-video list, as the listener decides.
                        if (videoListener.needTempVideoRequest(this, memberId)) {
                            temp[tempCount++] = memberId;
                        } else {
                            noVideos[noVideoCount++] = memberId;
                        }
                    }
                }
            }

            int decoderCount = videoListener.getVideoDecoderNumber();

            // more members than decoders: keep the own view, show the first sorted ones and disable the rest
            if (decoderCount < memberUIS.size() - 1) {
                // Example: 3 decoders and 6 entries including this member's own view leave 5
                // others. The first 3 after sorting are shown and enabled; the other 2 are
                // disabled and later set to NO_VIDEO.
                ArrayList<MetrixDataUILayout.MemberUI> uisToSort = new ArrayList<>();
                for (MetrixDataUILayout.MemberUI memberUI : memberUIS) {
                    if (uid != memberUI.getUid()) {
                        uisToSort.add(memberUI);
                    } else {
                        participants++;
                        layout.addUI(memberUI);
                    }
                }
                Collections.sort(uisToSort, new FileComparator(0xE));
                for (int i1 = 0; i1 < uisToSort.size(); i1++) {
                    MetrixDataUILayout.MemberUI memberUI = uisToSort.get(i1);
                    if (i1 < decoderCount) {
                        layout.addUI(memberUI);
                        participants++;
                        videoListener.enableVideoDisplay(memberUI.getUid());
                    } else {
                        noVideos[noVideoCount++] = memberUI.getUid();
                        videoListener.disableVideoDisplay(memberUI.getUid());
                    }
                }
            } else {
                for (MetrixDataUILayout.MemberUI memberUI : memberUIS) {
                    participants++;
                    layout.addUI(memberUI);
                }
            }

            // totalRation sums the area of each visible other member, floored at a tenth of
            // maxUiArea: areas 1000, 200 and 50 give 1000 + 200 + 100 = 1300. transParticipants
            // counts every other member in the layout, hidden ones included.
            for (int i1 = 0; i1 < participants; i1++) {
                MetrixDataUILayout.MemberUI memberUI = layout.getMember(i1);
                if (memberUI != null && uid != memberUI.getUid()) {
                    if (!memberUI.isHidden() && memberUI.getArea() > 0) {
                        totalRation += Math.max(memberUI.getArea(), maxUiArea / 10);
                    }
                    transParticipants++;
                }
            }
        }

        // Members that were off screen or over the decoder limit stop receiving video: their queue
        // is switched to NO_VIDEO.
        for (int i1 = 0; i1 < noVideoCount; i1++) {
            YCKVideoQueueIn videoQueueIn;
            synchronized (this) {
                videoQueueIn = (YCKVideoQueueIn) videoQueueInMap.get(noVideos[i1]);
            }
            if (videoQueueIn != null) videoQueueIn.setVideoRequestMode(YCKVideoQueueIn.RequestMode.NO_VIDEO);
        }

        layout.setMemberCount((short) participants);

        boolean memberChanged = false;
        boolean isHighCPuUsage = false;
        int mainCount = 0;
        int thumbCount = 0;

        // Each visible other member is given a tier from its share of the bandwidth.
        for (int i1 = 0; i1 < participants; i1++) {
            MetrixDataUILayout.MemberUI memberUI = layout.getMember(i1);
            if (memberUI == null
                    || memberUI.getUid() == uid
                    || memberUI.isHidden()) continue;

            float currentRatio = 0;
            if (memberUI.getArea() > 0) {
                currentRatio = Math.max(memberUI.getArea(), maxUiArea / 10);
            }

            MetrixMember metrixMember = (MetrixMember) metrix.getMemberMetrix().get(memberUI.getUid());
            // The budget subtracts 80 plus 4 per member, with members capped at 64: 1000 with 5
            // members gives 900. A share of area 1000 out of 1300 gets 900 * 1000 / 1300 = 692. If
            // currentRatio and totalRation are both 0, the float result is NaN, which the int cast
            // turns into 0.
            int maxRecvBitrate = totalBandwidth - 80 - Math.min(activeParticipants.size(), 64) * 4;
            int allocateBitrate = (int) (maxRecvBitrate * currentRatio / totalRation);

            // With exactly two other members and a budget over 400, a small share rises to 100;
            // with a budget over 1600, anything below 64 rises to 64.
            if (allocateBitrate < 100) {
                // small allocation: raise it when the link has room
                if (transParticipants == 2 && maxRecvBitrate > 400) {
                    allocateBitrate = 100;
                }

                if (allocateBitrate < 64 && maxRecvBitrate > 1600) {
                    allocateBitrate = 64;
                }
            }

            // The big-view factor scales the 320 and 280 thresholds below. It is 0 when Metrix has
            // no entry, so any positive share then passes the main test unless load is high. It is
            // capped at 1 when the big-view count is 1 and the member covers more than half the
            // screen.
            int ui = metrixMember == null ? 0 : metrixMember.getUiAsBigViewFactor();

            if (metrixMember != null && 1 == metrixMember.getUiAsBigViewCount()) {
                float screenRatio = currentRatio / ((float) layout.getScreenWidth() * layout.getScreenHeight());
                if (screenRatio > 0.5 && ui > 1) {
                    ui = 1;
                }
            }

            YCKVideoQueueIn videoQueueIn;
            synchronized (this) {
                videoQueueIn = (YCKVideoQueueIn) videoQueueInMap.get(memberUI.getUid());
            }

            // Tiers in order: in calls of 3 or more, members the listener cannot show as main get
            // thumbnail and mark high CPU use. A share above 320 * ui without high load, or a
            // two-member call, gets main. A share below 280 * ui, or high load, gets thumbnail at
            // 64 or more. Between 40 and 63 it keeps thumbnail if already there and otherwise
            // stops, and below 40 it stops.
            if (activeParticipants.size() > 2 && !getVideoListener().isSupportMainVideo(memberUI.getUid())) {
                thumb[thumbCount++] = memberUI.getUid();
                NeuLog.dTag(MY_TAG, "cpu usage high,force request thumb stream");
                isHighCPuUsage = true;
                if (videoQueueIn != null && videoQueueIn.getVideoRequestMode() != YCKVideoQueueIn.RequestMode.ONLY_THUMB) {
                    videoQueueIn.setVideoRequestMode(YCKVideoQueueIn.RequestMode.ONLY_THUMB);
                    memberChanged = true;
                }
            } else if ((allocateBitrate > 320 * ui && !metrix.isHighCPULoad()) || activeParticipants.size() == 2) {
                main[mainCount++] = memberUI.getUid();
                if (videoQueueIn != null && videoQueueIn.getVideoRequestMode() != YCKVideoQueueIn.RequestMode.NORMAL) {
                    videoQueueIn.setVideoRequestMode(YCKVideoQueueIn.RequestMode.NORMAL);
                    memberChanged = true;
                    NeuLog.iTag(MY_TAG, "video request normal stream for bandwidth %d > 160+160 * %d or parti == 2,uid = %d",
                            allocateBitrate, ui, memberUI.getUid());
                }
            } else if (allocateBitrate < 280 * ui || metrix.isHighCPULoad()) {
                // A member without a queue is listed as thumbnail here, but in the 40 to 63 and
                // below-40 cases it is in neither list.
                if (allocateBitrate >= 64) {
                    thumb[thumbCount++] = memberUI.getUid();
                    if (videoQueueIn != null && videoQueueIn.getVideoRequestMode() != YCKVideoQueueIn.RequestMode.ONLY_THUMB) {
                        videoQueueIn.setVideoRequestMode(YCKVideoQueueIn.RequestMode.ONLY_THUMB);
                        memberChanged = true;
                        NeuLog.iTag(MY_TAG, "video request thumb stream for bandwidth %d < 280 * %d and > 64,uid = %d",
                                allocateBitrate, ui, memberUI.getUid());
                    }
                } else if (allocateBitrate < 64 && allocateBitrate >= 40) {
                    if (videoQueueIn != null && videoQueueIn.getVideoRequestMode() == YCKVideoQueueIn.RequestMode.ONLY_THUMB) {
                        thumb[thumbCount++] = memberUI.getUid();
                    } else if (videoQueueIn != null && videoQueueIn.getVideoRequestMode() != YCKVideoQueueIn.RequestMode.NO_VIDEO) {
                        videoQueueIn.setVideoRequestMode(YCKVideoQueueIn.RequestMode.NO_VIDEO);
                        memberChanged = true;
                        NeuLog.iTag(MY_TAG, "video request stop stream for bandwidth %d < 280 * %d and < 64 && > 40,uid = %d",
                                allocateBitrate, ui, memberUI.getUid());
                    }
                } else {
                    if (videoQueueIn != null && videoQueueIn.getVideoRequestMode() != YCKVideoQueueIn.RequestMode.NO_VIDEO) {
                        videoQueueIn.setVideoRequestMode(YCKVideoQueueIn.RequestMode.NO_VIDEO);
                        memberChanged = true;
                        NeuLog.iTag(MY_TAG, "video request stop stream for bandwidth %d < 280 * %d and < 40,ui = %.2f,total = %.2f,uid = %d",
                                allocateBitrate, ui, currentRatio, totalRation, memberUI.getUid());
                    }
                }
            } else {
                // Between 280 * ui and 320 * ui an existing NORMAL stays main, so a share between
                // the two thresholds does not change the mode of a main stream. NO_VIDEO moves up
                // to thumbnail, and ONLY_THUMB or a missing queue stays on the thumbnail list.
                if (videoQueueIn != null && videoQueueIn.getVideoRequestMode() == YCKVideoQueueIn.RequestMode.NORMAL) {
                    main[mainCount++] = memberUI.getUid();
                } else if (videoQueueIn != null && videoQueueIn.getVideoRequestMode() != YCKVideoQueueIn.RequestMode.ONLY_THUMB) {
                    thumb[thumbCount++] = memberUI.getUid();
                    videoQueueIn.setVideoRequestMode(YCKVideoQueueIn.RequestMode.ONLY_THUMB);
                    memberChanged = true;
                    NeuLog.iTag(MY_TAG, "video request thumb stream for bandwidth %d > 280 * %d && < 320 * %d,uid = %d", totalBandwidth, ui, ui, memberUI.getUid());
                } else {
                    NeuLog.dTag(MY_TAG, "thumb in %d..%d", 280 * ui, 320 * ui);
                    thumb[thumbCount++] = memberUI.getUid();
                }

            }
        }

        // Replaces the load flag with whether the first tier fired in this pass, dropping the
        // value set earlier from the device and CPU checks.
        metrix.setHighCPULoad(isHighCPuUsage);

        // Temporary-stream members are requested in the mode their queue already has; those
        // without a queue or in NO_VIDEO are not requested.
        for (int i1 = 0; i1 < tempCount; i1++) {
            long memberId = temp[i1];
            synchronized (this) {
                YCKVideoQueueIn videoQueueIn = (YCKVideoQueueIn) videoQueueInMap.get(memberId);

                if (videoQueueIn != null) {
                    if (videoQueueIn.getVideoRequestMode() == YCKVideoQueueIn.RequestMode.ONLY_THUMB) {
                        thumb[thumbCount++] = memberId;
                    } else if (videoQueueIn.getVideoRequestMode() == YCKVideoQueueIn.RequestMode.NORMAL) {
                        main[mainCount++] = memberId;
                    }
                }
            }
        }

        long now = System.currentTimeMillis();
        boolean sendLayout;
        ByteBuffer layoutBuffer = layout.toData();

        // An unchanged layout is re-reported after 500 ms times min(16, 2^count): 500, 1000, 2000,
        // 4000, then 8000 ms onward. A changed layout is sent at once and resets the count.
        // ByteBuffer.equals compares the remaining bytes, not identity.
        if (lastLayoutBuffer != null && lastLayoutBuffer.equals(layoutBuffer)) {
            //equals cases
            int intervalFactor = (int) Math.min(16, Math.pow(2, layoutSendCount));
            if (now - lastLayoutReportTime > 500 * intervalFactor) {
                layoutSendCount++;
                sendLayout = true;
            } else {
                sendLayout = false;
            }
        } else {
            // not equals cases, send immediately
            lastLayoutBuffer = layoutBuffer;
            layoutSendCount = 0;
            sendLayout = true;
        }

        if (sendLayout) {
            metrix.reportDataUILayout(layout);
            lastLayoutReportTime = now;
        }

        // Video request sections each hold a 2-byte byte length, a 1-byte tag and 8-byte ids: tag
        // 0x01 for main, 0x02 for thumbnail. Two main ids and one thumbnail id fill 6 + 24 = 30
        // bytes. Nothing is written without a layout send, a mode change or the force flag,
        // leaving the position at 0.
        ByteBuffer packet = ByteBuffer.allocate(6 + mainCount * 8 + thumbCount * 8);

        if (sendLayout || memberChanged || forceVideoRequest) {
            packet.putShort((short) (mainCount * 8));
            packet.put((byte) 0x01);
            for (int i1 = 0; i1 < mainCount; i1++) {
                packet.putLong(main[i1]);
            }

            packet.putShort((short) (thumbCount * 8));
            packet.put((byte) 0x02);
            for (int i1 = 0; i1 < thumbCount; i1++) {
                packet.putLong(thumb[i1]);
            }

            // Logged only for the first eight sends of an unchanged layout.
            if (layoutSendCount < 8) {
                RecycleStringBuilder sb = RecycleStringBuilder.Companion.obtain();
                for (int i1 = 0; i1 < mainCount; i1++) {
                    sb.append(main[i1]).append(",");
                }
                String mainIds = sb.toString();
                sb.setEmpty();
                for (int i1 = 0; i1 < thumbCount; i1++) {
                    sb.append(thumb[i1]).append(",");
                }
                String thumbIds = sb.toString();
                sb.recycle();
                NeuLog.iTag(MY_TAG, "请求视频流:main<%s>,thumb<%s>, times: %d,reason:%b,%b,%b", mainIds, thumbIds, layoutSendCount, sendLayout, memberChanged, forceVideoRequest);
            }
        }

        // audio repeat factors on every 4th report or together with a video request
        if (++frameCounter % 4 == 0 || packet.position() > 0) {
            // The audio budget per member divides by min(8, members): 900 with 5 members gives
            // 180, which caps each factor at 1. At 120 or less per member no factors are added;
            // caps of 2, 3 and 4 apply below 300, 400 and 600, and none from 600.
            int size = activeParticipants.size();
            if (size > 0) {
                int fibcount = Math.min(8, size);
                int audioQuality = totalBandwidth - 80 - Math.min(size, 64) * 4;

                // Room for 9 bytes (8-byte id, 1-byte factor) per member other than this one;
                // factors of 0 or less are skipped.
                ByteBuffer repeatFactorBuffer = ByteBuffer.allocate((size - 1) * 9);

                int repeatIndex = 0;
                if (audioQuality / fibcount > 120) {
                    for (Long memberId : activeParticipants) {
                        if (uid == memberId) continue;
                        int repeatFactor = getAudioListener().requestJitterBufferAudioRepeatFactorOf(this, memberId);
                        if (repeatFactor <= 0) continue;
                        if (audioQuality / fibcount < 200 && repeatFactor > 1) repeatFactor = 1;
                        if (audioQuality / fibcount < 300 && repeatFactor > 2) repeatFactor = 2;
                        if (audioQuality / fibcount < 400 && repeatFactor > 3) repeatFactor = 3;
                        if (audioQuality / fibcount < 600 && repeatFactor > 4) repeatFactor = 4;
                        repeatIndex++;
                        repeatFactorBuffer.putLong(memberId);
                        repeatFactorBuffer.put((byte) repeatFactor);
                    }
                }

                // flip and slice copy only the bytes already written to packet, then section 0x03
                // is appended with length repeatIndex * 9. With no factors but a video request, a
                // 0x03 header of length 0 is still added.
                if (repeatIndex > 0 || packet.position() > 0) {
                    packet.flip();
                    ByteBuffer slice = packet.slice();
                    ByteBuffer newPacket = ByteBuffer.allocate(3 + slice.remaining() + repeatFactorBuffer.position());
                    newPacket.put(slice);
                    newPacket.putShort((short) (repeatIndex * 9));
                    newPacket.put((byte) 0x03);
                    repeatFactorBuffer.flip();
                    newPacket.put(repeatFactorBuffer);
                    packet = newPacket;
                }
            }
        }

        // The listener's accept set is compared with the last one; going from a set to null also
        // counts as a change.
        HashSet<Long> audioAcceptList = getAudioListener().getAudioAcceptList();
        boolean audioChanged;

        if (audioAcceptList == null) {
            if (lastAudioAcceptList == null) {
                audioChanged = false;
            } else {
                audioChanged = true;
                lastAudioAcceptList = null;
            }
        } else {
            // Set equality, so a new set holding the same ids is not a change.
            if (audioAcceptList.equals(lastAudioAcceptList)) {
                audioChanged = false;
            } else {
                // Keeps the same set object the listener returned.
                lastAudioAcceptList = audioAcceptList;
                audioChanged = true;
            }
        }

        // Appends the audio section when a layout is sent or the set changed: tag 0x04 with 8-byte
        // ids, or a zero-length 0x05 section when the set is null. The flip and slice keep only
        // bytes already written, which is nothing when no earlier section was added.
        if (sendLayout || audioChanged) {
            packet.flip();
            ByteBuffer slice = packet.slice();
            int length = 3 + slice.remaining() + (audioAcceptList == null ? 0 : (audioAcceptList.size() * 8));
            packet = ByteBuffer.allocate(length);
            packet.put(slice);

            if (audioAcceptList == null) {
                packet.putShort((short) 0);
                packet.put((byte) 0x05);
            } else {
                packet.putShort((short) (audioAcceptList.size() * 8));
                packet.put((byte) 0x04);
                for (Long aLong : audioAcceptList) {
                    packet.putLong(aLong);
                }
            }
        }

        // A changed non-null set is passed to Metrix's clearUILayout.
        if (audioAcceptList != null && audioChanged) {
            metrix.clearUILayout(audioAcceptList);
        }

        if (audioChanged) {
            StringBuilder sb = new StringBuilder();

            if (audioAcceptList != null) {
                sb.append("<");
                for (Long aLong : audioAcceptList) {
                    sb.append(aLong).append(",");
                }
                sb.append(">");
                NeuLog.iTag(MY_TAG, "请求音频流:%s,reason:%b,%b", sb, sendLayout);
            } else {
                NeuLog.iTag(MY_TAG, "请求所有音频流,reason:%b", sendLayout);
            }

        }

        // Sends only if some section was written; forceVideoRequest is cleared only after such a
        // send.
        if (packet.position() > 0) {
            packet.flip();
            UdpMessage mediaControlMsg = new UdpMessage(UdpMessage.UdpMsgType.MediaControl, uid, sessionId, 0, packet, null);
            mediaSocket.sendUmsg(mediaControlMsg);
            forceVideoRequest = false;
        }
    }

    public void reportUIChange() {
        // Runs the full layout pass immediately on the caller's thread.
        getUILayoutAndReport();
    }

    public void setActiveParticipants(LinkedList<Long> currents) {

        // The list object itself is kept, so later changes by the caller affect filtering here;
        // Metrix and the socket get copies below. A null list only clears the field: no queues are
        // pruned and Metrix and the socket are not told.
        activeParticipants = currents;
        NeuLog.iTag(MY_TAG, "activeParticipants = %s", currents);

        if (currents == null) return;

        //remove video decoder
        Set<Long> videoInMapKeySet = videoQueueInMap.keySet();
        // Queues of members no longer listed are removed from each map; data queues are closed
        // before removal, while audio and video queues are only removed.
        for (Long mId : videoInMapKeySet) {

            if (!activeParticipants.contains(mId)) {
                videoQueueInMap.remove(mId);
            }
        }
        //remove audio decoder
        Set<Long> audioInMapKeySet = audioQueueInMap.keySet();
        for (Long mId : audioInMapKeySet) {

            if (!activeParticipants.contains(mId)) {
                audioQueueInMap.remove(mId);
            }
        }

        Set<Long> datalInMapKeySet = dataQueueInMap.keySet();
        for (Long mId : datalInMapKeySet) {
            if (!activeParticipants.contains(mId)) {
                DataQueueIn dataQueueIn = (DataQueueIn) dataQueueInMap.get(mId);
                if (dataQueueIn != null) dataQueueIn.close();
                dataQueueInMap.remove(mId);
            }
        }

        // Needs initWithRelay to have run, since metrix and mediaSocket are used without a null
        // check.
        metrix.setActiveParticipants(new LinkedList<Long>(activeParticipants));
        mediaSocket.setActiveParticipants(new LinkedList<Long>(activeParticipants));
    }

    public void reportNetworkQuality(int rssi, int rtt, int jitter, int packetLossRate) {
        metrix.reportNetworkQuality(rssi, rtt, jitter, packetLossRate);
    }

    public void setInitNet(int initNetType) {
        metrix.setInitNet(initNetType);
    }
}
