/*
 * Binds two kinds of reservation rows to RecyclerView items. Type 0 is a class with a title, start
 * time, duration and an enter button; type 1 is a date header that shows the today text when its
 * date matches the current date. For a class not yet open, convert first waits on an RxTimer, then
 * enables the button and runs a CountDownTimer that shows the remaining minutes. Each holder keeps
 * its own timers, which convert and onViewRecycled cancel, while the adapter's lists let
 * cancelAllTimer reach the rest. Clicks report the entity ID to one ItemClickListener.
 */
package app.cylania.account.usercenter.ui;

import android.os.CountDownTimer;
import android.os.SystemClock;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.cylania.R;
import app.cylania.account.entry.ReservationItemEntityList;
import app.cylania.utils.AndroidApiAdapter;
import app.cylania.utils.LanguageUtil;
import app.cylania.utils.LogUtils;
import app.cylania.utils.NewSpUtils;
import app.cylania.videoclass.view.timer.RxTimer;
import app.cylania.videoclass.view.timer.TimeUtils;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class ReservationAdapter extends BaseMultiItemQuickAdapter<ReservationItemEntityList.ReservationItemEntity, ReservationAdapterViewHolder> {
    /**
     * Default only: each type 0 bind overwrites this and startTimeMills, so the timer callbacks
     * read the copies stored on the holder instead.
     */
    public long readyMills = 10 * 60 * 1000; // 提前10分钟进入
    public long startTimeMills = 0;// 倒计开始时间
    public int minuteMills = 60 * 1000; // 分钟换算
    public int tickIntervalMills = 10 * 1000; // 倒计时间隔时间
    /**
     * Chosen once in the constructor and used only for date headers.
     */
    public Locale locale=null;

    /**
     * Each timer made in convert is added here and removed when its holder is rebound or recycled,
     * so cancelAllTimer reaches those still live.
     */
    public List<CountDownTimer> countDownTimers = new ArrayList<>();
    public List<RxTimer> rxTimers = new ArrayList<>();

    public ReservationAdapter(List<ReservationItemEntityList.ReservationItemEntity> data) {
        super(data);
        addItemType(0, R.layout.acc_item_reservation_default);
        addItemType(1, R.layout.acc_item_reservation_show);
        locale = Locale.getDefault();
        // A stored value of 0 keeps the system default locale; any other value selects a locale
        // through LanguageUtil.
        int languageType = NewSpUtils.getInt("locale_language");
        if (languageType != 0) {
            locale = LanguageUtil.getLocaleByType(languageType);
        }
    }

    @Override
    public void convert(ReservationAdapterViewHolder holder, final ReservationItemEntityList.ReservationItemEntity entity) {

        int type = entity.getItemType();
        if (type == 0) { // 课程
            // A positive result selects timer mode below; zero or negative lets the class be
            // entered at once.
            startTimeMills = entity.getStartTime() - entity.getCurrentTime() - SystemClock.elapsedRealtime();
            // Gap between the start time and the real start time; it sets how far ahead of the
            // start the enter button unlocks and how long the countdown runs.
            readyMills = entity.getStartTime() - entity.getRealStartTime();
            holder.setText(R.id.item_title, entity.getTitle());
            LogUtils.i(TAG, " convert mStartTime = " + startTimeMills + ", ReadyTime = " + readyMills + ", ClassNum: = " + entity.getClassroomNum());

            // Holders are reused across rows, so timers left from the previous binding are
            // cancelled before new ones are made; otherwise they would keep writing into this row.
            if (holder.mRxTimer != null) {
                holder.mRxTimer.cancel();
                rxTimers.remove(holder.mRxTimer);
                holder.mRxTimer = null;
            }
            if (holder.mCountDownTimer != null) {
                holder.mCountDownTimer.cancel();
                countDownTimers.remove(holder.mCountDownTimer);
                holder.mCountDownTimer = null;
            }
            if (startTimeMills > 0) { // 计时器模式
                LogUtils.i(TAG, " holder mStartTime = " + startTimeMills + " ClassNum: = " + entity.getClassroomNum());
                holder.setVisible(R.id.item_title_tips, false);
                holder.setBackgroundRes(R.id.item_goto_class, R.drawable.vclass_tools_shap_grey); //禁止进入直播状态背景色
                holder.getView(R.id.item_goto_class).setEnabled(false);
                // Example: startTimeMills 30 min and readyMills 10 min give a 20 min wait and a 10
                // min countdown; with startTimeMills 5 min the wait is 0 and the countdown 5 min.
                holder.mRxTimerMills = startTimeMills - readyMills > 0 ? (startTimeMills - readyMills) : 0;
                holder.mCountDownTimerMillisInFuture = Math.min(startTimeMills, readyMills);
                holder.mRxTimer = new RxTimer();
                rxTimers.add(holder.mRxTimer);
                // The action enables the button and starts the countdown using the holder's
                // values, not the adapter fields, which a later bind may have changed.
                holder.mRxTimer.timer(holder.mRxTimerMills, TimeUnit.MILLISECONDS, new RxTimer.RxAction() {
                    @Override
                    public void action(long number) {
                        LogUtils.i(TAG, " timer action number == " + number);
                        holder.setVisible(R.id.item_title_tips, true);
                        // Minutes are rounded up, so 599,000 ms shows as 10 and 1 ms shows as 1.
                        holder.setText(R.id.item_title_tips, String.format(AndroidApiAdapter.INSTANCE.getString(R.string.reservation_item_state_count_down), (long) Math.ceil((double) holder.mCountDownTimerMillisInFuture / minuteMills)));
                        holder.setBackgroundRes(R.id.item_goto_class, R.drawable.vclass_tools_shap_blue);//允许进入直播状态背景色

                        //开始启动计时器
                        holder.getView(R.id.item_goto_class).setEnabled(true);
                        // Ticks every tickIntervalMills (10 s) and switches the tips text to the
                        // ongoing state when it finishes.
                        holder.mCountDownTimer = new CountDownTimer(holder.mCountDownTimerMillisInFuture, tickIntervalMills) {
                            @Override
                            public void onTick(long millisUntilFinished) {
                                LogUtils.i(TAG, " timer  onTick() " + millisUntilFinished);
                                // Same rounding as the first text, applied to the remaining time
                                // after it is cast to int.
                                holder.setText(R.id.item_title_tips, String.format(AndroidApiAdapter.INSTANCE.getString(R.string.reservation_item_state_count_down), (long) Math.ceil((double) (int) millisUntilFinished / minuteMills)));
                            }

                            @Override
                            public void onFinish() {
                                LogUtils.i(TAG, " timer onFinish() ");
                                holder.setText(R.id.item_title_tips, AndroidApiAdapter.INSTANCE.getString(R.string.reservation_item_state_going));
                            }
                        };
                        holder.mCountDownTimer.start();
                        // Registered after starting, so cancelAllTimer can stop it; recycling
                        // stops it through the holder field.
                        countDownTimers.add(holder.mCountDownTimer);
                    }
                });
            } else {// 可以直接进入课程
                // The class is already open: tips and button are enabled at once and no timers are
                // created.
                holder.setVisible(R.id.item_title_tips, true);
                holder.setText(R.id.item_title_tips, AndroidApiAdapter.INSTANCE.getString(R.string.reservation_item_state_going));
                holder.setBackgroundRes(R.id.item_goto_class, R.drawable.vclass_tools_shap_blue);//允许进入直播状态背景色
                holder.getView(R.id.item_goto_class).setEnabled(true);
            }

            holder.setText(R.id.item_start_time, AndroidApiAdapter.INSTANCE.getString(R.string.class_start_time) + ": " + TimeUtils.timeYMDHMChinese(entity.getStartTime()));
            holder.setText(R.id.item_duration_time, AndroidApiAdapter.INSTANCE.getString(R.string.croom_mode_class_duration_time) + ": " + mills2HouMin(entity.getDuration()));
            // Listeners are set anew on each bind so they capture this row's entity; both skip the
            // callback when no ItemClickListener is set.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    if (mItemClickListener != null) mItemClickListener.onItemClickOfDetail(entity.getId());
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

            holder.setOnClickListener(R.id.item_goto_class, new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    if (mItemClickListener != null) mItemClickListener.onItemClickOfStarting(entity.getId());
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        } else if (type == 1) {  //日期
            LogUtils.i(TAG, " ItemType_Show B");
            // Both dates are formatted with the same locale and compared as text; equal text
            // selects the today label.
            if (TimeUtils.timeEYMDChinese(System.currentTimeMillis(),locale).equals(TimeUtils.timeEYMDChinese(entity.getStartTime(), locale))) {
                holder.setText(R.id.item_name, AndroidApiAdapter.INSTANCE.getString(R.string.acc_reservation_item_date_tips));
            } else {
                holder.setText(R.id.item_name, TimeUtils.timeEYMDChinese(entity.getStartTime(), locale));
            }
        }
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
    }

    @Override
    public void onViewRecycled(ReservationAdapterViewHolder holder) {
        // When a view leaves use, its holder's timers are cancelled and unregistered, as at the
        // start of a type 0 bind.
        super.onViewRecycled(holder);
        LogUtils.i(TAG, " onViewRecycled() E");
        if (holder.mRxTimer != null) {
            LogUtils.i(TAG, " onViewRecycled() holder.mRxTimer.cancel();");
            holder.mRxTimer.cancel();
            rxTimers.remove(holder.mRxTimer);
            holder.mRxTimer = null;
        }
        if (holder.mCountDownTimer != null) {
            LogUtils.i(TAG, " onViewRecycled()  holder.mCountDownTimer.cancel();");
            holder.mCountDownTimer.cancel();
            countDownTimers.remove(holder.mCountDownTimer);
            holder.mCountDownTimer = null;
        }
    }


    @Override
    public void onViewDetachedFromWindow(@NonNull ReservationAdapterViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
    }

    /**
     * Formats a duration as hours then minutes, omitting zero parts; whole days are split off
     * first and not printed. Example: 5,400,000 ms gives 1 hour and 30 minutes; 90,000,000 ms
     * gives day 1 and hour 1, so only the hour text appears; anything under one minute returns an
     * empty string.
     */
    public static String mills2HouMin(long mills) {
        Integer ss = 1000;
        Integer mi = ss * 60;
        Integer hh = mi * 60;
        Integer dd = hh * 24;

        Long day = mills / dd;
        Long hour = (mills - day * dd) / hh;
        Long minute = (mills - day * dd - hour * hh) / mi;
        Long second = (mills - day * dd - hour * hh - minute * mi) / ss;

        long millisecond = mills - day * dd - hour * hh - minute * mi - second * ss;

        StringBuffer sb = new StringBuffer();

        if (hour > 0) {
            sb.append(hour).append(AndroidApiAdapter.INSTANCE.getString(R.string.croom_picker_duration_hour));
        }
        if (minute > 0) {
            sb.append(minute).append(AndroidApiAdapter.INSTANCE.getString(R.string.croom_picker_duration_minute));
        }
        return sb.toString();
    }

    /**
     * Cancels each timer still in both lists but clears neither the lists nor the holders'
     * references.
     */
    public void cancelAllTimer() {
        LogUtils.i(TAG, " cancelAllTimer() ");
        if (rxTimers != null && rxTimers.size() > 0) {
            for (RxTimer r : rxTimers) {
                if (r != null) {
                    r.cancel();
                }
            }
        }
        if (countDownTimers != null && countDownTimers.size() > 0) {
            for (CountDownTimer r : countDownTimers) {
                if (r != null) {
                    r.cancel();
                }
            }
        }
    }

    /**
     * Receives the clicked entity's ID: onItemClickOfStarting for the enter button,
     * onItemClickOfDetail for the rest of the row.
     */
    public interface ItemClickListener {
        void onItemClickOfStarting(String id);

        void onItemClickOfDetail(String id);
    }

    public ItemClickListener mItemClickListener;

    /**
     * Replaces any earlier listener; null turns the click callbacks off.
     */
    public void setItemClickListener(ItemClickListener itemClickListener) {
        mItemClickListener = itemClickListener;
    }
}
