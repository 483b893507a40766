package unnamed;

import android.view.View;

import ai.velmerel.kit.data.doodle.ForegroundView;
import ai.velmerel.kit.video.VideoDecoder;
import ai.velmerel.kit.video.VideoExecutors;
import ai.velmerel.kit.video.YCKVideoCapture;
import ai.velmerel.kit.video.YCKVideoSessionIn;
import ai.velmerel.kit.video.view.BaseTextureView;
import ai.velmerel.kit.video.wrapper.CameraTextureWrapper;
import ai.velmerel.sdk.debug.NeuLog;
import ai.velmerel.sdk.sdwan.transport.YCKTransportSession;

import com.velmerel.monitor.Monitor;
import com.velmerel.monitor.Watchdog;

/**
 * Small jobs posted to a thread, chosen by kind:
 * 0 passes a monitor's value to the watchdog callback (UI thread), 2 hides the X5 debug view,
 * 3 sends the UI layout report of a transport session, 4 binds the capture's preview view to the
 * texture's EGL context, 5 shuts a decoder executor down after its pending work, 6 redraws the
 * doodle foreground. Built with a session it releases that session's decoder (texture thread).
 */
public final class DecoderReleaseTask implements Runnable {
    private static final int RELEASE_DECODER = -1;

    private final Object target;
    private final int kind;

    public DecoderReleaseTask(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    public DecoderReleaseTask(YCKVideoSessionIn session) {
        this(session, RELEASE_DECODER);
    }

    @Override
    public void run() {
        switch (kind) {
            case RELEASE_DECODER: {
                YCKVideoSessionIn session = (YCKVideoSessionIn) target;
                VideoDecoder decoder = session.decoder;
                if (decoder != null) {
                    NeuLog.iTag(session.tag, "release decoder");
                    session.decoder = null;
                    decoder.stop();
                }
                break;
            }
            case 0:
                ((Monitor) target).notifyValueChange(Watchdog.monitorCallback);
                break;
            case 2:
                ((View) target).setVisibility(View.GONE);
                break;
            case 3:
                ((YCKTransportSession) target).getUILayoutAndReport();
                break;
            case 4: {
                YCKVideoCapture capture = (YCKVideoCapture) target;
                BaseTextureView view = capture.getPreviewView();
                CameraTextureWrapper wrapper = capture.textureWrapper;
                if (view != null && wrapper != null) {
                    view.setEGLContext(wrapper.egl.getEglContext(), wrapper.getTextureId());
                }
                break;
            }
            case 5:
                ((VideoExecutors) target).shutdown();
                break;
            default:
                ((ForegroundView) target).invalidate();
                break;
        }
    }
}
