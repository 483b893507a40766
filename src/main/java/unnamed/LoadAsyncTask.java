package unnamed;

import ai.velmerel.kit.data.doodle.util.image.ImageProvider;

/**
 * ImageProvider.loadAsync(key): loads the bitmap from memory or disk and hands it on (null if it
 * is not cached).
 */
public final class LoadAsyncTask implements Runnable {
    private final ImageProvider.LoadListener listener;
    private final ImageProvider provider;
    private final String key;

    public LoadAsyncTask(ImageProvider.LoadListener listener, ImageProvider provider, String key) {
        this.listener = listener;
        this.provider = provider;
        this.key = key;
    }

    @Override
    public void run() {
        listener.onBitmapGet(provider.load(key));
    }
}
