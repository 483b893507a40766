/*
 * Three seat layouts; the switch grid uses their count as columns.
 */
package app.cylania.videoclass.view.calssVideo

enum class SeatArrangeMode {
    CLASSIC,  SINGLE_LINE, SINGLE_COLUMN,
}
