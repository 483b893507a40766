/*
 * The upper drawing layer of the board. It shows the items being manipulated, laser pointers, user
 * tips and pen or shape helpers over the background, and passes touches to the board's gesture
 * detector. refreshForeground copies the current items into this view's own list and triggers a
 * redraw through the superclass. The public invalidate and postInvalidate are no-ops, so other
 * callers cannot force a redraw. onDraw rotates the canvas around the board centre, then
 * drawElements applies pan and zoom and paints the list in order.
 */
package ai.velmerel.kit.data.doodle;

import ai.velmerel.kit.data.doodle.bean.UserTip;
import ai.velmerel.kit.data.doodle.core.IDoodleItem;
import ai.velmerel.kit.data.doodle.utils.DoodleLog;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.Iterator;

import unnamed.DecoderReleaseTask;

public final class ForegroundView extends View {
  /**
   * The posted refresh task is removed when the view is detached, so it cannot run afterwards.
   */
  public final Runnable refreshRunnable = new DecoderReleaseTask(this, 6);
  public final DoodleView doodleView;
  public final ArrayList<IDoodleItem> items;

  public ForegroundView(DoodleView doodleView, Context context) {
    super(context);
    this.doodleView = doodleView;
    setLayerType(LAYER_TYPE_HARDWARE, null);
    items = new ArrayList<>();
  }

  public final void refreshForeground() {
    try {
      // The list is cleared before it is refilled. If the copy throws, the view is left with an
      // empty or partial list, and the exception is only logged.
      items.clear();
      if (doodleView.optimizeDrawing) {
        items.addAll(doodleView.elementManager.getFrontItems());
      } else {
        items.addAll(doodleView.getAllItemAvailableItems());
      }
      // While dirty flag 4 is set, the list is updated but no redraw is requested.
      if (doodleView.hasDirtyFlag(4)) {
        return;
      }
      super.invalidate();
    } catch (Exception e) {
      DoodleLog.wTag(doodleView.getDoodleTag(), "refresh foregroundView failed, %s", e);
    }
  }

  @Override
  public final void invalidate() {
  }

  @Override
  public final void postInvalidate() {
  }

  @Override
  public final void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    removeCallbacks(refreshRunnable);
  }

  @Override
  public final void onDraw(Canvas canvas) {
    int save = canvas.save();
    canvas.rotate(
        doodleView.mDoodleRotateDegree,
        doodleView.getViewWidth() / 2,
        doodleView.getViewHeight() / 2);
    try {
      drawElements(canvas);
    } catch (Exception e) {
      DoodleLog.wTag(doodleView.getDoodleTag(), "foregroundView refres failed!", e);
    }
    canvas.restoreToCount(save);
  }

  @Override
  public final boolean onTouchEvent(MotionEvent event) {
    if (!isAttachedToWindow()) {
      // Touches that arrive while the view is detached are consumed and otherwise ignored.
      return true;
    }
    if (doodleView.mDoodleListener != null) {
      // The listener gets true for down and move and false for every other action value. This
      // includes up, cancel, and pointer events, whose action value carries index bits.
      if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
        doodleView.mDoodleListener.onTouch(true);
      } else {
        doodleView.mDoodleListener.onTouch(false);
      }
    }
    // Without a touch detector, the event is reported as not handled.
    return doodleView.defaultTouchDetector != null
        && doodleView.defaultTouchDetector.onTouchEvent(event);
  }

  public final void drawElements(Canvas canvas) {
    canvas.translate(doodleView.getAllTranX(), doodleView.getAllTranY());
    float scale = doodleView.getAllScale();
    canvas.scale(scale, scale);
    // The save comes after translate and scale, so restoreToCount here keeps pan and zoom for the
    // lasers and helpers. The outer restore in onDraw undoes them.
    int save = canvas.save();
    boolean drawableOutside = doodleView.drawableOutside;
    long begin = System.currentTimeMillis();
    int size = items.size();
    doodleView.logDebug(new Object[] {"drawElements item:%s", items.size()});
    Iterator itemIterator = items.iterator();
    while (itemIterator.hasNext()) {
      IDoodleItem item = (IDoodleItem) itemIterator.next();
      item.draw(canvas);
      // In intersect mode, items listed on the image are lifted to the top along with the selected
      // item. Otherwise only the selected item is lifted.
      if (doodleView.settings().isIntersects()) {
        if (doodleView.mDoodleOnTouchGestureListener.getSelectedItem() == item) {
          item.drawAtTheTop(canvas);
        } else if (doodleView.mDoodleOnTouchGestureListener.getItemsOnImg().contains(item)) {
          item.drawAtTheTop(canvas);
        }
      } else if (item == doodleView.mDoodleOnTouchGestureListener.getSelectedItem()) {
        item.drawAtTheTop(canvas);
      }
    }
    doodleView.logDebug(new Object[] {
        "ForegroundView-drawElements size: " + size + ", 耗时： " + (System.currentTimeMillis() - begin)});
    canvas.restoreToCount(save);
    if (!doodleView.hasDirtyFlag(4)) {
      long currentTime = System.currentTimeMillis();
      Iterator patternIterator = doodleView.laserManager.getLaserItems().keySet().iterator();
      while (patternIterator.hasNext()) {
        long userId = ((Long) patternIterator.next()).longValue();
        LaserShowConf laserConf = doodleView.laserManager.getLaserItem(userId);
        if (laserConf.isEnd()) {
          continue;
        }
        // The user's own laser icon is drawn with its bottom-right corner on the point. For
        // example, a 40x40 bitmap at (100,100) starts at (60,60).
        if (laserConf.isShowMyBmp() && doodleView.laserBitmap != null
            && !doodleView.laserBitmap.isRecycled()) {
          int bitmapWidth = doodleView.laserBitmap.getWidth();
          int bitmapHeight = doodleView.laserBitmap.getHeight();
          canvas.drawBitmap(
              doodleView.laserBitmap,
              laserConf.getP().x - bitmapWidth,
              laserConf.getP().y - bitmapHeight,
              null);
        } else {
          String url = laserConf.getFileName();
          if (doodleView.mDoodleListener != null && doodleView.mUnificationConvert != null) {
            // Other users' icons are cached per board id and user id. An icon is fetched from the
            // listener only when the cache has none and the file name is not empty, and the result
            // is cached even if it is null.
            Bitmap bitmap =
                doodleView.laserManager.getLaserBitmap(doodleView.getWbid(), laserConf.getUid());
            if (bitmap == null && !TextUtils.isEmpty(url)) {
              bitmap = doodleView.mDoodleListener.getBmp(url);
              doodleView.laserManager.putLaserBitmap(
                  doodleView.getWbid(), laserConf.getUid(), bitmap);
            }
            if (bitmap == null || bitmap.isRecycled()) {
              DoodleLog.wTag(doodleView.getDoodleTag(), "没有获取到这个用户的激光笔图标%d", laserConf.getUid());
            } else {
              // Other users' icons are centred on the point. For example, a 40x40 bitmap at
              // (100,100) starts at (80,80).
              int iconWidth = bitmap.getWidth() / 2;
              int iconHeight = bitmap.getHeight() / 2;
              canvas.drawBitmap(
                  bitmap,
                  laserConf.getP().x - iconWidth,
                  laserConf.getP().y - iconHeight,
                  null);
            }
          }
        }
      }
      for (Long uid : doodleView.laserManager.getUserTipsItems().keySet()) {
        UserTipsShowConf userTipsShowConf =
            (UserTipsShowConf) doodleView.laserManager.getUserTipsItems().get(uid);
        if (userTipsShowConf == null) {
          continue;
        }
        if (userTipsShowConf.isShow()) {
          // A shown tip expires once more than getUserInfoDelayTime milliseconds have passed since
          // its show time. It is then hidden without being drawn.
          if (currentTime - userTipsShowConf.getShowTs() > doodleView.settings()
              .getUserInfoDelayTime()) {
            userTipsShowConf.setShow(false);
            continue;
          }
          if (doodleView.laserManager.getUserInfoLayout(uid) == null) {
            if (doodleView.mDoodleListener != null) {
              UserTip userTip = doodleView.mDoodleListener.getUserTips(uid);
              // A tip whose user info is empty is skipped for this frame and is fetched again on
              // the next one.
              if (userTip.getUserInfo().length() == 0) {
                continue;
              }
              doodleView.laserManager.putUser(uid, userTip);
            }
          }
          // The visible area passed in has top abs(translationY) and bottom abs(translationY minus
          // height). For example, translationY -300 and height 800 give 300 and 1100.
          doodleView.laserManager
              .drawUserTips(
                  userTipsShowConf,
                  canvas,
                  doodleView.getDoodleTranslationX(),
                  Math.abs(doodleView.getDoodleTranslationY()),
                  doodleView.getDoodleTranslationX() + doodleView.getViewWidth(),
                  Math.abs(doodleView.getDoodleTranslationY() - doodleView.getViewHeight()));
        } else {
          userTipsShowConf.setShow(false);
        }
      }
    }
    // Pen and shape helpers are drawn last, above the items and lasers, even while dirty flag 4 is
    // set.
    if (doodleView.settings().getPen() != null) {
      doodleView
          .settings()
          .getPen()
          .drawHelpers(canvas, doodleView);
    }
    if (doodleView.settings().getShape() != null) {
      doodleView
          .settings()
          .getShape()
          .drawHelpers(canvas, doodleView);
    }
  }
}
