/*
 * Static notification entry points, one per event kind: user added, removed or moved, page change,
 * layout mode change, and microphone, camera and hand-raise state. No body reads its arguments, so
 * a call has no effect on the callback, and passing null for any argument cannot throw.
 */
package unnamed;

import app.cylania.videoclass.module.UserData;
import app.cylania.videoclass.view.calssVideo.LayoutMode;
import app.cylania.videoclass.view.calssVideo.iml.OnBbResultCallback;

/**
 * 所有通知方法均为空实现。
 */
public abstract class BbResultNotifier {

    public static void notifyUserAdded(OnBbResultCallback callback, UserData userData) {
    }

    public static void notifyUserRemoved(OnBbResultCallback callback, UserData userData) {
    }

    public static void notifyUserPosition(OnBbResultCallback callback, int userId, int position, UserData userData) {
    }

    public static void notifyPageChanged(OnBbResultCallback callback, int pageIndex) {
    }

    public static void notifyLayoutModeChanged(OnBbResultCallback callback, LayoutMode layoutMode) {
    }

    public static void notifyMicStateChanged(OnBbResultCallback callback, boolean isMic) {
    }

    public static void notifyCameraStateChanged(OnBbResultCallback callback, boolean isCamera) {
    }

    public static void notifyHandStateChanged(OnBbResultCallback callback, boolean raiseHand) {
    }
}
