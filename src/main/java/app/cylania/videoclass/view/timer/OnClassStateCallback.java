package app.cylania.videoclass.view.timer;

/**
 * Listener for class lifecycle and countdown events. The class-state and toast events have empty
 * defaults; every implementer handles the countdown and UI events.
 */
public interface OnClassStateCallback {

    default void onClassNoStart() {}

    default void onClassPrepare() {}

    default void onClassStart() {}
    default void onClassStartIng() {}
    default void onClassDuration() {}

    void onDistanceClassEndLastFiveMinutes(long delayTime);

    void onDistanceClassEndLastMinute(long delayTime);

    void onUiStartIng(String time);

    default void onClassDelay() {}

    void onUiDelayReduce(String time);

    void onClassEnd();

    default void onToastDelayThreeMinute(String delayMin) {}

    default void onToastEndThreeMinute(String delayMin) {}

    void onUiDelayAdd(String delayAddTime);

    void onDelayTimeLastMinute(long leaveTime);

    void onDelayTime(long leaveTime);

    void onUiPrepare(String leaveTimeMin);
}
