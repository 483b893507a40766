/*
 * A TextureView that paints the board's background layer onto its own surface, either through the
 * element manager's bitmap path or by drawing the course followed by each page item that is not in
 * the front layer. The volatile surfaceDestroyed flag is the shared state: the texture callbacks
 * set and clear it, and lockCanvas, drawItems and drawBackground check it so that no drawing
 * reaches a surface that is gone. surfaceLock lets the destroy callback release the held canvas as
 * one step.
 */
package ai.velmerel.kit.data.doodle;

import ai.velmerel.kit.data.doodle.core.IDoodleItem;
import ai.velmerel.kit.data.doodle.items.abs.DoodleCacheable;
import ai.velmerel.kit.data.doodle.items.abs.DoodleItemBase;
import ai.velmerel.kit.data.doodle.utils.DoodleLog;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.SurfaceTexture;
import android.view.TextureView;

import java.util.Iterator;
import java.util.List;

public final class BackgroundTextureView extends TextureView implements TextureView.SurfaceTextureListener {
  /**
   * Clears no paint flags and sets anti-aliasing and bitmap filtering, so every paint used on the
   * canvas draws smoothed even when the item's own Paint leaves these off.
   */
  public final PaintFlagsDrawFilter drawFilter =
      new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
  public final Object surfaceLock = new Object();
  public Canvas canvas;
  public final DoodleView doodleView;
  public volatile boolean surfaceDestroyed = false;
  public volatile long lastLogTime = 0;

  public BackgroundTextureView(DoodleView doodleView, Context context) {
    super(context);
    this.doodleView = doodleView;
    setLayerType(LAYER_TYPE_HARDWARE, null);
    // Not opaque, so transparent parts of the background let the views underneath show through.
    setOpaque(false);
    setSurfaceTextureListener(this);
  }

  public final void drawItems(Canvas canvas, List<IDoodleItem> itemList, boolean draghelperBmp) {
    // An empty list returns before save(), so nothing has to be restored.
    if (itemList.size() == 0) {
      return;
    }
    int save = canvas.save();
    List<IDoodleItem> moveItems =
        doodleView.elementManager.getFrontItems();
    Iterator<IDoodleItem> i = itemList.iterator();
    while (i.hasNext()) {
      // Checked on every item so drawing stops partway through a frame as soon as the surface is
      // destroyed. The restore after the loop still balances the save.
      if (surfaceDestroyed) {
        break;
      }
      IDoodleItem item = i.next();
      if (item == null || !item.canDrawOnCanvas()) {
        continue;
      }
      // In drag-helper mode, every drawable item is drawn once. This includes front-layer items,
      // and the item's cache is not loaded first.
      if (draghelperBmp) {
        item.drawOnce(canvas);
        continue;
      }
      if (surfaceDestroyed) {
        break;
      }
      // items in the front layer are drawn by the foreground view
      if (moveItems.contains(item)) {
        continue;
      }
      // Cacheable items are asked to load their data before draw(), so their content is present
      // when they are painted.
      if (item instanceof DoodleCacheable) {
        ((DoodleCacheable) item).onLoadData(true, item);
      }
      item.draw(canvas);
    }
    canvas.restoreToCount(save);
  }

  @Override
  public final Canvas lockCanvas() {
    long now = System.currentTimeMillis();
    // Logs on every call while the texture is available or destroyed. Otherwise it logs at most
    // once per minute, because lastLogTime is only updated when a log line is written.
    if (isAvailable() || surfaceDestroyed || now - lastLogTime > 60 * 1000) {
      lastLogTime = now;
      DoodleLog.iTag("DoodleView", "isAvailable:" + isAvailable() + ",surfaceDestory:" + surfaceDestroyed);
    }
    if (surfaceDestroyed) {
      // Callers get null instead of a canvas once the surface is gone, so they must check for null
      // before drawing.
      return null;
    }
    return super.lockCanvas();
  }

  @Override
  public final void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
    doodleView.logDebug(new Object[] {"onSurfaceTextureAvailable:" + surface + " wh:" + width + "*" + height});
    // The flag is cleared before the refresh so the repaint of the new surface is not skipped.
    surfaceDestroyed = false;
    doodleView.refreshWithBackground();
  }

  @Override
  public final void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
  }

  @Override
  public final boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
    doodleView.logDebug(new Object[] {"onSurfaceTextureDestroyed:" + surface});
    // The flag is set before taking the lock so that draw loops stop at their next check. The
    // canvas is then posted and dropped under surfaceLock. Returning true tells the TextureView to
    // release the SurfaceTexture itself.
    surfaceDestroyed = true;
    synchronized (surfaceLock) {
      releaseCanvas();
      doodleView.logDebug(new Object[] {"the background is not drawing, safey release the surface!"});
      return true;
    }
  }

  @Override
  public final void onSurfaceTextureUpdated(SurfaceTexture surface) {
  }

  public final void drawBackground(
      Canvas canvas, int windowWidth, float screenHeight, float screenWidth) {
    if (surfaceDestroyed) {
      DoodleLog.wTag(doodleView.getDoodleTag(), "the surface has destroy, doDraw not execute anymore, return");
    } else {
      canvas.setDrawFilter(drawFilter);
      // The height given to the element manager comes from the aspect ratio. For example,
      // windowWidth 1200 and ratio 1.5 give 800.0. The update is skipped while either value is
      // zero or negative.
      if (doodleView.settings().isBitmapOptimize()) {
        if (windowWidth > 0 && doodleView.ratio > 0) {
          doodleView.elementManager.setWidthAndHeight(
              windowWidth,
              windowWidth / doodleView.ratio,
              doodleView.getWbid());
        }
        // This is a one-shot request. The flag is cleared, then every available item and every
        // front item is marked to rebuild its path before the manager's setRePath runs.
        if (doodleView.bitmapRefreshPending) {
          doodleView.bitmapRefreshPending = false;
          List<IDoodleItem> itemList = doodleView
              .getAllItemAvailableItems();
          for (IDoodleItem item : itemList) {
            if (item instanceof DoodleItemBase) {
              DoodleItemBase base = (DoodleItemBase) item;
              base.setMChangeRePath(true);
            }
          }
          List<IDoodleItem> moveItems = doodleView
              .elementManager
              .getFrontItems();
          for (IDoodleItem item : moveItems) {
            if (item instanceof DoodleItemBase) {
              DoodleItemBase base = (DoodleItemBase) item;
              base.setMChangeRePath(true);
            }
          }
          doodleView.elementManager.setRePath();
        }
        long start = System.currentTimeMillis();
        doodleView.elementManager.drawWithBitmap(
            doodleView,
            canvas,
            -screenHeight,
            screenWidth);
        long end = System.currentTimeMillis();
        DoodleLog.iTag("drawTime", "drawWithBitmap end:" + (end - start));
      } else {
        // The course is drawn first, so the page items drawn after it appear on top of it.
        doodleView.elementManager.drawCourse(
            doodleView,
            canvas,
            -1,
            doodleView.getCourseRotate());
        List<IDoodleItem> itemList = doodleView.elementManager.getPageItems(-1);
        long start = System.currentTimeMillis();
        drawItems(canvas, itemList, false);
        long end = System.currentTimeMillis();
        int size = itemList.size();
        doodleView.logDebug(new Object[] {
            "BackgroundView-doDraw itemSize: " + size + " 耗时： " + (end - start)});
      }
    }
  }

  public final void releaseCanvas() {
    // The canvas field is cleared even when unlockCanvasAndPost throws IllegalArgumentException,
    // so the same canvas is never posted twice.
    if (canvas != null) {
      try {
        unlockCanvasAndPost(canvas);
      } catch (IllegalArgumentException e) {
        DoodleLog.eTag(doodleView.getDoodleTag(), "release canvas error, ", e);
      }
      canvas = null;
    }
  }
}
