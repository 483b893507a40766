package app.cylania.videoclass.view.timer;

/**
 * Listener for class lifecycle and countdown events. There are no default methods, so every
 * implementer must handle all of them.
 */
public interface OnClassStateCallback {

    void onClassNoStart();

    void onClassPrepare();

    void onClassStart();
    void onClassStartIng();

    void onDistanceClassEndLastFiveMinutes(long delayTime);

    void onDistanceClassEndLastMinute(long delayTime);

    void onUiStartIng(String time);

    void onClassDelay();

    void onUiDelayReduce(String time);

    void onClassEnd();

    void onToastDelayThreeMinute(String delayMin);

    void onToastEndThreeMinute(String delayMin);

    void onUiDelayAdd(String delayAddTime);

    void onDelayTimeLastMinute(long leaveTime);

    void onDelayTime(long leaveTime);

    void onUiPrepare(String leaveTimeMin);
}
