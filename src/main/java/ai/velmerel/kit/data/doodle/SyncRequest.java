/*
 * Tracks one pending request for an element, keyed by owner uid and element id. It records the
 * peer last asked, how many attempts have been made, peers to skip, and when the request was
 * created.
 */
package ai.velmerel.kit.data.doodle;

import ai.velmerel.kit.data.doodle.items.abs.DoodleSelectableItemBase;
import ai.velmerel.kit.data.doodle.utils.DoodleLog;

import java.util.HashSet;

public final class SyncRequest {
  public int reqCnt = 0;
  public long lastTo;

  public final long uid;
  public final int eid;
  public final HashSet excludedUids = new HashSet();
  public long time = System.currentTimeMillis();

  public SyncRequest(long next, long uid, int eid) {
    this.lastTo = next;
    this.uid = uid;
    this.eid = eid;
  }

  /**
   * The target moves only to a peer that is neither this user nor in excludedUids. When it moves,
   * the attempt count goes back to 0 and true is returned. In every other case the request is
   * unchanged and false is returned.
   */
  public final boolean updateTarget(long newTarget) {
    if (newTarget == InternalProvider.getSelfUid()) {
      return false;
    } else if (excludedUids.contains(newTarget)) {
      return false;
    } else {
      DoodleLog.iTag(
          "SyncRequestUtil",
          "重置(%s)请求,接下来向%d再请求%d次",
          DoodleSelectableItemBase.getUnionId(this.uid, this.eid),
          this.lastTo,
          5);
      reqCnt = 0;
      this.lastTo = newTarget;
      return true;
    }
  }

  @Override
  public final String toString() {
    return "SyncReqData{"
        + "reqCnt="
        + reqCnt
        + ", lastTo="
        + lastTo
        + ", uid="
        + uid
        + ", eid="
        + eid
        + ", time="
        + time
        + '}';
  }
}
