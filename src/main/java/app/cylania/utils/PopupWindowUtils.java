/*
 * Shows short text bubbles as PopupWindows anchored to a view, each inflated from
 * R.layout.bubble_bottom with the message put into its text view. Every entry point returns null
 * without showing anything when the activity is finishing or destroyed, or when the anchor is not
 * attached to a window. The timed showBubble builds a fresh window of fixed size, obeys the static
 * isShowBubble switch and dismisses itself through an RxTimer. The two overloads that take a
 * window build one only when given null, so callers can keep the returned window and pass it back
 * to show it again.
 */
package app.cylania.utils;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.cylania.R;
import app.cylania.videoclass.view.BubbleLayout;
import app.cylania.videoclass.view.timer.RxTimer;

import java.util.concurrent.TimeUnit;

public class PopupWindowUtils {

    /**
     * Global switch read only by the timed showBubble; when false that method returns null before
     * inflating anything, and being static the change affects every later caller.
     */
    public static boolean isShowBubble = true;

    public static void setIsShowBubble(boolean isShowBubble) {
        PopupWindowUtils.isShowBubble = isShowBubble;
    }

    /**
     * 显示气泡在底部
     * @param activity   Activity
     * @param showPosition  root layout
     * @param msg      content message
     * @param time           continued time,seconds,
     */
    public static PopupWindow showBubble(Activity activity, View showPosition, String msg, long time) {
        // A PopupWindow cannot be shown for a dead activity or a detached anchor, so these cases
        // return null and callers must handle a null result.
        if (activity.isFinishing() || activity.isDestroyed() || !showPosition.isAttachedToWindow()) {
            LogUtils.i("PopupWindowUtils", "activity is finish");
            return null;
        }
        if (!isShowBubble)return null;
        View view = LayoutInflater.from(activity).inflate(R.layout.bubble_bottom, null);
        ((TextView)view.findViewById(R.id.mNetStateMsg)).setText(msg);
        BubbleLayout bubbleLayout = view.findViewById(R.id.netStateMsgLayout);
        bubbleLayout.setDirectionAndOff(4, 60, false);
        PopupWindow window = new PopupWindow(activity);
        window.setContentView(view);
        // Size comes from dimension resources, so the bubble does not grow with longer text.
        window.setHeight((int) activity.getResources().getDimension(R.dimen.dp_30));
        window.setWidth((int) activity.getResources().getDimension(R.dimen.dp_120));
        window.setSplitTouchEnabled(false);
        window.setBackgroundDrawable(new ColorDrawable());
        window.setFocusable(false);
        RxTimer rxTimer = new RxTimer();
        // The timer dismisses the window after the given number of seconds, e.g. time 3 hides it
        // three seconds later; nothing in this class cancels it.
        rxTimer.timer(time, TimeUnit.SECONDS, (aLong) -> window.dismiss());
        int parentHeight = showPosition.getWidth();
        int width = showPosition.getHeight();
        int windowWidth = window.getWidth();

        window.showAsDropDown(showPosition, 0, 0, Gravity.TOP);
        return window;
    }

    public static PopupWindow showBubbleRight(Activity activity, View showPosition, String msg,PopupWindow window) {
        if (activity.isFinishing() || activity.isDestroyed() || !showPosition.isAttachedToWindow()) {
            LogUtils.i("PopupWindowUtils", "activity is finish");
            return null;
        }
        // A passed-in window is reused as is: msg is not applied to it, so the text stays what it
        // was when the window was built.
        if (window == null) {
            View view = LayoutInflater.from(activity).inflate(R.layout.bubble_bottom, null);
            ((TextView)view.findViewById(R.id.mNetStateMsg)).setText(msg);
            BubbleLayout bubbleLayout = view.findViewById(R.id.netStateMsgLayout);
            Drawable setting_bottom_bg = activity.getDrawable(R.drawable.video_setting);
            bubbleLayout.setBackground(setting_bottom_bg);
            bubbleLayout.setDirectionAndOff(3, 0, true);
            window = new PopupWindow(activity);
            window.setContentView(view);
            window.setHeight( AndroidHelper.dp2px(activity,R.dimen.dp_48));
            window.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setSplitTouchEnabled(false);
            window.setBackgroundDrawable(new ColorDrawable());
            window.setFocusable(false);
        }
        // measure(0,0) uses an unspecified spec and gives the content's natural size; it runs on
        // every call so the offset below uses the current width.
        window.getContentView().measure(0,0);
        // The x offset moves the window left by its own width plus four anchor widths and y lifts
        // it by the anchor height; content 200px wide and an anchor of 50x40 give offsets (-400,
        // -40).
        window.showAsDropDown(showPosition,-window.getContentView().getMeasuredWidth()-showPosition.getWidth()*4,-showPosition.getMeasuredHeight());
        return window;
    }
    public static PopupWindow showBubble(Activity activity, View showPosition, String msg,PopupWindow window) {
        if (activity.isFinishing() || activity.isDestroyed() || !showPosition.isAttachedToWindow()) {
            LogUtils.i("PopupWindowUtils", "activity is finish");
            return null;
        }
        if (window == null) {
            View view = LayoutInflater.from(activity).inflate(R.layout.bubble_bottom, null);
            ((TextView)view.findViewById(R.id.mNetStateMsg)).setText(msg);
            BubbleLayout bubbleLayout = view.findViewById(R.id.netStateMsgLayout);
            bubbleLayout.setDirectionAndOff(4, 0, false);
            window = new PopupWindow(activity);
            window.setContentView(view);
            window.setHeight( AndroidHelper.dp2px(activity,R.dimen.dp_48));
            window.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setSplitTouchEnabled(false);
            window.setBackgroundDrawable(new ColorDrawable());
            window.setFocusable(false);
            // Measured only when the window is created; a reused window keeps the width from that
            // first measure.
            window.getContentView().measure(0,0);
        }
        int measuredWidth =  window.getContentView().getMeasuredWidth();
        int measuredHeight = window.getHeight();
        int[] locations = new int[2];
        showPosition.getLocationOnScreen(locations);
        // Centers the bubble over the anchor in screen coordinates with its bottom at the anchor's
        // top: anchor at x=100, width 80, content width 120 give x = 40 + 100 - 60 = 80, and
        // anchor top 500 with window height 48 gives y = 452.
        int x= showPosition.getWidth()/2 + locations[0] - measuredWidth/2;
        int y = locations[1] - measuredHeight;
        window.showAtLocation(showPosition, Gravity.NO_GRAVITY, x, y);
        return window;
    }



}
