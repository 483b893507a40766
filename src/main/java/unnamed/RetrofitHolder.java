package unnamed;

import app.cylania.http.RetrofitManager;

/**
 * Holds the two shared Retrofit managers: the normal one (16-second timeouts) and the upload one
 * (30-second timeouts).
 */
public final class RetrofitHolder {
    public static final RetrofitManager INSTANCE = new RetrofitManager(false);
    public static final RetrofitManager UPLOAD_INSTANCE = new RetrofitManager(true);
}
