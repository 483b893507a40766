/*
 * Collects per-session call-quality metrics and turns them into reports: join timing, first video
 * frame, audio and video stalls, traffic, jitter, encode and decode cost, P2P usage and CPU.
 * Instances are kept in a static map keyed by session id, and one of them is published as
 * currentMonitor, which the static add* helpers feed. startMultyJoinSession starts a one-second
 * scheduled task. reportMinuteStats samples RTT states and, on each minute change, sends XLA,
 * network and CPU packets as JSON through the Transport to the first relay address. inCall uploads
 * a start report tagged with a fresh uuid, and endSession builds and uploads the end report at
 * most once before clearing currentMonitor.
 */
package ai.velmerel.sdk.sdwan.monitor;

import ai.velmerel.sdk.debug.NeuLog;
import ai.velmerel.sdk.debug.shotsnap.ShotSnap;
import ai.velmerel.sdk.debug.shotsnap.ShotSnapType;
import ai.velmerel.sdk.sdwan.buffer.ByteBuf;
import ai.velmerel.sdk.utils.CpuManager;

import android.util.Log;
import android.util.LongSparseArray;
import android.util.Size;

import com.velmerel.account.NeuAccount;
import com.velmerel.utils.GsonUtil;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.CatonCallback;
import unnamed.CpuUsageForwarder;
import unnamed.MinuteTask;
import unnamed.ReportUploadTask;

/**
 * Most per-user collectors are keyed by remote uid and, through isRecordable, skip users beyond
 * the participant limit. Several collections are plain HashMap or LongSparseArray with no locking
 * of their own. audioInRates is the only one locked on itself; the rest are touched from
 * synchronized methods or not locked at all.
 */
public class CallMonitor {
   public static final String TAG = "CallMonitor";
   public static final String CL = "\r\n";
   public static final String TAB = "\t\t";
   public static final boolean ENABLED = true;
   /**
    * Maps a session id to a list whose head is the instance getInstance returns. It is guarded by
    * the CallMonitor class lock, which getInstance (static synchronized), freeAll and free all
    * take.
    */
   public static final HashMap<Long, LinkedList<CallMonitor>> monitorsBySession = new HashMap();
   /**
    * Set by callingStartTime, acceptCall and startMultyJoinSession for a matching session, and
    * cleared by endSession. It is volatile so the static add* helpers on other threads see the
    * latest value; while it is null those helpers drop their input.
    */
   public static volatile CallMonitor currentMonitor = null;
   public final long sessionId;
   public final Conditions conditions;
   public final FlowCalc flowCalc;
   public final NetworkQualityData networkQualityData;
   public final VideoCatonRate videoCatonRate;
   public final AudioCatonRate audioCatonRate;
   public final FirstReqVideo firstReqVideo;
   /**
    * Minute of the hour (0 to 59) of the last RTT sample, or -1 before the first sample.
    * reportMinuteStats sends its per-minute reports only when the current minute differs from this
    * value.
    */
   public int lastMinute;
   /**
    * Remote uids in join order, filled by onMemberJoin without duplicates and without the local
    * user. Its size decides how isRecordable behaves.
    */
   public final ArrayList<Long> participants;
   public final P2pInfo p2pInfo;
   /**
    * -1 means the matching phase is not open. startP2p and endP2p alternate these two fields to
    * split elapsed time into used and unused P2P periods.
    */
   public long p2pStartTime;
   public long p2pEndTime;
   /**
    * Becomes true once more than one uid has a camera status entry; no method of this class sets
    * it back to false.
    */
   public volatile boolean multiUser;
   /**
    * Empty until inCall assigns a random UUID; it tags every realtime packet and report for the
    * call.
    */
   public String uuid;
   public final ConcurrentHashMap<Long, Boolean> cameraStatus;
   public final ConcurrentHashMap<Long, Boolean> micStatus;
   public final LongSparseArray<ICalcMetrix> audioCatonMap;
   public final CatonCalc audioCatonCalc;
   public final LongSparseArray<ICalcMetrix> videoCatonMap;
   public final CatonCalc videoCatonCalc;
   public final AudioIORate audioIoRate;
   public final VideoIORate videoIoRate;
   public final SendRedundantRate sendRedundantRate;
   public final DataEngineFlow dataEngineFlow;
   public final LongSparseArray<ICalcMetrix> jitterStateMap;
   public final LongSparseArray<ICalcMetrix> jitterLossMap;
   public final JitterBufferCalc jitterBufferCalc;
   public final LongSparseArray<ICalcMetrix> audioCatonIntervalMap;
   public final CatonCalc audioCatonIntervalCalc;
   public final HashMap<Long, LinkedList<Long>> pendingData;
   public final LongSparseArray<ICalcMetrix> videoCatonIntervalMap;
   public final CatonCalc videoCatonIntervalCalc;
   public final CalcSkipFrameRate skipFrameRate;
   public final VideoEncodeCostTime encodeCostTime;
   public final VideoDecodeCostTime decodeCostTime;
   public final LongSparseArray<AudioIORate> audioInRates;
   public final LongSparseArray<VideoIORate> videoInRates;
   public final CpuUsageForwarder cpuListener;
   public final CpuUsageStat cpuUsage;
   public final HashMap<String, Object> extraInfo;
   public final CopyOnWriteArrayList<InTimeSettingObserver> observers;
   public final HashMap<Long, VideoInTimeData> videoInTimeDataMap;
   public final HashMap<Long, AudioInTimeData> audioInTimeDataMap;
   public final ActiveTime activeTime;
   /**
    * Lets startMultyJoinSession start the scheduler at most once per monitor; stopScheduler leaves
    * this flag set.
    */
   public volatile boolean schedulerStarted;
   /**
    * Null while stopped; startScheduler creates the executor, and stopScheduler shuts it down and
    * nulls it.
    */
   public volatile ScheduledExecutorService scheduler;
   public final MinuteTask minuteTask;
   public INetworkQuality networkQuality;
   public ReportData reportData;
   public FrameData frameData;
   /**
    * Time the end report was queued. A positive value stops endSession from building the report
    * again.
    */
   public volatile long reportedTime;
   /**
    * Only the first entry, in host:port form, is used as the destination of realtime packets.
    */
   public ArrayList<String> relayAddresses;
   /**
    * Gives each realtime packet of this monitor the next id: 0, 1, 2 and so on.
    */
   public int packetIdCounter;
   public Transport transport;
   /**
    * When participants exceed 30, only these uids pass isRecordable; a null or empty list then
    * excludes everyone.
    */
   public ArrayList<Long> preferredUsers;

   /**
    * Runs periodically: records an RTT sample for every remote participant and,
    * once the minute changes, sends the per-minute XLA, network and CPU reports.
    */
   public static void reportMinuteStats(CallMonitor monitor) {
      // Without a network quality source there is no current participant list, so no sample is
      // taken and no report is sent.
      if (monitor.networkQuality != null) {
         LinkedList<Long> currentParticipants = monitor.networkQuality.getCurrentParticipants();
         long timeUnix = NeuAccount.instance().getServerTime();
         // second is the second within the minute and minute is the minute within the hour, both
         // taken from server time. For example, 3 725 000 ms is 3725 s, giving second 5 and minute
         // 2 (3725 / 60 = 62, and 62 % 60 = 2).
         int second = (int)(timeUnix / 1000L % 60L);
         int minute = (int)(timeUnix / 1000L / 60L % 60L);
         // Until the first sample is taken, calls in seconds 46 to 59 of a minute return without
         // sampling, so the first sample always lands in seconds 0 to 45.
         if (-1 == monitor.lastMinute && second > 45) {
            return;
         }

         Long uid;
         // Server time floored to the start of its minute in ms, so 3 725 000 becomes 3 720 000;
         // every sample taken in one minute shares this key.
         long timestamp = timeUnix / 1000L / 60L * 60L * 1000L;
         // The first sample stores the current minute, so no report is sent on this call, and it
         // uses the unfloored time as its key.
         if (-1 == monitor.lastMinute) {
            monitor.lastMinute = minute;
            timestamp = timeUnix;
         }

         int i;
         for(i = 0; i < monitor.participants.size(); ++i) {
            uid = monitor.participants.get(i);
            String uidStr = String.valueOf(uid);
            // The local user and uids whose decimal form starts with 806 or 809 get no RTT sample.
            if (!NeuAccount.isSelf(uid) && !uidStr.startsWith("806") && !uidStr.startsWith("809")) {
               // Each sample gets a code. -2 means the uid is no longer among the current
               // participants. 0 means its audio is being mixed or its video displayed. -1 means
               // it is present but neither.
               if (currentParticipants.contains(uid)) {
                  if (!monitor.audioCatonRate.isMixing(uid) && !monitor.videoCatonRate.isDisplay(uid)) {
                     monitor.networkQualityData.addRtt(timestamp, uid, timeUnix, -1);
                  } else {
                     monitor.networkQualityData.addRtt(timestamp, uid, timeUnix, 0);
                  }
               } else {
                  monitor.networkQualityData.addRtt(timestamp, uid, timeUnix, -2);
               }
            }
         }

         // Fires on any change of minute-of-hour, including a jump of several minutes or the wrap
         // from 59 to 0, because only inequality is checked.
         if (monitor.lastMinute != minute) {
            monitor.lastMinute = minute;
            ActiveTime activeTime = monitor.activeTime;
            // Active times and stall points are closed out first, so the last-minute getters below
            // read the finished minute.
            activeTime.calculateAll();
            monitor.audioCatonRate.pointAudioCaton();
            monitor.videoCatonRate.pointVideoCaton();
            RealtimeXLA nrt = new RealtimeXLA();
            nrt.setSessionId(monitor.sessionId);
            nrt.setUid(NeuAccount.getUid());
            nrt.setUuid(monitor.uuid);
            nrt.setTimestamp(timestamp);
            ArrayList<RealtimeXLA.XLA> list = new ArrayList();

            // Unlike the sampling loop, this loop covers every participant, with no check on uid
            // prefixes.
            for(i = 0; i < monitor.participants.size(); ++i) {
               uid = monitor.participants.get(i);
               long activeTime1 = monitor.activeTime.getLastMinuteActiveTime(uid);
               float audioCaton = monitor.audioCatonRate.getLastMinuteAudioCaton(uid);
               float videoCaton = monitor.videoCatonRate.getLastMinuteVideoCaton(uid);
               float rtt = monitor.networkQualityData.getLastMinuteLowLatencyRate(uid, activeTime1);
               // A last-minute rate of -2 marks the uid as absent; its audio and video stall
               // values are then also replaced by -2.
               if (-2.0F != rtt) {
                  list.add(new RealtimeXLA.XLA(rtt, audioCaton, videoCaton, uid));
               } else {
                  list.add(new RealtimeXLA.XLA(-2.0F, -2.0F, -2.0F, uid));
               }
            }

            nrt.setData(list);
            monitor.sendRealtimeData(nrt, RealtimeXLAPackage.TYPE_XLA);
            RealtimeNetworkData nrd = new RealtimeNetworkData();
            nrd.setUid(NeuAccount.getUid());
            nrd.setUuid(monitor.uuid);
            nrd.setSessionId(monitor.sessionId);
            nrd.setTimestamp(timestamp);
            RealtimeNetworkData.NetworkData networkData = new RealtimeNetworkData.NetworkData();
            // These network fields describe the local link over the last minute, not any single
            // participant.
            networkData.setScore(monitor.networkQualityData.getLastMinuteNetworkData());
            networkData.setBandwidthDown(monitor.networkQualityData.getLastMinuteBandwidthDown());
            networkData.setBandwidthUp(monitor.networkQualityData.getLastMinuteBandwidthUp());
            networkData.setLostDown(monitor.networkQualityData.getLastMinuteLossRateDown());
            networkData.setLostUp(monitor.networkQualityData.getLastMinuteLossRateUp());
            networkData.setJitterCount(monitor.networkQualityData.getLastMinuteJitterCount());
            networkData.setJitterBufferLossRate(monitor.networkQualityData.getLastMinuteJitterLossRate());
            networkData.setRtt(monitor.networkQualityData.getLastMinuteRtt());
            networkData.setNetworkReachableRate(monitor.networkQualityData.getLastMinuteNetworkReachableRate());
            nrd.setData(networkData);
            monitor.sendRealtimeData(nrd, RealtimeXLAPackage.TYPE_NETWORK);
            RealtimeCpuData ncd = new RealtimeCpuData();
            ncd.setUid(NeuAccount.getUid());
            ncd.setUuid(monitor.uuid);
            ncd.setSessionId(monitor.sessionId);
            ncd.setTimestamp(timestamp);
            RealtimeCpuData.CpuData data = new RealtimeCpuData.CpuData();
            RealtimeCpuData.Data lastMinuteData = monitor.cpuUsage.getLastMinuteData();
            // The same last-minute CPU data fills both the total and the self-total fields.
            data.setTotal(lastMinuteData);
            data.setTotalSelf(lastMinuteData);
            ncd.setData(data);
            monitor.sendRealtimeData(ncd, RealtimeXLAPackage.TYPE_CPU);
         }
      }
   }

   public static double formateD2(double d) {
      return d;
   }

   /**
    * Collectors are built in dependency order. conditions comes before the two stall rates that
    * take it, and each map comes before the CatonCalc or JitterBufferCalc that wraps it. flowCalc,
    * both IO rates and dataEngineFlow come before SendRedundantRate. The MinuteTask, both
    * CatonCallbacks and the CPU forwarder receive this monitor while the constructor is still
    * running.
    */
   public CallMonitor(long sessionId) {
      this.videoInTimeDataMap = new HashMap();
      this.audioInTimeDataMap = new HashMap();
      this.activeTime = new ActiveTime();
      this.observers = new CopyOnWriteArrayList();
      this.schedulerStarted = false;
      this.minuteTask = new MinuteTask(this, 2);
      this.conditions = new Conditions();
      this.multiUser = false;
      this.uuid = "";
      this.firstReqVideo = new FirstReqVideo();
      this.audioCatonRate = new AudioCatonRate(this.conditions, new CatonCallback(this, 0));
      this.videoCatonRate = new VideoCatonRate(this.conditions, new CatonCallback(this, 1));
      this.flowCalc = new FlowCalc();
      this.networkQualityData = new NetworkQualityData();
      this.cameraStatus = new ConcurrentHashMap();
      this.micStatus = new ConcurrentHashMap();
      this.audioCatonMap = new LongSparseArray();
      this.audioCatonCalc = new CatonCalc(this.audioCatonMap);
      this.videoCatonMap = new LongSparseArray();
      this.videoCatonCalc = new CatonCalc(this.videoCatonMap);
      this.audioIoRate = new AudioIORate();
      this.videoIoRate = new VideoIORate();
      this.dataEngineFlow = new DataEngineFlow();
      this.sendRedundantRate = new SendRedundantRate(this.flowCalc, this.audioIoRate, this.videoIoRate, this.dataEngineFlow);
      this.jitterStateMap = new LongSparseArray();
      this.jitterLossMap = new LongSparseArray();
      this.jitterBufferCalc = new JitterBufferCalc(this.jitterStateMap, this.jitterLossMap);
      this.extraInfo = new HashMap();
      this.audioCatonIntervalMap = new LongSparseArray();
      this.audioCatonIntervalCalc = new CatonCalc(this.audioCatonIntervalMap);
      this.pendingData = new HashMap();
      this.videoCatonIntervalMap = new LongSparseArray();
      this.videoCatonIntervalCalc = new CatonCalc(this.videoCatonIntervalMap);
      this.skipFrameRate = new CalcSkipFrameRate();
      this.encodeCostTime = new VideoEncodeCostTime();
      this.decodeCostTime = new VideoDecodeCostTime();
      this.audioInRates = new LongSparseArray();
      this.videoInRates = new LongSparseArray();
      // Sentinels: no minute sampled yet, and no P2P phase open.
      this.lastMinute = -1;
      this.participants = new ArrayList();
      this.p2pInfo = new P2pInfo();
      this.p2pStartTime = -1L;
      this.p2pEndTime = -1L;
      this.cpuListener = new CpuUsageForwarder(this);
      this.cpuUsage = new CpuUsageStat();
      this.sessionId = sessionId;
   }

   /**
    * The static feeders route to currentMonitor and drop the value when no call is current. Unlike
    * the instance methods, they make no isRecordable check.
    */
   public static void addBitRate(int bitrate, boolean main) {
      CallMonitor monitor = getInstance(null);
      if (monitor != null) {
         monitor.videoIoRate.addBitRate(bitrate, main);
      }
   }

   public static void addDataEngineFlow(int bytes) {
      CallMonitor monitor = getInstance(null);
      if (monitor != null) {
         monitor.dataEngineFlow.add(bytes);
      }
   }

   public static void addFrameRate(int framerate, boolean main) {
      CallMonitor monitor = getInstance(null);
      if (monitor != null) {
         monitor.videoIoRate.addFrameRate(framerate, main);
      }
   }

   public static void addVideoBits(int bits) {
      CallMonitor monitor = getInstance(null);
      if (monitor != null) {
         monitor.videoIoRate.addVideoBits(bits);
      }
   }

   /**
    * A null size is discarded before the monitor is even looked up.
    */
   public static void addVideoSize(Size size, boolean main) {
      if (size == null) {
         return;
      }

      CallMonitor monitor = getInstance(null);
      if (monitor != null) {
         monitor.videoIoRate.addVideoSize(size, main);
      }
   }

   /**
    * A null length is dropped, just as it is when no monitor is current.
    */
   public static void calcAudioOutputBits(Integer bytesLength) {
      CallMonitor monitor = getInstance(null);
      if (monitor != null && bytesLength != null) {
         monitor.audioIoRate.addBitsLen(bytesLength);
      }
   }

   /**
    * Empties the session map under the class lock. The schedulers of removed monitors keep running
    * unless free or stopScheduler is called on them.
    */
   public static void freeAll() {
      synchronized(CallMonitor.class) {
         monitorsBySession.clear();
      }
   }

   /**
    * A null id returns currentMonitor without creating anything. Otherwise it returns the head of
    * that session's list, or creates a monitor and stores it as a one-element list. For id 0 the
    * entry is removed at once, so the map never keeps it and each call with 0 yields a new
    * monitor.
    */
   public static synchronized CallMonitor getInstance(Long sessionId) {
      if (sessionId == null) {
         return currentMonitor;
      } else {
         Long sessionId1 = sessionId;
         CallMonitor instance;
         if (monitorsBySession.containsKey(sessionId)) {
            LinkedList<CallMonitor> monitorsLinkedList = monitorsBySession.get(sessionId1);
            instance = monitorsLinkedList.peek();
         } else {
            LinkedList<CallMonitor> list = new LinkedList();
            instance = new CallMonitor(sessionId1);
            list.push(instance);
            monitorsBySession.put(sessionId1, list);
         }

         if (sessionId == 0L) {
            monitorsBySession.remove(sessionId);
         }

         return instance;
      }
   }

   /**
    * Acts only for this monitor's own session. It makes this monitor current, starts the
    * one-second scheduler on first use, passes the wall-clock time to conditions as the calling
    * end time and then marks the start time.
    */
   public synchronized void startMultyJoinSession(long sessionId) {
      if (this.sessionId == sessionId) {
         currentMonitor = this;
         if (!this.schedulerStarted) {
            this.schedulerStarted = true;
            this.startScheduler();
         }

         this.conditions.setCallingEndTime(System.currentTimeMillis());
         this.conditions.setStartTime();
      }
   }

   /**
    * Marks the end time only for a matching session; currentMonitor and the scheduler stay as they
    * are.
    */
   public void failedJoinSession(long sessionId) {
      if (this.sessionId == sessionId) {
         this.conditions.setEndTime();
      }
   }

   /**
    * Stops the scheduler, which also computes active times, before dropping the session entry;
    * currentMonitor is not cleared here.
    */
   public void free() {
      this.stopScheduler();
      synchronized(CallMonitor.class) {
         monitorsBySession.remove(this.sessionId);
      }
   }

   public void registerInTimeObserver(InTimeSettingObserver observer) {
      this.observers.add(observer);
   }

   public void unregisterInTimeObserver(InTimeSettingObserver observer) {
      if (this.observers.contains(observer)) {
         this.observers.remove(observer);
      }

   }

   /**
    * Copies the remaining bytes out before recycling, and the buffer is not read after recycle.
    * The bytes are only logged, decoded with the platform default charset.
    */
   public void onReceiveRelay(ByteBuf byteBuf, SocketAddress address) {
      ByteBuffer byteBuffer = byteBuf.getBuffer();
      byte[] data = new byte[byteBuffer.remaining()];
      byteBuffer.get(data);
      byteBuf.recycle();
      NeuLog.dTag("CallMonitor", "data = %s,address = %s", new Object[]{new String(data), address});
   }

   /**
    * Creates one entry per uid on first use and keeps it, so later calls and observers all see the
    * same object; the HashMap has no lock of its own.
    */
   public AudioInTimeData getAudioInTimeData(Long uid) {
      AudioInTimeData data;
      if (this.audioInTimeDataMap.containsKey(uid)) {
         data = this.audioInTimeDataMap.get(uid);
      } else {
         data = new AudioInTimeData(uid);
         this.audioInTimeDataMap.put(uid, data);
      }

      return data;
   }

   public VideoInTimeData getVideoInTimeData(Long uid) {
      VideoInTimeData data;
      if (this.videoInTimeDataMap.containsKey(uid)) {
         data = this.videoInTimeDataMap.get(uid);
      } else {
         data = new VideoInTimeData(uid);
         this.videoInTimeDataMap.put(uid, data);
      }

      return data;
   }

   /**
    * A null uid is still passed to firstReqVideo but does not close any audio or video active
    * time.
    */
   public synchronized void onGetOut(Long uid) {
      this.firstReqVideo.onGetOut(uid);
      if (uid != null) {
         this.activeTime.endVideo(uid);
         this.activeTime.endAudio(uid);
      }

   }

   public synchronized void onOffScreen(long uid) {
      this.firstReqVideo.onOffScreen(uid);
   }

   /**
    * Returns true only for a recordable uid, with a network quality source present and a stored
    * mic status of true. An unknown uid gives false.
    */
   public boolean isMuted(long uid) {
      if (!this.isRecordable(uid)) {
         return false;
      } else if (this.networkQualityData.isNetworkQualityNull()) {
         return false;
      } else {
         return this.micStatus.containsKey(uid) ? this.micStatus.get(uid) : false;
      }
   }

   /**
    * Defaults the opposite way from isMuted. With no network quality source, or no stored status,
    * a recordable uid counts as camera on; only a non-recordable uid or a stored false gives
    * false.
    */
   public boolean isCameOn(long uid) {
      if (!this.isRecordable(uid)) {
         return false;
      } else if (this.networkQualityData.isNetworkQualityNull()) {
         return true;
      } else {
         return this.cameraStatus.containsKey(uid) ? this.cameraStatus.get(uid) : true;
      }
   }

   /**
    * FrameData is created on the first frame log and receives the sessionId and uuid current at
    * that moment, so it holds an empty uuid if created before inCall.
    */
   public synchronized void addVideoFrameLog(long uid, IFrameLog frameLog) {
      if (!this.isRecordable(uid)) {
         return;
      }

      if (this.frameData == null) {
         this.frameData = new FrameData(this.sessionId, this.uuid);
      }

      this.frameData.addVideoFrameLog(uid, frameLog);
   }

   public synchronized void addAudioFrameLog(long uid, IFrameLog frameLog) {
      if (!this.isRecordable(uid)) {
         return;
      }

      if (this.frameData == null) {
         this.frameData = new FrameData(this.sessionId, this.uuid);
      }

      this.frameData.addAudioFrameLog(uid, frameLog);
   }

   /**
    * Turning a camera off also stops display, which ends the uid's video active time, and tells
    * firstReqVideo. Both on and off are then mirrored into the in-time data.
    */
   public synchronized void setCameraStatus(Long uid, boolean on) {
      if (!this.isRecordable(uid)) {
         return;
      }

      this.cameraStatus.put(uid, on);
      // A second camera entry of any kind, local or remote, marks the call as multi-user.
      if (this.cameraStatus.size() > 1) {
         this.multiUser = true;
      }

      this.videoCatonRate.setCameraStatus(uid, on);
      if (!on) {
         this.stopDisplay(uid);
      }

      if (!on) {
         this.notifyCameraOff(uid);
      }

      this.addCommonInfo(uid, "common_camera", on);
   }

   /**
    * Besides recording mic state, this registers the uid as a participant through onMemberJoin,
    * which ignores the local user and repeat calls.
    */
   public synchronized void setMicStatus(Long uid, boolean on) {
      if (!this.isRecordable(uid)) {
         return;
      }

      this.micStatus.put(uid, on);
      if (this.cameraStatus.size() > 1) {
         this.multiUser = true;
      }

      this.audioCatonRate.setMicStatus(uid, on);
      this.addCommonInfo(uid, "common_mic", on);
      this.onMemberJoin(uid);
   }

   /**
    * Updates one field of the uid's in-time records, chosen by key, then notifies every observer
    * synchronously on the calling thread. Observers are notified even for unknown keys, which
    * change nothing. A null obj or key throws inside the try and is only logged.
    */
   public void addCommonInfo(long uid, String key, Object obj) {
      if (!this.isRecordable(uid)) {
         return;
      }

      try {
         String objStr = obj.toString();
         VideoInTimeData videoInTimeData = this.getVideoInTimeData(uid);
         AudioInTimeData audioInTimeData = this.getAudioInTimeData(uid);
         switch(key) {
            case "common_camera":
               // Boolean.valueOf yields true only for the text true, in any letter case; any other
               // text reads as false.
               videoInTimeData.cameraOpen = Boolean.valueOf(objStr);
               break;
            case "common_mic":
               audioInTimeData.micOpen = !Boolean.parseBoolean(objStr);
               break;
            case "common_speaker":
               audioInTimeData.isSpeaker = Boolean.parseBoolean(objStr);
               break;
            // Codec name and MIME go to the encoder fields for the local uid and to the decoder
            // fields for anyone else.
            case "code_name":
               if (uid == NeuAccount.getUid()) {
                  videoInTimeData.encodeName = objStr;
               } else {
                  videoInTimeData.decodeName = objStr;
               }
               break;
            case "code_mime":
               if (uid == NeuAccount.getUid()) {
                  videoInTimeData.encodeMime = objStr;
               } else {
                  videoInTimeData.decodeMime = objStr;
               }
               break;
            default:
               break;
         }

         this.videoInTimeDataMap.put(uid, videoInTimeData);
         this.audioInTimeDataMap.put(uid, audioInTimeData);

         // Observers run inside the try, so an exception from one is logged and the observers
         // after it are skipped.
         for (InTimeSettingObserver observer : this.observers) {
            observer.onDataChanged(uid, videoInTimeData, audioInTimeData);
         }
      } catch (Exception e) {
         NeuLog.wTag("CallMonitor", e);
      }

   }

   /**
    * For the local uid the name is stored as the encoder name, together with the average from
    * getVideoEncodeCalc(false) as text; for any other uid it is the decoder name. Any exception,
    * including one from an observer, is swallowed without a log.
    */
   public void addSessionUserInfo(long uid, String encodeName, String videoSize, String inFrameRate, String outFrameRate, String bitRate) {
      if (!this.isRecordable(uid)) {
         return;
      }

      try {
         VideoInTimeData videoInTimeData = this.getVideoInTimeData(uid);
         AudioInTimeData audioInTimeData = this.getAudioInTimeData(uid);
         if (uid == NeuAccount.getUid()) {
            videoInTimeData.encodeName = encodeName;
            videoInTimeData.avgEncodeCastTime = "" + (float)this.encodeCostTime.getVideoEncodeCalc(false).getAvg();
         } else {
            videoInTimeData.decodeName = encodeName;
         }

         videoInTimeData.inFrameRate = inFrameRate;
         videoInTimeData.outFrameRate = outFrameRate;
         videoInTimeData.bitRate = bitRate;
         videoInTimeData.videoSize = videoSize;
         this.videoInTimeDataMap.put(uid, videoInTimeData);

         for (InTimeSettingObserver observer : this.observers) {
            observer.onDataChanged(uid, videoInTimeData, audioInTimeData);
         }
      } catch (Exception e) {
      }

   }

   /**
    * For a matching session, makes this monitor current, stamps the calling start time and records
    * the session id in the debug snapshot.
    */
   public void callingStartTime(long sessionId) {
      if (this.sessionId == sessionId) {
         currentMonitor = this;
         this.conditions.setCallingStartTime(System.currentTimeMillis());
         ShotSnap.record(ShotSnapType.SESSION_ID, sessionId);
      }
   }

   public synchronized void callFirstFrame(long uid) {
      if (!this.isRecordable(uid)) {
         return;
      }

      this.firstReqVideo.callFirstFrame(uid);
   }

   /**
    * True once conditions holds a positive join time; a value of 0 or less means the join has not
    * been timed.
    */
   public boolean joinSuccess() {
      return this.conditions.getJoinSessionMillis() > 0L;
   }

   public void acceptCall(long sessionId) {
      if (this.sessionId == sessionId) {
         currentMonitor = this;
         ShotSnap.record(ShotSnapType.SESSION_ID, sessionId);
      }
   }

   public void setTransport(Transport transport) {
      this.transport = transport;
   }

   public void setRelayList(List<String> relayList) {
      this.conditions.setRelayList(relayList);
   }

   public synchronized void receiveFirstFrame(long sessionId, long uid) {
      if (this.isRecordable(uid)) {
         if (this.sessionId == sessionId) {
            this.firstReqVideo.receiveFirstFrame(uid);
         }
      }
   }

   public void asP2pRelay(long dstId) {
      this.p2pInfo.setRelayBeginTime(dstId);
   }

   /**
    * The stall start and stop methods are synchronized on this monitor and pass through to the
    * rate objects only for recordable uids.
    */
   public synchronized void startAudioCaton(long srcId) {
      if (!this.isRecordable(srcId)) {
         return;
      }

      this.audioCatonRate.startAudioCaton(srcId);
   }

   public synchronized void stopAudioCaton(long srcId) {
      if (!this.isRecordable(srcId)) {
         return;
      }

      this.audioCatonRate.stopAudioCaton(srcId);
   }

   public synchronized void startVideoCaton(long srcId) {
      if (!this.isRecordable(srcId)) {
         return;
      }

      this.videoCatonRate.startVideoCaton(srcId);
   }

   public synchronized void stopVideoCaton(long srcId) {
      if (!this.isRecordable(srcId)) {
         return;
      }

      this.videoCatonRate.stopVideoCaton(srcId);
   }

   public void addCallQuality(NetworkStatus quality) {
      this.networkQualityData.addNetworkStatus(quality);
   }

   /**
    * The same source is also read directly by reportMinuteStats for the participant list and by
    * buildReport for the P2P input rate.
    */
   public void setNetworkQuality(INetworkQuality networkQuality) {
      this.networkQuality = networkQuality;
      this.networkQualityData.setNetworkQuality(networkQuality);
   }

   // With more than 30 participants only the preferred users are tracked.
   public final boolean isRecordable(long uid) {
      ArrayList<Long> preferredUsers = this.preferredUsers;
      if (this.participants.size() <= 30) {
         return true;
      } else {
         // For example, with 31 participants and a preferred list of [5, 7], uid 5 passes and uid
         // 9 does not. The local user passes only if listed, because participants never includes
         // it.
         return preferredUsers != null && preferredUsers.size() != 0 ? preferredUsers.contains(uid) : false;
      }
   }

   /**
    * The mixing and display pairs drive both the stall rate and the active time that
    * reportMinuteStats passes to getLastMinuteLowLatencyRate.
    */
   public void startMixing(long srcId) {
      if (!this.isRecordable(srcId)) {
         return;
      }

      this.audioCatonRate.startMixing(srcId);
      this.activeTime.startAudio(srcId);
   }

   public void stopMixing(long srcId) {
      if (!this.isRecordable(srcId)) {
         return;
      }

      this.audioCatonRate.stopMixing(srcId);
      this.activeTime.endAudio(srcId);
   }

   public void startDisplay(long srcId) {
      if (!this.isRecordable(srcId)) {
         return;
      }

      this.videoCatonRate.startDisplay(srcId);
      this.activeTime.startVideo(srcId);
   }

   public void stopDisplay(long srcId) {
      if (!this.isRecordable(srcId)) {
         return;
      }

      this.videoCatonRate.stopDisplay(srcId);
      this.activeTime.endVideo(srcId);
   }

   public void addFps(long uid) {
      if (!this.isRecordable(uid)) {
         return;
      } else {
         this.skipFrameRate.addFps(uid);
      }
   }

   /**
    * Unlike addFps, jump values are recorded for every uid, whether recordable or not.
    */
   public void addJump(long uid, int value) {
      this.skipFrameRate.addJump(uid, value);
   }

   public void setPreferredUsers(ArrayList<Long> preferredUsers) {
      this.preferredUsers = preferredUsers;
   }

   public void addDecoderDelta(int delta, long uid) {
      if (!this.isRecordable(uid)) {
         return;
      } else {
         this.decodeCostTime.addDecodeDelta(uid, delta);
      }
   }

   public void addEncodeDelta(int delta, boolean main) {
      this.encodeCostTime.add(delta, main);
   }

   /**
    * Creates a per-uid input rate on first use. Both the creation and the add run under the
    * audioInRates lock, which buildReport also takes when it reads these rates.
    */
   public void calcAudioIoBits(long uid, Integer bytesLength) {
      if (!this.isRecordable(uid)) {
         return;
      }

      synchronized(this.audioInRates) {
         AudioIORate audioInRate = this.audioInRates.get(uid);
         if (audioInRate == null) {
            audioInRate = new AudioIORate();
            this.audioInRates.put(uid, audioInRate);
         }

         audioInRate.addBitsLen(bytesLength);
      }
   }

   public static void setCountryCode(String countryCode) {
      Conditions.setCountryCode(countryCode);
   }

   public static void setVideoEncode(String videoEncode) {
      Conditions.setVideoEncode(videoEncode);
   }

   /**
    * Per-uid video input rates are created on demand as the audio ones are, but with no lock
    * around the LongSparseArray.
    */
   public void addBitRate(int bitrate, boolean main, long uid) {
      if (!this.isRecordable(uid)) {
         return;
      } else {
         VideoIORate videoInRate = this.videoInRates.get(uid);
         if (videoInRate == null) {
            videoInRate = new VideoIORate();
            this.videoInRates.put(uid, videoInRate);
         }

         videoInRate.addBitRate(bitrate, main);
      }
   }

   public void addFrameRate(int framerate, boolean main, long uid) {
      if (!this.isRecordable(uid)) {
         return;
      } else {
         VideoIORate videoInRate = this.videoInRates.get(uid);
         if (videoInRate == null) {
            videoInRate = new VideoIORate();
            this.videoInRates.put(uid, videoInRate);
         }

         videoInRate.addFrameRate(framerate, main);
      }
   }

   public void addVideoSize(Size size, boolean main, long uid) {
      this.isRecordable(uid);
   }

   public void addJitterState(long uid, short jitter) {
      if (!this.isRecordable(uid)) {
         return;
      } else {
         LongSparseArray<ICalcMetrix> jitterStateMap = this.jitterStateMap;
         this.jitterBufferCalc.addJitterState(uid, jitter, jitterStateMap);

      }
   }

   public void addJitterBufferLoss(long uid, int loss) {
      if (!this.isRecordable(uid)) {
         return;
      } else {
         LongSparseArray<ICalcMetrix> jitterLossMap = this.jitterLossMap;
         this.jitterBufferCalc.addJitterBufferLoss(uid, loss, jitterLossMap);
      }
   }

   public void addP2pfout(int bytes) {
      this.flowCalc.addP2pfout(bytes);
   }

   public void addP2pin(int bytes) {
      this.flowCalc.addP2pin(bytes);
   }

   public synchronized void addTotalBytes(int bytes, boolean in) {
      this.flowCalc.addTotalBytes(bytes, in);
   }

   public String printFrameLog() {
      return this.frameData != null ? this.frameData.printFrameLog() : "";
   }

   /**
    * Builds a readable summary between separator lines, covering conditions, join, first frame,
    * stalls, traffic since the start time and QoS; endSession logs it.
    */
   public String print() {
      this.printFrameLog();
      long sessionId = this.sessionId;
      return "\r\n" + "===============" + "\r\n" + "\r\n" + this.conditions.printDesc(sessionId) + this.conditions.printResultJoinSessionDetail() + this.firstReqVideo.printFirstFrameDetail() + this.audioCatonRate.printAudioCatonDetail() + this.videoCatonRate.printVideoCatonDetail() + this.flowCalc.printBytesDetail(this.conditions.getStartTime()) + this.networkQualityData.printQosDetail() + "\r\n" + "--------------" + "\r\n";
   }

   /**
    * Opens a P2P phase only if none is open. If an earlier phase ended, the gap since then is
    * added as unused time; for example, an end at 10 000 ms and a start at 13 000 ms add 3 000 ms
    * unused.
    */
   public void startP2p() {
      if (-1L == this.p2pStartTime) {
         this.p2pStartTime = System.currentTimeMillis();
         if (this.p2pEndTime > 0L) {
            long endTime = System.currentTimeMillis() - this.p2pEndTime;
            this.p2pEndTime = -1L;
            this.p2pInfo.addUnUsedTime(endTime);
         }
      }

   }

   /**
    * Mirror of startP2p: closes an open phase and adds its length as used time, so a start at 20
    * 000 ms and an end at 26 000 ms add 6 000 ms. A second call with no start in between does
    * nothing.
    */
   public void endP2p() {
      if (-1L == this.p2pEndTime) {
         this.p2pEndTime = System.currentTimeMillis();
         if (this.p2pStartTime > 0L) {
            long yesTime = System.currentTimeMillis() - this.p2pStartTime;
            this.p2pStartTime = -1L;
            this.p2pInfo.addUsedTime(yesTime);
         }
      }

   }

   public void setP2pEnabledRatio(int ratio) {
      this.p2pInfo.setP2pEnabledRatio(ratio);
   }

   /**
    * Keeps participants free of duplicates and of the local user.
    */
   public void onMemberJoin(long uid) {
      if (!this.participants.contains(uid) && !NeuAccount.isSelf(uid)) {
         this.participants.add(uid);
      }

   }

   public final synchronized void notifyCameraOff(Long uid) {
      this.firstReqVideo.onCameraOff(uid);
   }

   /**
    * The task first runs one second after start and then every second at a fixed rate. Calling
    * this again while a scheduler exists does nothing.
    */
   public final synchronized void startScheduler() {
      if (this.scheduler == null) {
         this.scheduler = Executors.newSingleThreadScheduledExecutor();
         this.scheduler.scheduleAtFixedRate(this.minuteTask, 1L, 1L, TimeUnit.SECONDS);
      }

   }

   /**
    * Active times are computed one last time before the executor is interrupted and dropped.
    * Nothing happens when no scheduler is running.
    */
   public final synchronized void stopScheduler() {
      Log.d("monitor", "stop Schedule");
      if (this.scheduler != null) {
         this.activeTime.calculateAll();
         this.scheduler.shutdownNow();
         this.scheduler = null;
      }

   }

   /**
    * Wraps a report in a package carrying the next id and the type, logs it as JSON, and sends the
    * JSON bytes in the platform default charset to the first relay address. Nothing is sent when
    * there is no relay address.
    */
   public final void sendRealtimeData(RealtimeData realtimeData, int type) {
      RealtimeXLAPackage captionPackage = new RealtimeXLAPackage();
      captionPackage.setId(this.packetIdCounter++);
      captionPackage.setBody(realtimeData);
      captionPackage.setType(type);
      NeuLog.dTag("CallMonitor", "report data type = %d,data = %s", new Object[]{type, GsonUtil.toJson(captionPackage)});
      if (this.relayAddresses != null && this.relayAddresses.size() > 0) {
         String relayAddress = this.relayAddresses.get(0);
         // Only an address that splits into exactly two parts on a colon is used, so an IPv6
         // literal is logged as a parse error and not sent.
         String[] separated = relayAddress.split(":");
         if (2 == separated.length) {
            String ip = separated[0];

            // A non-numeric or out-of-range port, or a send failure, is logged and the packet is
            // dropped.
            try {
               int port = Integer.parseInt(separated[1]);
               InetSocketAddress socketAddress = new InetSocketAddress(ip, port);
               // Without a transport the address is still parsed, but nothing is sent.
               if (this.transport != null) {
                  this.transport.send(GsonUtil.toJson(captionPackage).getBytes(), socketAddress);
               }
            } catch (Exception e) {
               NeuLog.eTag("CallMonitor", "send xla data failed %s", e);
            }
         } else {
            NeuLog.eTag("CallMonitor", "address parse error,ip = %s", relayAddress);
         }
      }

   }

   /**
    * Returns a one-element array holding the end-of-call report. It contains the condition with
    * the uuid, the report time, the core results, the important aggregate metrics, per-user detail
    * and a network_quality object.
    */
   public final JSONArray buildReport() {
      JSONArray report = new JSONArray();
      JSONObject data = new JSONObject();
      JSONObject core = new JSONObject();
      JSONObject important = new JSONObject();
      JSONArray detail = new JSONArray();
      JSONObject networkQuality = new JSONObject();

      try {
         JSONObject cond = this.conditions.getDesc(this.sessionId);
         cond.put("uuid", this.uuid);
         data.put("condition", cond);
         data.put("report_time", System.currentTimeMillis());
         data.put("report_position", "end");
         core.put("join_session", this.conditions.getJoinSession());
         core.put("first_request_video", this.firstReqVideo.getFirstReqVideo());
         core.put("audio_caton_rate", this.audioCatonRate.getAudioCaton());
         core.put("video_caton_rate", this.videoCatonRate.getVideoCaton());
         core.put("traffic", this.flowCalc.getTraffic(this.conditions.getStartTime()));
         core.put("network_quality", this.networkQualityData.getNetworkQuality());
         important.put("network_quality", this.networkQualityData.getQos());
         important.put("audio_caton_duration", this.audioCatonCalc.getData());
         important.put("video_caton_duration", this.videoCatonCalc.getData());
         important.put("audio_output", this.audioIoRate.getData());
         important.put("video_output", this.videoIoRate.getVideoOutput());
         important.put("send_redundant_rate", this.sendRedundantRate.getSendRedundantRate());
         important.put("jitter_state", this.jitterBufferCalc.getJitterStateData());
         important.put("audio_caton_interval", this.audioCatonIntervalCalc.getData());
         important.put("video_caton_interval", this.videoCatonIntervalCalc.getData());
         important.put("jitter_buffer_loss_rate", this.jitterBufferCalc.getJitterBufferLossData());
         important.put("video_skip_frame_rate", this.skipFrameRate.getVideoSkipFrameRateData());
         important.put("video_encode_cost_time", this.encodeCostTime.getVideoEncodeCostTime());
         important.put("video_decode_cost_time", this.decodeCostTime.getVideoDecodeDeltaData());
         // The P2P input rate is copied into p2pInfo only when a network quality source is set,
         // and before p2pInfo is serialized.
         if (this.networkQuality != null) {
            this.p2pInfo.setTrafficInRate(this.networkQuality.getP2pInRate());
         }

         Log.d("CallMonitor", "p2pInfo = " + this.p2pInfo);
         important.put("p2pInfo", this.p2pInfo.toJSONObject());
         important.put("cpu_usage", this.cpuUsage.getTotalData());
         // Detail rows come only from micStatus keys, so a uid with nothing but a camera status
         // has no row.
         Iterator iterator = this.micStatus.keySet().iterator();

         JSONObject ud;
         while(iterator.hasNext()) {
            long uid = (Long)iterator.next();
            ud = new JSONObject();
            ud.put("uid", uid);
            ud.put("audio_caton_duration", JsonUtil.buildData(this.audioCatonMap, uid));
            ud.put("video_caton_duration", JsonUtil.buildData(this.videoCatonMap, uid));
            ud.put("audio_caton_rate_float", this.audioCatonRate.getAudioCatonRateByUid(uid));
            ud.put("video_caton_rate_float", this.videoCatonRate.getVideoCatonRateByUid(uid));
            JSONArray audioCatonArray;
            JSONArray videoCatonArray;
            JSONArray xlaArray;
            long startTime;
            // Per-minute XLA arrays and their start time are added only for remote uids.
            if (!NeuAccount.isSelf(uid)) {
               startTime = this.networkQualityData.getXLAStartTime(uid);
               audioCatonArray = this.audioCatonRate.getAudioCatonArray(uid);
               videoCatonArray = this.videoCatonRate.getVideoCatonArray(uid);
               xlaArray = this.networkQualityData.getLowLatencyRate(uid, this.activeTime.getActiveTimes(uid));
               NeuLog.dTag("CallMonitor", "audioCatonRate = %s", new Object[]{audioCatonArray});
               NeuLog.dTag("CallMonitor", "videoCatonRate = %s", new Object[]{videoCatonArray});
               NeuLog.dTag("CallMonitor", "lowLatencyRate = %s", new Object[]{xlaArray});
               NeuLog.dTag("CallMonitor", "startTime = %d", new Object[]{startTime});
               ud.put("XLA_audio_caton", audioCatonArray);
               ud.put("XLA_video_caton", videoCatonArray);
               ud.put("XLA_RTT", xlaArray);
               ud.put("start_time", startTime);
            }

            // Read under the same lock that calcAudioIoBits uses to create and update these rates.
            synchronized(this.audioInRates) {
               AudioIORate audioInRate = this.audioInRates.get(uid);
               if (audioInRate != null) {
                  ud.put("audio_in", audioInRate.getData());
               }
            }

            VideoIORate videoInRates = this.videoInRates.get(uid);
            if (videoInRates != null) {
               ud.put("video_in", videoInRates.getMainVideoOutput());
            }

            ud.put("jitter_state", JsonUtil.buildData(this.jitterStateMap, uid));
            detail.put(ud);
         }

         data.put("core", core);
         data.put("important", important);
         data.put("detail", detail);
         data.put("network_quality", networkQuality);
      } catch (JSONException e) {
         NeuLog.wTag("CallMonitor", e);
      }

      report.put(data);
      return report;
   }

   /**
    * Starts a call record. conditions is told the call began, a fresh uuid replaces the previous
    * one, and a start report with the condition and that uuid is uploaded on a single-use
    * executor; shutdown lets that executor finish its one task. The CPU listener registered here
    * is unregistered by endSession.
    */
   public void inCall() {
      this.conditions.inCall();
      this.uuid = UUID.randomUUID().toString();
      if (this.reportData == null) {
         this.reportData = new ReportData();
      }

      JSONArray data = new JSONArray();
      JSONObject endReport = new JSONObject();
      long sessionId = this.sessionId;
      JSONObject cond = this.conditions.getDesc(sessionId);

      try {
         cond.put("uuid", this.uuid);
         endReport.put("condition", cond);
         endReport.put("report_position", "start");
         data.put(endReport);
      } catch (JSONException e) {
         e.printStackTrace();
      }

      String dataString = data.toString();
      Log.d("monitor", "data = " + dataString);
      ExecutorService executorService = Executors.newSingleThreadExecutor();
      executorService.execute(new ReportUploadTask(this, dataString, 0));
      executorService.shutdown();
      this.p2pInfo.addUsedTime(-1L);
      ShotSnap.record(ShotSnapType.SESSION_ID, sessionId);
      CpuManager.INSTANCE.registerListener(this.cpuListener);
   }

   /**
    * Acts only for its own non-zero session. It ends conditions, closes the transport, stops CPU
    * forwarding and logs the print summary before building the report.
    */
   public void endSession(long sessionId) {
      if (this.sessionId == sessionId) {
         if (sessionId != 0L) {
            this.conditions.setEndTime();
            if (this.transport != null) {
               this.transport.close();
            }

            CpuManager.INSTANCE.unregisterListener(this.cpuListener);
            NeuLog.dTag("CallMonitor", this.print());
            synchronized(this) {
               // reportedTime makes the end report a one-shot: a repeated endSession on this
               // monitor skips the build and upload, though the steps around it run again.
               if (this.sessionId != 0L && this.reportedTime <= 0L) {
                  this.reportedTime = System.currentTimeMillis();
                  if (this.reportData == null) {
                     this.reportData = new ReportData();
                  }

                  String report = this.buildReport().toString();
                  ExecutorService service = Executors.newSingleThreadExecutor();
                  service.execute(new ReportUploadTask(this, report, 1));
                  service.shutdown();
               }
            }

            // currentMonitor is set to null whichever monitor it points to, and all observers are
            // dropped.
            currentMonitor = null;
            this.observers.clear();
            // The debug snapshot's session entry is replaced with a fixed text.
            ShotSnap.record(ShotSnapType.SESSION_ID, "未开启通话");
         }
      }
   }

   /**
    * Supplies the log line for one frame; FrameData stores instances per uid.
    */
   public interface IFrameLog {
      String log();
   }

   /**
    * Called synchronously on the thread that changed the data, with the same record objects kept
    * in the in-time maps.
    */
   public interface InTimeSettingObserver {
      void onDataChanged(long uid, VideoInTimeData videoData, AudioInTimeData audioData);
   }

   /**
    * Source of link statistics. getCurrentParticipants decides the RTT sample codes in
    * reportMinuteStats, and getP2pInRate feeds p2pInfo in buildReport.
    */
   public interface INetworkQuality {
      int bandwidthDown();

      int bandwidthUp();

      int lossRateDown();

      int lossRateUp();

      int rttDown();

      int rttUp();

      int avgRTT();

      int avgRTT(long uid);

      LinkedList<Long> getCurrentParticipants();

      int getP2pInRate();
   }

   /**
    * send carries the realtime JSON packets to a relay; close is called from endSession.
    */
   public interface Transport {
      void send(byte[] data, SocketAddress address) throws IOException;

      void close();
   }
}
