package ai.velmerel.sdk.thread;

import ai.velmerel.sdk.CommonConstants;
import ai.velmerel.sdk.pipline.DefaultThreadFactory;
import ai.velmerel.sdk.utils.DevicesUtils;
import ai.velmerel.sdk.utils.ThreadUtils;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import androidx.annotation.Keep;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

import unnamed.DelegatingRunnable;
import unnamed.NamedThreadFactory;

/**
 *<p>
 * SDK 内部线程池 <br/>
 *
 * 自带的线程池:<br/>
 * 1.动态线程池：                {@link ai.velmerel.sdk.thread.ThreadPool#runOnPool(Runnable)} <br/>
 * 2.UI线程池（主线程）:          {@link ai.velmerel.sdk.thread.ThreadPool#runOnUi(Runnable)} <br/>
 * 3.低优先级工作Handler线程池：    {@link ai.velmerel.sdk.thread.ThreadPool#runOnWorker(Runnable)} <br/>
 * 4.UI线程高优先级（插入队列最前端）:  {@link ai.velmerel.sdk.thread.ThreadPool#runOnUiWithPriority(Runnable)}  <br/>
 * 5.调度线程池（定时）:           {@link ai.velmerel.sdk.thread.ThreadPool#runOnScheduleQueue(Runnable)}  <br/>
 */
@Keep
public class ThreadPool {
    /**
     * A single thread runs all scheduled and queued tasks, so a long task delays the others.
     */
    private static final ScheduledThreadPoolExecutor scheduledPool = new ScheduledThreadPoolExecutor(1, createThreadFactory("schedule", true));
    private static ExecutorService sDynamicPool;
    private static Handler sUiHandler = null;
    private static HandlerThread sHandlerThread = null;
    /**
     * Volatile because initWorkHandler checks it outside the lock; it is assigned last, after the
     * thread has started.
     */
    private static volatile Handler sWorkerHandler = null;
    private static final Object mWorkObj = new Object();

    private static ThreadFactory createThreadFactory(String tag, boolean keepAlive) {
        return new NamedThreadFactory(tag, keepAlive);
    }

    public static ExecutorService getPoolExecutor(){
        return sDynamicPool;
    }

    public static Handler getUiHandler() {
        return sUiHandler;
    }

    public static Handler getWorkerHandler() {
        initWorkHandler();
        return sWorkerHandler;
    }

    public static Looper getWorkerLooper() {
        initWorkHandler();
        // initWorkHandler guarantees sHandlerThread is non-null here.
        return sHandlerThread.getLooper();
    }

    private static void initWorkHandler() {
        if (sWorkerHandler == null) {
             synchronized (mWorkObj){

                 if(sWorkerHandler == null && sWorkerHandler == null) {
                     // Created lazily on first worker use; Java priority 4 is below the normal 5.
                     sHandlerThread = new HandlerThread("internal");
                     sHandlerThread.setPriority(4);
                     sHandlerThread.start();
                     sWorkerHandler = new Handler(sHandlerThread.getLooper());
                 }
            }
        }
    }

    public static void postOnPoolDelayed(Runnable r, int d) {
        // The delay elapses on the worker handler; r is handed over wrapped in DelegatingRunnable.
        postOnWorkerDelayed(new DelegatingRunnable(r, 2), d);
    }

    /**
     * run the callback on ui thread with delay.
     *
     * @param d the delay time.
     * @param r the callback runnable to be executed.
     */
    public static void postOnUiDelayed(Runnable r, int d) {
        if(CommonConstants.IS_DEBUG){
            sUiHandler.postDelayed(r, d);
        }else{
            sUiHandler.postDelayed(r, d);
        }
    }


    /**
     * run the callback on woker thread with delay.
     * * 低优先级工作线程 .
     * @param d the delay time.
     * @param r the callback runnable to be executed.
     */
    public static void postOnWorkerDelayed(Runnable r, int d) {
        initWorkHandler();
        if(CommonConstants.IS_DEBUG){
            sWorkerHandler.postDelayed(new ShowExceptionRunnable(r), d);
        }else{
            sWorkerHandler.postDelayed(r, d);
        }
    }

    /**
     * 动态线程池
     *
     * @param r the callback runnable to be executed.
     */
    public static void runOnPool(Runnable r) {
        if(CommonConstants.IS_DEBUG){
            sDynamicPool.execute(new ShowExceptionRunnable(r));
        }else{
            sDynamicPool.execute(r);
        }

    }

    /**
     * 定时任务队列
     *
     * @param r the callback runnable to be executed.
     */
    public static void runOnScheduleQueue(Runnable r) {
        // Runs without delay, queued behind any scheduled task that is already due.
        scheduledPool.execute(r);
    }

    /**
     * run the callback on ui thread.
     *
     * @param r the callback runnable to be executed.
     */
    public static void runOnUi(Runnable r) {
        // sUiHandler and sDynamicPool are set only in startup; calling these before startup throws
        // NullPointerException.
        sUiHandler.post(r);
    }

    /**
     * run the callback on ui thread with the highest priority.
     *
     * @param r the callback runnable to be executed.
     */
    public static void runOnUiWithPriority(Runnable r) {
        sUiHandler.postAtFrontOfQueue(r);
    }


    /**
     * 低优先级工作线程
     *
     * @param r the callback runnable to be executed.
     */
    public static void runOnWorker(Runnable r) {
        initWorkHandler();
        if(CommonConstants.IS_DEBUG){
            sWorkerHandler.post(new ShowExceptionRunnable(r));
        }else{
            sWorkerHandler.post(r);
        }
    }

    /**
     * 低优先级工作线程，插入队列最前端
     *
     * @param r the callback runnable to be executed.
     */
    public static void runOnWorkerWithPriority(Runnable r) {
        initWorkHandler();
        if(CommonConstants.IS_DEBUG){
            sWorkerHandler.postAtFrontOfQueue(new ShowExceptionRunnable(r));
        }else{
            sWorkerHandler.postAtFrontOfQueue(r);
        }
    }

    /**
     * schedule to execute the task on schedule-queue periodically.
     *
     * @param r         the callback.
     * @param time      the initial delay.
     * @param interval  the execute interval.
     * @param unit      the time unit of the delay and the interval.
     *
     * @return the scheduled future, which can be used to cancel the task.
     */
    public static ScheduledFuture<?> schedule(Runnable r, long time, long interval, TimeUnit unit) {
        // Fixed rate: a run longer than the interval delays the next one; runs never overlap. An
        // exception stops later runs.
        return scheduledPool.scheduleAtFixedRate(r, time, interval, unit);
    }

    /**
     * quit the worker handler thread.
     */
    public static void shutdown() {
        // sWorkerHandler is not reset, so initWorkHandler will not create a new thread; later
        // worker posts are not run.
        if (sHandlerThread != null) {
            // quit discards pending messages, including delayed ones.
            sHandlerThread.quit();
        }
    }

    /**
     * config the thread pool.
     *
     * @param checkUiThread whether to ensure that this is called on the ui thread.
     */
    public static void startup(boolean checkUiThread) {
        if (checkUiThread) {
            ThreadUtils.ensureUiThread();
        }
        // Repeated calls return here, so the UI handler is created only once.
        if (sDynamicPool != null) {
            return;
        }

        // Despite the name, this is one thread; tasks run one at a time in submission order.
        sDynamicPool = Executors.newSingleThreadExecutor(new DefaultThreadFactory("threadPool"));
        DevicesUtils.lowPhysicalMemoryDevices();
        // The main looper makes posts run on the UI thread whatever thread posts them.
        sUiHandler = new Handler(Looper.getMainLooper());
    }
}
