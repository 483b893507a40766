/*
 * Shows a bubble-shaped popup with three classroom controls (back to seat, cancel all pens, mute
 * all) next to an anchor icon. init must run first: it inflates the layout, sets the mute icon's
 * state and attaches click listeners indexed 0 to 2 to the three rows. showControlsView builds the
 * PopupWindow once and then works as a toggle. When the popup is hidden it selects the anchor and
 * shows the popup; when it is showing it only deselects the anchor.
 */
package app.cylania.videoclass.view.setting;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import app.cylania.R;
import app.cylania.utils.LogUtils;
import app.cylania.utils.UIUtils;
import app.cylania.videoclass.view.BubbleLayout;

import unnamed.AlphaUpdateListener;
import unnamed.ControlsClickListener;
import unnamed.ControlsDismissListener;
import unnamed.ReportUtils;

public class ControlsView {
    public PopupWindow popupWindow;
    public Activity activity;
    public BubbleLayout bubbleLayout;
    public LinearLayout backToSeatLayout;
    public LinearLayout cancelAllPenLayout;
    public LinearLayout allMuteLayout;
    public OnControlsCallback controlsCallback;

    public final float normalAlpha = 1.0f;
    public ImageView mIvClassAllMute;


    public void init(Activity activity,Boolean mIsMute) {
        this.activity = activity;
        bubbleLayout = (BubbleLayout) LayoutInflater.from(activity)
                .inflate(R.layout.vclass_view_controls_layout, null);
        // The bubble's direction value 2 and its 56dp offset are applied once here;
        // showControlsView never changes them.
        bubbleLayout.setDirectionAndOff(2, UIUtils.dp2px(this.activity, 56), false);
        backToSeatLayout = bubbleLayout.findViewById(R.id.llClassBackToSeat);
        cancelAllPenLayout = bubbleLayout.findViewById(R.id.llClassCancelAllPen);
        allMuteLayout = bubbleLayout.findViewById(R.id.llClassAllMute);
        mIvClassAllMute = bubbleLayout.findViewById(R.id.ivClassAllMute);
        upDataMuteState(mIsMute);

        // the index selects which control the listener reports
        backToSeatLayout.setOnClickListener(new ControlsClickListener(this, 0));
        cancelAllPenLayout.setOnClickListener(new ControlsClickListener(this, 1));
        allMuteLayout.setOnClickListener(new ControlsClickListener(this, 2));
    }

    /**
     * 更新全体静音的状态--mIsMute 状态
     */
    public void upDataMuteState(Boolean mIsMute) {
        // mIsMute is unboxed for setSelected, so a null Boolean throws NullPointerException;
        // callers must pass true or false.
        mIvClassAllMute.setSelected(mIsMute);
    }



    public void setControlsCallback(OnControlsCallback call) {
        this.controlsCallback = call;
    }

    public void showControlsView(ImageView anchor, Boolean mIsMute) {
        LogUtils.i("ControlsView","全体静音状态--mIsMute="+mIsMute);
        upDataMuteState(mIsMute);
        if (popupWindow == null) {
            popupWindow = new PopupWindow(activity);
            popupWindow.setContentView(bubbleLayout);
            popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setAnimationStyle(R.style.RTM_ANIM_STYLE);
            popupWindow.setFocusable(true);
            // Focusable and outside-touchable with a background drawable set, so a touch outside
            // the popup dismisses it.
            popupWindow.setOutsideTouchable(true);
            popupWindow.setBackgroundDrawable(new ColorDrawable());
            // The listener is created only with the first popup, so it keeps the anchor from that
            // first call even if later calls pass a different one.
            popupWindow.setOnDismissListener(new ControlsDismissListener(this, anchor));
        }

        if (!popupWindow.isShowing()) {
            anchor.setSelected(true);
            // measure(0, 0) uses UNSPECIFIED specs, so the bubble reports its natural width before
            // it is attached to a window.
            bubbleLayout.measure(0, 0);
            // Example: a bubble 300px wide, 40dp = 80px at density 2 and an anchor 100px wide give
            // off = -300 + 80 - 50 = -270, which moves the popup left of the anchor's left edge.
            int off = (-bubbleLayout.getMeasuredWidth()) + UIUtils.dp2px(activity, 40) - anchor.getMeasuredWidth() / 2;
            // A failed show is logged with its stack trace and not rethrown.
            try {
                popupWindow.showAsDropDown(anchor, off, 0);
                animateAlpha(1, normalAlpha, 240);
            } catch (Exception e) {
                LogUtils.e("ControlsView", ReportUtils.appendStackTrace(e, new StringBuilder("===showAsBottomDropDown===error:")));
            }
        } else {
            anchor.setSelected(false);
        }
    }

    public final void animateAlpha(float start, float end, int duration) {
        // Each animation frame goes to the listener along with the activity window's attributes
        // object read here.
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        ValueAnimator animator = ValueAnimator.ofFloat(start, end);
        animator.setDuration(duration);
        animator.addUpdateListener(new AlphaUpdateListener(0, this, params));
        animator.start();
    }

    public void hideDialog() {
        // Does nothing if the popup was never built, was cleared by unBind, or is already hidden.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /**
     * popupWindow is cleared as well. init must run again before showControlsView or upDataMuteState
     * is called.
     */
    public void unBind() {
        // Afterwards, showControlsView builds a fresh PopupWindow, but only after init has set
        // activity and bubbleLayout again.
        activity = null;
        bubbleLayout = null;
        backToSeatLayout = null;
        cancelAllPenLayout = null;
        allMuteLayout = null;
        mIvClassAllMute = null;
        controlsCallback = null;
        popupWindow = null;
    }
}
