/*
 * Lets camera preview code ask for the local camera to be closed or report a numeric preview error
 * code.
 */
package app.cylania.videoclass.view.video.iml;

/**
 * 相机预览的回调；
 *
 */
public interface OnCameraPreviewCallback {
    void onNeedCloseSelfCamrea();

    void onPreviewError(int cameraErrorCode);
}
