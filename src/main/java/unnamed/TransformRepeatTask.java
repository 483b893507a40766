package unnamed;

import ai.velmerel.kit.video.VideoEngine;

/**
 * Sends this side's video transform again after the member list changed (kind 0 at 1 s, kind 1
 * at 3 s), so members that joined late receive it too.
 */
public final class TransformRepeatTask implements Runnable {
    private final VideoEngine engine;
    private final int kind;

    public TransformRepeatTask(VideoEngine engine, int kind) {
        this.engine = engine;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (engine.transportSession != null) {
            engine.sendVideoTransformCommand(engine.transportSession.getUid(), "repeat");
        }
    }
}
