/*
 * Packs many small deferred actions into one Runnable. The constructor stores a kind code and two
 * objects, and run() switches on the kind to treat target and payload as a matching pair: an
 * observer and a value, a continuation and a dispatcher, a Callable and a completion source, or a
 * context and a data item. Most kinds make one delivery call. Kind 6 drains a SequentialExecutor's
 * queue through drainQueue() and reports its state in toString(). Kinds 16 to 25 route push
 * command messages, client reports, service-binding results, cookie checks and a cached-file
 * upload. Callers must pass objects whose runtime types fit the kind, or run() throws
 * ClassCastException.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.text.TextUtils;

import anet.channel.appmonitor.AppMonitor;
import anet.channel.statist.CookieMonitorStat;
import anet.channel.util.ALog;
import anet.channel.util.HttpUrl;

import anetwork.channel.cookie.CookieManager;

import com.google.android.gms.tasks.TaskCompletionSource;
import com.heytap.mcssdk.PushService;
import com.heytap.mcssdk.utils.Utils;
import com.heytap.msp.push.callback.ICallBackResultService;
import com.heytap.msp.push.callback.IGetAppNotificationCallBackService;
import com.heytap.msp.push.callback.ISetAppNotificationCallBackService;
import com.huawei.hmf.tasks.OnCompleteListener;
import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.secure.android.common.webview.SafeGetUrl;
import com.xiaomi.clientreport.data.EventClientReport;
import com.xiaomi.clientreport.data.PerfClientReport;

import io.reactivex.rxjava3.core.CompletableObserver;
import io.reactivex.subjects.UnicastSubject;

import java.io.BufferedInputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.HttpCookie;
import java.nio.channels.FileLock;
import java.util.ArrayList;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.logging.Level;

import kotlin.Unit;

import kotlinx.coroutines.CancellableContinuation;
import kotlinx.coroutines.CoroutineDispatcher;

/**
 * kind is final, but target and payload stay writable. Only the kind 6 path rewrites payload,
 * which it uses to hold the task currently being run.
 */
public final class DispatchRunnable3 implements Runnable {
    /**
     * Selects the branch in run() and in toString(). Values 0 to 26 have their own case, and every
     * other value takes the default branch.
     */
    public final int kind;
    /**
     * Receiver of the action for most kinds. For kind 6 it is the SequentialExecutor being
     * drained, and for kind 25 it is the sender passed to gc.a.
     */
    public Object target;
    /**
     * Argument of the action for most kinds. For kind 6 it is null except while a task runs, and
     * for kinds 21 and 25 it is the Context whose files directory is used.
     */
    public Object payload;

    @Override // java.lang.Runnable
    public final void run() {
        // Each case casts target and payload to the types its kind expects and ends in a return or
        // a throw, so no case falls through into the next.
        switch (kind) {
            // Hands payload to the observer held by target, unchanged.
            case 0:
                ((CompletionState) target).observer.onNext(payload);
                return;
            // Closes the given window subject through the observer in target.
            case 1:
                ((SkipWindowObserver) target).closeWindow((UnicastSubject) payload);
                return;
            // Resumes the continuation without dispatching it again, because payload is the
            // dispatcher it would be sent to; the suspended caller receives Unit.
            case 2:
                ((CancellableContinuation) target).resumeUndispatched((CoroutineDispatcher) payload, Unit.INSTANCE);
                return;
            case 3:
                SafeGetUrl safeGetUrl = (SafeGetUrl) target;
                // getUrl runs on the thread executing this Runnable, and countDown comes only
                // after setUrl returns, so a thread blocked on the latch finds the URL already
                // stored.
                safeGetUrl.setUrl(safeGetUrl.b_3.getUrl());
                ((CountDownLatch) payload).countDown();
                return;
            // Runs target and then completes the observer. The finally block calls onComplete even
            // when target throws, and that exception still propagates out of run().
            case 4:
                CompletableObserver completableObserver = (CompletableObserver) payload;
                try {
                    ((Runnable) target).run();
                    return;
                } finally {
                    completableObserver.onComplete();
                }
            // Same as kind 4, for the older RxJava CompletableObserver type.
            case 5:
                io.reactivex.CompletableObserver completableObserver2 = (io.reactivex.CompletableObserver) payload;
                try {
                    ((Runnable) target).run();
                    return;
                } finally {
                    completableObserver2.onComplete();
                }
            case 6:
                // An Error from a task escapes drainQueue while the state is still 4. It is set
                // back to 1 under the queue lock before the Error is rethrown, because a state of
                // 4 would make every later drainQueue return at once.
                try {
                    drainQueue();
                    return;
                } catch (Error e) {
                    synchronized (((SequentialExecutor) target).queue) {
                        ((SequentialExecutor) target).state = 1;
                        throw e;
                    }
                }
            // Kinds 7 to 10 forward to the downstream of one of two emitter types. Kinds 7 and 8
            // cast payload to Throwable for onError, while 9 and 10 pass it as is to onSuccess.
            case 7:
                ((SingleEmitterOne) target).downstream.onError((Throwable) payload);
                return;
            case 8:
                ((SingleEmitterTwo) target).downstream.onError((Throwable) payload);
                return;
            case 9:
                ((SingleEmitterOne) target).downstream.onSuccess(payload);
                return;
            case 10:
                ((SingleEmitterTwo) target).downstream.onSuccess(payload);
                return;
            // Kinds 11 and 12 take the entry in payload out of the listener collection of target's
            // holder.
            case 11:
                ((ListenerRegistryOne) target).holder.listeners.remove((RegistryEntryOne) payload);
                return;
            case 12:
                ((ListenerRegistryTwo) target).holder.listeners.remove((RegistryEntryTwo) payload);
                return;
            // Kinds 13 and 14 first flag the subscription in payload as cancelled and then drop it
            // from target's subscription set.
            case 13:
                ((SubscriptionOne) payload).cancelled = true;
                ((SubscriptionSetOne) target).subscriptions.remove((SubscriptionOne) payload);
                return;
            case 14:
                ((SubscriptionTwo) payload).cancelled = true;
                ((SubscriptionSetTwo) target).subscriptions.remove((SubscriptionTwo) payload);
                return;
            case 15:
                // Runs the Callable and settles the task with its value or its Exception. The try
                // variants return false instead of throwing when the task is already settled. An
                // Error is not caught, so the task then stays unsettled.
                TaskCompletionSource taskCompletionSource = (TaskCompletionSource) payload;
                try {
                    taskCompletionSource.trySetResult(((Callable) target).call());
                    return;
                } catch (Exception e2) {
                    taskCompletionSource.trySetException(e2);
                    return;
                }
            case 16:
                // The getClass call on target does nothing except throw NullPointerException when
                // target is null. The message itself comes from payload, and the callbacks come
                // from the PushService singleton.
                PushService pushService = PushService.getInstance();
                ((com.heytap.mcssdk.f.a) target).getClass();
                com.heytap.mcssdk.c.b pushMessage = (com.heytap.mcssdk.c.b) payload;
                String str;
                // Each of the three null checks picks its own text, hands it to utils.d.e at the
                // end, and calls no callback.
                if (pushMessage == null) {
                    str = "message is null , please check param of parseCommandMessage(2)";
                } else if (pushService == null) {
                    str = "pushService is null , please check param of parseCommandMessage(2)";
                } else if (pushService.getPushCallback() == null) {
                    str = "pushService.getPushCallback() is null , please check param of parseCommandMessage(2)";
                } else {
                    // Command codes map to callbacks: 12287 onError, 12298 onSetPushTime, 12306
                    // onGetPushStatus, 12309 onGetNotificationStatus, 12289 onRegister, 12290
                    // onUnRegister, 12316 and 12317 the set-notification callback, and 12318 the
                    // get-notification callback. Any other code is dropped without a call.
                    int commandType = pushMessage.e();
                    if (commandType != 12287) {
                        if (commandType != 12298) {
                            if (commandType != 12306) {
                                if (commandType != 12309) {
                                    switch (commandType) {
                                        case 12289:
                                            // The register ID is stored only when g() returns 0,
                                            // but onRegister is called in every case with the same
                                            // four values.
                                            if (pushMessage.g() == 0) {
                                                pushService.setRegisterID(pushMessage.f());
                                            }
                                            pushService.getPushCallback().onRegister(pushMessage.g(), pushMessage.f(), pushMessage.i(), pushMessage.h());
                                            return;
                                        case 12290:
                                            pushService.getPushCallback().onUnRegister(pushMessage.g(), pushMessage.i(), pushMessage.h());
                                            return;
                                        default:
                                            switch (commandType) {
                                                case 12316:
                                                case 12317:
                                                    ISetAppNotificationCallBackService pushSetAppNotificationCallBack = pushService.getPushSetAppNotificationCallBack();
                                                    // This callback may not be registered. When it is
                                                    // null, the result is dropped silently.
                                                    if (pushSetAppNotificationCallBack != null) {
                                                        pushSetAppNotificationCallBack.onSetAppNotificationSwitch(pushMessage.g());
                                                        return;
                                                    }
                                                    return;
                                                case 12318:
                                                    int i = 0;
                                                    try {
                                                        // A value of f() that does not parse leaves i at 0.
                                                        // For example, "abc" gives 0 and "1" gives 1.
                                                        i = Integer.parseInt(pushMessage.f());
                                                    } catch (Exception unused) {
                                                    }
                                                    IGetAppNotificationCallBackService pushGetAppNotificationCallBack = pushService.getPushGetAppNotificationCallBack();
                                                    if (pushGetAppNotificationCallBack != null) {
                                                        pushGetAppNotificationCallBack.onGetAppNotificationSwitch(pushMessage.g(), i);
                                                        return;
                                                    }
                                                    return;
                                                default:
                                                    return;
                                            }
                                    }
                                } else {
                                    pushService.getPushCallback().onGetNotificationStatus(pushMessage.g(), Utils.parseInt(pushMessage.f()));
                                    return;
                                }
                            } else {
                                pushService.getPushCallback().onGetPushStatus(pushMessage.g(), Utils.parseInt(pushMessage.f()));
                                return;
                            }
                        } else {
                            pushService.getPushCallback().onSetPushTime(pushMessage.g(), pushMessage.f());
                            return;
                        }
                    } else {
                        ICallBackResultService pushCallback2 = pushService.getPushCallback();
                        if (pushCallback2 != null) {
                            pushCallback2.onError(pushMessage.g(), pushMessage.f(), pushMessage.i(), pushMessage.h());
                            return;
                        }
                        return;
                    }
                }
                com.heytap.mcssdk.utils.d.e(str);
                return;
            case 17:
                // Adds the event report to processor g, which must be non-null for anything to
                // happen. When d() returns 10 or more, f() runs and "100888" is passed to a().
                // Below that, an EventReportTask is handed to b() with i as its second argument.
                // For example, a count of 9 schedules the task and a count of 10 takes the first
                // path.
                com.xiaomi.clientreport.manager.a clientReportManager = (com.xiaomi.clientreport.manager.a) this.target;
                com.xiaomi.clientreport.processor.d reportProcessor = clientReportManager.g;
                if (reportProcessor != null) {
                    reportProcessor.a((EventClientReport) this.payload);
                    if (clientReportManager.d() >= 10) {
                        clientReportManager.f();
                        com.xiaomi.push.ae.a(clientReportManager.d).a("100888");
                        return;
                    } else {
                        EventReportTask eventReportTask = new EventReportTask(clientReportManager);
                        int intervalTime = com.xiaomi.clientreport.manager.a.i;
                        com.xiaomi.push.ae.a(clientReportManager.d).b(eventReportTask, intervalTime);
                        return;
                    }
                }
                return;
            case 18:
                // Same flow as kind 17 for performance reports, using processor h, count e(),
                // method g() and the id "100889".
                com.xiaomi.clientreport.manager.a clientReportManager2 = (com.xiaomi.clientreport.manager.a) this.target;
                com.xiaomi.clientreport.processor.d reportProcessor2 = clientReportManager2.h;
                if (reportProcessor2 != null) {
                    reportProcessor2.a((PerfClientReport) this.payload);
                    if (clientReportManager2.e() >= 10) {
                        clientReportManager2.g();
                        com.xiaomi.push.ae.a(clientReportManager2.d).a("100889");
                        return;
                    } else {
                        PerfReportTask perfReportTask = new PerfReportTask(clientReportManager2);
                        int intervalTime2 = com.xiaomi.clientreport.manager.a.i;
                        com.xiaomi.push.ae.a(clientReportManager2.d).b(perfReportTask, intervalTime2);
                        return;
                    }
                }
                return;
            case 19:
                // Stores the interface built from the binder on the connection. Whatever that step
                // does, the finally block below releases everyone waiting on the connection.
                try {
                    ((PushServiceConnection) ((ConnectionHolder) target).connection).service = CoroutineHelpers.bindInterface((IBinder) payload);
                    PushServiceConnection pushServiceConnection = (PushServiceConnection) ((ConnectionHolder) target).connection;
                    CoroutineHelpers.checkInterface((IBinder) payload);
                    pushServiceConnection.getClass();
                } catch (Exception unused2) {
                    // failures end the same way as success: unbind and wake the waiters
                } finally {
                    // Runs on success and on failure alike. Unbind errors are swallowed, and state
                    // is set to 2 before notifyAll, so a woken waiter that checks state sees the
                    // new value.
                    PushServiceConnection pushServiceConnection4 = (PushServiceConnection) ((ConnectionHolder) target).connection;
                    ConnectionHolder serviceConnection = (ConnectionHolder) pushServiceConnection4.serviceConnection;
                    if (serviceConnection != null) {
                        try {
                            pushServiceConnection4.context.unbindService(serviceConnection);
                        } catch (Exception unused3) {
                        }
                    }
                    ((PushServiceConnection) ((ConnectionHolder) target).connection).state = 2;
                    // notifyAll must be called while holding lock's monitor, or it throws
                    // IllegalMonitorStateException.
                    synchronized (((PushServiceConnection) ((ConnectionHolder) target).connection).lock) {
                        try {
                            ((PushServiceConnection) ((ConnectionHolder) target).connection).lock.notifyAll();
                        } catch (Exception unused4) {
                        }
                    }
                }
                return;
            case 20:
                try {
                    // Builds a ServiceResult from queryInterface, using the app's package name and
                    // the connection's token, and stores it as the service. The finally block ends
                    // the same way as in kind 19.
                    PushServiceConnection pushServiceConnection2 = (PushServiceConnection) ((ConnectionHolder) target).connection;
                    String packageName = pushServiceConnection2.context.getPackageName();
                    String token = PushServiceConnection.getToken((PushServiceConnection) ((ConnectionHolder) target).connection);
                    Object obj = ((ConnectionHolder) target).connection;
                    ServiceResult serviceResult = new ServiceResult();
                    serviceResult.tag = null;
                    serviceResult.tag = CoroutineHelpers.queryInterface((IBinder) payload, packageName, token);
                    pushServiceConnection2.service = serviceResult;
                } catch (Exception unused5) {
                    // failures end the same way as success: unbind and wake the waiters
                } finally {
                    PushServiceConnection pushServiceConnection5 = (PushServiceConnection) ((ConnectionHolder) target).connection;
                    ConnectionHolder serviceConnection2 = (ConnectionHolder) pushServiceConnection5.serviceConnection;
                    if (serviceConnection2 != null) {
                        try {
                            pushServiceConnection5.context.unbindService(serviceConnection2);
                        } catch (Exception unused6) {
                        }
                    }
                    ((PushServiceConnection) ((ConnectionHolder) target).connection).state = 2;
                    synchronized (((PushServiceConnection) ((ConnectionHolder) target).connection).lock) {
                        try {
                            ((PushServiceConnection) ((ConnectionHolder) target).connection).lock.notifyAll();
                        } catch (Exception unused7) {
                        }
                    }
                }
                return;
            case 21:
                // Two locks are held around ba.b. The class-wide monitor ba.a covers threads in
                // this process, because a FileChannel lock is held per process and does not
                // separate threads of one JVM. The file lock on tiny_data.lock covers other
                // processes.
                synchronized (com.xiaomi.push.service.ba.a) {
                    FileLock fileLock = null;
                    RandomAccessFile randomAccessFile = null;
                    try {
                        File file = new File(((Context) payload).getFilesDir(), "tiny_data.lock");
                        com.xiaomi.push.w.a_5(file);
                        randomAccessFile = new RandomAccessFile(file, "rw");
                        // lock() blocks until no other process holds a lock on the file.
                        fileLock = randomAccessFile.getChannel().lock();
                        com.xiaomi.push.service.ba.b((Context) payload, (com.xiaomi.push.gj) target);
                    } catch (Exception e8) {
                        com.xiaomi.channel.commonutils.logger.b.a(e8);
                    } finally {
                        // The lock is released only if it was obtained and is still valid. The
                        // file is handed to w.a either way, including when opening or locking
                        // failed and it is still null.
                        if (fileLock != null && fileLock.isValid()) {
                            try {
                                fileLock.release();
                            } catch (IOException e9) {
                                com.xiaomi.channel.commonutils.logger.b.a(e9);
                            }
                        }
                        com.xiaomi.push.w.a(randomAccessFile);
                    }
                }
                return;
            case 22:
                String str2 = (String) target;
                String str3 = (String) payload;
                CookieInfo cookieInfo = CookieManager.d;
                if (cookieInfo != null) {
                    try {
                        // A report is made only when a watched cookie name is set, its domain
                        // matches the host of the URL in payload, and the non-empty cookie text in
                        // target lacks "name=". For example, with name "sid", the text "uid=1;
                        // lang=en" is reported and "sid=42" is not.
                        if (!TextUtils.isEmpty(cookieInfo.name) && HttpCookie.domainMatches(CookieManager.d.domain, HttpUrl.parse(str3).host()) && !TextUtils.isEmpty(str2) && !str2.contains(CookieManager.d.name + "=")) {
                            CookieMonitorStat cookieMonitorStat = new CookieMonitorStat(str3);
                            CookieInfo cookieInfo2 = CookieManager.d;
                            cookieMonitorStat.cookieName = cookieInfo2.name;
                            cookieMonitorStat.cookieText = cookieInfo2.text;
                            cookieMonitorStat.setCookie = cookieInfo2.setCookie;
                            cookieMonitorStat.missType = 1;
                            AppMonitor.getInstance().commitStat(cookieMonitorStat);
                        }
                        return;
                    } catch (Exception e3) {
                        ALog.e("anet.CookieManager", "cookieMonitorReport error.", null, e3, new Object[0]);
                        return;
                    }
                }
                return;
            case 23:
                // Kinds 23, 24 and 26 call the listener in field a while holding lock c, so code
                // that also locks c cannot swap a out during the call. A null listener skips the
                // call.
                synchronized (((com.huawei.hmf.tasks.a.d) this.target).c) {
                    OnCompleteListener onCompleteListener = ((com.huawei.hmf.tasks.a.d) this.target).a;
                    if (onCompleteListener != null) {
                        onCompleteListener.onComplete((Task) this.payload);
                    }
                }
                return;
            case 24:
                synchronized (((com.huawei.hmf.tasks.a.f) this.target).c) {
                    OnFailureListener onFailureListener = ((com.huawei.hmf.tasks.a.f) this.target).a;
                    if (onFailureListener != null) {
                        // Hands the task's exception to the failure listener.
                        onFailureListener.onFailure(((Task) this.payload).getException());
                    }
                }
                return;
            case 25:
                // gb.a serves here as a running flag. The first run sets it, and a run that finds
                // it set logs and returns. Each later return in this case sets it back to false.
                boolean z = com.xiaomi.push.gb.a;
                if (!z) {
                    com.xiaomi.push.gb.a = true;
                } else {
                    com.xiaomi.channel.commonutils.logger.b.a("TinyData extractTinyData is running");
                }
                if (z) {
                    return;
                }
                Context context = (Context) payload;
                File file2 = new File(context.getFilesDir(), "tiny_data.data");
                // Without the cache file there is nothing to upload, so the flag is cleared and
                // the case ends.
                if (!file2.exists()) {
                    com.xiaomi.channel.commonutils.logger.b.a("TinyData no ready file to get data.");
                    com.xiaomi.push.gb.a = false;
                    return;
                }
                File file3 = new File(context.getFilesDir() + "/tdReadTemp");
                if (!file3.exists()) {
                    file3.mkdirs();
                }
                // The result of ba.a(context) is passed, together with each record's bytes, to h.a
                // below.
                byte[] key = com.xiaomi.push.service.ba.a(context);
                FileLock fileLock2 = null;
                RandomAccessFile randomAccessFile2 = null;
                // move the cache file aside under the shared file lock
                try {
                    // The rename happens while the lock on tiny_data.lock is held, the same file
                    // lock kind 21 takes around its call, so the two do not overlap across
                    // processes.
                    File file4 = new File(context.getFilesDir(), "tiny_data.lock");
                    com.xiaomi.push.w.a_5(file4);
                    randomAccessFile2 = new RandomAccessFile(file4, "rw");
                    fileLock2 = randomAccessFile2.getChannel().lock();
                    // renameTo reports failure only by returning false. The existence check below
                    // then finds no file and ends the case.
                    file2.renameTo(new File(context.getFilesDir() + "/tdReadTemp/tiny_data.data"));
                } catch (Exception e10) {
                    com.xiaomi.channel.commonutils.logger.b.a(e10);
                } finally {
                    if (fileLock2 != null && fileLock2.isValid()) {
                        try {
                            fileLock2.release();
                        } catch (IOException e11) {
                            com.xiaomi.channel.commonutils.logger.b.a(e11);
                        }
                    }
                    com.xiaomi.push.w.a(randomAccessFile2);
                }
                File file5 = new File(context.getFilesDir() + "/tdReadTemp/tiny_data.data");
                if (!file5.exists()) {
                    com.xiaomi.channel.commonutils.logger.b.a("TinyData no ready file to get data.");
                    com.xiaomi.push.gb.a = false;
                    return;
                }
                ArrayList<com.xiaomi.push.gj> arrayList = new ArrayList<>();
                // bArr receives the 4-byte length prefix of each record, which y.a turns into an
                // int.
                byte[] bArr = new byte[4];
                BufferedInputStream bufferedInputStream = null;
                // records are a 4-byte length followed by an encrypted item; sent in batches
                try {
                    bufferedInputStream = new BufferedInputStream(new FileInputStream(file5));
                    // i2 counts the items in the current batch, and i3 sums their decrypted sizes.
                    int i2 = 0;
                    int i3 = 0;
                    while (true) {
                        int read = bufferedInputStream.read(bArr);
                        com.xiaomi.push.ge tinyDataSender = (com.xiaomi.push.ge) target;
                        // End of file, a short prefix, an out-of-range length or a short body all
                        // reach the final send below and stop the loop. Only a failed decrypt
                        // skips a single record with continue.
                        if (read != -1) {
                            if (read != 4) {
                                com.xiaomi.channel.commonutils.logger.b.d("TinyData read from cache file failed cause lengthBuffer error. size:" + read);
                            } else {
                                int bytesToInt = com.xiaomi.push.y.a(bArr);
                                // Lengths outside 1 to 30720 end the read; for example, 0 or 40000
                                // stop it, while 30720 itself is accepted.
                                if (bytesToInt < 1 || bytesToInt > 30720) {
                                    com.xiaomi.channel.commonutils.logger.b.d("TinyData read from cache file failed cause lengthBuffer < 1 || too big. length:" + bytesToInt);
                                } else {
                                    byte[] bArr2 = new byte[bytesToInt];
                                    // A read that returns fewer bytes than the length ends the
                                    // loop instead of being retried.
                                    int read2 = bufferedInputStream.read(bArr2);
                                    if (read2 != bytesToInt) {
                                        com.xiaomi.channel.commonutils.logger.b.d("TinyData read from cache file failed cause buffer size not equal length. size:" + read2 + "__length:" + bytesToInt);
                                    } else {
                                        byte[] decrypt = com.xiaomi.push.h.a(key, bArr2);
                                        if (decrypt == null || decrypt.length == 0) {
                                            com.xiaomi.channel.commonutils.logger.b.d("TinyData read from cache file failed cause decrypt fail");
                                            continue;
                                        }
                                        com.xiaomi.push.gj tinyDataItem = new com.xiaomi.push.gj();
                                        com.xiaomi.push.hp.a(tinyDataItem, decrypt);
                                        // item_size stores the decrypted length on the item as
                                        // text.
                                        tinyDataItem.a("item_size", String.valueOf(decrypt.length));
                                        arrayList.add(tinyDataItem);
                                        i2++;
                                        i3 += decrypt.length;
                                        // A batch is sent at 8 items or 30720 decrypted bytes.
                                        // Items of 5000 bytes send at the seventh (35000 bytes),
                                        // while items of 100 bytes send at the eighth.
                                        if (i2 >= 8 || i3 >= 30720) {
                                            com.xiaomi.push.gc.a(context, tinyDataSender, arrayList);
                                            arrayList.clear();
                                            i2 = 0;
                                            i3 = 0;
                                        }
                                        continue;
                                    }
                                }
                            }
                        }
                        // Sends what is left, which may be an empty list, and then deletes the
                        // temp file. A malformed record therefore also discards every record after
                        // it.
                        com.xiaomi.push.gc.a(context, tinyDataSender, arrayList);
                        if (file5.exists() && !file5.delete()) {
                            com.xiaomi.channel.commonutils.logger.b.a("TinyData delete reading temp file failed");
                        }
                        break;
                    }
                } catch (Exception e4) {
                    com.xiaomi.channel.commonutils.logger.b.a(e4);
                } finally {
                    com.xiaomi.push.w.a((Closeable) bufferedInputStream);
                }
                com.xiaomi.push.ga.a(false);
                // Mode 4 is Context.MODE_MULTI_PROCESS. The time is stored in seconds, for example
                // 123456789 ms becomes 123456, and it is written even when the read failed.
                SharedPreferences.Editor edit = context.getSharedPreferences("mipush_extra", 4).edit();
                edit.putLong("last_tiny_data_upload_timestamp", System.currentTimeMillis() / 1000);
                // commit writes synchronously and returns only after the value has been saved.
                edit.commit();
                com.xiaomi.push.gb.a = false;
                return;
            case 26:
                synchronized (((com.huawei.hmf.tasks.a.h) this.target).c) {
                    // Hands the task's result to the success listener.
                    OnSuccessListener onSuccessListener = ((com.huawei.hmf.tasks.a.h) this.target).a;
                    if (onSuccessListener != null) {
                        onSuccessListener.onSuccess(((Task) this.payload).getResult());
                    }
                }
                return;
            default:
                // Any kind without its own case runs target as a Callable and settles the hmf
                // TaskCompletionSource with its value or its Exception.
                com.huawei.hmf.tasks.TaskCompletionSource hmfTaskCompletionSource = (com.huawei.hmf.tasks.TaskCompletionSource) payload;
                try {
                    hmfTaskCompletionSource.setResult(((Callable) target).call());
                } catch (Exception e7) {
                    hmfTaskCompletionSource.setException(e7);
                }
                return;
        }
    }

    // Runs queued tasks one by one; the running task is kept in payload for toString().
    public void drainQueue() {
        // z records whether any task left the thread interrupted, and z2 whether this call has
        // already claimed the executor.
        boolean z = false;
        boolean z2 = false;
        try {
            while (true) {
                // The queue lock is held only to claim the executor or poll a task. Each task runs
                // outside the lock, so other threads can add to the queue meanwhile.
                synchronized (((SequentialExecutor) target).queue) {
                    if (!z2) {
                        // A state of 4 (RUNNING) means the executor is already being drained, so
                        // this call leaves at once. Only the first pass makes this check, because
                        // later passes set the state themselves.
                        if (((SequentialExecutor) target).state == 4) {
                            return;
                        }
                        ((SequentialExecutor) target).runCount++;
                        ((SequentialExecutor) target).state = 4;
                        z2 = true;
                    }
                    payload = (Runnable) ((SequentialExecutor) target).queue.poll();
                    // On an empty queue the state becomes 1 (IDLE) before the lock is released, so
                    // anything enqueued afterwards sees an idle executor.
                    if (payload == null) {
                        ((SequentialExecutor) target).state = 1;
                        return;
                    }
                }
                // interrupted() clears the flag, so an interrupt from one task does not reach the
                // next. The collected value is restored in the outer finally.
                z |= Thread.interrupted();
                try {
                    ((Runnable) payload).run();
                } catch (RuntimeException e) {
                    SequentialExecutor.logger.log(Level.SEVERE, "Exception while executing runnable " + payload, e);
                } finally {
                    // Clearing payload makes toString report the executor state instead of a
                    // finished task.
                    payload = null;
                }
            }
        } finally {
            if (z) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /**
     * For kind 6 this shows the running task when there is one, and otherwise the state: 1 IDLE, 2
     * QUEUING, 3 QUEUED, 4 RUNNING, and "null" for any other value. Other kinds use
     * Object.toString.
     */
    public String toString() {
        switch (kind) {
            case 6:
                Runnable runnable = (Runnable) this.payload;
                if (runnable != null) {
                    return "SequentialExecutorWorker{running=" + runnable + "}";
                }
                StringBuilder sb = new StringBuilder("SequentialExecutorWorker{state=");
                int i = ((SequentialExecutor) target).state;
                return sb.append(i != 1 ? i != 2 ? i != 3 ? i != 4 ? "null" : "RUNNING" : "QUEUED" : "QUEUING" : "IDLE").append("}").toString();
            default:
                return super.toString();
        }
    }

    public DispatchRunnable3(int i, Object obj, Object obj2) {
        // The second argument becomes target and the third becomes payload.
        this.kind = i;
        this.target = obj;
        this.payload = obj2;
    }

    // Same as above with the two objects passed in the other order.
    public DispatchRunnable3(int i, Object obj, Object obj2, boolean z) {
        // The boolean only selects this overload; its value is not read.
        this.kind = i;
        this.payload = obj;
        this.target = obj2;
    }

    public DispatchRunnable3(SequentialExecutor sequentialExecutor) {
        // payload stays null until drainQueue starts a task.
        this.kind = 6;
        this.target = sequentialExecutor;
    }

    public DispatchRunnable3() {
        // Neither object is set here. target, the sender, and payload, the Context, must be
        // assigned before run().
        this.kind = 25;
    }
}
