/*
 * A Glide bitmap pool whose put ignores every bitmap handed to it, so nothing is stored for reuse.
 */
package unnamed;

import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPoolAdapter;

public final class NoOpBitmapPool extends BitmapPoolAdapter {
  @Override
  public void put(Bitmap bitmap) {
    // Do nothing.
  }
}
