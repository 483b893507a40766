/*
 * Binds one inflated view tree that holds a frame container, two linear layouts, an image view and
 * a video view whose type comes from the imported SDK. The two inflate methods both inflate the
 * layout and call bind, and callers that already hold a tree can call bind directly. bind runs
 * five lookups in a fixed order and returns a fully populated binding only when every one
 * succeeds. The first lookup that fails stops the chain, and the exception names that id.
 */
package app.cylania.databinding;

import ai.velmerel.sdk.api.NeuVideoView;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import app.cylania.R;

public final class VclassSuspensionViewBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout rootView;

    @NonNull
    public final FrameLayout cameraLinearlayout;

    @NonNull
    public final LinearLayout suspensionCloseCameraWindow;

    @NonNull
    public final ImageView suspensionCloseWindow;

    @NonNull
    public final LinearLayout suspensionWindow;

    @NonNull
    public final NeuVideoView suspensionWindowVideo;

    public VclassSuspensionViewBinding(@NonNull RelativeLayout rootView,
            @NonNull FrameLayout cameraLinearlayout,
            @NonNull LinearLayout suspensionCloseCameraWindow,
            @NonNull ImageView suspensionCloseWindow, @NonNull LinearLayout suspensionWindow,
            @NonNull NeuVideoView suspensionWindowVideo) {
        this.rootView = rootView;
        this.cameraLinearlayout = cameraLinearlayout;
        this.suspensionCloseCameraWindow = suspensionCloseCameraWindow;
        this.suspensionCloseWindow = suspensionCloseWindow;
        this.suspensionWindow = suspensionWindow;
        this.suspensionWindowVideo = suspensionWindowVideo;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static VclassSuspensionViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static VclassSuspensionViewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so that the returned view is the new root itself; parent, when
        // given, is used only to build layout parameters.
        View root = inflater.inflate(R.layout.vclass_suspension_view, parent, false);
        // Requires a non-null parent whenever attachToParent is true, since addView is called on
        // parent without a check.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static VclassSuspensionViewBinding bind(@NonNull View rootView) {
        int id;
        // The labeled block exists only so that any failed lookup can jump past the return to the
        // shared error code, with id naming the failed view.
        missingId: {
            id = R.id.camera_linearlayout;
            FrameLayout cameraLinearlayout = rootView.findViewById(id);
            if (cameraLinearlayout == null) {
                break missingId;
            }

            id = R.id.suspension_close_camera_window;
            LinearLayout suspensionCloseCameraWindow = rootView.findViewById(id);
            if (suspensionCloseCameraWindow == null) {
                break missingId;
            }

            id = R.id.suspension_closeWindow;
            ImageView suspensionCloseWindow = rootView.findViewById(id);
            if (suspensionCloseWindow == null) {
                break missingId;
            }

            id = R.id.suspension_window;
            LinearLayout suspensionWindow = rootView.findViewById(id);
            if (suspensionWindow == null) {
                break missingId;
            }

            id = R.id.suspension_window_video;
            // The lookup is typed to the SDK video view, so a view with this id but of another
            // class fails here with ClassCastException rather than returning null.
            NeuVideoView suspensionWindowVideo = rootView.findViewById(id);
            if (suspensionWindowVideo == null) {
                break missingId;
            }

            // The root must be a RelativeLayout for this cast to succeed.
            return new VclassSuspensionViewBinding((RelativeLayout) rootView, cameraLinearlayout,
                    suspensionCloseCameraWindow, suspensionCloseWindow, suspensionWindow,
                    suspensionWindowVideo);
        }
        // getResourceName maps the failed id to its package:type/entry name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
