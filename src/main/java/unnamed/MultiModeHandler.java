/*
 * One Handler class whose mode, fixed at construction, picks what target is cast to and what a
 * message does. Mode 0 drains a LocalBrdMnger's pending broadcasts, mode 1 finishes JobService
 * jobs, mode 2 serves XMPushService start and region requests, and mode 3 takes over
 * dispatchMessage to run push sync steps on a u instance. Other modes fall back to plain Handler
 * behaviour, and target is cast unchecked, so it must match the mode before messages arrive.
 */
package unnamed;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.huawei.agconnect.LocalBrdMnger;
import com.xiaomi.mipush.sdk.d;
import com.xiaomi.mipush.sdk.f;
import com.xiaomi.mipush.sdk.p;
import com.xiaomi.mipush.sdk.u;
import com.xiaomi.mipush.sdk.v;
import com.xiaomi.push.service.XMPushService;

import java.util.ArrayList;
import java.util.HashMap;

public final class MultiModeHandler extends Handler {
    public final int mode;
    public Object target;

    public MultiModeHandler(Looper looper) {
        super(looper);
        this.mode = 1;
    }

    @Override // android.os.Handler
    public void dispatchMessage(Message msg) {
        // Mode 3 replaces the whole dispatch: posted Runnables and handleMessage never run, and
        // every message other than what 19 is discarded.
        switch (this.mode) {
            case 3:
                if (msg.what != 19) {
                    return;
                }
                // obj carries the key for this sync and arg1 the ordinal of a v constant selecting
                // which step to run.
                String str = (String) msg.obj;
                int typeOrdinal = msg.arg1;
                synchronized (p.class) {
                    if (p.a(((u) this.target).b_3).a_6(str)) {
                        // Nothing runs unless a_6 accepts the key; when a_5 then returns 10 or
                        // more, only c is called and the block returns without a sync step or a
                        // call to b.
                        if (p.a(((u) this.target).b_3).a_5(str) >= 10) {
                            p.a(((u) this.target).b_3).c(str);
                            return;
                        }
                        String syncReason = "";
                        if (msg.getData() != null) {
                            // getString yields null when the key is absent, so the reason put into
                            // the extras below can be null.
                            syncReason = msg.getData().getString("third_sync_reason");
                        }
                        // At most one branch runs: the one whose v constant matches arg1 and whose
                        // state read via a equals "syncing". The enable and disable steps pass
                        // true and no extras; the token uploads pass false with extras from f.a_7,
                        // and all but the FCM upload add the reason.
                        if (v.DISABLE_PUSH.ordinal() == typeOrdinal && "syncing".equals(p.a(((u) this.target).b_3).a(v.DISABLE_PUSH))) {
                            ((u) this.target).i(str, v.DISABLE_PUSH, true, null);
                        } else if (v.ENABLE_PUSH.ordinal() == typeOrdinal && "syncing".equals(p.a(((u) this.target).b_3).a(v.ENABLE_PUSH))) {
                            ((u) this.target).i(str, v.ENABLE_PUSH, true, null);
                        } else if (v.UPLOAD_HUAWEI_TOKEN.ordinal() == typeOrdinal && "syncing".equals(p.a(((u) this.target).b_3).a(v.UPLOAD_HUAWEI_TOKEN))) {
                            HashMap<String, String> extras = f.a_7(((u) this.target).b_3, d.ASSEMBLE_PUSH_HUAWEI);
                            extras.put("third_sync_reason", syncReason);
                            ((u) this.target).i(str, v.UPLOAD_HUAWEI_TOKEN, false, extras);
                        } else if (v.UPLOAD_FCM_TOKEN.ordinal() == typeOrdinal && "syncing".equals(p.a(((u) this.target).b_3).a(v.UPLOAD_FCM_TOKEN))) {
                            ((u) this.target).i(str, v.UPLOAD_FCM_TOKEN, false, f.a_7(((u) this.target).b_3, d.ASSEMBLE_PUSH_FCM));
                        } else if (v.UPLOAD_COS_TOKEN.ordinal() == typeOrdinal && "syncing".equals(p.a(((u) this.target).b_3).a(v.UPLOAD_COS_TOKEN))) {
                            HashMap<String, String> extras = f.a_7(((u) this.target).b_3, d.ASSEMBLE_PUSH_COS);
                            extras.put("third_sync_reason", syncReason);
                            ((u) this.target).i(str, v.UPLOAD_COS_TOKEN, false, extras);
                        } else if (v.UPLOAD_FTOS_TOKEN.ordinal() == typeOrdinal && "syncing".equals(p.a(((u) this.target).b_3).a(v.UPLOAD_FTOS_TOKEN))) {
                            HashMap<String, String> extras = f.a_7(((u) this.target).b_3, d.ASSEMBLE_PUSH_FTOS);
                            extras.put("third_sync_reason", syncReason);
                            ((u) this.target).i(str, v.UPLOAD_FTOS_TOKEN, false, extras);
                        }
                        // b is called for the key whether or not any branch above matched.
                        p.a(((u) this.target).b_3).b(str);
                        return;
                    }
                    return;
                }
            default:
                // Modes other than 3 keep the normal dispatch, which runs a posted callback or
                // ends in handleMessage.
                super.dispatchMessage(msg);
                return;
        }
    }

    @Override // android.os.Handler
    public void handleMessage(Message message) {
        switch (this.mode) {
            case 0:
                if (message.what == 1) {
                    LocalBrdMnger manager = (LocalBrdMnger) this.target;
                    // Drains pending broadcasts until none are left
                    while (true) {
                        int size;
                        AppDataCipherParams[] j_appDataCipherParams;
                        // The queue is copied and cleared under manager.b, then delivered outside
                        // the lock, so receivers may queue more broadcasts; the next pass picks
                        // those up, and the method returns once a pass finds the queue empty.
                        synchronized (manager.b) {
                            size = manager.d.size();
                            if (size <= 0) {
                                return;
                            }
                            j_appDataCipherParams = new AppDataCipherParams[size];
                            manager.d.toArray(j_appDataCipherParams);
                            manager.d.clear();
                        }
                        for (int i = 0; i < size; i++) {
                            AppDataCipherParams j_appDataCipherParams2 = j_appDataCipherParams[i];
                            // Each snapshot entry's intent goes to each of its receivers in list
                            // order, with manager.a as the first argument.
                            for (int i2 = 0; i2 < ((ArrayList) j_appDataCipherParams2.receivers).size(); i2++) {
                                ((ReceiverHolder) ((ArrayList) j_appDataCipherParams2.receivers).get(i2)).receiver.onReceive(manager.a, (Intent) j_appDataCipherParams2.intent);
                            }
                        }
                    }
                }
                super.handleMessage(message);
                return;
            case 1:
                if (message.what != 1) {
                    return;
                }
                // In mode 1 a what-1 message carries the JobParameters of a finished job;
                // jobFinished is told not to reschedule it.
                JobParameters jobParameters = (JobParameters) message.obj;
                com.xiaomi.channel.commonutils.logger.b.a("Job finished " + jobParameters.getJobId());
                ((JobService) this.target).jobFinished(jobParameters, false);
                // Job id 1 additionally calls dz.a(false); other ids stop here.
                if (jobParameters.getJobId() != 1) {
                    return;
                }
                com.xiaomi.push.dz.a(false);
                return;
            case 2:
                super.handleMessage(message);
                if (message == null) {
                    return;
                }
                XMPushService xmPushService = (XMPushService) this.target;
                try {
                    switch (message.what) {
                        case 17:
                            // what 17 forwards a non-null Intent in obj to onStart with start id
                            // 1.
                            if (message.obj != null) {
                                Intent intent = (Intent) message.obj;
                                xmPushService.onStart(intent, 1);
                                return;
                            }
                            return;
                        case 18:
                            // what 18 answers through the caller's replyTo Messenger with a
                            // what-18 message whose data holds the region string under
                            // "xmsf_region".
                            Message obtain = Message.obtain(null, 0);
                            obtain.what = 18;
                            Bundle bundle = new Bundle();
                            bundle.putString("xmsf_region", com.xiaomi.push.service.b.a(xmPushService.getApplicationContext()).a());
                            obtain.setData(bundle);
                            message.replyTo.send(obtain);
                            return;
                        default:
                            return;
                    }
                } catch (Throwable unused) {
                    return;
                }
            default:
                super.handleMessage(message);
                return;
        }
    }

    public MultiModeHandler(Object obj, Looper looper, int i) {
        super(looper);
        this.mode = i;
        this.target = obj;
    }

    /**
     * Uses the no-argument Handler constructor, which binds to the calling thread's Looper, so
     * this must be created on a thread that has one.
     */
    public MultiModeHandler(XMPushService xMPushService) {
        super();
        this.mode = 2;
        this.target = xMPushService;
    }
}
