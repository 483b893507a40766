/*
 * Runnable that carries one reminder message and, when run, passes its shown flag, text, failed
 * image id and group id to the chat manager's UI callback.
 */
package unnamed;

import app.cylania.im.ChatInteractionManager;

/**
 * Hands a chat reminder message on to the classroom UI callback on the UI thread.
 */
public final class ReminderMsgRunnable implements Runnable {
    private final ChatInteractionManager manager;
    private final boolean isShow;
    private final String msg;
    private final String failedImgId;
    private final long groupId;

    public ReminderMsgRunnable(ChatInteractionManager manager, boolean isShow, String msg, String failedImgId, long groupId) {
        this.manager = manager;
        this.isShow = isShow;
        this.msg = msg;
        this.failedImgId = failedImgId;
        this.groupId = groupId;
    }

    @Override
    public void run() {
        // If no UI callback is registered when this runs, the reminder is dropped.
        if (manager.updateUiCallback != null) {
            manager.updateUiCallback.reminderMsg(isShow, msg, failedImgId, groupId);
        }
    }
}
