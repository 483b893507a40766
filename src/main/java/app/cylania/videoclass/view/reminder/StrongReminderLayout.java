/*
 * Shows a vertical stack of reminder bars inside a parent frame for reminder types 1 to 14, driven
 * by observed events. A show event inflates or reuses the bar for its type, then sets its icon,
 * text, links and buttons by type. A hide event removes that bar. views maps a type to its bar,
 * indexList keeps the types in the order their bars appeared, and refreshLayout stacks the bars
 * from the top in that order. View work runs on the UI thread, and unBinder drops every reference
 * so that later events are ignored.
 */
package app.cylania.videoclass.view.reminder;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.method.LinkMovementMethod;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.cylania.R;
import app.cylania.utils.LogPathUtils;
import app.cylania.utils.LogUtils;
import app.cylania.utils.PhoneDataManager;
import app.cylania.utils.StringUtils;
import app.cylania.utils.ThreadUtil;
import app.cylania.utils.UIUtils;
import app.cylania.videoclass.control.sys.OnSysLoadCallback;
import app.cylania.videoclass.view.timer.RxTimer;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;
import java.util.concurrent.CopyOnWriteArrayList;

import unnamed.DispatchRunnable7;
import unnamed.ReminderSpanClickListener;
import unnamed.SysFailSpanClickListener;

/**
 * <p>提醒栏</p>
 */
public class StrongReminderLayout implements Observer {
    public Context context;
    public FrameLayout container;
    /**
     * Bar for each reminder type. Its keys match indexList, because both are added to and removed
     * from together.
     */
    public SparseArray<View> views;
    /**
     * Types of the visible bars in the order they first appeared, which sets their vertical order
     * on screen.
     */
    public CopyOnWriteArrayList<Integer> indexList;
    /**
     * Both values start in dp, and the constructor replaces them with pixel values.
     */
    public int spacing = 10;
    public int itemHeight = 40;
    /**
     * Receives the type index when the speaker button on a type 9 bar is clicked.
     */
    public OnSysLoadCallback sysLoadCallback;
    public RxTimer rxTimer;

    public StrongReminderLayout(Context context, FrameLayout parent) {
        this.context = context;
        this.container = parent;
        if (views == null) views = new SparseArray<>();
        if (indexList == null) indexList = new CopyOnWriteArrayList<>();
        // Pads get a 50 dp bar instead of 40 dp. This choice has to come before the pixel
        // conversion, and spacing is converted the same way.
        itemHeight = PhoneDataManager.isPad(context) ? 50 : itemHeight;
        itemHeight = UIUtils.dp2px(this.context, itemHeight);
        spacing = UIUtils.dp2px(this.context, spacing);
    }

    /**
     * <p>更新</p>
     */
    @Override
    public void update(Observable o, Object arg) {
        // Observers may be notified on any thread, but views may only change on the UI thread, so
        // an event that arrives off that thread is posted there together with this layout.
        if (!ThreadUtil.isUiThread()){
            ThreadUtil.runOnUIThread(new DispatchRunnable7(11,this,arg));
        }else {
            handleEvent(arg);
        }
    }

    /**
     * Applies one event. Types outside 1 to 14 are logged and dropped, a show creates or updates
     * the bar, and a hide removes it. Every event that gets past these checks ends by restacking
     * the bars. Objects that are not a ReminderEvent are ignored.
     */
    public final void handleEvent(Object event){
        if (event instanceof ReminderEvent) {
            ReminderEvent reminderEvent = (ReminderEvent) event;
            if (reminderEvent.isShow) {
                LogUtils.i("StrongReminderLayout", "update --event=" + event);
            }
            int index = reminderEvent.index;
            // only reminder types 1..14 are handled
            if (1 != index && 2 != index && 3 != index && 4 != index && 5 != index && 6 != index
                    && 7 != index && 8 != index && 9 != index && 10 != index && 11 != index
                    && 12 != index && 13 != index && 14 != index
            ) {
                LogUtils.e("StrongReminderLayout", "please check the event type reminderEvent=" + reminderEvent);
                return;
            }
            // views is null only after unBinder, so events that arrive later stop here instead of
            // touching released views.
            if (views == null) return;
            if (reminderEvent.isShow) {
                // An existing bar for this type is reused, so a repeated show updates it in place
                // rather than stacking a duplicate.
                View itemView = views.get(index);
                if (itemView == null) {
                    // Types 5, 7 and 9 to 14 use the richer layout with icon, close and speaker
                    // controls. Types 1 to 4, 6 and 8 use the plain layout, whose root is a single
                    // TextView.
                    if (9 == reminderEvent.index ||
                            7 == reminderEvent.index ||
                            5 == reminderEvent.index ||
                            10 == reminderEvent.index ||
                            11 == reminderEvent.index ||
                            12 == reminderEvent.index ||
                            13 == reminderEvent.index ||
                            14 == reminderEvent.index) {
                        itemView = LayoutInflater.from(context).inflate(R.layout.vclass_reminder_view_netstate_item_open_speaker, null);
                    } else {
                        itemView = LayoutInflater.from(context).inflate(R.layout.vclass_reminder_view_netstate_item, null);
                    }
                    // The height is fixed to itemHeight so that the stacking arithmetic in
                    // refreshLayout holds. The width wraps the text, the bar is centred
                    // horizontally, and its vertical position is set later through setY.
                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, itemHeight);
                    layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
                    itemView.setLayoutParams(layoutParams);
                    // The type is recorded in both collections before the bar is attached, which
                    // keeps their keys matched.
                    views.put(reminderEvent.index, itemView);
                    indexList.add(reminderEvent.index);
                    if (itemView.getParent() == null) {
                        LogUtils.i("StrongReminderLayout","add");
                        container.addView(itemView);
                    }
                }
                // Types 5 and 10 to 14 get the low-power background. isShow is already true on
                // this branch, so only the type decides.
                if ((5 == reminderEvent.index
                        || 12 == reminderEvent.index
                        || 10 == reminderEvent.index
                        || 11 == reminderEvent.index
                        || 13 == reminderEvent.index
                        || 14 == reminderEvent.index) && reminderEvent.isShow) {
                    LinearLayout rootView = itemView.findViewById(R.id.rootView);
                    rootView.setBackgroundResource(R.drawable.vclass_base_power_low_bg);
                }
                if (itemView.getVisibility() != View.VISIBLE) {
                    itemView.setVisibility(View.VISIBLE);
                }
                // For plain types the inflated root is itself the text view. For rich types the
                // text sits in networkUnavailableTip, and a leading icon is added: voice for 7,
                // power for 5, 11, 12 and 13, mic for 10 and 14, none for 9.
                TextView offlineTV;
                if (9 != reminderEvent.index
                        && 5 != reminderEvent.index
                        && 7 != reminderEvent.index
                        && 10 != reminderEvent.index
                        && 11 != reminderEvent.index
                        && 12 != reminderEvent.index
                        && 13 != reminderEvent.index
                        && 14 != reminderEvent.index) {
                    offlineTV = (TextView) itemView;
                } else {
                    offlineTV = itemView.findViewById(R.id.networkUnavailableTip);
                    if (reminderEvent.index == 7) {
                        if (context != null) {
                            Drawable drawable = context.getDrawable(R.drawable.tip_voice_low);
                            offlineTV.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                        }
                    }
                    if ((5 == reminderEvent.index
                            || 12 == reminderEvent.index
                            || 11 == reminderEvent.index
                            || 13 == reminderEvent.index) && context != null) {
                        Drawable drawable = context.getDrawable(R.drawable.tip_power_low);
                        offlineTV.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                    } else if (10 == reminderEvent.index
                            || 14 == reminderEvent.index) {
                        if (context != null) {
                            Drawable drawable = context.getDrawable(R.drawable.tip_mic);
                            offlineTV.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                        }
                    }
                }
                // Types 6 and 8 ignore the event text and build a localized failure message whose
                // refresh word is a clickable span. The transparent highlight hides the press
                // flash, and LinkMovementMethod is needed for span clicks to reach the listener.
                if (reminderEvent.index == 6) {
                    ArrayList<String> list = new ArrayList<>();
                    String refreshText = context.getString(R.string.class_data_refresh);
                    list.add(refreshText);
                    ArrayList<Boolean> isClickable = new ArrayList<>();
                    isClickable.add(false);
                    offlineTV.setText(StringUtils.getClickableSpan(context.getString(
                            R.string.class_data_sys_fail, refreshText), list, null, isClickable, new SysFailSpanClickListener(this)));
                    offlineTV.setHighlightColor(Color.TRANSPARENT);
                    offlineTV.setMovementMethod(LinkMovementMethod.getInstance());
                    LogPathUtils.setLogIsJoinClass_I("StrongReminderLayout", "UI: sys fail dialog is showing");
                } else if (reminderEvent.index == 8) {
                    ArrayList<String> list = new ArrayList<>();
                    String refreshText = context.getString(R.string.class_data_refresh);
                    list.add(refreshText);
                    ArrayList<Boolean> isClickable = new ArrayList<>();
                    isClickable.add(false);
                    offlineTV.setText(StringUtils.getClickableSpan(context.getString(
                            R.string.class_data_sys_group_fail, refreshText), list, null, isClickable, new ReminderSpanClickListener(this)));
                    offlineTV.setHighlightColor(Color.TRANSPARENT);
                    offlineTV.setMovementMethod(LinkMovementMethod.getInstance());
                    LogPathUtils.setLogIsGroup_I("StrongReminderLayout", "UI: sys fail dialog is showing");
                } else {
                    offlineTV.setText(reminderEvent.text);
                }
                // The extra controls exist only in the rich layout. The divider and the speaker
                // button appear only for type 9, and every rich bar gets a close button that hides
                // its own type.
                if (9 == reminderEvent.index ||
                        5 == reminderEvent.index ||
                        7 == reminderEvent.index ||
                        10 == reminderEvent.index ||
                        11 == reminderEvent.index ||
                        12 == reminderEvent.index ||
                        13 == reminderEvent.index ||
                        14 == reminderEvent.index) {

                    View ivLine = itemView.findViewById(R.id.ivLine);
                    if (5 == reminderEvent.index ||
                            7 == reminderEvent.index ||
                            10 == reminderEvent.index ||
                            11 == reminderEvent.index ||
                            12 == reminderEvent.index ||
                            13 == reminderEvent.index ||
                            14 == reminderEvent.index) {
                        ivLine.setVisibility(View.GONE);

                    } else {
                        ivLine.setVisibility(View.VISIBLE);
                    }

                    TextView openSpeakerTv = itemView.findViewById(R.id.openSpeakerTv);

                    if (reminderEvent.index == 9) {

                        // A new listener is attached on each show, so a click carries the latest
                        // event.
                        openSpeakerTv.setOnClickListener(new OpenSpeakerClickListener(this, reminderEvent));
                        openSpeakerTv.setVisibility(View.VISIBLE);
                    } else {
                        openSpeakerTv.setVisibility(View.GONE);
                    }
                    ImageView ivCloseReminder = itemView.findViewById(R.id.ivCloseReminder);
                    // Types 5 and 10 to 14 get the power-style close icon, while 7 and 9 keep the
                    // layout's own icon.
                    if (5 == reminderEvent.index
                            || 12 == reminderEvent.index
                            || 10 == reminderEvent.index
                            || 11 == reminderEvent.index
                            || 13 == reminderEvent.index
                            || 14 == reminderEvent.index) {
                        if (context != null) {
                            ivCloseReminder.setImageDrawable(context.getDrawable(R.drawable.tip_power_close));
                        }
                    }
                    ivCloseReminder.setVisibility(View.VISIBLE);
                    ivCloseReminder.setOnClickListener(new CloseReminderClickListener(reminderEvent));
                }
            } else {
                View itemView = views.get(index);
                if (itemView != null) {
                    // The position comes from indexOf because passing the int key straight to
                    // remove would remove by position. For example, key 3 in list [9, 3] must
                    // remove position 1, not position 3. Hiding a type that has no bar only
                    // restacks.
                    int key = reminderEvent.index;
                    container.removeView(itemView);
                    views.remove(key);
                    indexList.remove(indexList.indexOf(key));
                    itemView.setVisibility(View.GONE);
                }
            }
            // Runs after both show and hide, so the bars below a removed bar move up and a new bar
            // lands under the others.
            refreshLayout();
        }
    }

    /**
     * <p>刷新</p>
     *
     */
    public void refreshLayout() {
        // The bar at position i gets y = i * (itemHeight + spacing) + spacing, in pixels within
        // the container. For example, with itemHeight 80 and spacing 20, three bars sit at 20, 120
        // and 220. Only y is set here, since x comes from the centred gravity.
        if (indexList != null && indexList.size() != 0) {
            for (int i = 0; i < indexList.size(); i++) {
                View itemView = views.get(indexList.get(i));
                if (itemView != null) {
                    itemView.setY(i * (itemHeight + spacing) + spacing);
                }
            }
        }
    }

    public void setOnSysLoadCallback(OnSysLoadCallback sysLoadCallback) {
        // This must be set before a type 9 speaker button is clicked, because the click reads this
        // field directly.
        this.sysLoadCallback = sysLoadCallback;
    }

    /**
     *  <p>解绑销毁</p>
     *
     */
    public void unBinder() {
        // Drops the context, the collections, the container and the callback. Once views is null,
        // handleEvent ignores further events.
        if (context != null) {
            context = null;
        }
        if (indexList != null) {
            indexList.clear();
            indexList = null;
        }

        if (views != null) {
            views.clear();
            views = null;
        }

        if (container != null) {
            container = null;
        }

        if (sysLoadCallback != null) {
            sysLoadCallback = null;
        }
    }
}
