/*
 * A Runnable that delivers one change from an incoming session to a texture view. Type 0 passes a
 * YCKFrameContext to onFlagChanged, and any other type passes a MediaFormat to onFormatChanged,
 * both together with the session's from value.
 */
package ai.velmerel.kit.video;

import ai.velmerel.kit.video.view.BaseTextureView;

import android.media.MediaFormat;

public final class ViewUpdateTask implements Runnable {

    public final int taskType;
    public final YCKVideoSessionIn session;
    public final BaseTextureView view;
    public final Object payload;

    public ViewUpdateTask(YCKVideoSessionIn session, BaseTextureView view, Object payload, int taskType) {
        this.taskType = taskType;
        this.session = session;
        this.view = view;
        this.payload = payload;
    }

    @Override
    public final void run() {
        switch (this.taskType) {
            case 0:
                this.view.onFlagChanged((YCKFrameContext) this.payload, this.session.from);
                return;
            default:
                this.view.onFormatChanged((MediaFormat) this.payload, this.session.from);
                return;
        }
    }
}
