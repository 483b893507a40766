package app.cylania.videoclass.view;

import android.animation.ObjectAnimator;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import app.cylania.cloudstorage.outclass.databean.PreviewCourseBean;

/**
 * Ends the loading animation of one courseware preview page. A loaded page hides the loading
 * picture and is marked loaded; a failed one keeps the loading picture (showing its error image).
 */
public class CoursewarePreviewAdapterListener implements RequestListener<Bitmap> {
    private final ObjectAnimator animator;
    private final ImageView loadingView;
    private final PreviewCourseBean courseBean;

    public CoursewarePreviewAdapterListener(ObjectAnimator animator, ImageView loadingView, PreviewCourseBean courseBean) {
        this.animator = animator;
        this.loadingView = loadingView;
        this.courseBean = courseBean;
    }

    @Override
    public boolean onLoadFailed(@Nullable GlideException e, @Nullable Object model, @NonNull Target<Bitmap> target, boolean isFirstResource) {
        animator.cancel();
        loadingView.setRotation(0f);
        loadingView.setVisibility(View.VISIBLE);
        courseBean.setLoaded(false);
        return false;
    }

    @Override
    public boolean onResourceReady(@NonNull Bitmap resource, @NonNull Object model, Target<Bitmap> target, @NonNull DataSource dataSource, boolean isFirstResource) {
        animator.cancel();
        loadingView.setVisibility(View.GONE);
        courseBean.setLoaded(true);
        // Not handled here, so Glide still puts the page into its image view.
        return false;
    }
}
