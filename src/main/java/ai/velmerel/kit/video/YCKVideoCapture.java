/*
 * Drives a Camera2 camera as the video input. It picks a camera by lens facing, clamps the frame
 * rate, chooses a video size and a preview size, opens the device on the handler of the "camera"
 * EventPipeline, and builds capture sessions that feed a SurfaceTexture preview and, when asked,
 * encoder surfaces. init must come first: it creates the CameraTextureWrapper and the pipeline,
 * and records the Activity and the preview view, both held only weakly. openCameraAndPreview then
 * sets cameraId, sensorOrientation, videoSize and previewSize, which startRecording and the
 * transform methods read later. A one-permit semaphore, cameraLock, serializes opening, closing
 * and session setup, and after close, init must run again before the camera can reopen.
 */
package ai.velmerel.kit.video;

import ai.velmerel.kit.orientation.DeviceOrientationManager;
import ai.velmerel.kit.orientation.IOrientationListener;
import ai.velmerel.kit.video.util.CodecUtil;
import ai.velmerel.kit.video.view.BaseTextureView;
import ai.velmerel.kit.video.wrapper.CameraTextureWrapper;
import ai.velmerel.kit.video.wrapper.TextureWrapper;
import ai.velmerel.sdk.debug.LogKey;
import ai.velmerel.sdk.debug.NeuLog;
import ai.velmerel.sdk.pipline.impl.EventPipeline;
import ai.velmerel.sdk.thread.ThreadPool;
import ai.velmerel.sdk.utils.DeviceManager;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.media.MediaCodec;
import android.os.Build;
import android.util.Range;
import android.util.Size;
import android.view.Surface;

import java.io.Closeable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

import unnamed.CameraStateCallback;
import unnamed.CaptureSessionCallback;
import unnamed.DecoderReleaseTask;
import unnamed.EncoderSurfaceCallback;
import unnamed.EventDispatcher;
import unnamed.FileComparator;
import unnamed.MemberStateComparator;
import unnamed.ViewActionRunnable;

/**
 * 输入流：相机
 */
public class YCKVideoCapture implements Closeable, IOrientationListener {
    private static final String TAG = "VideoCapture";

    public CameraDevice cameraDevice;
    public CaptureRequest.Builder requestBuilder;
    /**
     * Sensor rotation in degrees, read from the chosen camera during openCameraAndPreview;
     * isSizeSwapped compares it with the display rotation.
     */
    public int sensorOrientation = 0;
    /**
     * Requested video size. When set, openCameraAndPreview first looks for an exact match in
     * either orientation, and otherwise uses its aspect ratio and shorter side as targets.
     */
    public Size preferredSize;
    /**
     * Chosen encoder size. openCameraAndPreview recomputes videoSize and previewSize only while
     * this is null or non-positive, so cleanVideoSize forces a fresh pick on the next open.
     */
    public Size videoSize;
    public Size previewSize;
    /**
     * Smallest width and smallest height among the MediaCodec output sizes, taken separately, so
     * the pair need not be a listed size.
     */
    public Size minCodecSize;
    /**
     * Held weakly so the capture does not keep the view or Activity alive; the getters return null
     * once either is collected.
     */
    public WeakReference<BaseTextureView> viewRef;
    public WeakReference<Activity> activityRef;
    public CameraTextureWrapper textureWrapper;
    public CameraCaptureSession.StateCallback stateCallback;

    public EventPipeline cameraPipeline = new EventPipeline("camera");
    public CameraCaptureSession captureSession;
    /**
     * True when the hardware level is FULL, or LEVEL_3 on API 24 and above.
     */
    public boolean levelFull; //判断是否是高端机
    /**
     * Starts from the device default and is clamped into the chosen camera's AE fps ranges on each
     * open.
     */
    public int frameRate = DeviceManager.INSTANCE.getCameraFps();//camera帧率

    /**
     * One permit, held while the device is opened, closed or given a capture request; the failure
     * paths in this class give it back.
     */
    public final Semaphore cameraLock = new Semaphore(1);

    public CameraDevice.StateCallback deviceCallback;
    /**
     * Passed to CameraManager.openCamera; its callback field receives the caller's deviceCallback
     * when that is non-null.
     */
    public final CameraStateCallback openCallback = new CameraStateCallback(this);
    public String cameraId;
    /**
     * Flipped between front and back by openCameraAndPreview when no camera has the wanted facing.
     */
    public int lensFacing = CameraCharacteristics.LENS_FACING_FRONT;

    public int rotation = 0;
    public int specifiedRotation = 0;
    /**
     * Set through enableSpecifiedRotationDegree and only read by the log line in isSizeSwapped.
     */
    public boolean rotationOverride = false;
    /**
     * Last value delivered by onOrientationChange.
     */
    public int orientation;

    public VideoCodecMetrix metrix;


    /**
     * Must run before openCameraAndPreview. The texture wrapper is created only once, and a null
     * activity keeps the previous one. When a view was already attached and a preview size is
     * known, the transform is applied to the new view before viewRef is replaced. A pipeline quit
     * by close is recreated here, and then a DecoderReleaseTask is queued on the wrapper under the
     * label "init egl".
     */
    public void init(BaseTextureView renderView, Activity activity) {
        synchronized (this) {
            initTexture();
            if (null != activity) {
                activityRef = new WeakReference<>(activity);
            }
            if (null != viewRef) {
                if (this.previewSize != null) {
                    configureTransform(renderView, this.previewSize);
                }
            }
            viewRef = new WeakReference<>(renderView);
            if (null == cameraPipeline) {
                cameraPipeline = new EventPipeline("camera");
            }
            textureWrapper.run("init egl", new DecoderReleaseTask(this, 4));
        }
    }

    /**
     * Reapplies the transform for the current preview view using previewSize; it does nothing
     * until a preview size has been chosen.
     */
    public void updatePreviewTransform() {
        configureTransform(getPreviewView());
    }

    public void updateTexture(BaseTextureView baseTextureView) {
        configureTransform(baseTextureView);
    }

    public VideoCodecMetrix getMetrix() {
        return metrix;
    }

    public Size getMinCodecSize() {
        return this.minCodecSize;
    }

    public void enableSpecifiedRotationDegree(boolean enable) {
        this.rotationOverride = enable;
    }

    public Size getPreferredSize() {
        return preferredSize;
    }

    public Size getVideoSize() {
        return videoSize;
    }


    public void resetRenderViewTransform() {
        BaseTextureView previewView = getPreviewView();
        if (previewView != null) {
            previewView.resetTransform();
        }
    }

    public void setRenderViewTransform(VideoTransform videoTransform) {
        BaseTextureView previewView = getPreviewView();
        if (previewView != null) {
            previewView.setTransform(videoTransform);
        }
    }

    /**
     * Stores specifiedRotation and reapplies the preview transform.
     */
    public void updateSpecifiedTransform(int screenOrientation, int specifiedRotation) {
        this.specifiedRotation = specifiedRotation;
        configureTransform(getPreviewView());
    }

    /**
     * Makes the next openCameraAndPreview choose the video and preview sizes again.
     */
    public void cleanVideoSize() {
        videoSize = null;
    }

    public boolean isCameraOpened() {
        return cameraDevice != null;
    }

    public int getCameraLensFacingDirection() {
        return lensFacing;
    }

    /**
     * Releases the texture wrapper, drops the preview view and stops orientation updates before
     * closing the device. The pipeline is quit and nulled in both branches, so init must run again
     * before openCameraAndPreview will proceed; activityRef is cleared only when the camera was
     * open.
     */
    @Override
    public void close() {
        NeuLog.iTag(TAG, "close()");
        synchronized (this) {
            if (textureWrapper != null) {
                textureWrapper.release();
                textureWrapper = null;
            }
            if (null != viewRef) {
                viewRef.clear();
                viewRef = null;
            }
            DeviceOrientationManager.instance().unRegisterOrientationListener(this);

            if (isCameraOpened()) {
                closeCamera();
                if (cameraPipeline != null) {
                    cameraPipeline.quit();
                    cameraPipeline = null;
                }
                activityRef = null;
            } else {
                if (cameraPipeline != null) {
                    cameraPipeline.quit();
                    cameraPipeline = null;
                }
            }
        }
    }

    /**
     * Closes the session before the device, nulling each so that isCameraOpened turns false. It
     * waits only 1000 microseconds for cameraLock and returns without closing anything if the lock
     * is busy; finally releases the permit only when it was obtained.
     */
    public final void closeCamera() {
        Semaphore semaphore = cameraLock;
        NeuLog.dTag(TAG, "close camera");
        boolean locked = false;
        try {
            locked = semaphore.tryAcquire(1000, TimeUnit.MICROSECONDS);
            if (!locked) {
                return;
            }
            if (captureSession != null) {
                captureSession.close();
                captureSession = null;
            }
            if (cameraDevice != null) {
                cameraDevice.close();
                cameraDevice = null;
            }
        } catch (InterruptedException e) {
            // An interrupt while waiting becomes an unchecked exception, so callers are not forced
            // to handle it.
            throw new RuntimeException("Interrupted while trying to lock camera closing.");
        } finally {
            if (locked) {
                semaphore.release();
            }
        }
    }

    /**
     * Configures the necessary matrix transformation to `view`. This method should be
     * invoked after the previewSize is determined in openCamera, and also the size of `view`
     * is fixed.
     */
    public void configureTransform(BaseTextureView view) {
        configureTransform(view, this.previewSize);
    }

    /**
     * Returns without effect when there is no size, no Activity or no view; otherwise the matrix
     * work is handed to a ViewActionRunnable.
     */
    public void configureTransform(BaseTextureView baseTextureView, Size viewSize) {

        Activity activity = getActivity();
        if (null == viewSize || null == activity) {
            return;
        }
        if (null != baseTextureView) {
            // applies the transform on the UI thread
            ThreadPool.runOnUi(new ViewActionRunnable(this, baseTextureView, 3, viewSize));
        }
    }

    /**
     * Builds a matrix that fills the view with the rotated camera buffer. The buffer rect swaps
     * the preview's width and height, and the matrix is changed only for display rotations 1 and 3
     * (ROTATION_90 and ROTATION_270); for 0 and 2 the view gets an identity matrix.
     */
    public void configureTransform1(BaseTextureView baseTextureView, Size previewSize) {
        if (previewSize == null) {
            NeuLog.iTag(TAG, "previewSize is null");
            return;
        }

        float viewHeight = baseTextureView.getHeight();
        float viewWidth = baseTextureView.getWidth();
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
        Matrix matrix = new Matrix();
        RectF viewRect = new RectF(0, 0, baseTextureView.getWidth(), baseTextureView.getHeight());
        RectF bufferRect = new RectF(0, 0, previewSize.getHeight(), previewSize.getWidth());

        float centerX = viewRect.centerX();
        float centerY = viewRect.centerY();
        NeuLog.iTag(TAG, "rotation = %d,viewRect = %s,bufferRect = %s", rotation, viewRect, bufferRect);
        if (1 == rotation || 3 == rotation) {
            // Centres the buffer rect on the view, maps the view onto the buffer, then scales up
            // so the buffer covers the view. Example: a 1920x1080 view and a 1280x720 preview give
            // a 720x1280 buffer rect and a scale of max(1080/720, 1920/1280) = 1.5.
            bufferRect.offset(centerX - bufferRect.centerX(), centerY - bufferRect.centerY());
            matrix.setRectToRect(viewRect, bufferRect, Matrix.ScaleToFit.FILL);
            float scale = Math.max(viewHeight / previewSize.getHeight(),
                    viewWidth / previewSize.getWidth());
            // A negative x scale mirrors the image when the view is X-mirrored; the rotation is
            // -90 or -270 degrees about the centre.
            matrix.postScale(scale * (baseTextureView.getXMirrored() ? -1 : 1), scale, centerX, centerY);
            matrix.postRotate(-90 * (rotation), centerX, centerY);
        }
        baseTextureView.setTransform(matrix);

    }

    public void setFrameRate(int set) {
        NeuLog.iTag(TAG, "set camera fps = %d", set);
        frameRate = set;
    }

    public boolean isLevelFull() {
        return levelFull;
    }

    /**
     * Creates the CameraTextureWrapper once, installs an EventDispatcher callback and calls
     * updateTexture; later calls do nothing until close nulls the wrapper.
     */
    public final void initTexture() {
        synchronized (this) {
            if (textureWrapper == null) {
                NeuLog.dTag(TAG, "initTexture");
                textureWrapper = new CameraTextureWrapper();
                textureWrapper.setCallback(new EventDispatcher(this, 29));
                textureWrapper.updateTexture();
            }
        }
    }

    /**
     * Needs an open cameraDevice and a live pipeline, and the session state callbacks run on the
     * pipeline's handler. Any failure, including a null device, is only logged.
     */
    public final void createCaptureSession(ArrayList<Surface> surfaces) {
        try {
            if (cameraPipeline == null) {
                NeuLog.iTag(this, "createCaptureSession failed. cause cameraPipeline is null, should run init");
                return;
            }
            this.cameraDevice.createCaptureSession(surfaces, new CaptureSessionCallback(this, 1), cameraPipeline.getHandler());
        } catch (Exception e) {
            NeuLog.eTag(TAG, "create capture session failed.%s", e);
        }
    }


    public void notifyClosePreview() {
        BaseTextureView previewView = getPreviewView();
        if (null != previewView) {
            previewView.onLackPerformance(3);
        }
    }


    /**
     * CameraDevice后置，CameraCharacteristics.LENS_FACING_BACK = 1。 前置，则为0
     *
     * @throws CameraAccessException
     * @throws InterruptedException
     */
    public boolean openCameraAndPreview(CameraDevice.StateCallback deviceCallback)
            throws CameraAccessException, InterruptedException {
        // Returns false before touching the camera when init has not run, when the Activity is
        // gone or finishing, or when CAMERA permission is missing. On success this method leaves
        // cameraLock held after it returns.
        if (cameraPipeline == null) {
            NeuLog.iTag(this, "camera have not run init, return");
            return false;
        }
        Activity activity = getActivity();
        if (activity == null || activity.isFinishing()) {
            NeuLog.wTag(TAG, "open camera failed,because activity is null");
            return false;
        }
        this.deviceCallback = deviceCallback;
        if (activity.checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            return false;
        }
        // Registered before the lock is taken, so orientation changes start arriving even if
        // opening fails later.
        DeviceOrientationManager.instance().registerOrientationListener(this);
        CameraManager cameraManager = (CameraManager) activity.getSystemService(Context.CAMERA_SERVICE);
        // Waits up to 2.5 seconds for any open or close in progress to give up the lock.
        if (!cameraLock.tryAcquire(2500, TimeUnit.MILLISECONDS)) {
            NeuLog.wTag(TAG, "open camera failed, camera lock not obtained");
            return false;
        }
        Range<Integer> minRange;
        Range<Integer> maxRange;
        String selectedId = null;
        int facing = getCameraLensFacingDirection();
        // Takes the first camera with the wanted facing; cameras whose characteristics throw
        // IllegalArgumentException are skipped.
        for (String cameraId : cameraManager.getCameraIdList()) {
            try {
                CameraCharacteristics characteristics = cameraManager.getCameraCharacteristics(cameraId);
                if (characteristics.get(CameraCharacteristics.LENS_FACING) == facing) {
                    Range<Integer>[] ranges = characteristics.get(CameraCharacteristics.CONTROL_AE_AVAILABLE_TARGET_FPS_RANGES);
                    minRange = ranges[0];
                    maxRange = minRange;
                    // Finds the lowest lower bound and the highest upper bound across all AE fps
                    // ranges, then clamps frameRate into them. Example: ranges [15,30], [30,30]
                    // and [7,60] give 7 and 60, so a requested 120 becomes 60 and a requested 5
                    // becomes 7.
                    for (Range<Integer> range : ranges) {
                        if (range.getLower() < minRange.getLower()) {
                            minRange = range;
                        }
                        if (range.getUpper() > maxRange.getUpper()) {
                            maxRange = range;
                        }
                    }
                    if (this.frameRate < minRange.getLower()) {
                        this.frameRate = minRange.getLower();
                    }
                    if (this.frameRate > maxRange.getUpper()) {
                        this.frameRate = maxRange.getUpper();
                    }
                    NeuLog.dTag(TAG, "minRange = %s ,maxRange = %s", minRange, maxRange);
                    Integer sensor = characteristics.get(CameraCharacteristics.SENSOR_ORIENTATION);
                    int sensorValue = sensor;
                    NeuLog.iTag(TAG, "sensorOrientation = %d", sensor);
                    this.sensorOrientation = sensorValue;
                    selectedId = cameraId;
                    break;
                }
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }

        // no camera with the requested facing: switch facing and fall back to the first camera
        if (selectedId == null && cameraManager.getCameraIdList().length > 0) {
            // XOR 1 swaps front (0) and back (1).
            lensFacing = facing ^ 1;
            selectedId = cameraManager.getCameraIdList()[0];
        }
        this.cameraId = selectedId;
        BaseTextureView baseTextureView = getPreviewView();
        // With no cameras at all, the view is told ERROR_NO_AVAILABLE_CAMERA and the lock is given
        // back.
        if (cameraId == null) {//自定义错误状态码
            NeuLog.wTag(TAG, "no camera available");
            if (baseTextureView != null) {
                baseTextureView.onError(VideoConstants.Preview.ERROR_NO_AVAILABLE_CAMERA);
            }
            cameraLock.release();
            return false;
        }
        //是否支持高级特性
        Integer level = cameraManager.getCameraCharacteristics(cameraId).get(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            levelFull = level == CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_FULL
                    || level == CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_3;
        } else {
            levelFull = level == CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_FULL;
        }
        Size[] sizes;
        double targetRatio;
        int targetHeight;
        Size videoS = getVideoSize();
        // Picks videoSize from the MediaCodec output sizes, then a previewSize from the
        // SurfaceTexture sizes that match it.
        if (videoS == null || videoS.getHeight() <= 0 || videoS.getWidth() <= 0) {

            sizes = getSupportedSizes(MediaCodec.class);
            boolean isConfigFound = false;

            if (sizes == null) {
                videoSize = null;
            } else {

                NeuLog.dTag(TAG, "video size = %s", Arrays.toString(sizes));
                Size selectVideo = null;
                // The sizes are sorted by FileComparator before the smallest dimensions and the
                // first entry are read, so sizes[0] and the selection scan follow that order.
                Arrays.sort(sizes, new FileComparator(15));
                // 99999 starts above any real dimension; minCodecSize is set only if some size
                // replaced both values.
                int minWidth = 99999;
                int minHeight = 99999;
                for (Size element : sizes) {
                    if (element.getWidth() < minWidth) {
                        minWidth = element.getWidth();
                    }
                    if (element.getHeight() < minHeight) {
                        minHeight = element.getHeight();
                    }
                }
                if (minWidth != 99999
                        && minHeight != 99999) {
                    minCodecSize = new Size(minWidth, minHeight);
                }
                targetRatio = 16.0 / 9;

                // The tier comes from the longer side of the first sorted size: 7680 or more gives
                // 4320, 3840 or more gives 2160, 1080 or more gives 1080, and anything else gives
                // 720. Example: a first entry of 3840x2160 gives targetHeight 2160 with a 16:9
                // target.
                int shortSize = Math.max(sizes[0].getHeight(), sizes[0].getWidth());

                if (shortSize >= 7680) {
                    targetHeight = 4320;
                } else if (shortSize >= 3840) {
                    targetHeight = 2160;
                } else if (shortSize >= 1080) {
                    targetHeight = 1080;
                } else {
                    targetHeight = 720;
                }
                // An exact preferred size is accepted in either orientation, so a preferred
                // 720x1280 matches a listed 1280x720.
                if (preferredSize != null) {
                    for (Size size : sizes) {
                        if ((size.getWidth() == preferredSize.getWidth() && size.getHeight() == preferredSize.getHeight())
                                || (size.getHeight() == preferredSize.getWidth() && size.getWidth() == preferredSize.getHeight())) {
                            isConfigFound = true;
                            selectVideo = size;
                            break;
                        }
                    }
                    // Without an exact match, the preferred shape drives the search. Its
                    // long/short ratio becomes the target, and its shorter side becomes
                    // targetHeight when the first size is at least that long. Example: a preferred
                    // 1280x720 gives a ratio of 1.778 and a targetHeight of 720.
                    if (!isConfigFound) {
                        int tmpShortSize = Math.min(preferredSize.getHeight(), preferredSize.getWidth());
                        if (shortSize >= tmpShortSize) {
                            targetHeight = tmpShortSize;
                        }
                        targetRatio = (double) Math.max(preferredSize.getHeight(), preferredSize.getWidth()) / Math.min(preferredSize.getHeight(), preferredSize.getWidth());
                        selectVideo = chooseVideoSizeSuit(sizes, targetRatio, targetHeight);
                    }
                } else {
                    selectVideo = chooseVideoSizeSuit(sizes, targetRatio, targetHeight);
                }
                videoSize = selectVideo;
            }
            // If no video size could be chosen, no preview size is chosen either.
            sizes = getSupportedSizes(SurfaceTexture.class);

            Size selectPreview;
            if (videoSize == null) {
                selectPreview = null;
            } else {
                NeuLog.dTag(TAG, "preview size = %s", Arrays.toString(sizes));
                List<Size> colorSelects = new ArrayList<>();
                int h = videoSize.getWidth();
                int v = videoSize.getHeight();
                // Keeps sizes with the video's aspect ratio, checked in integer arithmetic, that
                // are at least as large on both sides. Example: for a 1920x1080 video, 1920x1080
                // passes (1920*1080/1920 = 1080) while 1440x1080 fails (810).
                for (Size option : sizes) {
                    if (option.getHeight() == option.getWidth() * v / h && // 比例视频比例相同
                            option.getWidth() >= videoSize.getWidth() && option.getHeight() >= videoSize.getHeight()) { // 尺寸大于等于视频尺寸
                        colorSelects.add(option);
                    }
                }
                // MemberStateComparator picks among the matches; with no match, the first listed
                // size is used as is.
                if (colorSelects.size() > 0) {
                    selectPreview = (Size) Collections.min(colorSelects, new MemberStateComparator(7));
                } else {
                    NeuLog.eTag(TAG, "Couldn't find any suitable preview size");
                    selectPreview = sizes[0];
                }
            }
            previewSize = selectPreview;
            NeuLog.iTag(TAG, "using videoSize:%s,previewSize:%s,preferredSize = %s", videoSize, previewSize, preferredSize);
        }

        NeuLog.dTag(TAG, "updateScreenOrientationFlag(),orientation=%d,activity=%s ", orientation, getActivity());
        getActivity();
        // A null callback keeps whatever callback openCallback already had.
        if (deviceCallback != null) {
            this.openCallback.callback = deviceCallback;
        }
        try {
            // Results of the open arrive on openCallback through the pipeline handler. An unknown
            // id throws here instead, which releases the lock and reports ERROR_UNKNOWN_CAMERA_ID.
            cameraManager.openCamera(this.cameraId, openCallback, cameraPipeline.getHandler());
        } catch (IllegalArgumentException e) {
            cameraLock.release();
            if (baseTextureView != null) {
                baseTextureView.onError(VideoConstants.Preview.ERROR_UNKNOWN_CAMERA_ID);
            }
            return false;
        }

        return true;
    }

    /**
     * Whether the preview buffer width and height are swapped for the current display rotation
     * relative to the camera sensor orientation.
     */
    public final boolean isSizeSwapped() {
        // Compares the quarter-turn parity of the sensor and the display. Example: a sensor at 90
        // with the display at 0 gives 1 against 0, so swapped; a sensor at 270 with the display at
        // 90 gives 1 against 1, so not swapped. Returns false when there is no Activity.
        Activity activity = getActivity();
        if (activity == null) {
            return false;
        }
        int rotation = getDisplayRotation() / 90;
        boolean ret = (sensorOrientation / 90) % 2 != rotation % 2;

        Context context = getActivity();
        // The tablet check and rotationOverride appear only in this log line and do not affect the
        // result.
        NeuLog.iTag(TAG, "rotation: %d ,ret = %b,cameraSensor = %d," +
                        "enableSpecifiedRotationDegree = %b,isTablet = %b,configuration = %d", rotation, ret, sensorOrientation,
                rotationOverride, context != null
                        ? (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE
                        : false, 2);

        return ret;
    }

    /**
     * Converts the display's 0..3 rotation constant into degrees. One specific brand and model get
     * an extra 90, so the result can reach 360, which isSizeSwapped treats like 0.
     */
    public final int getDisplayRotation() {
        Activity activity = getActivity();
        if (activity == null) {
            return 0;
        }
        int ro = activity.getWindowManager().getDefaultDisplay().getRotation()
                * 90;
        if ("BOE".equalsIgnoreCase(Build.BRAND) && "F1A600".equalsIgnoreCase(Build.MODEL)) {
            ro = ro + 90;
        }
        return ro;
    }

    /**
     * Stores the new orientation and reapplies the preview transform.
     */
    @Override
    public void onOrientationChange(int orientation) {
        this.orientation = orientation;
        NeuLog.dTag(TAG, "updateScreenOrientationFlag(),orientation=%d,activity=%s ", orientation, getActivity());
        getActivity();
        configureTransform(getPreviewView());
    }

    /**
     * Closes the device and reopens it with the last device callback; the cached video and preview
     * sizes are reused unless they were cleared.
     */
    public void reopenCameraWithOutputSizeChange(final VideoEngine engine) throws CameraAccessException, InterruptedException {
        NeuLog.dTag(TAG, "inner reopen");
        closeCamera();
        openCameraAndPreview(deviceCallback);
    }

    /**
     * Picks the video size whose aspect ratio is closest to `targetRatio` among the sizes
     * whose shorter side does not exceed `targetHeight`.
     */
    private static Size chooseVideoSizeSuit(Size[] sizeMap, double targetRatio, int targetHeight) {
        // prevDiffRatio holds the ratio of the current pick, not its difference, so the comparison
        // below measures the pick's distance from targetRatio.
        Size selectVideo = null;
        double prevDiffRatio = 0;
        for (Size option : sizeMap) {
            // Skips sizes whose shorter side exceeds targetHeight.
            if (option.getHeight() > targetHeight && option.getWidth() > targetHeight) {
                continue;
            }
            // Once something is picked, the first size smaller than targetHeight on both sides
            // ends the scan with that pick.
            if (selectVideo != null && (option.getHeight() < targetHeight && option.getWidth() < targetHeight)) {
                //如果已经选定了合适的尺寸，则跳过
                return selectVideo;
            }
            double optionRatio = (double) Math.max(option.getHeight(), option.getWidth()) / Math.min(option.getHeight(), option.getWidth());
            double diff = (optionRatio - targetRatio);
            // A ratio within 1e-4 of the target is taken at once. Example: 1920x1080 against 16/9
            // differs by almost zero and is returned immediately.
            if (Math.abs(diff) < 1e-4) {
                return option;
            }
            if (selectVideo == null || Math.abs(diff) < Math.abs(prevDiffRatio - targetRatio)) {
                prevDiffRatio = optionRatio;
                selectVideo = option;
            }
        }
        // Logged whenever the scan ends without an early return; with no pick at all, the last
        // size in the array is used.
        NeuLog.eTag(TAG, "Couldn't find any suitable video size");
        if (selectVideo == null) {
            selectVideo = sizeMap[sizeMap.length - 1];
        }
        return selectVideo;
    }

    public final BaseTextureView getPreviewView() {
        return viewRef == null ? null : viewRef.get();
    }

    /**
     * Stops previewing into the view, if it is the current preview view.
     */
    public void removePreview(BaseTextureView view) {
        // Clears viewRef only for the same instance, so a view that was replaced cannot detach the
        // newer one.
        synchronized (this) {
            if (getPreviewView() == view) {
                viewRef = null;
            }
        }
    }

    public boolean isPreviewing() {
        BaseTextureView view = getPreviewView();
        return null != view && view.canDraw();
    }

    /**
     * Reads the output sizes of the current cameraId, so it must run after cameraId is set. It
     * returns null without an Activity and throws when the camera has no stream configuration map.
     */
    public final Size[] getSupportedSizes(Class parent) {
        Activity activity = getActivity();
        if (null == activity) {
            return null;
        }
        CameraManager cameraManager = (CameraManager) activity.getSystemService(Context.CAMERA_SERVICE);
        CameraCharacteristics characteristics;
        try {
            characteristics = cameraManager.getCameraCharacteristics(cameraId);
        } catch (CameraAccessException e) {
            // sneakyThrow lets the checked CameraAccessException escape without a throws clause.
            throw sneakyThrow(e);
        }
        StreamConfigurationMap map = characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
        if (map == null) {
            throw new RuntimeException("Cannot get available preview/video sizes");
        }
        return map.getOutputSizes(parent);
    }

    public int getFrameRate() {
        return frameRate;
    }

    public Activity getActivity() {
        if (null != activityRef) {
            return activityRef.get();
        }
        return null;
    }

    /**
     * Rebuilds the camera output. With encoderNumber above 0, it first sets up the main and
     * thumbnail encoders of VideoEngine, then creates a TEMPLATE_RECORD request that targets the
     * preview surface and hands the encoder work to EncoderSurfaceCallback. With 0, it starts a
     * preview-only session at a fixed frame rate. It does nothing if the camera is closed or
     * cameraLock is busy.
     */
    public void startRecording(final int encoderNumber) {
        if (!isCameraOpened()) {
            NeuLog.dTag(TAG, "camera not opened");
            return;
        }
        try {
            if (!cameraLock.tryAcquire(2000, TimeUnit.MICROSECONDS)) {
                return;
            }
        } catch (InterruptedException e) {
            NeuLog.wTag(TAG, e);
        }
        if (encoderNumber > 0) {

            VideoEngine instance = VideoEngine.getInstance();
            YCKVideoCapture videoCapture = instance.videoCapture;
            // rotation is 0 for display rotations of 0 or 180 degrees, or when there is no
            // Activity, and 1 for 90 or 270.
            int rotation = videoCapture.getActivity() == null || videoCapture.getDisplayRotation() / 90 % 2 == 0 ? 0 : 1;

            Size codecSize = instance.videoCapture.getMinCodecSize();
            videoCapture = instance.videoCapture;
            rotation = videoCapture.getActivity() == null || videoCapture.getDisplayRotation() / 90 % 2 == 0 ? 0 : 1;

            Size preferredSize = instance.videoPreferredSize;
            // In rotation 0 the preferred size is swapped. Example: 1280x720 becomes 720x1280.
            if (rotation == 0 && preferredSize != null) {
                preferredSize = new Size(preferredSize.getHeight(), preferredSize.getWidth());
            }

            if (null != preferredSize) {
                MimeType mimeType = instance.encoderMime;
                // Without a configured MIME type, HEVC is used when an encoder for it is
                // supported, and AVC otherwise.
                if (null == mimeType) {
                    mimeType = MimeType.HEVC;
                    if (!CodecUtil.isSupportEncode(mimeType)) {
                        mimeType = MimeType.AVC;
                    }
                }
                String mime = mimeType.getMimeType();
                synchronized (instance) {
                    // The encoder manager and session outputs are created on first use under the
                    // engine's lock; release is called on the manager each time before encoders
                    // are added.
                    if (instance.encoderManager == null) {
                        instance.encoderManager = new EncoderManager();
                        instance.createSessionOuts();
                    }
                    instance.encoderManager.release();
                }
                // Failures while initializing or starting the main encoder are only logged.
                try {
                    instance.sessionOut.init(preferredSize, codecSize, mime);
                    instance.sessionOut.start();
                } catch (Exception e) {
                    NeuLog.wTag(VideoEngine.TAG, "init encoder failed.%s", e);
                }
                EncoderManager encoderManager = instance.encoderManager;
                if (null != encoderManager) {
                    encoderManager.addEncoder(instance.sessionOut.codec);
                }
                if (instance.thumbSessionOut != null) {
                    if (instance.videoPreferredSize != null) {
                        // The thumbnail keeps a short side of 240 and rounds the long side down to
                        // a multiple of 16. Example: an aspectRatio of 1.7778 gives 426, then 416,
                        // so 240x416 in rotation 1 or 416x240 otherwise; without a preferred size,
                        // 240x320 or 320x240 is used.
                        int wrightHeight = (int) (240 * instance.aspectRatio);
                        wrightHeight = wrightHeight - wrightHeight % 16;
                        preferredSize = rotation == 1 ? new Size(240, wrightHeight) : new Size(wrightHeight, 240);
                    } else {
                        preferredSize = rotation == 1 ? new Size(240, 320) : new Size(320, 240);
                    }
                    instance.thumbSessionOut.init(preferredSize, codecSize, mime);
                    instance.thumbSessionOut.start();
                    if (null != encoderManager) {
                        encoderManager.addEncoder(instance.thumbSessionOut.codec);
                    }
                }
            }
        }
        NeuLog.dTag(TAG, "getEncoderSurfaces,number = %d", encoderNumber);
        try {
            if (this.cameraDevice == null) {
                cameraLock.release();
                return;
            }
            // A failed request releases the lock; for CameraAccessException reason 2, the camera
            // is closed and reopened before returning.
            this.requestBuilder = this.cameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_RECORD);
        } catch (Exception e) {
            cameraLock.release();
            if (e instanceof CameraAccessException) {
                int error = ((CameraAccessException) e).getReason();
                if (error == 2) {
                    try {
                        VideoEngine.getInstance();
                        NeuLog.dTag(TAG, "inner reopen");
                        closeCamera();
                        openCameraAndPreview(deviceCallback);
                    } catch (Exception ex) {
                        return;
                    }
                }
            }
            NeuLog.eTag(TAG, "create capture request failed.%s", e);
            return;
        }
        ArrayList<Surface> surfaces = new ArrayList<>();
        TextureWrapper textureWrapper = this.textureWrapper;
        if (textureWrapper != null) {
            try {

                SurfaceTexture texture = textureWrapper.getSurfaceTexture();
                // The buffer size is swapped to match the display when isSizeSwapped is true; for
                // example, a 1920x1080 previewSize becomes 1080x1920.
                boolean swap = isSizeSwapped();
                Size previewSize;
                previewSize = new Size(this.previewSize.getWidth(), this.previewSize.getHeight());
                if (swap) {
                    previewSize = new Size(this.previewSize.getHeight(), this.previewSize.getWidth());
                }
                NeuLog.iTag(TAG, "create preview surface,size = %s", this.previewSize);
                texture.setDefaultBufferSize(previewSize.getWidth(), previewSize.getHeight());
                Surface surface = new Surface(texture);
                surfaces.add(surface);
                this.requestBuilder.addTarget(surface);
            } catch (Exception e) {
                e.printStackTrace();
                NeuLog.eTag(TAG, "get preview surface failed.%s", e);
            }
        } else {
            NeuLog.eTag(TAG, "error! the camera cannot open cause the textureWrapper has release.");
            NeuLog.trace(LogKey.Video.TEXTURE_WRAPPER_NULL);
        }
        // The encoder count and the preview surfaces collected here go to EncoderSurfaceCallback,
        // which is passed to the manager's getSurfaceTextures; no session is created directly on
        // this path.
        if (encoderNumber > 0) {
            VideoEngine instance = VideoEngine.getInstance();
            EncoderSurfaceCallback callback = new EncoderSurfaceCallback(this, encoderNumber, surfaces);
            EncoderManager encoderManager = instance.encoderManager;
            if (null != encoderManager) {
                encoderManager.getSurfaceTextures(encoderNumber, callback, null);
            }
        } else {
            // Preview only: the AE range is pinned to frameRate at both ends, and any earlier
            // session is closed before a new one is created.
            this.requestBuilder.set(
                    CaptureRequest.CONTROL_AE_TARGET_FPS_RANGE,
                    new Range<>(frameRate, frameRate)
            );
            if (this.captureSession != null) {
                this.captureSession.close();
                this.captureSession = null;
            }
            createCaptureSession(surfaces);
        }
    }

    // rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Erasure makes the cast unchecked, so the original exception is thrown as is. The method
        // never returns normally, and its RuntimeException return type lets callers write throw.
        throw (T) thrown;
    }

}
