/*
 * Runnable behind ImageProvider.putAsync for a ready bitmap: run stores the bitmap in the provider
 * under its key, then gives the same bitmap to the listener.
 */
package unnamed;

import android.graphics.Bitmap;

import ai.velmerel.kit.data.doodle.util.image.ImageProvider;

/**
 * ImageProvider.putAsync(key, bitmap): caches the bitmap, then hands it on.
 */
public final class PutBitmapAsyncTask implements Runnable {
    private final ImageProvider provider;
    private final String key;
    private final Bitmap bitmap;
    private final ImageProvider.LoadListener listener;

    public PutBitmapAsyncTask(ImageProvider provider, String key, Bitmap bitmap, ImageProvider.LoadListener listener) {
        this.provider = provider;
        this.key = key;
        this.bitmap = bitmap;
        this.listener = listener;
    }

    @Override
    public void run() {
        // Storing comes first, so the image is already cached when the listener sees it; listener
        // must not be null, as it is called without a check.
        provider.put(key, bitmap);
        listener.onBitmapGet(bitmap);
    }
}
