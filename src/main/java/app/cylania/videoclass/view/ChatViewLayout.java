/*
 * Hosts one photo viewer, created hidden with this frame's XML attributes; callers load a picture
 * by path and clear it through this layout.
 */
package app.cylania.videoclass.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import app.cylania.im.view.ShowPhotoView;

public class ChatViewLayout extends FrameLayout {
    public final ShowPhotoView photoView;

    public ChatViewLayout(Context context) {
        this(context, null);
    }

    public ChatViewLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChatViewLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        photoView = new ShowPhotoView(context, attrs);
        photoView.setVisibility(GONE);
        addView(photoView);
    }

    public void loadPhoto(String pathName){
        // Loading is posted to the view's queue, so it runs later on the UI thread; clearing runs
        // at once.
        post(() -> photoView.loadPhotoView(pathName));
    }

    public void clearPhoto(){
        photoView.clearPhoto();
    }
}
