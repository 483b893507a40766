package app.cylania.utils;

import android.os.Looper;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableSource;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.functions.Function;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/** Description 线程工具类
 */
public class ThreadUtil {

    /**
     * Created lazily by getThreadPollProxy. It is volatile so the double-checked creation hands
     * other threads a fully built proxy. removeAll sets it back to null, so the next get builds a
     * new proxy.
     */
    public static volatile ThreadPollProxy threadPollProxy;

    /**
     * Create a thread pool
     */
    public static ThreadPollProxy getThreadPollProxy() {
        if (null == threadPollProxy) {
            synchronized (ThreadPollProxy.class) {
                if (null == threadPollProxy) {
                    // The maximum pool size is the processor count, raised to 4 on devices that
                    // report fewer (2 cores gives 4, 8 gives 8). With core size 0 and a 1-second
                    // keep-alive, no idle thread is kept alive.
                    int coreSize = Math.max(Runtime.getRuntime().availableProcessors(), 4);
                    threadPollProxy = new ThreadPollProxy(0, coreSize, 1L);
                }
            }
        }

        return threadPollProxy;
    }

    /**
     * Check whether it is main thread
     */
    public static boolean isUiThread() {
        // True only when the caller's looper is the main looper. A thread without a looper gets
        // null from myLooper, so this returns false.
        return Looper.getMainLooper().equals(Looper.myLooper());
    }

    /**
     * Destroy thread pool
     */
    public static void removeAll() {
        // Clears the queued tasks first, then interrupts running ones through shutdownNow. After
        // the reference is dropped, the next getThreadPollProxy call creates a fresh proxy.
        if (null != threadPollProxy) {
            if (null != threadPollProxy.waitQueue) {
                threadPollProxy.waitQueue.clear();
                threadPollProxy.waitQueue = null;
            }
            if (null != threadPollProxy.executor) {
                try {
                    threadPollProxy.executor.shutdownNow();
                } catch (Exception e) {
                    LogUtils.e("ThreadUtil", "shutdownNow->" + e.getMessage());
                }
                threadPollProxy.executor = null;
            }
            threadPollProxy = null;
        }
    }

    /**
     * Destroy waiting threads
     */
    public static void removeAllWaitThread() {
        if (null != threadPollProxy) {
            threadPollProxy.removeWaitRunnable();
        }
    }

    /**
     *  Delay thread
     */
    public static Disposable runDelayThread(Runnable runnable, Long delayedTime) {
        // delay waits on RxJava's computation scheduler, then observeOn moves the runnable to an
        // IO thread. Errors are only printed. Disposing before the delay ends cancels the run. A
        // null delayedTime throws on unboxing.
        return Observable.just(runnable).delay(delayedTime, TimeUnit.MILLISECONDS)
                .observeOn(Schedulers.io()) // Specifies that the event responds to the IO processing thread
                .subscribeOn(AndroidSchedulers.mainThread())// Subscribe on the UI main thread
                .subscribe(Runnable::run, Throwable::printStackTrace);
    }

    /**
     * Thread pool encapsulation
     */
    public static class ThreadPollProxy {

        public final int corePoolSize;
        public final int maximumPoolSize;
        public final long keepAliveTime;
        /**
         * Replaced together with executor whenever execute finds the executor missing or shut
         * down.
         */
        public volatile LinkedBlockingDeque waitQueue;
        public ThreadPoolExecutor executor;

        public ThreadPollProxy(int corePoolSize, int maximumPoolSize, long keepAliveTime) {
            this.corePoolSize = corePoolSize;
            this.maximumPoolSize = maximumPoolSize;
            this.keepAliveTime = keepAliveTime;
        }

        public synchronized void execute(Runnable runnable) {
            // Because the pool is rebuilt here, a task submitted after shutdown starts a new pool
            // and is not rejected.
            if (executor == null || executor.isShutdown()) {
                //Queue
                waitQueue = new LinkedBlockingDeque();
                // Create a thread pool
                executor = new ThreadPoolExecutor(maximumPoolSize, maximumPoolSize, keepAliveTime, TimeUnit.SECONDS, waitQueue, Executors.defaultThreadFactory());
                executor.allowCoreThreadTimeOut(corePoolSize == 0);
            }

            // Put this task in the thread pool to execute
            try {
                // A rejected or failing submission is logged and the task is dropped.
                executor.execute(runnable);
            } catch (Exception e) {
                LogUtils.e("ThreadPool execute exception!" + e.getMessage());
            }
        }

        /**
         *Add to first position
         */
        public void insertRunnable(Runnable runnable) {
            // Does nothing until execute has created the queue.
            if (waitQueue == null) return;
            waitQueue.addFirst(runnable);
            executor.prestartCoreThread();
        }

        /**
         * Destroy waiting threads
         */
        public void removeWaitRunnable() {
            // Removes only tasks that have not started; running tasks continue.
            if (waitQueue != null && waitQueue.size() > 0) {
                waitQueue.clear();
            }
        }
    }

    /**
     * Simple forwarding on the main thread
     *
     * @param runnable Pending runnable
     */
    public static Disposable runOnUIThread(Runnable runnable) {
        // Always posts through the main-thread scheduler, so even a caller already on the main
        // thread gets the runnable run later, not inline.
        return Observable.just(runnable)
                .observeOn(AndroidSchedulers.mainThread())// Specify that the event response is performed in the UI main thread
                .subscribe(Runnable::run, Throwable::printStackTrace);
    }

    /**
     * Simply forward the event and switch to the IO thread
     *
     * @param runnable Pending runnable
     */
    public static Disposable runOnThread(Runnable runnable) {
        return Observable.just(runnable)
                .observeOn(Schedulers.io()) // Specifies that the event response is performed in the IO thread
                .subscribe(Runnable::run, Throwable::printStackTrace);
    }

    /**
     * Simply forward the event and switch to the IO thread
     *
     * @param runnable Pending runnable
     * @param onError Callbacks for errors
     */
    public static Disposable runOnThread(Runnable runnable, Consumer<Throwable> onError) {
        // An exception from the runnable is passed to onError on the IO thread.
        return Observable.just(runnable).observeOn(Schedulers.io())
                .subscribe(Runnable::run, onError);
    }

    /**
     * Subscribe on the main thread and consume the event in the IO thread
     *
     * @param runnable Pending runnable
     */
    public static Disposable runOnThreadEndUI(Runnable runnable) {
        // There is no error consumer, so an exception from the runnable goes to
        // RxJavaPlugins.onError.
        return Observable.just(runnable)
                .observeOn(Schedulers.io()) // Specifies that the event response is performed in the IO thread
                .subscribeOn(AndroidSchedulers.mainThread())// Specifies that the event is made on the UI main thread
                .subscribe(Runnable::run);
    }

    /**
     * Subscribe on the main thread, process the param in the IO thread and consume the result there
     *
     * @param param Pending consume param
     * @param needProcess Need thread-processed parameter lambda
     * @param onConsume Consumers of thread-processed parameters
     * @param <T> param type
     * @param <R> Thread processing parameter output
     */
    public static <T, R extends ObservableSource<S>, S> void runOnUIThread(T param, Function<T, R> needProcess, Observer<S> onConsume) {
        // needProcess runs on an IO thread. onConsume gets items on the thread the returned source
        // emits on. Nothing is returned, so cancellation is only possible through the Disposable
        // handed to onConsume.onSubscribe.
        Observable.just(param)
                .observeOn(Schedulers.io()) // It is specified that the event response is performed in the IO thread
                .flatMap(needProcess) // time-consuming
                .subscribeOn(AndroidSchedulers.mainThread())// Specifies that the event is made on the UI main thread
                .subscribe(onConsume);
    }




}
