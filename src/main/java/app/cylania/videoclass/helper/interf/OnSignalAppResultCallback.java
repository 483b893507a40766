package app.cylania.videoclass.helper.interf;

import java.util.HashMap;
import java.util.List;

import app.cylania.videoclass.module.ClassCourseFile;
import app.cylania.videoclass.module.signal.SignalHandUp;

/**
 * Handlers for signal results; string handlers receive message text, media sync also an action and
 * server time.
 */
public interface OnSignalAppResultCallback {

    void handlerVipKidCmd(String msg);

    void handlerVipKidNativeCmd(String msg);

    void handlerMediaSyncData(String msg, int action, long serverTime);

    void handlerScreenOpenSeat();

    void handlerScreenCloseSeat();

    void handlerCloseInputKey();

    void handUpResult(SignalHandUp data);

    void handlerBrowserStatus(ClassCourseFile.BrowserData data);

    /**
     * Graffiti on the blackboard users' videos was switched on here; the given users get boards.
     */
    void onGraffitiOpenResult(List<Long> blackboardUids, boolean isSync);

    /**
     * Graffiti was switched off here; graffitiWid maps each user to its graffiti board.
     */
    void onGraffitiCloseResult(HashMap<Long, Long> graffitiWid, boolean isSync);

}
