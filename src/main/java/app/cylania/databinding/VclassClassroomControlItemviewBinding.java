/*
 * Holds typed references to the views of the vclass_classroom_control_itemview layout, so callers
 * reach each child without repeating lookups. Both inflate overloads inflate that layout and pass
 * its root to bind. bind looks up nineteen children by id and calls the constructor only once
 * every lookup has succeeded. A single missing id ends the lookups with an exception naming that
 * id. getRoot returns the inflated LinearLayout, which the caller can add to a parent or set as
 * content.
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

/**
 * Implementing ViewBinding lets code that only knows the interface still get the root through
 * getRoot.
 */
public final class VclassClassroomControlItemviewBinding implements ViewBinding {
    /**
     * The same object bind received, cast to LinearLayout, and the value getRoot returns.
     */
    @NonNull
    public final LinearLayout rootView;

    /**
     * This and every view field below are assigned exactly once, in the constructor. They are
     * non-null in practice because bind only constructs an instance after each findViewById result
     * has been checked.
     */
    @NonNull
    public final ImageView classRoomControlMe;

    @NonNull
    public final LinearLayout classRoomControlNameLayout;

    @NonNull
    public final ImageView classRoomControlOnblackboard;

    @NonNull
    public final ImageView classRoomControlRewardBg;

    @NonNull
    public final ImageView classRoomControlRewardImg;

    @NonNull
    public final ImageView classRoomControlSetAss;

    @NonNull
    public final ImageView classRoomControlStudentAuthorization;

    @NonNull
    public final ImageView classRoomControlStudentCamera1;

    @NonNull
    public final ImageView classRoomControlStudentCamera2;

    @NonNull
    public final ImageView classRoomControlStudentDevice;

    @NonNull
    public final ImageView classRoomControlStudentHandUp;

    @NonNull
    public final ImageView classRoomControlStudentKick;

    @NonNull
    public final ImageView classRoomControlStudentMicrophone;

    @NonNull
    public final TextView classRoomControlStudentName;

    @NonNull
    public final ImageView classRoomControlStudentPlatform;

    @NonNull
    public final TextView classRoomControlStudentReward;

    @NonNull
    public final LinearLayout classRoomControlStudentRewardPlatform;

    @NonNull
    public final ImageView classRoomControlStudentRoleAssist;

    @NonNull
    public final ImageView classRoomControlStudentRoleTeacher;

    /**
     * Does no checking of its own; it trusts the caller to pass views that really belong to
     * rootView's hierarchy, as bind does.
     */
    public VclassClassroomControlItemviewBinding(@NonNull LinearLayout rootView,
            @NonNull ImageView classRoomControlMe, @NonNull LinearLayout classRoomControlNameLayout,
            @NonNull ImageView classRoomControlOnblackboard,
            @NonNull ImageView classRoomControlRewardBg,
            @NonNull ImageView classRoomControlRewardImg, @NonNull ImageView classRoomControlSetAss,
            @NonNull ImageView classRoomControlStudentAuthorization,
            @NonNull ImageView classRoomControlStudentCamera1,
            @NonNull ImageView classRoomControlStudentCamera2,
            @NonNull ImageView classRoomControlStudentDevice,
            @NonNull ImageView classRoomControlStudentHandUp,
            @NonNull ImageView classRoomControlStudentKick,
            @NonNull ImageView classRoomControlStudentMicrophone,
            @NonNull TextView classRoomControlStudentName,
            @NonNull ImageView classRoomControlStudentPlatform,
            @NonNull TextView classRoomControlStudentReward,
            @NonNull LinearLayout classRoomControlStudentRewardPlatform,
            @NonNull ImageView classRoomControlStudentRoleAssist,
            @NonNull ImageView classRoomControlStudentRoleTeacher) {
        this.rootView = rootView;
        this.classRoomControlMe = classRoomControlMe;
        this.classRoomControlNameLayout = classRoomControlNameLayout;
        this.classRoomControlOnblackboard = classRoomControlOnblackboard;
        this.classRoomControlRewardBg = classRoomControlRewardBg;
        this.classRoomControlRewardImg = classRoomControlRewardImg;
        this.classRoomControlSetAss = classRoomControlSetAss;
        this.classRoomControlStudentAuthorization = classRoomControlStudentAuthorization;
        this.classRoomControlStudentCamera1 = classRoomControlStudentCamera1;
        this.classRoomControlStudentCamera2 = classRoomControlStudentCamera2;
        this.classRoomControlStudentDevice = classRoomControlStudentDevice;
        this.classRoomControlStudentHandUp = classRoomControlStudentHandUp;
        this.classRoomControlStudentKick = classRoomControlStudentKick;
        this.classRoomControlStudentMicrophone = classRoomControlStudentMicrophone;
        this.classRoomControlStudentName = classRoomControlStudentName;
        this.classRoomControlStudentPlatform = classRoomControlStudentPlatform;
        this.classRoomControlStudentReward = classRoomControlStudentReward;
        this.classRoomControlStudentRewardPlatform = classRoomControlStudentRewardPlatform;
        this.classRoomControlStudentRoleAssist = classRoomControlStudentRoleAssist;
        this.classRoomControlStudentRoleTeacher = classRoomControlStudentRoleTeacher;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Passes no parent, so the inflated root gets no layout params from a parent and stays
     * detached until the caller adds it somewhere.
     */
    @NonNull
    public static VclassClassroomControlItemviewBinding inflate(
            @NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * When attachToParent is true, parent must be non-null, because it is dereferenced to add the
     * root.
     */
    @NonNull
    public static VclassClassroomControlItemviewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attachToParent false lets LayoutInflater build layout params from
        // the parent without attaching. inflate then returns the layout's own root rather than the
        // parent, which is what bind needs.
        View root = inflater.inflate(R.layout.vclass_classroom_control_itemview, parent, false);
        // Attaching by hand after inflation keeps the returned root the inflated view, whichever
        // way the flag is set. With a null parent this line throws a NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        // The attached and the detached cases both go through the same bind lookups, so the check
        // for missing views is the same for both.
        return bind(root);
    }

    /**
     * Works on any already-inflated view, not just one made by inflate. The view must be a
     * LinearLayout holding all nineteen ids, or the cast or the lookups fail.
     */
    @NonNull
    public static VclassClassroomControlItemviewBinding bind(@NonNull View rootView) {
        // Each lookup records its id so a missing view can be reported by name.
        int id;
        // Each "break missingId" jumps past the return to the error lines at the end of the
        // method. Leaving the block normally is impossible, because its last statement returns.
        missingId: {
            // Lookups run in a fixed order and stop at the first miss, so only one id is ever
            // reported. If both classRoomControl_me and classRoomControl_studentKick are absent,
            // id still holds classRoomControl_me when the break happens, and that is the name in
            // the message.
            id = R.id.classRoomControl_me;
            // findViewById searches rootView and its descendants. If the id belongs to a view of a
            // different class, this cast throws ClassCastException instead of taking the
            // missing-id path.
            ImageView classRoomControlMe = (ImageView) rootView.findViewById(id);
            if (classRoomControlMe == null) {
                break missingId;
            }

            id = R.id.classRoomControl_nameLayout;
            LinearLayout classRoomControlNameLayout = (LinearLayout) rootView.findViewById(id);
            if (classRoomControlNameLayout == null) {
                break missingId;
            }

            id = R.id.classRoomControl_onblackboard;
            ImageView classRoomControlOnblackboard = (ImageView) rootView.findViewById(id);
            if (classRoomControlOnblackboard == null) {
                break missingId;
            }

            id = R.id.classRoomControl_rewardBg;
            ImageView classRoomControlRewardBg = (ImageView) rootView.findViewById(id);
            if (classRoomControlRewardBg == null) {
                break missingId;
            }

            id = R.id.classRoomControl_rewardImg;
            ImageView classRoomControlRewardImg = (ImageView) rootView.findViewById(id);
            if (classRoomControlRewardImg == null) {
                break missingId;
            }

            id = R.id.classRoomControl_setAss;
            ImageView classRoomControlSetAss = (ImageView) rootView.findViewById(id);
            if (classRoomControlSetAss == null) {
                break missingId;
            }

            id = R.id.classRoomControl_studentAuthorization;
            ImageView classRoomControlStudentAuthorization = (ImageView) rootView.findViewById(id);
            if (classRoomControlStudentAuthorization == null) {
                break missingId;
            }

            id = R.id.classRoomControl_studentCamera_1;
            ImageView classRoomControlStudentCamera1 = (ImageView) rootView.findViewById(id);
            if (classRoomControlStudentCamera1 == null) {
                break missingId;
            }

            id = R.id.classRoomControl_studentCamera_2;
            ImageView classRoomControlStudentCamera2 = (ImageView) rootView.findViewById(id);
            if (classRoomControlStudentCamera2 == null) {
                break missingId;
            }

            id = R.id.classRoomControl_studentDevice;
            ImageView classRoomControlStudentDevice = (ImageView) rootView.findViewById(id);
            if (classRoomControlStudentDevice == null) {
                break missingId;
            }

            id = R.id.classRoomControl_studentHandUp;
            ImageView classRoomControlStudentHandUp = (ImageView) rootView.findViewById(id);
            if (classRoomControlStudentHandUp == null) {
                break missingId;
            }

            id = R.id.classRoomControl_studentKick;
            ImageView classRoomControlStudentKick = (ImageView) rootView.findViewById(id);
            if (classRoomControlStudentKick == null) {
                break missingId;
            }

            id = R.id.classRoomControl_studentMicrophone;
            ImageView classRoomControlStudentMicrophone = (ImageView) rootView.findViewById(id);
            if (classRoomControlStudentMicrophone == null) {
                break missingId;
            }

            id = R.id.classRoomControl_studentName;
            // Two ids are read as TextView rather than ImageView: this one and
            // classRoomControl_studentReward. The layout must keep those types, or the casts fail.
            TextView classRoomControlStudentName = (TextView) rootView.findViewById(id);
            if (classRoomControlStudentName == null) {
                break missingId;
            }

            id = R.id.classRoomControl_studentPlatform;
            ImageView classRoomControlStudentPlatform = (ImageView) rootView.findViewById(id);
            if (classRoomControlStudentPlatform == null) {
                break missingId;
            }

            id = R.id.classRoomControl_studentReward;
            TextView classRoomControlStudentReward = (TextView) rootView.findViewById(id);
            if (classRoomControlStudentReward == null) {
                break missingId;
            }

            id = R.id.classRoomControl_studentRewardPlatform;
            LinearLayout classRoomControlStudentRewardPlatform = (LinearLayout) rootView.findViewById(id);
            if (classRoomControlStudentRewardPlatform == null) {
                break missingId;
            }

            id = R.id.classRoomControl_studentRole_assist;
            ImageView classRoomControlStudentRoleAssist = (ImageView) rootView.findViewById(id);
            if (classRoomControlStudentRoleAssist == null) {
                break missingId;
            }

            id = R.id.classRoomControl_studentRole_teacher;
            ImageView classRoomControlStudentRoleTeacher = (ImageView) rootView.findViewById(id);
            if (classRoomControlStudentRoleTeacher == null) {
                break missingId;
            }

            // Reached only when all nineteen lookups found a view, so no field of the new instance
            // is null. The cast requires the layout's root element to be a LinearLayout.
            return new VclassClassroomControlItemviewBinding((LinearLayout) rootView,
                    classRoomControlMe, classRoomControlNameLayout, classRoomControlOnblackboard,
                    classRoomControlRewardBg, classRoomControlRewardImg, classRoomControlSetAss,
                    classRoomControlStudentAuthorization, classRoomControlStudentCamera1,
                    classRoomControlStudentCamera2, classRoomControlStudentDevice,
                    classRoomControlStudentHandUp, classRoomControlStudentKick,
                    classRoomControlStudentMicrophone, classRoomControlStudentName,
                    classRoomControlStudentPlatform, classRoomControlStudentReward,
                    classRoomControlStudentRewardPlatform, classRoomControlStudentRoleAssist,
                    classRoomControlStudentRoleTeacher);
        }
        // Only reached after a break, so id holds the first id that had no view. getResourceName
        // turns it into the package:type/entry form, so the message reads like "...ID:
        // app.cylania:id/classRoomControl_studentKick".
        String missingId = rootView.getResources().getResourceName(id);
        // Reported as a NullPointerException, the same type a caller would get from dereferencing
        // an absent view. Nothing is constructed, so no partly filled instance ever escapes.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
