/*
 * Hooks a host implements to receive CalendarListLayout's events: class actions arrive as a
 * Classroom or its id, date ranges and selections as Joda LocalDate values, and every method
 * returns void.
 */
package app.cylania.account.usercenter.ui.view.calendar;

import app.cylania.videoclass.module.Classroom;

import org.joda.time.LocalDate;

public interface OnCalenDarCallback {
    void joinClass(Classroom item);


    void onNext();

    void onLast();

    void onExhibitionAdd();

    void selectedData(LocalDate localDate);

    void startRefresh(LocalDate currentLocalDate);

    void onTimeRang(LocalDate startDate, LocalDate endDate);

    void onLoadNext(LocalDate startdate, Classroom classroom);

    void getClassDetails(String classId);

    void getPlayback(String id);

    void jumpMoreClassInfoInCloud(String url);
}
