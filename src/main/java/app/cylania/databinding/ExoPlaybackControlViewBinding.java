/*
 * Binds a playback control layout under a FrameLayout root. It pairs play and pause images,
 * position and duration text, a DefaultTimeBar from ExoPlayer's UI library, and a play speed
 * label. inflate builds the tree from R.layout.exo_playback_control_view and passes its root to
 * bind, which resolves the six views in order and throws on the first id it cannot find. A
 * returned binding therefore holds all six widgets as non-null final fields.
 */
package app.cylania.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import app.cylania.R;

import com.google.android.exoplayer2.ui.DefaultTimeBar;

public final class ExoPlaybackControlViewBinding implements ViewBinding {
    @NonNull
    public final FrameLayout rootView;

    @NonNull
    public final TextView exoDuration;

    @NonNull
    public final ImageView exoPause;

    @NonNull
    public final ImageView exoPlay;

    @NonNull
    public final TextView exoPosition;

    /**
     * Typed as ExoPlayer's DefaultTimeBar, so the layout element under exo_progress must be that
     * class or a subclass for the cast in bind to pass.
     */
    @NonNull
    public final DefaultTimeBar exoProgress;

    @NonNull
    public final TextView tvPlaySpeed;

    public ExoPlaybackControlViewBinding(@NonNull FrameLayout rootView, @NonNull TextView exoDuration,
            @NonNull ImageView exoPause, @NonNull ImageView exoPlay, @NonNull TextView exoPosition,
            @NonNull DefaultTimeBar exoProgress, @NonNull TextView tvPlaySpeed) {
        this.rootView = rootView;
        this.exoDuration = exoDuration;
        this.exoPause = exoPause;
        this.exoPlay = exoPlay;
        this.exoPosition = exoPosition;
        this.exoProgress = exoProgress;
        this.tvPlaySpeed = tvPlaySpeed;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ExoPlaybackControlViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ExoPlaybackControlViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The root is inflated unattached so bind receives it directly. With attachToParent true
        // it is added to parent afterwards, which needs parent to be non-null.
        View root = inflater.inflate(R.layout.exo_playback_control_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ExoPlaybackControlViewBinding bind(@NonNull View rootView) {
        int id;
        // id is reassigned before each lookup so the error path below knows which lookup failed.
        missingId: {
            id = R.id.exo_duration;
            TextView exoDuration = (TextView) rootView.findViewById(id);
            if (exoDuration == null) {
                break missingId;
            }

            id = R.id.exo_pause;
            ImageView exoPause = (ImageView) rootView.findViewById(id);
            if (exoPause == null) {
                break missingId;
            }

            id = R.id.exo_play;
            ImageView exoPlay = (ImageView) rootView.findViewById(id);
            if (exoPlay == null) {
                break missingId;
            }

            id = R.id.exo_position;
            TextView exoPosition = (TextView) rootView.findViewById(id);
            if (exoPosition == null) {
                break missingId;
            }

            id = R.id.exo_progress;
            DefaultTimeBar exoProgress = (DefaultTimeBar) rootView.findViewById(id);
            if (exoProgress == null) {
                break missingId;
            }

            id = R.id.tv_play_speed;
            TextView tvPlaySpeed = (TextView) rootView.findViewById(id);
            if (tvPlaySpeed == null) {
                break missingId;
            }

            // The root must be a FrameLayout or the cast throws ClassCastException.
            return new ExoPlaybackControlViewBinding((FrameLayout) rootView, exoDuration, exoPause, exoPlay,
                    exoPosition, exoProgress, tvPlaySpeed);
        }
        // If, say, exo_pause is absent, the exo_duration lookup has already passed and the message
        // ends with id/exo_pause.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
