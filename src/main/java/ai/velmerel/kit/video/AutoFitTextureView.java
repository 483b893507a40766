/*
 * A TextureView that installs itself as its own surface listener, records the surface size and
 * forwards each surface event to one listener set from outside. It also holds a peer's orientation
 * state: onFlagChanged decodes a frame context for the matching uid into screen and camera angles
 * and a front-camera flag. The getPeer* methods read sizes from a video session's output format,
 * and the video variants swap width and height while the peer screen is at 90 or 270 degrees. The
 * view registers for device orientation updates while attached and unregisters on detach.
 */
package ai.velmerel.kit.video;

import ai.velmerel.kit.orientation.DeviceOrientationManager;
import ai.velmerel.kit.orientation.IOrientationListener;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaFormat;
import android.util.AttributeSet;
import android.view.TextureView;

import androidx.annotation.CallSuper;
import androidx.annotation.Keep;

@Keep
public class AutoFitTextureView extends TextureView implements TextureView.SurfaceTextureListener, IOrientationListener {

    /**
     * onFlagChanged applies only frame contexts that carry this uid.
     */
    protected long uid;

    protected int mOrientation;

    /**
     * The width and height ratio for this {@code TextureView}.
     */
    private int mRatioWidth = 0;
    private int mRatioHeight = 0;

    /**
     * The current width and height of the {@code SurfaceTexture}.
     */

    private int surfaceTextureWidth, surfaceTextureHeight;
    protected boolean isPreviewing = false;


    /**
     * Peer screen angle in degrees; onFlagChanged sets it to 0, 90, 180 or 270, and 90 or 270
     * makes isPeerLandscape true.
     */
    protected int mScreenOrientation = 0;

    protected int mCameraOrientation = 90;

    protected boolean mIsFrontCamera  = true;
    protected boolean mIsMirrored = false;

    protected boolean mLockOrientationNotRotate = false;

    private static final String TAG = "AutoFitTextureView";



    private TextureView.SurfaceTextureListener surfaceTextureListener;

    public AutoFitTextureView(Context context) {
        this(context, null);
    }

    public AutoFitTextureView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AutoFitTextureView(Context context, AttributeSet attrs, int defStyle) {
        this(context, attrs, defStyle, -1);
    }

    /**
     * The fourth argument goes to TextureView as its default style resource, and the shorter
     * constructors pass -1. Registering this view with super makes it the real surface listener,
     * because the overridden setSurfaceTextureListener only stores the outside listener.
     */
    public AutoFitTextureView(Context context, AttributeSet attrs, int defStyle, int palletResId) {
        super(context, attrs, defStyle, palletResId);
        super.setSurfaceTextureListener(this);


    }

    public int getPeerCameraOrientation(){
        return mCameraOrientation;
    }

    /**
     * Returns 0 when the session or its output format is null; otherwise it returns the raw format
     * height with no orientation swap.
     */
    public int getPeerHeight(YCKVideoSessionIn videoSession) {
        if (videoSession == null) {
            return 0;
        }
        MediaFormat format = videoSession.getOutputFormat();
        if (format == null) {
            return 0;
        }
        return format.getInteger(MediaFormat.KEY_HEIGHT);
    }

    public int getPeerScreenOrientation(){
        return mScreenOrientation;
    }

    public int getPeerVideoHeight(YCKVideoSessionIn videoSession) {
        if (videoSession == null) {
            return 0;
        }
        MediaFormat format = videoSession.getOutputFormat();
        if (format == null) {
            return 0;
        }
        int videoHeight = format.getInteger(MediaFormat.KEY_HEIGHT);
        // Example: a 1280x720 format with the peer screen at 90 degrees yields 1280 here and 720
        // from getPeerVideoWidth.
        if (isPeerLandscape()) {
            videoHeight = format.getInteger(MediaFormat.KEY_WIDTH);
        }
        return videoHeight;
    }

    public int getPeerVideoWidth(YCKVideoSessionIn videoSession) {
        if (videoSession == null) {
            return 0;
        }
        MediaFormat format = videoSession.getOutputFormat();
        if (format == null) {
            return 0;
        }
        int videoWidth = format.getInteger(MediaFormat.KEY_WIDTH);
        if (isPeerLandscape()) {
            videoWidth = format.getInteger(MediaFormat.KEY_HEIGHT);
        }
        return videoWidth;
    }

    public int getPeerWidth(YCKVideoSessionIn videoSession) {
        if (videoSession == null) {
            return 0;
        }
        MediaFormat format = videoSession.getOutputFormat();
        if (format == null) {
            return 0;
        }
        return format.getInteger(MediaFormat.KEY_WIDTH);
    }


    public int getSurfaceTextureHeight() {
        return surfaceTextureHeight;
    }

    public int getSurfaceTextureWidth() {
        return surfaceTextureWidth;
    }

    /**
     * The primitive field is boxed on return; setUid unboxes its argument, so passing null throws
     * NullPointerException.
     */
    public Long getUid() {
        return uid;
    }

    public boolean isFrontCamera(){
        return mIsFrontCamera;
    }

    public boolean isPeerLandscape() {
        return mScreenOrientation == 90 || mScreenOrientation == 270;
    }

    public boolean isPreviewing() {
        return isPreviewing;
    }

    public void lockNotRotate() {
        mLockOrientationNotRotate = true;
    }

    /**
     * Overriders must call super so that the listener added to DeviceOrientationManager on attach
     * is removed again on detach.
     */
    @CallSuper
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        DeviceOrientationManager.instance().registerOrientationListener(this);
    }

    @CallSuper
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        DeviceOrientationManager.instance().unRegisterOrientationListener(this);
    }

    // Maps the frame flag bits of the peer to screen and camera orientations in degrees.
    public void onFlagChanged(YCKFrameContext context, long uid) {
        // A context whose uid differs from this view's is dropped without touching any state.
        if(context == null || uid != this.uid){
            return;
        }
        int finalScreenOrientation = this.mScreenOrientation;
        int finalCameraOrientation = this.mCameraOrientation;
        // Mirroring is stored at once, even when no orientation change is reported below.
        this.mIsMirrored = context.isFlag(4);
        // Flag 2 becomes the new front-camera value, which is compared with mIsFrontCamera below.
        boolean changeCamera = context.isFlag(2);

        int deviceOrientation = context.deviceOrientation();
        // Codes other than the four listed keep the current screen angle; for example, an unlisted
        // code leaves 90 as 90.
        switch (deviceOrientation){
            case 0: {
                finalScreenOrientation = 0;
                break;
            }
            case 24: {
                finalScreenOrientation = 90;
                break;
            }
            case 16: {
                finalScreenOrientation = 270;
                break;
            }
            case 8: {
                finalScreenOrientation = 180;
                break;
            }
        }

        int cameraOrientation = context.cameraOrientation();
        // As above, unlisted codes keep the previous camera angle, which starts at 90.
        switch (cameraOrientation){
            case 0: {
                finalCameraOrientation = 0;
                break;
            }
            case 96: {
                finalCameraOrientation = 90;
                break;
            }
            case 64: {
                finalCameraOrientation = 270;
                break;
            }
            case 32: {
                finalCameraOrientation = 180;
                break;
            }
        }

        // onPeerOrientationChanged runs only when an angle or the camera side differs, so repeated
        // identical contexts trigger no update.
        if (finalScreenOrientation != this.mScreenOrientation || finalCameraOrientation != this.mCameraOrientation || changeCamera != mIsFrontCamera) {
            onPeerOrientationChanged(finalScreenOrientation, finalCameraOrientation, changeCamera);
        }
    }

    public void onFormatChanged(VideoDecoder decoder, MediaFormat format, long decodeDelay) {

    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    }

    @Override
    public void onOrientationChange(final int orientation) {
    }

    /**
     * isPeerLandscape, the getPeerVideo* methods and the orientation getters all read the three
     * fields stored here.
     */
    public void onPeerOrientationChanged(int orientation, int cameraOrientation, boolean isFrontCamera) {
        this.mScreenOrientation = orientation;
        this.mCameraOrientation = cameraOrientation;
        this.mIsFrontCamera = isFrontCamera;
    }

    @CallSuper
    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        // The size is recorded before the outside listener is told, so that listener can already
        // read getSurfaceTextureWidth and getSurfaceTextureHeight.
        this.surfaceTextureWidth = width;
        this.surfaceTextureHeight = height;

        if (surfaceTextureListener != null) {
            surfaceTextureListener.onSurfaceTextureAvailable(surfaceTexture, width, height);
        }
    }

    @CallSuper
    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        if (surfaceTextureListener != null) {
            surfaceTextureListener.onSurfaceTextureDestroyed(surfaceTexture);
        }
        // Returning false tells TextureView not to release the SurfaceTexture itself; the outside
        // listener's return value is ignored.
        return false;
    }

    @CallSuper
    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
        this.surfaceTextureWidth = width;
        this.surfaceTextureHeight = height;

        if (surfaceTextureListener != null) {
            surfaceTextureListener.onSurfaceTextureSizeChanged(surfaceTexture, width, height);
        }
    }

    @CallSuper
    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
        if (surfaceTextureListener != null) {
            surfaceTextureListener.onSurfaceTextureUpdated(surfaceTexture);
        }
    }

    /**
     * Zero is accepted and only negative sizes throw; requestLayout schedules a new measure pass.
     */
    public void setAspectRatio(int width, int height) {
        if (width < 0 || height < 0) {
            throw new IllegalArgumentException("Size cannot be negative.");
        }
        mRatioWidth = width;
        mRatioHeight = height;
        requestLayout();
    }


    @Override
    public void setSurfaceTextureListener(TextureView.SurfaceTextureListener listener) {
        surfaceTextureListener = listener;

    }

    public void setUid(Long uid) {
        this.uid = uid;
    }
}
