package app.cylania.im.view;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

/**
 * Hides the loading circle of a ShowPhotoView once its photo has loaded or failed; Glide then
 * shows the photo or the error image as usual.
 */
public class ShowPhotoLoadListener implements RequestListener<Bitmap> {
    private final ShowPhotoView view;

    public ShowPhotoLoadListener(ShowPhotoView view) {
        this.view = view;
    }

    @Override
    public boolean onLoadFailed(@Nullable GlideException e, @Nullable Object model, @NonNull Target<Bitmap> target, boolean isFirstResource) {
        view.getLoadingView().dismiss();
        return false;
    }

    @Override
    public boolean onResourceReady(@NonNull Bitmap resource, @NonNull Object model, Target<Bitmap> target, @NonNull DataSource dataSource, boolean isFirstResource) {
        view.getLoadingView().dismiss();
        return false;
    }
}
