/*
 * Listener that places a DoodleBitmap once its image has loaded: it sets the item's position and
 * size, then makes the DoodleView re-hold its pages and redraw everything.
 */
package ai.velmerel.kit.data.doodle;

import ai.velmerel.kit.data.doodle.items.DoodleBitmap;
import ai.velmerel.kit.data.doodle.utils.image.ImageProvider;

import android.graphics.Bitmap;
import android.graphics.PointF;

public final class BitmapLoadCallback implements ImageProvider.LoadListener {
  public final DoodleBitmap bitmap;
  public final int baseX;
  public final float offsetX;
  public final int baseY;
  public final float offsetY;
  public final int width;
  public final int height;
  public final DoodleView doodleView;

  public BitmapLoadCallback(
      DoodleBitmap bitmap,
      int baseX,
      float offsetX,
      int baseY,
      float offsetY,
      int width,
      int height,
      DoodleView doodleView) {

    this.bitmap = bitmap;
    this.baseX = baseX;
    this.offsetX = offsetX;
    this.baseY = baseY;
    this.offsetY = offsetY;
    this.width = width;
    this.height = height;
    this.doodleView = doodleView;
  }

  @Override
  public final void onBitmapGet(Bitmap bmp) {
    // The location includes the offset while the origin does not. For example, baseX 100 and
    // offsetX 20.5 give x 120.5 and origin x 100. bmp must not be null, because its pixel size
    // becomes the initial width and height.
    bitmap.setLocation(baseX + offsetX, baseY + offsetY, false);
    bitmap.setOriginLocation(new PointF(baseX, baseY));
    bitmap.setInitWidthHeightAsync(bmp.getWidth(), bmp.getHeight());
    bitmap.changePosition(0, 0, width, height);
    doodleView.reHoldPages(bitmap);
    doodleView.refreshAll();
  }
}
