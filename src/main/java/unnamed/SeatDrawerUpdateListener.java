package unnamed;

import android.animation.ValueAnimator;

import app.cylania.utils.LogUtils;
import app.cylania.videoclass.control.classdata.viewInfo.ClassInfo;
import app.cylania.videoclass.view.calssVideo.SeatLayout;

/**
 * Each frame of the seat drawer's move slides the drawer; on the last frame the drawer is marked
 * open or closed, the move ends, and a refresh that came in meanwhile is run.
 */
public final class SeatDrawerUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    private final SeatLayout layout;
    private final ClassInfo info;
    private final float end;

    public SeatDrawerUpdateListener(SeatLayout layout, ClassInfo info, float end) {
        this.layout = layout;
        this.info = info;
        this.end = end;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float value = (float) animation.getAnimatedValue();
        layout.slideDrawer(value);
        if (value != end) {
            return;
        }
        layout.mIsMoveIng = false;
        if (end == 1f) {
            layout.mCurrentSeat = SeatLayout.OPEN;
            layout.setSeatDrawer(SeatLayout.OPEN);
            if (layout.drawerListener != null) {
                layout.drawerListener.onDrawerOpened();
            }
        } else {
            layout.mCurrentSeat = SeatLayout.CLOSE;
            layout.setSeatDrawer(SeatLayout.CLOSE);
            if (layout.drawerListener != null) {
                layout.drawerListener.onDrawerClosed();
            }
        }
        LogUtils.i("SeatLayout", "drawer move end=" + end + ", seatWidth=" + (info != null ? info.getSeatWidth() : 0f));
        if (layout.refreshPending) {
            layout.refreshPending = false;
            layout.refreshDrawer();
        }
    }
}
