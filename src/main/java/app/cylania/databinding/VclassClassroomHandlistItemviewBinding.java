/*
 * Binds the vclass_classroom_handlist_itemview layout to typed fields: three ImageViews, a name
 * TextView and a divider View under a ConstraintLayout root. Either inflate creates the layout and
 * forwards its root to bind, or bind is called on an item view that already exists. bind looks up
 * the five children in order and throws NullPointerException naming the first ID it cannot find.
 * Only then does it build the binding, whose final fields never change afterwards.
 */
package app.cylania.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import app.cylania.R;

public final class VclassClassroomHandlistItemviewBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final ImageView handListOnblackboard;

    @NonNull
    public final ImageView handListStudentMicrophone;

    @NonNull
    public final TextView handListStudentName;

    @NonNull
    public final ImageView handListStudentPlatform;

    @NonNull
    public final View viewLine1;

    /**
     * Stores the views without checks. Argument order matters because two ImageView parameters
     * come in a row and a third follows the TextView, so swapped arguments would still compile and
     * bind the wrong icons.
     */
    public VclassClassroomHandlistItemviewBinding(@NonNull ConstraintLayout rootView,
            @NonNull ImageView handListOnblackboard, @NonNull ImageView handListStudentMicrophone,
            @NonNull TextView handListStudentName, @NonNull ImageView handListStudentPlatform,
            @NonNull View viewLine1) {
        this.rootView = rootView;
        this.handListOnblackboard = handListOnblackboard;
        this.handListStudentMicrophone = handListStudentMicrophone;
        this.handListStudentName = handListStudentName;
        this.handListStudentPlatform = handListStudentPlatform;
        this.viewLine1 = viewLine1;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static VclassClassroomHandlistItemviewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static VclassClassroomHandlistItemviewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so the returned view is the ConstraintLayout itself; a non-null
        // parent still lets the inflater apply the root's layout_ attributes.
        View root = inflater.inflate(R.layout.vclass_classroom_handlist_itemview, parent, false);
        // parent must be non-null on this path, since addView is called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after any attachment, so a missing ID throws after root has already been added
        // to parent.
        return bind(root);
    }

    @NonNull
    public static VclassClassroomHandlistItemviewBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // id is set before each lookup so the error path can name the view that was not found;
            // later IDs are skipped once one is missing.
            id = R.id.handList_onblackboard;
            // A view of another class under this ID makes bind throw ClassCastException here
            // instead of the NullPointerException below.
            ImageView handListOnblackboard = (ImageView) rootView.findViewById(id);
            if (handListOnblackboard == null) {
                break missingId;
            }

            id = R.id.handList_studentMicrophone;
            ImageView handListStudentMicrophone = (ImageView) rootView.findViewById(id);
            if (handListStudentMicrophone == null) {
                break missingId;
            }

            id = R.id.handList_studentName;
            TextView handListStudentName = (TextView) rootView.findViewById(id);
            if (handListStudentName == null) {
                break missingId;
            }

            id = R.id.handList_studentPlatform;
            ImageView handListStudentPlatform = (ImageView) rootView.findViewById(id);
            if (handListStudentPlatform == null) {
                break missingId;
            }

            // id of the divider line view
            id = R.id.view_line_1;
            View viewLine1 = rootView.findViewById(id);
            if (viewLine1 == null) {
                break missingId;
            }

            // Reached only when all five views were found; the root is cast to ConstraintLayout
            // here, and the arguments follow the constructor's parameter order.
            return new VclassClassroomHandlistItemviewBinding((ConstraintLayout) rootView, handListOnblackboard,
                    handListStudentMicrophone, handListStudentName, handListStudentPlatform, viewLine1);
        }
        // getResourceName gives the full package:type/entry name of the missing ID for the
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
