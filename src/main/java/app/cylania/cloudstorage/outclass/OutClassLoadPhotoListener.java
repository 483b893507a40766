package app.cylania.cloudstorage.outclass;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.github.chrisbanes.photoview.PhotoView;

/**
 * Puts a loaded preview page into its zoomable view and hides the loading picture; on failure the
 * loading picture stays with its error image.
 */
public class OutClassLoadPhotoListener implements RequestListener<Bitmap> {
    private final int radius;
    private final ImageView loadingView;
    private final OutClassCourseAdapter adapter;
    private final PhotoView photoView;

    public OutClassLoadPhotoListener(int radius, ImageView loadingView, OutClassCourseAdapter adapter, PhotoView photoView) {
        this.radius = radius;
        this.loadingView = loadingView;
        this.adapter = adapter;
        this.photoView = photoView;
    }

    @Override
    public boolean onLoadFailed(@Nullable GlideException e, @Nullable Object model, @NonNull Target<Bitmap> target, boolean isFirstResource) {
        loadingView.setVisibility(View.VISIBLE);
        return false;
    }

    @Override
    public boolean onResourceReady(@NonNull Bitmap resource, @NonNull Object model, Target<Bitmap> target, @NonNull DataSource dataSource, boolean isFirstResource) {
        photoView.setImageBitmap(resource);
        loadingView.setVisibility(View.GONE);
        // Handled here: the loading view keeps its placeholder instead of the page.
        return true;
    }
}
