/*
 * Builds a floating debug panel inside the anchor's activity content frame and fills it with
 * either a monitor view or a settings view. findOrCreate finds the content FrameLayout from any
 * anchor and reuses the ConsoleView already attached there or adds a new one, so repeated calls
 * share one panel. showMonitor and showSetting keep one content child at a time. When the wanted
 * kind is missing, they clear the panel, rebuild the title bar with initLayout and add the new
 * child.
 */
package ai.velmerel.sdk.console;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import unnamed.ClickHandler;
import unnamed.ConsoleTouchListener;

/**
 * SDK 调试面板：监控 + 设置
 * - ConsoleView 可通过 findOrCreate(View) 获取容器，或通过 showMonitor / showSetting 直接进入具体 UI。
 */
public class ConsoleView extends LinearLayout {

    public ConsoleView(@NonNull Context context) {
        this(context, null);
    }

    public ConsoleView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    /**
     * Every constructor path ends here, so a new panel always starts with its title bar already
     * added.
     */
    public ConsoleView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayout();
    }

    public static final int DEFAULT_FLAG = 0;

    /**
     * Walks up from the anchor through its parents, remembering the most recent FrameLayout, and
     * stops at the one whose id is android.R.id.content. If that id never appears, the topmost
     * FrameLayout ancestor is used.
     */
    public static ConsoleView findOrCreate(View anchor) {
        ViewGroup decorView = null;
        View currentView = anchor;

        while (currentView != null) {
            if (currentView instanceof FrameLayout) {
                decorView = (FrameLayout) currentView;
                if (currentView.getId() == android.R.id.content) break;
            }
            currentView = currentView.getParent() instanceof View ? (View)currentView.getParent() : null;
        }

        ConsoleView consoleView = null;
        // Reuses the first ConsoleView already attached to that frame, so a second call does not
        // stack another panel.
        for (int i = 0; i < decorView.getChildCount(); i++) {
            if (decorView.getChildAt(i) instanceof ConsoleView) {
                consoleView = (ConsoleView) decorView.getChildAt(i);
                break;
            }
        }

        // A new panel takes half the screen in each direction, e.g. 540 by 1170 pixels on a 1080
        // by 2340 display, over a translucent black background.
        if (consoleView == null) {
            int screenWidth = anchor.getContext().getResources().getDisplayMetrics().widthPixels;
            int screenHeight = anchor.getContext().getResources().getDisplayMetrics().heightPixels;

            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(screenWidth / 2, screenHeight / 2);
            consoleView = new ConsoleView(anchor.getContext());
            consoleView.setBackgroundColor(Color.parseColor("#33000000"));
            decorView.addView(consoleView, params);
        }
       return consoleView;
    }

    public static void showMonitor(View anchor, long monitorUid) {
        ConsoleView consoleView = findOrCreate(anchor);
        MonitorView monitorView = null;
        for (int i = 0; i < consoleView.getChildCount(); i++) {
            if (consoleView.getChildAt(i) instanceof MonitorView) {
                monitorView = (MonitorView) consoleView.getChildAt(i);
                break;
            }
        }
        // removeAllViews also drops the title bar and any SettingsView, so initLayout must run
        // again before the MonitorView is added beneath it.
        if (monitorView == null) {
            consoleView.removeAllViews();
            consoleView.initLayout();
            monitorView = new MonitorView(anchor.getContext());
            consoleView.addView(monitorView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        // This also runs when the monitor is reused, so an existing monitor is made visible and
        // pointed at the new uid.
        monitorView.setVisibility(View.VISIBLE);
        monitorView.showMonitor(monitorUid);
    }

    public static void showSetting(View anchor) {
        ConsoleView consoleView = findOrCreate(anchor);
        SettingsView settingsView = null;
        for (int i = 0; i < consoleView.getChildCount(); i++) {
            if (consoleView.getChildAt(i) instanceof SettingsView) {
                settingsView = (SettingsView) consoleView.getChildAt(i);
                break;
            }
        }
        // Same swap as in showMonitor; an existing SettingsView is left as it is.
        if (settingsView == null) {
            consoleView.removeAllViews();
            consoleView.initLayout();
            settingsView = new SettingsView(anchor.getContext());
            consoleView.addView(settingsView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    public float startX, startY;
    public float downX;
    public float downY;
    public float lastX;
    public float lastY;

    // 拖动标题栏时移动面板
    public final ConsoleTouchListener touchListener = new ConsoleTouchListener(this);

    /**
     * Sets vertical orientation and adds the title row as a child, so content added afterwards
     * stacks below it. Any caller that clears the panel must call this again.
     */
    public final void initLayout() {
        setOrientation(LinearLayout.VERTICAL);
        LinearLayout titleLayout = new LinearLayout(getContext());
        titleLayout.setOrientation(LinearLayout.VERTICAL);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        titleLayout.setLayoutParams(layoutParams);
        titleLayout.setOnTouchListener(touchListener);

        TextView titleTextView = new TextView(getContext());
        titleTextView.setText("×");
        titleTextView.setTextColor(Color.RED); // 设置字体颜色为红色
        titleTextView.setPadding(16, 16, 16, 16);
        titleTextView.setOnClickListener(new ClickHandler(this, 14));

        LinearLayout.LayoutParams titleTextViewParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleTextViewParams.gravity = Gravity.RIGHT;

        titleLayout.addView(titleTextView, titleTextViewParams);
        addView(titleLayout);
    }
}
