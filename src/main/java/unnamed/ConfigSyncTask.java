/*
 * Runs one of several deferred actions, chosen by kind, on a target object and a boolean captured
 * at construction. The target must have the type that its kind casts it to. Kinds 0 to 3 hand the
 * boolean to a camera engine, to one of two queues as a marker followed by a drain, or to a
 * connectivity monitor. Kind 4 builds and sends a push sync-info notification from a context. Any
 * other kind probes a list of hosts and records whether one answered.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.bumptech.glide.util.Util;
import com.otaliastudios.cameraview.engine.Camera1Engine;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public final class ConfigSyncTask implements Runnable {
    /**
     * Selects the branch in run; every value other than 0 to 4 falls through to the host probe.
     */
    public final int kind;
    public final Object target;
    /**
     * Its meaning depends on kind: the enabled state, connectivity, whether to send hashed or
     * plain lists, or whether to keep looping after a reachable host.
     */
    public final boolean flag;

    public ConfigSyncTask(Object obj, boolean bl, int i1) {
        this.kind = i1;
        this.target = obj;
        this.flag = bl;
    }

    @Override
    public final void run() {
        boolean bl = this.flag;
        Object obj = this.target;
        switch (this.kind) {
            case 0:
                Camera1Engine engine = (Camera1Engine) obj;
                int i = Camera1Engine.B;
                engine.l(bl);
                return;
            case 1:
                CommandQueue commandQueue = (CommandQueue) obj;
                // The marker is offered before drain so that this same drain can process it.
                commandQueue.queue.offer(bl ? CommandQueue.ENABLED : CommandQueue.DISABLED);
                commandQueue.drain();
                return;
            case 2:
                ActionQueue actionQueue = (ActionQueue) obj;
                actionQueue.queue.offer(bl ? ActionQueue.ENABLED : ActionQueue.DISABLED);
                actionQueue.drain();
                return;
            case 3:
                com.bumptech.glide.manager.e monitorCallback = (com.bumptech.glide.manager.e) obj;
                // Glide throws here when this runs off the main thread.
                Util.assertMainThread();
                com.bumptech.glide.manager.f monitor = monitorCallback.a;
                boolean wasConnected = monitor.a;
                monitor.a = bl;
                // Listeners hear only real changes, so setting true twice in a row notifies once.
                if (wasConnected != bl) {
                    monitor.b.onConnectivityChanged(bl);
                }
                return;
            case 4:
                com.xiaomi.channel.commonutils.logger.b.a("do sync info");
                com.xiaomi.push.he notification = new com.xiaomi.push.he(com.xiaomi.push.service.aj.a(), false);

                Context context = (Context) obj;
                com.xiaomi.mipush.sdk.b appInfo = com.xiaomi.mipush.sdk.b.a(context);
                notification.c(com.xiaomi.push.gp.SyncInfo.a_5);
                notification.b(appInfo.a_5());
                notification.d(context.getPackageName());
                // Creates the extra-data map and stores the app version in one step; every later
                // key goes into this same map.
                com.xiaomi.push.l.a(notification.a_10 = new HashMap(), "app_version", com.xiaomi.push.g.a_5(context, context.getPackageName()));
                com.xiaomi.push.l.a(notification.a_10, "app_version_code", Integer.toString(com.xiaomi.push.g.a_6(context, context.getPackageName())));
                com.xiaomi.push.l.a(notification.a_10, "push_sdk_vn", "5_9_9-C");
                com.xiaomi.push.l.a(notification.a_10, "push_sdk_vc", Integer.toString(50909));
                com.xiaomi.push.l.a(notification.a_10, "token", appInfo.b_4());
                // Identifier hashing is skipped whenever j.d() returns true.
                if (!com.xiaomi.push.j.d()) {
                    String imeiMd5 = com.xiaomi.push.bb.a(com.xiaomi.push.i.c(context));
                    String extraImei = com.xiaomi.push.i.e(context);
                    if (!TextUtils.isEmpty(extraImei)) {
                        imeiMd5 = TextBuilderFactory.concat(imeiMd5, ",", extraImei);
                    }
                    // The key is written only when the combined value is non-empty.
                    if (!TextUtils.isEmpty(imeiMd5)) {
                        com.xiaomi.push.l.a(notification.a_10, "imei_md5", imeiMd5);
                    }
                }
                com.xiaomi.push.an.a(context).a(notification.a_10);
                com.xiaomi.push.l.a(notification.a_10, "reg_id", appInfo.c());
                com.xiaomi.push.l.a(notification.a_10, "reg_secret", appInfo.d());
                // Commas in the accept time become dashes, so a value such as "a,b" is stored as
                // "a-b".
                String acceptTime = MiPushClient.getAcceptTime(context).replace(",", "-");
                com.xiaomi.push.l.a(notification.a_10, "accept_time", acceptTime);
                // With the flag, w.a output for aliases, topics and accounts goes under the _md5
                // keys; without it, w.b output goes under plain keys.
                if (bl) {
                    com.xiaomi.push.l.a(notification.a_10, "aliases_md5", com.xiaomi.mipush.sdk.w.a(MiPushClient.getAllAlias(context)));
                    com.xiaomi.push.l.a(notification.a_10, "topics_md5", com.xiaomi.mipush.sdk.w.a(MiPushClient.getAllTopic(context)));
                    com.xiaomi.push.l.a(notification.a_10, "accounts_md5", com.xiaomi.mipush.sdk.w.a(MiPushClient.getAllUserAccount(context)));
                } else {
                    com.xiaomi.push.l.a(notification.a_10, "aliases", com.xiaomi.mipush.sdk.w.b(MiPushClient.getAllAlias(context)));
                    com.xiaomi.push.l.a(notification.a_10, "topics", com.xiaomi.mipush.sdk.w.b(MiPushClient.getAllTopic(context)));
                    com.xiaomi.push.l.a(notification.a_10, "user_accounts", com.xiaomi.mipush.sdk.w.b(MiPushClient.getAllUserAccount(context)));
                }
                // Sends the notification, so every map entry must already be set by this point.
                com.xiaomi.mipush.sdk.u.a(context).a(notification, com.xiaomi.push.gf.Notification, false, null);
                return;
            default:
                List hosts = (List) obj;
                // The fixed host is probed first and its result seeds reachable, so an empty host
                // list reports that probe alone.
                boolean reachable = com.xiaomi.push.service.z.b("www.baidu.com:80");
                Iterator iterator = hosts.iterator();
                while (true) {
                    if (!iterator.hasNext()) {
                        break;
                    }
                    String host = (String) iterator.next();
                    // Because && short-circuits, once reachable is true no later host is probed
                    // and it stays true.
                    if ((!reachable) && (!com.xiaomi.push.service.z.b(host))) {
                        reachable = false;
                    } else {
                        reachable = true;
                    }
                    // Without the flag, stop at the first reachable host
                    if (reachable) {
                        if (!bl) {
                            break;
                        }
                    }
                }
                // Records 1 when any probe succeeded and 2 when all of them failed.
                com.xiaomi.push.ep.a(!reachable ? 2 : 1);
                return;
        }
    }
}
