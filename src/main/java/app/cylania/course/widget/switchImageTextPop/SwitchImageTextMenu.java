/*
 * Shows ImageTextEntity rows in a RecyclerView inside a dropdown PopupWindow. A Builder collects
 * the activity and display options, and build() inflates the content once. setAdaper then attaches
 * the list and hands the stored callback to the adapter, and showAsDropDown creates and configures
 * the popup on first use before showing it under an anchor. Set the callback before setAdaper,
 * since the adapter only receives it there.
 */
package app.cylania.course.widget.switchImageTextPop;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import androidx.annotation.StyleRes;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.cylania.R;
import app.cylania.course.widget.switchMechanism.OnSelectedImageTextCallback;
import app.cylania.utils.LogUtils;

import java.util.List;

import unnamed.DispatchRunnable5;
import unnamed.MenuDismissListener;
import unnamed.ReportUtils;

public class SwitchImageTextMenu {
    public final int screenHeight;
    public PopupWindow popupWindow;
    public final SwitchImageTextMenu.Builder builder;
    public final ViewGroup container;
    public final RecyclerView recyclerView;

    public SwitchImageTextAdapter adapter;

    public OnSelectedImageTextCallback callback;

    public SwitchImageTextMenu(final SwitchImageTextMenu.Builder builder) {
        this.builder = builder;
        this.screenHeight = ((WindowManager) builder.activity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getHeight();
        this.container = (ViewGroup) LayoutInflater.from(builder.activity).inflate(R.layout.vclass_switchmechanism_layout, null);
        this.recyclerView = container.findViewById(R.id.rlvSwitch);
    }

    /**
     * Options are public fields read at show time: the animation settings only on the first
     * showAsDropDown, dimBackground on every show.
     */
    public static class Builder {
        public final Activity activity;
        public boolean dimBackground;
        public boolean showAnimation;
        public int animationStyleRes;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public SwitchImageTextMenu.Builder dimBackground(boolean pDimBackground) {
            this.dimBackground = pDimBackground;
            return this;
        }

        public SwitchImageTextMenu.Builder needAnimationStyle(boolean pWithAnimation) {
            this.showAnimation = pWithAnimation;
            return this;
        }

        public SwitchImageTextMenu.Builder animationStyle(@StyleRes int pAnimationStyleRes) {
            this.animationStyleRes = pAnimationStyleRes;
            return this;
        }

        public SwitchImageTextMenu build() {
            return new SwitchImageTextMenu(this);
        }
    }

    // set the window alpha for dimmed background
    public final void setWindowAlpha(float pAlpha) {
        // Alpha applies to the whole activity window and only takes effect through setAttributes;
        // FLAG_DIM_BEHIND is added on each call and not cleared here.
        WindowManager.LayoutParams lp = builder.activity.getWindow().getAttributes();
        lp.alpha = pAlpha;
        builder.activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        builder.activity.getWindow().setAttributes(lp);
    }

    public void dismiss() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /**
     * Clears only the menu's reference; an adapter that already got the callback in setAdaper
     * keeps it.
     */
    public void onVisibility() {
        this.callback=null;
    }

    public void setAdaper(List<ImageTextEntity> list) {
        if (recyclerView != null) {
            recyclerView.setLayoutManager(new LinearLayoutManager(builder.activity));
            // Created only on the first call and reused afterwards, keeping the list it was built
            // with.
            if(adapter==null){
                adapter = new SwitchImageTextAdapter(builder.activity, list);
            }
            recyclerView.setAdapter(adapter);
            adapter.setOnSelectedItemCallback(callback);
            adapter.notifyDataSetChanged();
        }
        // Runs later on the UI thread, after this call returns, with this menu and the constant
        // 20.
        container.post(new DispatchRunnable5(this,20));
    }

    public void setOnSelectedItemCallback(OnSelectedImageTextCallback callback) {
        this.callback = callback;
    }

    public SwitchImageTextMenu showAsDropDown(View pAnchor) {
        showAsDropDown(pAnchor, 0, 0);
        return this;
    }

    public void showAsDropDown(View pAnchor, int pXOff, int pYOff) {
        View contentView = container;
        // Configured once, so Builder changes made after the first show never reach this popup.
        if (popupWindow == null) {
            popupWindow = new PopupWindow(builder.activity);
            popupWindow.setContentView(contentView);

            popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);

            if (builder.showAnimation) {
                // Any style id above zero is used; the unset default of 0 falls back to
                // RTM_ANIM_STYLE.
                int animationStyleRes = builder.animationStyleRes > 0 ? builder.animationStyleRes : R.style.RTM_ANIM_STYLE;
                popupWindow.setAnimationStyle(animationStyleRes);
            }

            popupWindow.setFocusable(true);
            // Focusable and outside-touchable, with a background set, so a tap outside or the back
            // key closes the popup.
            popupWindow.setOutsideTouchable(true);
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setOnDismissListener(new MenuDismissListener(this,1));
        }
        // Showing again while open returns early, so the window is not re-anchored or dimmed
        // twice.
        if (popupWindow.isShowing()) {
            return;
        }
        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        // A failed show, for example when the activity window is gone, is logged with its stack
        // trace instead of thrown; dimming comes after the show, so it is skipped then.
        try {
            popupWindow.showAsDropDown(pAnchor, pXOff, pYOff);
            if (builder.dimBackground) {
                setWindowAlpha(0.8f);
            }
        } catch (Exception e) {
            LogUtils.e("SwitchMechanismMenu", ReportUtils.appendStackTrace(e, new StringBuilder("===showAsDropDown===error:")));
        }
    }
}
