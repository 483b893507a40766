package unnamed;

import android.graphics.Bitmap;

import java.io.File;

import app.cylania.utils.BitmapUtils;
import app.cylania.utils.LogUtils;
import app.cylania.videoclass.view.answer.AnswerLayout;

/**
 * Result of compressing a picture picked for the answer board (fromCamera: taken with the camera,
 * else chosen from the album): the picture goes onto the shown board; on failure the tool bar
 * returns to its previous state.
 */
public final class AnswerSheetPresenter implements BitmapUtils.IImageCompressCallback {
    private final AnswerLayout layout;
    private final boolean fromCamera;

    public AnswerSheetPresenter(AnswerLayout layout, boolean fromCamera) {
        this.layout = layout;
        this.fromCamera = fromCamera;
    }

    @Override
    public void onSuccess(File file) {
        Bitmap bitmap = BitmapUtils.file2Bitmap(file);
        AnswerLayout.onImageCompressed(layout, bitmap);
    }

    @Override
    public void onError(Throwable e) {
        LogUtils.e("AnswerLayout", "compress picture failed, fromCamera = " + fromCamera + ", " + e);
        if (layout.toolView != null) {
            layout.toolView.cancelSelectImageRestorePreviousState();
        }
    }
}
