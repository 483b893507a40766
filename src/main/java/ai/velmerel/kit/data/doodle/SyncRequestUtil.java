package ai.velmerel.kit.data.doodle;

import ai.velmerel.kit.data.doodle.items.abs.DoodleSelectableItemBase;
import ai.velmerel.kit.data.doodle.utils.DoodleLog;
import ai.velmerel.kit.data.doodle.utils.image.ImageProvider;

import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 同步请求
 */
public class SyncRequestUtil {
    public volatile ScheduledThreadPoolExecutor scheduler;

    public final CopyOnWriteArraySet<String> giveUpIds = new CopyOnWriteArraySet<>();

    public final CopyOnWriteArrayList<SyncRequest> pendingRequests = new CopyOnWriteArrayList<>();

    public volatile DoodleView attachedView;

    public final void tick() {
        processQueue();
    }

    /**
     * Processes the queue of pending image requests.
     * <p>
     * 处理队列中的图片请求。
     */
    public final synchronized void processQueue() {
        // The bound is re-read each pass, since requests may be removed while waiting
        for (int i = 0; i < Math.min(10, pendingRequests.size()); i++) {
            SyncRequest request = pendingRequests.get(i); // Get from start, check if should process
            if (request == null) {
                continue;
            }

            final String targetId = DoodleSelectableItemBase.getUnionId(request.uid, request.eid);
            if (giveUpIds.contains(targetId)) {
                continue;
            }

            // Backoff rule: a request is resent only after 2 × reqCnt whole seconds. For example,
            // with reqCnt 3 it waits at least 6 s, and 5.9 s truncates to 5, so it is still
            // skipped.
            long time = (System.currentTimeMillis() - request.time) / 1000; // 秒
            if ((time < request.reqCnt * 2)) {
                continue;
            }

            // Skip sending if view is not attached
            if (attachedView != null) {
                // Check if retry count exceeded limit
                final boolean needUpdated = request.reqCnt >= 5;

                // 判断请求次数,然后进入更新ID列表
                if (needUpdated) {
                    // The current target is remembered as excluded, at most once, before another
                    // target is chosen.
                    if (!request.excludedUids.contains(request.lastTo)) {
                        request.excludedUids.add(request.lastTo);
                    }

                    // Use the last active UID to retry
                    boolean updated = request.updateTarget(attachedView.getLastActiveUid());

                    // If failed, traverse all other UID for retry
                    if (!updated) {
                        for (final Long uid : InternalProvider.getInCallUids()) {
                            // A failure for one uid does not stop trying the remaining in-call
                            // uids.
                            try {
                                if (updated = request.updateTarget(uid)) {
                                    break;
                                }
                            } catch (Exception e) {
                                DoodleLog.wTag(this, "图片请求更换id出错%d", e);
                            }
                        }
                    }

                    if (!updated) {
                        // Update failed, remove request and add to exclusion list
                        pendingRequests.remove(request);
                        giveUpIds.add(targetId);
                        DoodleLog.eTag("SyncRequestUtil", "refresh: 重试次数消耗完毕(%d),当前通话内没人有这种图", targetId);
                    }
                }
                else {
                    // Send retry request
                    attachedView.sendCommand(YCKDoodleGenerate.gSyncForImage(attachedView, request.eid, request.uid), request.lastTo);
                    // Time and count are stamped after the send, so the next send waits 2 × the
                    // new reqCnt seconds.
                    request.time = System.currentTimeMillis();
                    request.reqCnt++;

                    if (request.reqCnt > 3) {
                        DoodleLog.eTag("SyncRequestUtil", "picture request,向%d请求(%d)  -> 当前请求次数",
                                request.lastTo,
                                DoodleSelectableItemBase.getUnionId(request.uid, request.eid),
                                request.reqCnt
                        );
                    }
                }
            }

            // Wait until the last active UID response to prevent frequent sending
            try {
                // wait() releases the monitor so received() and request() can run. notifyAll() in
                // received() ends the wait early. The wait happens for every index, including
                // skipped ones.
                wait(500);
            } catch (InterruptedException e) {
                DoodleLog.wTag(this, e);
            }
        }

        // If all requests are processed and view is attached, schedule the next request cycle
        if (pendingRequests.size() == 0 && scheduler != null) {
            // An empty queue stops the scheduler. ensureScheduler() builds a new one on the next
            // request.
            scheduler.shutdownNow();
            scheduler = null;
        }
        if (scheduler != null && attachedView != null) {
            if (attachedView.isAttachedToWindow()) {
                // The next tick is chained only while the view is attached to a window.
                scheduler.schedule(this::tick, 1, TimeUnit.SECONDS);
            }
        }
    }

    /**
     * Ensures the scheduler is initialized and tasks are scheduled.
     * <p>
     * 确保调度程序已初始化并调度任务。
     */
    public final void ensureScheduler() {
        if (scheduler == null) {
            // A single thread means ticks never overlap. The first tick runs 3 s after creation.
            scheduler = new ScheduledThreadPoolExecutor(1, new ThreadPoolExecutor.DiscardOldestPolicy());
            scheduler.schedule(this::tick, 3, TimeUnit.SECONDS);
        }
    }

    public boolean isSyncing() {
        return pendingRequests.size() != 0;
    }

    public void onAttachedToWindow(DoodleView view) {
        this.attachedView = view;
        ensureScheduler();
    }

    public void onDetachedFromWindow() {
        // With no view, processQueue() still applies backoff but sends nothing.
        attachedView = null;   // Clean up references
        if (scheduler != null) {
            scheduler.shutdownNow();
            scheduler = null;
        }
    }

    public synchronized void received(String id) {
        // Add to exclusion list
        giveUpIds.add(id);

        SyncRequest request = null;
        for (SyncRequest r : pendingRequests) {
            if (DoodleSelectableItemBase.getUnionId(r.uid, r.eid).equals(id)) {
                request = r;
                break;
            }
        }

        if (request != null) {
            DoodleLog.iTag("SyncRequestUtil", "received: 获得图片数据(%s) =>%s", id, request);
        }
        else {
            DoodleLog.wTag("SyncRequestUtil", "received: 获得图片数据(%s) ", id);
        }
        // Remove this request
        pendingRequests.remove(request);

        // Notify processQueue thread
        notifyAll();
    }

    /**
     * Requests a synchronized image for the given parameters.
     * <p>
     * 请求给定参数的同步图像。
     */
    public synchronized boolean request(int eid, long uid, long last) {
        final String targetId = DoodleSelectableItemBase.getUnionId(uid, eid);
        if (giveUpIds.contains(targetId)) {
            return false; // Already in exclusion list
        }

        // Search if request mark exists
        SyncRequest request = null;
        for (SyncRequest r : pendingRequests) {
            if (DoodleSelectableItemBase.getUnionId(r.uid, r.eid).equals(targetId)) {
                request = r;
                break;
            }
        }

        if (request != null) {
            // Move to front of queue for processing
            pendingRequests.remove(request);
            // An already queued request is moved to the front instead of being queued twice, and
            // no extra send happens.
            pendingRequests.add(0, request);
            return false; // Do not repeatedly send requests
        }
        else {
            //本地判断是不是已经获得了图片
            final DoodleView view = attachedView;
            if (view != null && ImageProvider.getInstance().contains(uid + "_" + eid + "_" + view.getKeySubfix())) {
                DoodleLog.wTag(this, "%s-> 已存在本地...可能是多个Item执行了onLoadData方法,return", targetId);
                return false;
            }

            // Add to queue and wait for sending
            pendingRequests.add(new SyncRequest(last, uid, eid));
            giveUpIds.remove(targetId);

            ensureScheduler();

            return true;
        }
    }
}
