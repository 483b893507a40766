/*
 * Shows a small text popup beside an anchor view, with optional window dimming and an optional
 * animation style. A Builder collects the activity and flags; the constructor inflates the content
 * layout once, and setText writes into its text view. The first showAsDropDown call creates the
 * PopupWindow and reuses it afterwards, so the animation style is read into the window only at
 * that point. Dimming goes through animateDim on the activity window's attributes, run on show
 * and, through HandupMenuDismissListener, again on dismiss.
 */
package app.cylania.videoclass.view.handup;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.cylania.R;
import app.cylania.utils.LogUtils;
import app.cylania.utils.UIUtils;

import unnamed.AlphaUpdateListener;
import unnamed.ReportUtils;

public class HandupMenu {

    public final ViewGroup contentView;

    public final TextView infoText;

    public final Builder builder;

    /**
     * Created lazily on the first showAsDropDown; dismiss does nothing while it is still null.
     */
    public PopupWindow popupWindow;
    /**
     * Target window alpha for dimming: animateDim runs from 1.0 to this value on show and from it
     * back to 1.0 on dismiss.
     */
    public final float dimAlpha = 1.0f;

    public HandupMenu(Builder builder) {
        this.builder = builder;
        // Inflated with no parent so the popup can take it as its content view.
        contentView = (ViewGroup) LayoutInflater.from(builder.activity).inflate(R.layout.vclass_view_handupinfo_layout, null);
        infoText = contentView.findViewById(R.id.tvHandupInfo);
    }

    public static class Builder {
        public final Activity activity;
        public boolean dimEnabled;
        public boolean animationEnabled;
        public int animationStyleRes;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder dimBackground(boolean enabled) {
            this.dimEnabled = enabled;
            return this;
        }

        public Builder needAnimationStyle(boolean enabled) {
            this.animationEnabled = enabled;
            return this;
        }

        public Builder animationStyle(int animationStyle) {
            this.animationStyleRes = animationStyle;
            return this;
        }

        public HandupMenu build() {
            return new HandupMenu(this);
        }
    }

    public void setText(String text) {
        infoText.setText(text);
    }

    /**
     * 渐变遮罩层
     *
     * @param from     start alpha
     * @param to       end alpha
     * @param duration duration
     */
    public final void animateDim(float from, float to, int duration) {
        // The activity window's attributes are handed to AlphaUpdateListener together with this
        // menu, and the animator calls that listener on each frame.
        WindowManager.LayoutParams winLp = builder.activity.getWindow().getAttributes();
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(from, to);
        valueAnimator.setDuration(duration);
        valueAnimator.addUpdateListener(new AlphaUpdateListener(1,this,winLp));
        valueAnimator.start();
    }

    public void dismiss() {
        if (null != popupWindow && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /**
     * 根据view显示在左边
     * @param anchorView 手放下到按钮
     * @return HandupMenu
     */
    public HandupMenu showAsDropDown(View anchorView) {
        // Shows with zero for both extra arguments and returns this menu so calls can be chained.
        showAsDropDown(anchorView,0,0);
        return this;
    }
    /**
     * 根据view显示在左边
     * @param anchorView 手放下到按钮
     */
    public void showAsDropDown(View anchorView,int currentY,int cp) {
        final View contentView = this.contentView;
        // The window and its settings are built only once; the animation style is fixed here on
        // the first show, while dimEnabled is read again on every show and dismiss.
        if (popupWindow == null) {
            popupWindow = new PopupWindow(builder.activity);
            popupWindow.setContentView(contentView);
            popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            if (builder.animationEnabled) {
                // A style value of zero or less falls back to RTM_ANIM_STYLE.
                popupWindow.setAnimationStyle(builder.animationStyleRes <= 0 ? R.style.RTM_ANIM_STYLE : builder.animationStyleRes);
            }
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);
            // Outside-touch dismissal of a PopupWindow relies on it having a background, so an
            // empty ColorDrawable is set.
            popupWindow.setBackgroundDrawable(new ColorDrawable());
            popupWindow.setOnDismissListener(new HandupMenuDismissListener(this));
        }
        // Showing again while already visible is skipped, so repeated calls neither move nor
        // re-dim the popup.
        if (!popupWindow.isShowing()) {
            // Measured unconstrained because the popup has not been laid out yet and its size is
            // needed for the offsets.
            contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            final int margin = UIUtils.dp2px(popupWindow.getContentView().getContext(), 5f);
            // Drop-down placement starts at the anchor's bottom-left corner: the x offset moves
            // the popup fully to the anchor's left with a 5dp gap, and the y offset lifts it so
            // its centre lines up with the anchor's centre. For example a 200x80 popup, a
            // 100-pixel-tall anchor and a 15-pixel margin give x = -215 and y = -40 - 50 = -90.
            final int xOffset = -contentView.getMeasuredWidth() - margin;
            final int yOffset = -(contentView.getMeasuredHeight() / 2) - (anchorView.getMeasuredHeight() / 2);
            try {
                popupWindow.showAsDropDown(anchorView, xOffset, yOffset);
                if (builder.dimEnabled) {
                    animateDim(1.0f, dimAlpha, 240);
                }
            } catch (Exception e) {
                // Failures while showing are logged with their stack trace rather than thrown, and
                // dimming is skipped for them.
                LogUtils.e("HandupMenu", ReportUtils.appendStackTrace(e,new StringBuilder("===showAsDropDown===error:")));
            }
        }
    }

}
