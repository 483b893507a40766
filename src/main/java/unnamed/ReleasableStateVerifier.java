/*
 * Records whether a pooled object has been released, and once it has, throwIfRecycled fails with
 * IllegalStateException, catching use after release.
 */
package unnamed;

import com.bumptech.glide.util.pool.StateVerifier;

public final class ReleasableStateVerifier extends StateVerifier {
  /**
   * Volatile, so a release set on one thread is seen by checks on another.
   */
  public volatile boolean recycled;

  @Override
  public void setRecycled(boolean isRecycled) {
    recycled = isRecycled;
  }

  @Override
  public void throwIfRecycled() {
    if (recycled) {
      throw new IllegalStateException("Already released");
    }
  }
}
