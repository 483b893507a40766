/*
 * Binds the typed children of one inflated view tree: a plain view, three check boxes, two text
 * views, two buttons, an optional image view and a container. Both inflate methods inflate the
 * layout and pass the root to bind. bind looks each child up by id and stops at the first required
 * one that is absent, throwing with that id's name. Two fields differ from the rest:
 * inviteCloseWindow may be null, and rlStepsContainer is the root view itself rather than a
 * separate child.
 */
package app.cylania.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import app.cylania.R;

public final class VclassStepsViewBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout rootView;

    @NonNull
    public final View checkstatusline;

    /**
     * Only this field may be null, because bind never checks its lookup; callers must test it
     * before use.
     */
    @Nullable
    public final ImageView inviteCloseWindow;

    /**
     * Holds the same object as rootView, since bind assigns the root to both fields.
     */
    @NonNull
    public final RelativeLayout rlStepsContainer;

    @NonNull
    public final CheckBox vclassCheckStudentCameraState;

    @NonNull
    public final CheckBox vclassCheckStudentInfo;

    @NonNull
    public final CheckBox vclassCheckStudentMicState;

    @NonNull
    public final TextView vclassStepsCode;

    @NonNull
    public final Button vclassStepsExperience;

    @NonNull
    public final Button vclassStepsInvite;

    @NonNull
    public final TextView vclassStepsPlanRemind;

    /**
     * Callers who build a binding directly rather than through bind must keep the same contract
     * that bind keeps: inviteCloseWindow alone may be null.
     */
    public VclassStepsViewBinding(@NonNull RelativeLayout rootView, @NonNull View checkstatusline,
            @Nullable ImageView inviteCloseWindow, @NonNull RelativeLayout rlStepsContainer,
            @NonNull CheckBox vclassCheckStudentCameraState,
            @NonNull CheckBox vclassCheckStudentInfo, @NonNull CheckBox vclassCheckStudentMicState,
            @NonNull TextView vclassStepsCode, @NonNull Button vclassStepsExperience,
            @NonNull Button vclassStepsInvite, @NonNull TextView vclassStepsPlanRemind) {
        this.rootView = rootView;
        this.checkstatusline = checkstatusline;
        this.inviteCloseWindow = inviteCloseWindow;
        this.rlStepsContainer = rlStepsContainer;
        this.vclassCheckStudentCameraState = vclassCheckStudentCameraState;
        this.vclassCheckStudentInfo = vclassCheckStudentInfo;
        this.vclassCheckStudentMicState = vclassCheckStudentMicState;
        this.vclassStepsCode = vclassStepsCode;
        this.vclassStepsExperience = vclassStepsExperience;
        this.vclassStepsInvite = vclassStepsInvite;
        this.vclassStepsPlanRemind = vclassStepsPlanRemind;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static VclassStepsViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static VclassStepsViewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false so that the call returns the new root instead of parent; a
        // given parent still provides layout parameters.
        View root = inflater.inflate(R.layout.vclass_steps_view, parent, false);
        // attachToParent true with a null parent fails inside addView, so a parent is required
        // whenever attaching is requested.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static VclassStepsViewBinding bind(@NonNull View rootView) {
        int id;
        // A required view that is missing breaks out of this labeled block, leaving its id in id
        // for the error message after the block.
        missingId: {
            id = R.id.checkstatusline;
            View checkstatusline = rootView.findViewById(id);
            if (checkstatusline == null) {
                break missingId;
            }

            // Optional view: may be absent in some layout variants
            id = R.id.invite_close_window;
            // No null check follows, so a missing view here stores null and lookup continues; id
            // is overwritten by the next required lookup, so it never ends up in the error
            // message.
            ImageView inviteCloseWindow = rootView.findViewById(id);

            // The container is taken from the root, not looked up by id, so this step cannot fail
            // unless the root is some type other than RelativeLayout.
            RelativeLayout rlStepsContainer = (RelativeLayout) rootView;

            id = R.id.vclass_check_student_camera_state;
            CheckBox vclassCheckStudentCameraState = rootView.findViewById(id);
            if (vclassCheckStudentCameraState == null) {
                break missingId;
            }

            id = R.id.vclass_check_student_info;
            CheckBox vclassCheckStudentInfo = rootView.findViewById(id);
            if (vclassCheckStudentInfo == null) {
                break missingId;
            }

            id = R.id.vclass_check_student_mic_state;
            CheckBox vclassCheckStudentMicState = rootView.findViewById(id);
            if (vclassCheckStudentMicState == null) {
                break missingId;
            }

            id = R.id.vclass_steps_code;
            TextView vclassStepsCode = rootView.findViewById(id);
            if (vclassStepsCode == null) {
                break missingId;
            }

            id = R.id.vclass_steps_experience;
            Button vclassStepsExperience = rootView.findViewById(id);
            if (vclassStepsExperience == null) {
                break missingId;
            }

            id = R.id.vclass_steps_invite;
            Button vclassStepsInvite = rootView.findViewById(id);
            if (vclassStepsInvite == null) {
                break missingId;
            }

            id = R.id.vclass_steps_plan_remind;
            TextView vclassStepsPlanRemind = rootView.findViewById(id);
            if (vclassStepsPlanRemind == null) {
                break missingId;
            }

            // The constructor is reached only after all eight required lookups have returned
            // non-null views.
            return new VclassStepsViewBinding((RelativeLayout) rootView, checkstatusline,
                    inviteCloseWindow, rlStepsContainer, vclassCheckStudentCameraState,
                    vclassCheckStudentInfo, vclassCheckStudentMicState, vclassStepsCode,
                    vclassStepsExperience, vclassStepsInvite, vclassStepsPlanRemind);
        }
        // For example, if vclass_steps_code is absent, id still holds that id, and the exception
        // message ends with its resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
