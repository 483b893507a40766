package unnamed;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;

import app.cylania.utils.LogUtils;

/**
 * The media scanner has registered a newly saved picture; the result is logged.
 */
public final class MediaScanCompletedListener implements MediaScannerConnection.OnScanCompletedListener {
    private final Context context;

    public MediaScanCompletedListener(Context context) {
        this.context = context;
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
        LogUtils.d("FileUtils", "======onScanCompleted:" + path + " uri:" + uri);
    }
}
