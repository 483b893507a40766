/*
 * Supplies a TouchStragety whose every callback has an empty body, so scroll, scale, press,
 * release, cancel, double-tap and single-tap gestures reach it and change nothing on the
 * VideoItemView or its uid.
 */
package app.cylania.videoclass.view.calssVideo.stragety;

import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import app.cylania.videoclass.view.calssVideo.stragety.iml.TouchStragety;
import app.cylania.videoclass.view.video.VideoItemView;

/**
 * @Description：    副摄像头空实现
 */
public class SubCameraStragety implements TouchStragety{

    /**
     * Each override ignores all of its arguments and returns with no side effects, so a caller can
     * pass it any gesture in any order, even null views or events, and nothing happens.
     */
    @Override
    public void onMoveScroll(long uid, VideoItemView videoItemView, float distanceX,float distanceY, MotionEvent e) {
    }

    @Override
    public void onScale(long uid, VideoItemView videoItemView, ScaleGestureDetector scaleGestureDetector,float scaleFactor) {
    }

    @Override
    public void onUp(long uid, VideoItemView videoItemView, MotionEvent event) {
    }

    @Override
    public void onCancel(long uid, VideoItemView videoItemView, MotionEvent motionEvent) {
    }

    @Override
    public void onDown(long uid, VideoItemView videoItemView, MotionEvent event) {
    }

    @Override
    public void onDoubleTap(long uid, VideoItemView videoItemView) {
    }

    @Override
    public void onSingleTapUp(long uid, VideoItemView videoItemView) {
    }
}
