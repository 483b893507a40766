/*
 * Binds room_footer_show_text_layout: a FrameLayout root with four TextViews named as two key and
 * value pairs, one for assistant and one for student. inflate builds the view tree and passes its
 * root to bind. bind fetches the assistant key and value, then the student key and value, and
 * returns them in a binding or throws for the first one absent.
 */
package app.cylania.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import app.cylania.R;

public final class RoomFooterShowTextLayoutBinding implements ViewBinding {
    @NonNull
    public final FrameLayout rootView;

    @NonNull
    public final TextView tvRoomAssistantKey;

    @NonNull
    public final TextView tvRoomAssistantValue;

    @NonNull
    public final TextView tvRoomStudentKey;

    @NonNull
    public final TextView tvRoomStudentValue;

    public RoomFooterShowTextLayoutBinding(@NonNull FrameLayout rootView,
            @NonNull TextView tvRoomAssistantKey, @NonNull TextView tvRoomAssistantValue,
            @NonNull TextView tvRoomStudentKey, @NonNull TextView tvRoomStudentValue) {
        this.rootView = rootView;
        this.tvRoomAssistantKey = tvRoomAssistantKey;
        this.tvRoomAssistantValue = tvRoomAssistantValue;
        this.tvRoomStudentKey = tvRoomStudentKey;
        this.tvRoomStudentValue = tvRoomStudentValue;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static RoomFooterShowTextLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        // Leaves the root detached and without parent layout params; the caller must add getRoot()
        // to a container itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RoomFooterShowTextLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attachRoot false makes the inflater return the inflated root rather than
        // the parent, which bind needs; attachment then follows through addView.
        View root = inflater.inflate(R.layout.room_footer_show_text_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RoomFooterShowTextLayoutBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.tvRoomAssistantKey;
            // findViewById searches rootView and its descendants. A null result means the id is
            // not in this tree, which sends control to the throw.
            TextView tvRoomAssistantKey = (TextView) rootView.findViewById(id);
            if (tvRoomAssistantKey == null) {
                break missingId;
            }

            id = R.id.tvRoomAssistantValue;
            TextView tvRoomAssistantValue = (TextView) rootView.findViewById(id);
            if (tvRoomAssistantValue == null) {
                break missingId;
            }

            id = R.id.tvRoomStudentKey;
            TextView tvRoomStudentKey = (TextView) rootView.findViewById(id);
            if (tvRoomStudentKey == null) {
                break missingId;
            }

            id = R.id.tvRoomStudentValue;
            TextView tvRoomStudentValue = (TextView) rootView.findViewById(id);
            if (tvRoomStudentValue == null) {
                break missingId;
            }

            return new RoomFooterShowTextLayoutBinding((FrameLayout) rootView, tvRoomAssistantKey,
                    tvRoomAssistantValue, tvRoomStudentKey, tvRoomStudentValue);
        }
        // If both assistant views are present but tvRoomStudentKey is not, id still holds
        // R.id.tvRoomStudentKey here, so the message names that view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
