/*
 * Receives hand-up press, release, end and location events from a hand-up view.
 */
package app.cylania.videoclass.view.handup;

import android.view.View;

public interface OnHandupCallback {
    //点击开始

    void onStartHandup(View view);

    void onActionUp();

    void onEndHandup();

    void onUpdateLocation(View view);
}
