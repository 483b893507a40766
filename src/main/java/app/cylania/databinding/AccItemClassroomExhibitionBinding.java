/*
 * Binds acc_item_classroom_exhibition, a LinearLayout root with thirteen child views. These are a
 * plain View clsItemLine, a LinearLayout used as the join button, join message and title texts,
 * room name, state and duration texts, start time, school and teacher texts, more-info and
 * playback images, and a statistics state text. bind resolves every child by id in declaration
 * order and throws on the first one missing, so a binding it returns holds all thirteen. inflate
 * builds the tree and delegates to bind.
 */
package app.cylania.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import app.cylania.R;

public final class AccItemClassroomExhibitionBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    /**
     * Kept as a plain View because its lookup uses no cast, so any view type with this id is
     * accepted.
     */
    @NonNull
    public final View clsItemLine;

    /**
     * Typed as LinearLayout, so the layout must declare a LinearLayout or a subclass with this id,
     * or bind throws ClassCastException.
     */
    @NonNull
    public final LinearLayout clsJoinBtn;

    @NonNull
    public final TextView clsJoinMsg;

    @NonNull
    public final TextView clsJoinTitle;

    @NonNull
    public final TextView clsRoomDuration;

    @NonNull
    public final ImageView clsRoomMoreInfo;

    @NonNull
    public final TextView clsRoomName;

    @NonNull
    public final ImageView clsRoomPlayback;

    @NonNull
    public final TextView clsRoomState;

    @NonNull
    public final TextView clsSchoolName;

    @NonNull
    public final TextView clsStartTime;

    @NonNull
    public final TextView clsTeachName;

    @NonNull
    public final TextView statisticsState;

    /**
     * Takes the root and all thirteen children in declaration order. bind passes them in the same
     * order, so adding a view means updating the field list, this signature and that call
     * together.
     */
    public AccItemClassroomExhibitionBinding(@NonNull LinearLayout rootView,
            @NonNull View clsItemLine, @NonNull LinearLayout clsJoinBtn,
            @NonNull TextView clsJoinMsg, @NonNull TextView clsJoinTitle,
            @NonNull TextView clsRoomDuration, @NonNull ImageView clsRoomMoreInfo,
            @NonNull TextView clsRoomName, @NonNull ImageView clsRoomPlayback,
            @NonNull TextView clsRoomState, @NonNull TextView clsSchoolName,
            @NonNull TextView clsStartTime, @NonNull TextView clsTeachName,
            @NonNull TextView statisticsState) {
        this.rootView = rootView;
        this.clsItemLine = clsItemLine;
        this.clsJoinBtn = clsJoinBtn;
        this.clsJoinMsg = clsJoinMsg;
        this.clsJoinTitle = clsJoinTitle;
        this.clsRoomDuration = clsRoomDuration;
        this.clsRoomMoreInfo = clsRoomMoreInfo;
        this.clsRoomName = clsRoomName;
        this.clsRoomPlayback = clsRoomPlayback;
        this.clsRoomState = clsRoomState;
        this.clsSchoolName = clsSchoolName;
        this.clsStartTime = clsStartTime;
        this.clsTeachName = clsTeachName;
        this.statisticsState = statisticsState;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static AccItemClassroomExhibitionBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AccItemClassroomExhibitionBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated unattached so the layout's root is what bind receives; attachToParent true
        // requires a non-null parent for the addView below.
        View root = inflater.inflate(R.layout.acc_item_classroom_exhibition, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AccItemClassroomExhibitionBinding bind(@NonNull View rootView) {
        int id;
        // Each step sets id before its lookup, so a break leaves id naming exactly the view that
        // was null; views after it are never searched.
        missingId: {
            id = R.id.clsItemLine;
            View clsItemLine = rootView.findViewById(id);
            if (clsItemLine == null) {
                break missingId;
            }

            id = R.id.clsJoinBtn;
            LinearLayout clsJoinBtn = (LinearLayout) rootView.findViewById(id);
            if (clsJoinBtn == null) {
                break missingId;
            }

            id = R.id.clsJoinMsg;
            TextView clsJoinMsg = (TextView) rootView.findViewById(id);
            if (clsJoinMsg == null) {
                break missingId;
            }

            id = R.id.clsJoinTitle;
            TextView clsJoinTitle = (TextView) rootView.findViewById(id);
            if (clsJoinTitle == null) {
                break missingId;
            }

            id = R.id.clsRoomDuration;
            TextView clsRoomDuration = (TextView) rootView.findViewById(id);
            if (clsRoomDuration == null) {
                break missingId;
            }

            id = R.id.clsRoomMoreInfo;
            // If the id exists on another view type, this ImageView cast and the one for
            // clsRoomPlayback throw ClassCastException rather than the missing-id
            // NullPointerException.
            ImageView clsRoomMoreInfo = (ImageView) rootView.findViewById(id);
            if (clsRoomMoreInfo == null) {
                break missingId;
            }

            id = R.id.clsRoomName;
            TextView clsRoomName = (TextView) rootView.findViewById(id);
            if (clsRoomName == null) {
                break missingId;
            }

            id = R.id.clsRoomPlayback;
            ImageView clsRoomPlayback = (ImageView) rootView.findViewById(id);
            if (clsRoomPlayback == null) {
                break missingId;
            }

            id = R.id.clsRoomState;
            TextView clsRoomState = (TextView) rootView.findViewById(id);
            if (clsRoomState == null) {
                break missingId;
            }

            id = R.id.clsSchoolName;
            TextView clsSchoolName = (TextView) rootView.findViewById(id);
            if (clsSchoolName == null) {
                break missingId;
            }

            id = R.id.clsStartTime;
            TextView clsStartTime = (TextView) rootView.findViewById(id);
            if (clsStartTime == null) {
                break missingId;
            }

            id = R.id.clsTeachName;
            TextView clsTeachName = (TextView) rootView.findViewById(id);
            if (clsTeachName == null) {
                break missingId;
            }

            // Last lookup: if only statisticsState is absent, all twelve earlier views were found
            // and the exception names statisticsState.
            id = R.id.statisticsState;
            TextView statisticsState = (TextView) rootView.findViewById(id);
            if (statisticsState == null) {
                break missingId;
            }

            // The root cast assumes a LinearLayout top-level view and throws ClassCastException
            // otherwise.
            return new AccItemClassroomExhibitionBinding((LinearLayout) rootView, clsItemLine,
                    clsJoinBtn, clsJoinMsg, clsJoinTitle, clsRoomDuration, clsRoomMoreInfo,
                    clsRoomName, clsRoomPlayback, clsRoomState, clsSchoolName, clsStartTime,
                    clsTeachName, statisticsState);
        }
        // The numeric id left by the break becomes its resource name for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
