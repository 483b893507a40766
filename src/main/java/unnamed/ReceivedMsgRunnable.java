package unnamed;

import app.cylania.im.ChatInteractionManager;

/**
 * A chat message came in while the chat panel is hidden: shows the red dot on the bottom bar's chat button.
 */
public final class ReceivedMsgRunnable implements Runnable {
    private final ChatInteractionManager manager;
    private final int kind;

    public ReceivedMsgRunnable(ChatInteractionManager manager, int kind) {
        this.manager = manager;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (manager.bottomLayout != null) {
            manager.bottomLayout.refreshIMRed(true);
        }
    }
}
