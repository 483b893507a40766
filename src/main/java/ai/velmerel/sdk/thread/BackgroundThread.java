/*
 * Thread subclass whose constructors pass straight to Thread. Its run lowers the running thread's
 * priority to Android's background level before doing the work. Since run is final, subclasses
 * override runT, whose default runs the Runnable given to the constructor.
 */
package ai.velmerel.sdk.thread;

public class BackgroundThread extends Thread {
  public BackgroundThread() {
  }

  public BackgroundThread(Runnable runnable) {
    super(runnable);
  }

  public BackgroundThread(ThreadGroup threadGroup, Runnable runnable) {
    super(threadGroup, runnable);
  }

  public BackgroundThread(String threadName) {
    super(threadName);
  }

  public BackgroundThread(ThreadGroup threadGroup, String threadName) {
    super(threadGroup, threadName);
  }

  public BackgroundThread(Runnable runnable, String threadName) {
    super(runnable, threadName);
  }

  public BackgroundThread(ThreadGroup threadGroup, Runnable runnable, String threadName) {
    super(threadGroup, runnable, threadName);
  }

  public BackgroundThread(ThreadGroup threadGroup, Runnable runnable, String threadName, long stackSize) {
    super(threadGroup, runnable, threadName, stackSize);
  }

  public final void run() {
    // Process.THREAD_PRIORITY_BACKGROUND (10) is lower than the default 0.
    android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
    // The priority call affects the calling thread, so it has to happen inside run rather than in
    // a constructor.
    this.runT();
  }

  public void runT() {
    super.run();
  }
}
