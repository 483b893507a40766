/*
 * Runnable that repeatedly asks syncUid for the board state until the sync status becomes 2 or the
 * attempts run out. It reposts the view's syncRunnable with a growing delay and shares its retry
 * counter and status with the DoodleView.
 */
package ai.velmerel.kit.data.doodle;

import ai.velmerel.kit.data.doodle.bean.WhiteboardCommand;
import ai.velmerel.kit.data.doodle.utils.DoodleLog;

public final class SyncTask implements Runnable {
  public final DoodleView doodleView;

  public SyncTask(DoodleView doodleView) {
    this.doodleView = doodleView;
  }

  @Override
  public final void run() {
    // A released view stops the retry chain, because nothing is reposted.
    if (doodleView.released) {
      DoodleLog.wTag(doodleView.getDoodleTag(), "syncFromUid,the doodle has destroy");
      return;
    }
    if (doodleView.syncStatus == 2) {
      return;
    }
    // too many attempts: report the failure and reset the counter
    if (doodleView.syncRetryCount > 3) {
      doodleView.setSyncStatus(3);
      doodleView.syncRetryCount = 0;
      return;
    }
    WhiteboardCommand command = YCKDoodleGenerate.gSync(doodleView);
    doodleView.sendCommand(command, doodleView.syncUid);
    // schedule the next attempt with a growing delay
    if (doodleView.syncRetryCount < 4) {
      doodleView.syncRetryCount++;
      doodleView.postDelayed(
          doodleView.syncRunnable, doodleView.syncRetryCount * 2000);
    }
  }
}
