// Stand-in for the TimePickerDialog library (cn.pickerview), which no registry serves.
package cn.pickerview.listener;

import cn.pickerview.TimePickerDialog;

public interface OnDateSetListener {
    /** The confirmed time, in milliseconds. */
    void onDateSet(TimePickerDialog timePickerView, long millseconds);

    /** The year or month wheel changed. */
    void onDataSet(TimePickerDialog timePickerView, int year, int month);
}
