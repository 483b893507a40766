/*
 * Turns a title bar layout into one immutable object holding the root and each named descendant,
 * including two project view types, so callers update them through typed fields. inflate builds
 * the tree from the layout resource, attaches it only when asked, and passes it to bind. bind
 * looks up each required id in a fixed order and keeps the current id, so the first failed lookup
 * can be reported by resource name. It builds the binding only after every lookup succeeds. The
 * container field is the root itself rather than a searched child, so it and rootView are the same
 * object.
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
import app.cylania.videoclass.view.NetStateLayout;
import app.cylania.videoclass.view.RecordLinearLayout;

public final class VclassViewTitleLayoutBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final ImageView ivFeedback;

    @NonNull
    public final ImageView ivTitleCourseArrow;

    @NonNull
    public final ImageView ivTitleMode;

    @NonNull
    public final ImageView ivTitleModeInfo;

    @NonNull
    public final ImageView ivTitleSetting;

    @NonNull
    public final LinearLayout llMode;

    /**
     * Declared with a project layout type; bind casts the found view to it, so the layout must use
     * that class under this id.
     */
    @NonNull
    public final RecordLinearLayout llRecordState;

    @NonNull
    public final LinearLayout llTitleContainer;

    @NonNull
    public final LinearLayout llTitleNetState;

    @NonNull
    public final NetStateLayout nslTitleNetState;

    @NonNull
    public final TextView tvTitleCourseName;

    @NonNull
    public final TextView tvTitleCourseTime;

    @NonNull
    public final TextView tvTitleMode;

    @NonNull
    public final TextView tvTitleTimeNote;

    @NonNull
    public final TextView tvUnderDiscussionPrompt;

    /**
     * Kept as plain View, so any view class under this id is accepted.
     */
    @NonNull
    public final View viewLineMode;

    public VclassViewTitleLayoutBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivFeedback,
            @NonNull ImageView ivTitleCourseArrow, @NonNull ImageView ivTitleMode, @NonNull ImageView ivTitleModeInfo,
            @NonNull ImageView ivTitleSetting, @NonNull LinearLayout llMode,
            @NonNull RecordLinearLayout llRecordState, @NonNull LinearLayout llTitleContainer,
            @NonNull LinearLayout llTitleNetState, @NonNull NetStateLayout nslTitleNetState,
            @NonNull TextView tvTitleCourseName, @NonNull TextView tvTitleCourseTime, @NonNull TextView tvTitleMode,
            @NonNull TextView tvTitleTimeNote, @NonNull TextView tvUnderDiscussionPrompt,
            @NonNull View viewLineMode) {
        this.rootView = rootView;
        this.ivFeedback = ivFeedback;
        this.ivTitleCourseArrow = ivTitleCourseArrow;
        this.ivTitleMode = ivTitleMode;
        this.ivTitleModeInfo = ivTitleModeInfo;
        this.ivTitleSetting = ivTitleSetting;
        this.llMode = llMode;
        this.llRecordState = llRecordState;
        this.llTitleContainer = llTitleContainer;
        this.llTitleNetState = llTitleNetState;
        this.nslTitleNetState = nslTitleNetState;
        this.tvTitleCourseName = tvTitleCourseName;
        this.tvTitleCourseTime = tvTitleCourseTime;
        this.tvTitleMode = tvTitleMode;
        this.tvTitleTimeNote = tvTitleTimeNote;
        this.tvUnderDiscussionPrompt = tvUnderDiscussionPrompt;
        this.viewLineMode = viewLineMode;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static VclassViewTitleLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes no parent and no attaching, so inflation gives the root no parent layout
        // parameters and the root stays detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static VclassViewTitleLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // False is passed whatever attachToParent is, so attaching happens only through addView
        // below, which needs a non-null parent when the flag is true.
        View root = inflater.inflate(R.layout.vclass_view_title_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static VclassViewTitleLayoutBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first view that is missing.
        int id;
        // Labelled block used as a forward jump: any break skips the constructor call and lands on
        // the error path with id still set.
        missingId: {
            id = R.id.ivFeedback;
            ImageView ivFeedback = (ImageView) rootView.findViewById(id);
            if (ivFeedback == null) {
                break missingId;
            }

            id = R.id.ivTitleCourseArrow;
            ImageView ivTitleCourseArrow = (ImageView) rootView.findViewById(id);
            if (ivTitleCourseArrow == null) {
                break missingId;
            }

            id = R.id.ivTitleMode;
            ImageView ivTitleMode = (ImageView) rootView.findViewById(id);
            if (ivTitleMode == null) {
                break missingId;
            }

            id = R.id.ivTitleModeInfo;
            ImageView ivTitleModeInfo = (ImageView) rootView.findViewById(id);
            if (ivTitleModeInfo == null) {
                break missingId;
            }

            id = R.id.ivTitleSetting;
            ImageView ivTitleSetting = (ImageView) rootView.findViewById(id);
            if (ivTitleSetting == null) {
                break missingId;
            }

            id = R.id.llMode;
            LinearLayout llMode = (LinearLayout) rootView.findViewById(id);
            if (llMode == null) {
                break missingId;
            }

            id = R.id.llRecordState;
            // A view with this id that is not a RecordLinearLayout makes this cast throw
            // ClassCastException, which is separate from the missing-view NullPointerException.
            RecordLinearLayout llRecordState = (RecordLinearLayout) rootView.findViewById(id);
            if (llRecordState == null) {
                break missingId;
            }

            // No lookup is done: the root element is this container, so it cannot be missing, but
            // the cast needs it to be a LinearLayout.
            LinearLayout llTitleContainer = (LinearLayout) rootView;

            id = R.id.llTitleNetState;
            LinearLayout llTitleNetState = (LinearLayout) rootView.findViewById(id);
            if (llTitleNetState == null) {
                break missingId;
            }

            id = R.id.nslTitleNetState;
            // Example: with every earlier view present and nslTitleNetState absent, id here equals
            // R.id.nslTitleNetState, the break fires, and the six lookups after it never run.
            NetStateLayout nslTitleNetState = (NetStateLayout) rootView.findViewById(id);
            if (nslTitleNetState == null) {
                break missingId;
            }

            id = R.id.tvTitleCourseName;
            TextView tvTitleCourseName = (TextView) rootView.findViewById(id);
            if (tvTitleCourseName == null) {
                break missingId;
            }

            id = R.id.tvTitleCourseTime;
            TextView tvTitleCourseTime = (TextView) rootView.findViewById(id);
            if (tvTitleCourseTime == null) {
                break missingId;
            }

            id = R.id.tvTitleMode;
            TextView tvTitleMode = (TextView) rootView.findViewById(id);
            if (tvTitleMode == null) {
                break missingId;
            }

            id = R.id.tvTitleTimeNote;
            TextView tvTitleTimeNote = (TextView) rootView.findViewById(id);
            if (tvTitleTimeNote == null) {
                break missingId;
            }

            id = R.id.tvUnderDiscussionPrompt;
            TextView tvUnderDiscussionPrompt = (TextView) rootView.findViewById(id);
            if (tvUnderDiscussionPrompt == null) {
                break missingId;
            }

            id = R.id.viewLineMode;
            View viewLineMode = rootView.findViewById(id);
            if (viewLineMode == null) {
                break missingId;
            }

            // Arguments follow the constructor's parameter order, with rootView passed both as the
            // root and as the container.
            return new VclassViewTitleLayoutBinding((LinearLayout) rootView, ivFeedback, ivTitleCourseArrow,
                    ivTitleMode, ivTitleModeInfo, ivTitleSetting, llMode, llRecordState, llTitleContainer,
                    llTitleNetState, nslTitleNetState, tvTitleCourseName, tvTitleCourseTime, tvTitleMode,
                    tvTitleTimeNote, tvUnderDiscussionPrompt, viewLineMode);
        }
        // Reached only after a break; getResourceName turns the saved id into its
        // package:type/entry name, which is joined to the fixed prefix to form the exception
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
