// Stand-in for the TimePickerDialog library (cn.pickerview), which no registry serves.
package cn.pickerview;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import cn.pickerview.data.Type;
import cn.pickerview.listener.OnDateSetListener;

import java.util.Calendar;

/**
 * Bottom dialog with number wheels for year, month, day, hour and minute (or hour and minute
 * only). The shown time stays within the minimum and maximum; Sure hands it to the callback.
 */
public class TimePickerDialog extends DialogFragment {
    private Builder options;
    private final Calendar time = Calendar.getInstance();
    private NumberPicker year, month, day, hour, minute;
    private View root;
    private boolean eyeCare;

    public void setEyeCare(boolean eyeCare) {
        this.eyeCare = eyeCare;
        applyEyeCare();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (options == null) {
            dismissAllowingStateLoss();
            return null;
        }
        LinearLayout layout = new LinearLayout(requireContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.WHITE);
        LinearLayout bar = new LinearLayout(requireContext());
        bar.setGravity(Gravity.CENTER_VERTICAL);
        Button cancel = new Button(requireContext());
        cancel.setText(options.cancelText);
        cancel.setOnClickListener(v -> dismiss());
        TextView title = new TextView(requireContext());
        title.setText(options.title);
        title.setGravity(Gravity.CENTER);
        Button sure = new Button(requireContext());
        sure.setText(options.sureText);
        sure.setOnClickListener(v -> {
            if (options.callback != null) options.callback.onDateSet(this, time.getTimeInMillis());
            dismiss();
        });
        bar.addView(cancel);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(sure);
        layout.addView(bar);

        LinearLayout wheels = new LinearLayout(requireContext());
        wheels.setGravity(Gravity.CENTER);
        time.setTimeInMillis(options.current);
        clamp();
        if (options.type == Type.ALL) {
            year = addWheel(wheels, options.yearText);
            month = addWheel(wheels, options.monthText);
            day = addWheel(wheels, options.dayText);
        }
        hour = addWheel(wheels, options.hourText);
        minute = addWheel(wheels, options.minuteText);
        layout.addView(wheels);
        root = layout;
        showTime();
        applyEyeCare();
        return layout;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog() == null ? null : getDialog().getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    private NumberPicker addWheel(LinearLayout wheels, String unit) {
        NumberPicker picker = new NumberPicker(requireContext());
        picker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        picker.setOnValueChangedListener((p, oldValue, newValue) -> onWheelChanged(p));
        TextView label = new TextView(requireContext());
        label.setText(unit);
        wheels.addView(picker);
        wheels.addView(label);
        return picker;
    }

    private void onWheelChanged(NumberPicker changed) {
        int oldYear = time.get(Calendar.YEAR);
        int oldMonth = time.get(Calendar.MONTH);
        if (year != null) {
            time.set(Calendar.DAY_OF_MONTH, 1);
            time.set(Calendar.YEAR, year.getValue());
            time.set(Calendar.MONTH, month.getValue() - 1);
            time.set(Calendar.DAY_OF_MONTH, Math.min(day.getValue(), time.getActualMaximum(Calendar.DAY_OF_MONTH)));
        }
        time.set(Calendar.HOUR_OF_DAY, hour.getValue());
        time.set(Calendar.MINUTE, minute.getValue() * step());
        clamp();
        showTime();
        if (options.callback != null && (changed == year || changed == month)
                && (oldYear != time.get(Calendar.YEAR) || oldMonth != time.get(Calendar.MONTH))) {
            options.callback.onDataSet(this, time.get(Calendar.YEAR), time.get(Calendar.MONTH) + 1);
        }
    }

    private int step() {
        return options.interval && options.intervalNum > 1 ? options.intervalNum : 1;
    }

    /** Keeps the time within min and max, on a whole minute step. */
    private void clamp() {
        time.set(Calendar.SECOND, 0);
        time.set(Calendar.MILLISECOND, 0);
        int rest = time.get(Calendar.MINUTE) % step();
        if (rest != 0) time.add(Calendar.MINUTE, step() - rest);
        if (time.getTimeInMillis() > options.max) time.setTimeInMillis(options.max);
        if (time.getTimeInMillis() < options.min) {
            time.setTimeInMillis(options.min);
            rest = time.get(Calendar.MINUTE) % step();
            if (rest != 0) time.add(Calendar.MINUTE, step() - rest);
        }
    }

    private void showTime() {
        if (year != null) {
            Calendar min = Calendar.getInstance();
            min.setTimeInMillis(options.min);
            Calendar max = Calendar.getInstance();
            max.setTimeInMillis(options.max);
            setRange(year, min.get(Calendar.YEAR), max.get(Calendar.YEAR), time.get(Calendar.YEAR), 1);
            setRange(month, 1, 12, time.get(Calendar.MONTH) + 1, 1);
            setRange(day, 1, time.getActualMaximum(Calendar.DAY_OF_MONTH), time.get(Calendar.DAY_OF_MONTH), 1);
        }
        setRange(hour, 0, 23, time.get(Calendar.HOUR_OF_DAY), 1);
        setRange(minute, 0, 60 / step() - 1, time.get(Calendar.MINUTE) / step(), step());
    }

    private void setRange(NumberPicker picker, int from, int to, int value, int step) {
        picker.setDisplayedValues(null);
        picker.setMinValue(from);
        picker.setMaxValue(to);
        String[] labels = new String[to - from + 1];
        for (int i = 0; i < labels.length; i++) labels[i] = String.format("%02d", (from + i) * step);
        picker.setDisplayedValues(labels);
        picker.setValue(value);
        picker.setWrapSelectorWheel(options.cyclic);
    }

    private void applyEyeCare() {
        if (root != null) root.setForeground(eyeCare ? new ColorDrawable(0x26FF9800) : null);
    }

    public static class Builder {
        private String title = "";
        private Type type = Type.ALL;
        private boolean cyclic = true;
        private boolean interval;
        private int intervalNum = 1;
        private String yearText = "";
        private String monthText = "";
        private String dayText = "";
        private String hourText = "";
        private String minuteText = "";
        private String sureText = "OK";
        private String cancelText = "Cancel";
        private long current = System.currentTimeMillis();
        private long min = Long.MIN_VALUE;
        private long max = Long.MAX_VALUE;
        private OnDateSetListener callback;

        public Builder setTitleStringId(String title) {
            this.title = title;
            return this;
        }

        public Builder setType(Type type) {
            this.type = type;
            return this;
        }

        public Builder setCyclic(boolean cyclic) {
            this.cyclic = cyclic;
            return this;
        }

        /** With true the minute wheel moves in steps of the interval number. */
        public Builder setInterval(boolean interval) {
            this.interval = interval;
            return this;
        }

        public Builder setIntervalNum(int intervalNum) {
            this.intervalNum = intervalNum;
            return this;
        }

        public Builder setYearText(String text) {
            yearText = text;
            return this;
        }

        public Builder setMonthText(String text) {
            monthText = text;
            return this;
        }

        public Builder setDayText(String text) {
            dayText = text;
            return this;
        }

        public Builder setHourText(String text) {
            hourText = text;
            return this;
        }

        public Builder setMinuteText(String text) {
            minuteText = text;
            return this;
        }

        public Builder setSureStringId(String text) {
            sureText = text;
            return this;
        }

        public Builder setCancelStringId(String text) {
            cancelText = text;
            return this;
        }

        public Builder setMinMillseconds(long millseconds) {
            min = millseconds;
            return this;
        }

        public Builder setMaxMillseconds(long millseconds) {
            max = millseconds;
            return this;
        }

        public Builder setCurrentMillseconds(long millseconds) {
            current = millseconds;
            return this;
        }

        public Builder setCallBack(OnDateSetListener callback) {
            this.callback = callback;
            return this;
        }

        /** Without a set bound the year wheel spans ten years each side of the shown time. */
        public TimePickerDialog build() {
            Calendar bound = Calendar.getInstance();
            if (min == Long.MIN_VALUE) {
                bound.setTimeInMillis(current);
                bound.add(Calendar.YEAR, -10);
                min = bound.getTimeInMillis();
            }
            if (max == Long.MAX_VALUE) {
                bound.setTimeInMillis(Math.max(current, min));
                bound.add(Calendar.YEAR, 10);
                max = bound.getTimeInMillis();
            }
            TimePickerDialog dialog = new TimePickerDialog();
            dialog.options = this;
            return dialog;
        }
    }
}
