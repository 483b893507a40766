package app.cylania.videoclass.view.calssVideo.stragety.iml;

import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import app.cylania.videoclass.view.video.VideoItemView;

/**
 * Touch callbacks for a video tile. Each call carries the tile owner's uid and its VideoItemView,
 * so one strategy instance can serve several tiles. Only press, lift, cancel and scroll pass the
 * raw MotionEvent. Tap callbacks get none.
 */
public interface TouchStragety {

    /**
     * 手势移动
     * @param uid
     * @param videoItemView
     * @param distanceX
     * @param distanceY
     * @param e1
     */
    void onMoveScroll(long uid, VideoItemView videoItemView, float distanceX, float distanceY, MotionEvent e1);

    /**
     * 手势缩放
     * @param uid
     * @param videoItemView
     * @param scaleGestureDetector
     * @param scaleFactor
     */
    void onScale(long uid, VideoItemView videoItemView, ScaleGestureDetector scaleGestureDetector, float scaleFactor);

    /**
     * 手势抬起事件
     * @param uid
     * @param videoItemView
     * @param event
     */
    void onUp(long uid, VideoItemView videoItemView, MotionEvent event);

    /**
     * 手势cancel事件
     * @param uid
     * @param videoItemView
     * @param event
     */
    void onCancel(long uid, VideoItemView videoItemView, MotionEvent event);

    /***
     *  手势按下事件
     * @param uid
     * @param videoItemView
     * @param event
     */
    void onDown(long uid, VideoItemView videoItemView, MotionEvent event);


    /***
     * 双击事件
     * @param uid
     * @param videoItemView
     */
    void onDoubleTap(long uid, VideoItemView videoItemView);

    /**
     * 单击事件
     * @param uid
     * @param videoItemView
     */
    void onSingleTapUp(long uid, VideoItemView videoItemView);
}
