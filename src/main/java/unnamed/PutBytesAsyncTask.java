/*
 * Runnable behind ImageProvider.putAsync for encoded bytes: run has the provider store the data
 * under the key and gives the listener the bitmap that put returns.
 */
package unnamed;

import ai.velmerel.kit.data.doodle.util.image.ImageProvider;

/**
 * ImageProvider.putAsync(key, bytes): decodes and caches the image, then hands the bitmap on.
 */
public final class PutBytesAsyncTask implements Runnable {
    private final ImageProvider.LoadListener listener;
    private final ImageProvider provider;
    private final String key;
    private final byte[] data;

    public PutBytesAsyncTask(ImageProvider.LoadListener listener, ImageProvider provider, String key, byte[] data) {
        this.listener = listener;
        this.provider = provider;
        this.key = key;
        this.data = data;
    }

    @Override
    public void run() {
        // Any decoding put does runs on the thread that runs this task, not on the thread that
        // called putAsync.
        listener.onBitmapGet(provider.put(key, data));
    }
}
