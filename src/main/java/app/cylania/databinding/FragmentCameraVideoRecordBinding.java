/*
 * Binds the video recording screen under a ConstraintLayout root: a CameraX PreviewView, close,
 * flash, record and switch image buttons, and a duration text view. The inflate overloads build
 * the tree from R.layout.fragment_camera_video_record and pass the root to bind. bind finds the
 * six views by id in declaration order, casting each to its field type, and throws with the
 * resource name of the first absent id. Construction either yields all seven references non-null
 * or fails outright.
 */
package app.cylania.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.camera.view.PreviewView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import app.cylania.R;

public final class FragmentCameraVideoRecordBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    /**
     * ibClose shares its id name with FragmentCameraVideoPlayBinding. Each class looks it up only
     * inside its own root, so the two layouts do not interfere.
     */
    @NonNull
    public final AppCompatImageButton ibClose;

    @NonNull
    public final AppCompatImageButton ibFlash;

    @NonNull
    public final AppCompatImageButton ibRecord;

    @NonNull
    public final AppCompatImageButton ibSwitch;

    /**
     * The cast in bind requires the previewView element to be a CameraX PreviewView.
     */
    @NonNull
    public final PreviewView previewView;

    @NonNull
    public final TextView tvDuration;

    public FragmentCameraVideoRecordBinding(@NonNull ConstraintLayout rootView,
            @NonNull AppCompatImageButton ibClose, @NonNull AppCompatImageButton ibFlash,
            @NonNull AppCompatImageButton ibRecord, @NonNull AppCompatImageButton ibSwitch,
            @NonNull PreviewView previewView, @NonNull TextView tvDuration) {
        this.rootView = rootView;
        this.ibClose = ibClose;
        this.ibFlash = ibFlash;
        this.ibRecord = ibRecord;
        this.ibSwitch = ibSwitch;
        this.previewView = previewView;
        this.tvDuration = tvDuration;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentCameraVideoRecordBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentCameraVideoRecordBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so the returned view is this layout's root. When attachToParent
        // is true it is added to parent afterwards, so parent must then be non-null.
        View root = inflater.inflate(R.layout.fragment_camera_video_record, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentCameraVideoRecordBinding bind(@NonNull View rootView) {
        int id;
        // A failed lookup leaves this block with id still set to that lookup's value, skipping the
        // constructor.
        missingId: {
            id = R.id.ibClose;
            // findViewById searches rootView and its descendants only, so a view with this id
            // elsewhere in the window is not found.
            AppCompatImageButton ibClose = (AppCompatImageButton) rootView.findViewById(id);
            if (ibClose == null) {
                break missingId;
            }

            id = R.id.ibFlash;
            AppCompatImageButton ibFlash = (AppCompatImageButton) rootView.findViewById(id);
            if (ibFlash == null) {
                break missingId;
            }

            id = R.id.ibRecord;
            AppCompatImageButton ibRecord = (AppCompatImageButton) rootView.findViewById(id);
            if (ibRecord == null) {
                break missingId;
            }

            id = R.id.ibSwitch;
            AppCompatImageButton ibSwitch = (AppCompatImageButton) rootView.findViewById(id);
            if (ibSwitch == null) {
                break missingId;
            }

            id = R.id.previewView;
            PreviewView previewView = (PreviewView) rootView.findViewById(id);
            if (previewView == null) {
                break missingId;
            }

            id = R.id.tvDuration;
            TextView tvDuration = (TextView) rootView.findViewById(id);
            if (tvDuration == null) {
                break missingId;
            }

            // The six views are passed positionally. The four AppCompatImageButtons share a type,
            // so reordering them would still compile but bind the wrong buttons.
            return new FragmentCameraVideoRecordBinding((ConstraintLayout) rootView, ibClose, ibFlash,
                    ibRecord, ibSwitch, previewView, tvDuration);
        }
        // For example, if ibSwitch is missing, the first three buttons were found and the message
        // ends with id/ibSwitch.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
