/*
 * Connects the camera to an H.264 encoder for live pushing. Width, height and bitrate are plain
 * settings, and the setConfig overloads change them only while the recorder is not running. start
 * copies them into a new VideoContext, builds the encoder and attaches a CameraSampleListener,
 * which forwards encoded output to this recorder's listener. stop closes the encoder and the
 * camera and clears running, so the next start builds a fresh encoder.
 */
package ai.velmerel.kit.live.codec.video;

import ai.velmerel.kit.live.codec.encoder.impl.EncoderX264Impl;
import ai.velmerel.kit.live.context.VideoContext;
import ai.velmerel.kit.live.view.BaseTextureView;
import ai.velmerel.kit.live.wrapper.CameraWrapper;
import ai.velmerel.sdk.debug.NeuLog;

import android.content.Context;
import android.media.MediaFormat;
import android.util.Log;

import unnamed.ActionDispatcher;
import unnamed.RequestActionHandler;

public class CameraRecorder extends AbsVideoRecorder {

    public static final int DEFAULT_FLAGS = 0;

    public int width = 1080;
    public int height = 1920;
    /**
     * Computed once from the initial fields as 1080 * 1920 = 2,073,600. Later width or height
     * changes do not update it; only setConfig does.
     */
    public int bitrate = width * height;

    public CameraWrapper.CameraFacing cameraFacing = CameraWrapper.CameraFacing.BACK;

    public EncoderX264Impl encoder;
    public CameraWrapper camera;
    public boolean running;

    public CameraRecorder(Context context) {
        this.camera = new CameraWrapper(context);
    }

    public void setConfig(VideoContext config) {
        if (running) {
            return;
        }

        width = config.getVideo().getWidth();
        height = config.getVideo().getHeight();
        // The value is scaled by 1000 in both overloads, so 2000 becomes 2,000,000. The int
        // product fits only for inputs up to 2,147,483.
        bitrate = config.getVideo().getBitrate() * 1000;
    }

    public void setConfig(int width, int height, int bitrateK) {
        if (running) {
            return;
        }

        this.width = width;
        this.height = height;
        this.bitrate = bitrateK * 1000;
    }


    public void setPreviewView(BaseTextureView view) {
        // A null view is ignored, and the camera keeps whatever preview it already had.
        if(view == null) {
            return;
        }
        camera.setPreview(view);
        Log.e("preview-debug", "setPreviewView: "+view );
    }

    @Override
    public void start() throws InterruptedException {
        NeuLog.iTag(this, "CameraRecorder width:%d  height:%d  mBitrate:%d", width, height, bitrate);
        // Set before the encoder exists because CameraSampleListener drops all output while
        // running is false.
        running = true;


        final VideoContext.Video video = new VideoContext.Video();
        video.setMime(MediaFormat.MIMETYPE_VIDEO_AVC);
        video.setWidth(width);
        video.setHeight(height);
        video.setBitrate(bitrate);

        VideoContext videoContext = new VideoContext(new VideoContext.Camera(), video, null, VideoContext.CodecType.HARD);

        this.encoder = new EncoderX264Impl("camera-rtmp-pusher", videoContext);
        this.encoder.setOnSampleListener(new CameraSampleListener(this));

        ActionDispatcher dispatcher = new ActionDispatcher(this, 3);
        this.encoder.initEncoder(dispatcher);

        RequestActionHandler metrixHandler = new RequestActionHandler(3);
        this.encoder.setMetrixCallback(metrixHandler);

    }

    @Override
    public void close() {
        super.close();
        // Once close has run, the camera reference is gone. stop then skips closing the camera,
        // and switchCamera must not be called.
        this.camera = null;
    }

    @Override
    public void stop() {
        // Calling stop while not running only logs and returns.
        if(!running) {
            NeuLog.iTag("CameraRecorder", "没有运行");
            return;
        }

        if (this.encoder != null) {
            this.encoder.close();
        }
        // Cleared so that the next start creates a new encoder instead of reusing a closed one.
        this.encoder = null;

        if (this.camera != null) {
            this.camera.close();
        }

        running = false;
    }

    public void switchCamera(CameraWrapper.CameraFacing cameraFacing) {
        // Asking for the facing already in use does nothing, which avoids reopening the camera.
        if(this.cameraFacing == cameraFacing) {
            return;
        }
        this.cameraFacing = cameraFacing;
        camera.openCamera(cameraFacing, width, height);
    }

    public void switchCamera() {
        // Any facing other than BACK switches to BACK.
        if(this.cameraFacing == CameraWrapper.CameraFacing.BACK) {
            this.cameraFacing = CameraWrapper.CameraFacing.FRONT;
        } else {
            this.cameraFacing = CameraWrapper.CameraFacing.BACK;
        }
        camera.openCamera(this.cameraFacing, width, height);
    }
}
