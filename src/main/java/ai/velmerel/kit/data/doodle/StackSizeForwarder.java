/*
 * Relays undo/redo stack size changes to an IOperationListener. It posts each change onto the
 * DoodleView's message queue instead of delivering it on the calling thread.
 */
package ai.velmerel.kit.data.doodle;

import unnamed.DelayedRefreshTask;

public final class StackSizeForwarder implements DoodleStackUtil.StackSizeChangeListener {

  public final IOperationListener listener;
  public final DoodleView doodleView;

  public StackSizeForwarder(
      DoodleView doodleView,
      IOperationListener proxyListener) {
    this.doodleView = doodleView;
    this.listener = proxyListener;
  }

  @Override
  public final void onSizeChanged(final int undoSize, final int redoSize) {
    // The forwarder, the listener and both sizes are handed to a DelayedRefreshTask, which runs
    // later on the view's queue.
    doodleView.post(new DelayedRefreshTask(this, listener, undoSize, redoSize));
  }

  public final void notifyStackSizeChanged(
      IOperationListener listener, int undoSize, int redoSize) {
    // The DoodleView is passed as the source of the change.
    listener.onItemURStackSizeChanged(doodleView, undoSize, redoSize);
  }
}
