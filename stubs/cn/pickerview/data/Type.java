// Stand-in for the TimePickerDialog library (cn.pickerview), which no registry serves.
package cn.pickerview.data;

/** Fields of the picker: date and time, or hours and minutes only. */
public enum Type {
    ALL, HOURS_MINS
}
