package unnamed;

import android.graphics.Bitmap;

import ai.velmerel.kit.data.doodle.util.image.ImageProvider;
import ai.velmerel.kit.data.doodle.utils.image.ImageUtils;

/**
 * ImageProvider.compressLocalBitmap(bitmap): scales a local picture down for the board and hands it
 * on; a picture that needs no scaling is handed on as it is.
 */
public final class CompressLocalBitmapTask implements Runnable {
    private final Bitmap bitmap;
    private final ImageProvider.LoadListener listener;

    public CompressLocalBitmapTask(Bitmap bitmap, ImageProvider.LoadListener listener) {
        this.bitmap = bitmap;
        this.listener = listener;
    }

    @Override
    public void run() {
        Bitmap compressed = ImageUtils.compress(bitmap);
        listener.onBitmapGet(compressed != null ? compressed : bitmap);
    }
}
