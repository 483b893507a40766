/*
 * Binds the video playback screen under a ConstraintLayout root: a StyledPlayerView from
 * ExoPlayer's UI library, close and play image buttons, and finish and retake text views. Either
 * inflate overload creates the tree from R.layout.fragment_camera_video_play and passes its root
 * to bind. bind looks each view up by id in a fixed order. It either builds the binding with all
 * five or throws, naming the first missing id.
 */
package app.cylania.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import app.cylania.R;

import com.google.android.exoplayer2.ui.StyledPlayerView;

public final class FragmentCameraVideoPlayBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final AppCompatImageButton ibClose;

    @NonNull
    public final AppCompatImageButton ibPlay;

    @NonNull
    public final TextView tvFinish;

    @NonNull
    public final TextView tvRetake;

    /**
     * This is the player surface. The cast in bind requires the videoView element to be a
     * StyledPlayerView.
     */
    @NonNull
    public final StyledPlayerView videoView;

    public FragmentCameraVideoPlayBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatImageButton ibClose,
            @NonNull AppCompatImageButton ibPlay, @NonNull TextView tvFinish, @NonNull TextView tvRetake,
            @NonNull StyledPlayerView videoView) {
        this.rootView = rootView;
        this.ibClose = ibClose;
        this.ibPlay = ibPlay;
        this.tvFinish = tvFinish;
        this.tvRetake = tvRetake;
        this.videoView = videoView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentCameraVideoPlayBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root's layout params are not generated from any container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentCameraVideoPlayBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflating unattached keeps the returned view as the layout root. Adding it to parent is
        // a separate step that needs parent to be non-null.
        View root = inflater.inflate(R.layout.fragment_camera_video_play, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentCameraVideoPlayBinding bind(@NonNull View rootView) {
        int id;
        // Each lookup reports failure by breaking out of this block with id set, which avoids
        // nested ifs.
        missingId: {
            id = R.id.ibClose;
            AppCompatImageButton ibClose = (AppCompatImageButton) rootView.findViewById(id);
            if (ibClose == null) {
                break missingId;
            }

            id = R.id.ibPlay;
            AppCompatImageButton ibPlay = (AppCompatImageButton) rootView.findViewById(id);
            if (ibPlay == null) {
                break missingId;
            }

            id = R.id.tvFinish;
            TextView tvFinish = (TextView) rootView.findViewById(id);
            if (tvFinish == null) {
                break missingId;
            }

            id = R.id.tvRetake;
            TextView tvRetake = (TextView) rootView.findViewById(id);
            if (tvRetake == null) {
                break missingId;
            }

            id = R.id.videoView;
            StyledPlayerView videoView = (StyledPlayerView) rootView.findViewById(id);
            if (videoView == null) {
                break missingId;
            }

            // The root cast requires a ConstraintLayout at the top of the layout.
            return new FragmentCameraVideoPlayBinding((ConstraintLayout) rootView, ibClose, ibPlay, tvFinish,
                    tvRetake, videoView);
        }
        // For example, a layout without tvRetake passes the first three lookups and then throws
        // with a message ending in id/tvRetake.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
