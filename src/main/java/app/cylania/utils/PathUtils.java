package app.cylania.utils;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.Nullable;

/**
 * Readable file path of a picked uri.
 */
public class PathUtils {

    @Nullable
    public static String getPath(Context context, Uri uri) {
        return UriUtils.getFileAbsolutePath(context, uri);
    }
}
