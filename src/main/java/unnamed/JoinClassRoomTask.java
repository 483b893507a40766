package unnamed;

import app.cylania.utils.AndroidApiAdapter;
import app.cylania.utils.FileUtils;
import app.cylania.utils.LogPathUtils;

/**
 * Background part of joining a class (JoinClassRoomManager.joinClassRoom): frees the app's
 * pictures and cache directories of files older than 30 days or over the size cap, before the
 * class fills them with screenshots and board images.
 */
public final class JoinClassRoomTask implements Runnable {

    public JoinClassRoomTask() {
    }

    @Override
    public void run() {
        try {
            FileUtils.deleteTimeoutOrMaxSizeFile(AndroidApiAdapter.getContext());
        } catch (Exception e) {
            LogPathUtils.setLogIsAccount_W("JoinClassRoomManager", "clean files error:%s", e.toString());
        }
    }
}
