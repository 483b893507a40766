/*
 * Connects the vclass_classroom_control_view layout to typed Java references, so callers reach its
 * views through fields instead of repeated lookups. Callers either call inflate, which builds the
 * layout from XML and hands its root to bind, or call bind directly on a root view that already
 * exists. bind looks up thirty-six child views by ID in a fixed order and throws at the first one
 * that is absent. Only when all are found does it pass them, with the root, to the constructor,
 * which just stores them. Every field is final, so a binding stays tied to the one view tree it
 * was built from.
 */
package app.cylania.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import app.cylania.R;

/**
 * Implements ViewBinding so generic code can get the top view through getRoot, while the public
 * fields expose the children, each typed as the class bind casts it to.
 */
public final class VclassClassroomControlViewBinding implements ViewBinding {
    /**
     * Top-level view of the layout. bind casts the view it receives to RelativeLayout only after
     * all thirty-six lookups succeed, so a root of another class passes every lookup and then
     * fails with ClassCastException.
     */
    @NonNull
    public final RelativeLayout rootView;

    @NonNull
    public final ImageView classRoomControlAllMute;

    /**
     * Declared as a plain View, as classRoomControlInfo is, because bind stores the found view
     * without a cast, so any view class under this ID is accepted.
     */
    @NonNull
    public final View classRoomControlBg;

    @NonNull
    public final LinearLayout classRoomControlBlackboard;

    @NonNull
    public final LinearLayout classRoomControlBrush;

    @NonNull
    public final TextView classRoomControlCheckLine;

    @NonNull
    public final TextView classRoomControlCheckText;

    @NonNull
    public final ImageView classRoomControlCloseWindow;

    @NonNull
    public final LinearLayout classRoomControlCup;

    @NonNull
    public final TextView classRoomControlDefaultSort;

    @NonNull
    public final View classRoomControlInfo;

    @NonNull
    public final TextView classRoomControlInviteLine;

    @NonNull
    public final TextView classRoomControlInviteText;

    @NonNull
    public final LinearLayout classRoomControlNameLayout;

    @NonNull
    public final TextView classRoomControlNickName;

    @NonNull
    public final ImageView classRoomControlRefresh;

    @NonNull
    public final TextView classRoomControlRemoveText;

    @NonNull
    public final LinearLayout classRoomControlReplaceNickName;

    @NonNull
    public final ImageView classRoomControlSearchBtn;

    @NonNull
    public final ImageView classRoomControlSearchClearText;

    /**
     * The only EditText in the binding; bind casts the found view to EditText, so putting a plain
     * TextView under this ID in the layout makes bind throw ClassCastException.
     */
    @NonNull
    public final EditText classRoomControlSearchText;

    @NonNull
    public final LinearLayout classRoomControlSearchView;

    @NonNull
    public final LinearLayout classRoomControlSetAssText;

    @NonNull
    public final TextView classRoomControlStudentNames;

    /**
     * No adapter is set anywhere in this class, and a RecyclerView shows no items until one is
     * attached, so code using this binding has to supply it.
     */
    @NonNull
    public final RecyclerView classRoomControlStudents;

    @NonNull
    public final TextView classRoomControlTitle;

    @NonNull
    public final LinearLayout classRoomControlTitleLayout;

    @NonNull
    public final LinearLayout classRoomControlTvCam;

    @NonNull
    public final LinearLayout classRoomControlTvMic;

    @NonNull
    public final LinearLayout classRoomControlTvSeat;

    /**
     * The seven classSort fields use IDs with the classSort_ prefix rather than classRoomControl,
     * and bind looks them up last, after every classRoomControl view.
     */
    @NonNull
    public final ImageView classSortBlackboard;

    @NonNull
    public final ImageView classSortBrush;

    @NonNull
    public final ImageView classSortCup;

    @NonNull
    public final ImageView classSortSetAss;

    @NonNull
    public final ImageView classSortTvCam;

    @NonNull
    public final ImageView classSortTvMic;

    @NonNull
    public final ImageView classSortTvSeat;

    public VclassClassroomControlViewBinding(@NonNull RelativeLayout rootView,
            @NonNull ImageView classRoomControlAllMute, @NonNull View classRoomControlBg,
            @NonNull LinearLayout classRoomControlBlackboard, @NonNull LinearLayout classRoomControlBrush,
            @NonNull TextView classRoomControlCheckLine, @NonNull TextView classRoomControlCheckText,
            @NonNull ImageView classRoomControlCloseWindow, @NonNull LinearLayout classRoomControlCup,
            @NonNull TextView classRoomControlDefaultSort, @NonNull View classRoomControlInfo,
            @NonNull TextView classRoomControlInviteLine, @NonNull TextView classRoomControlInviteText,
            @NonNull LinearLayout classRoomControlNameLayout, @NonNull TextView classRoomControlNickName,
            @NonNull ImageView classRoomControlRefresh, @NonNull TextView classRoomControlRemoveText,
            @NonNull LinearLayout classRoomControlReplaceNickName, @NonNull ImageView classRoomControlSearchBtn,
            @NonNull ImageView classRoomControlSearchClearText, @NonNull EditText classRoomControlSearchText,
            @NonNull LinearLayout classRoomControlSearchView, @NonNull LinearLayout classRoomControlSetAssText,
            @NonNull TextView classRoomControlStudentNames, @NonNull RecyclerView classRoomControlStudents,
            @NonNull TextView classRoomControlTitle, @NonNull LinearLayout classRoomControlTitleLayout,
            @NonNull LinearLayout classRoomControlTvCam, @NonNull LinearLayout classRoomControlTvMic,
            @NonNull LinearLayout classRoomControlTvSeat, @NonNull ImageView classSortBlackboard,
            @NonNull ImageView classSortBrush, @NonNull ImageView classSortCup, @NonNull ImageView classSortSetAss,
            @NonNull ImageView classSortTvCam, @NonNull ImageView classSortTvMic, @NonNull ImageView classSortTvSeat) {
        this.rootView = rootView;
        this.classRoomControlAllMute = classRoomControlAllMute;
        this.classRoomControlBg = classRoomControlBg;
        this.classRoomControlBlackboard = classRoomControlBlackboard;
        this.classRoomControlBrush = classRoomControlBrush;
        this.classRoomControlCheckLine = classRoomControlCheckLine;
        this.classRoomControlCheckText = classRoomControlCheckText;
        this.classRoomControlCloseWindow = classRoomControlCloseWindow;
        this.classRoomControlCup = classRoomControlCup;
        this.classRoomControlDefaultSort = classRoomControlDefaultSort;
        this.classRoomControlInfo = classRoomControlInfo;
        this.classRoomControlInviteLine = classRoomControlInviteLine;
        this.classRoomControlInviteText = classRoomControlInviteText;
        this.classRoomControlNameLayout = classRoomControlNameLayout;
        this.classRoomControlNickName = classRoomControlNickName;
        this.classRoomControlRefresh = classRoomControlRefresh;
        this.classRoomControlRemoveText = classRoomControlRemoveText;
        this.classRoomControlReplaceNickName = classRoomControlReplaceNickName;
        this.classRoomControlSearchBtn = classRoomControlSearchBtn;
        this.classRoomControlSearchClearText = classRoomControlSearchClearText;
        this.classRoomControlSearchText = classRoomControlSearchText;
        this.classRoomControlSearchView = classRoomControlSearchView;
        this.classRoomControlSetAssText = classRoomControlSetAssText;
        this.classRoomControlStudentNames = classRoomControlStudentNames;
        this.classRoomControlStudents = classRoomControlStudents;
        this.classRoomControlTitle = classRoomControlTitle;
        this.classRoomControlTitleLayout = classRoomControlTitleLayout;
        this.classRoomControlTvCam = classRoomControlTvCam;
        this.classRoomControlTvMic = classRoomControlTvMic;
        this.classRoomControlTvSeat = classRoomControlTvSeat;
        this.classSortBlackboard = classSortBlackboard;
        this.classSortBrush = classSortBrush;
        this.classSortCup = classSortCup;
        this.classSortSetAss = classSortSetAss;
        this.classSortTvCam = classSortTvCam;
        this.classSortTvMic = classSortTvMic;
        this.classSortTvSeat = classSortTvSeat;
    }

    /**
     * Returns the RelativeLayout given at construction, which is the layout's own top view, never
     * a parent it was added to.
     */
    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * With no parent, the inflater has no ViewGroup to build LayoutParams from, so the root
     * element's layout_ attributes are dropped and the container supplies default params when the
     * view is added later.
     */
    @NonNull
    public static VclassClassroomControlViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * parent is used to build layout params for the root when it is non-null; it must be non-null
     * whenever attachToParent is true, because addView is called on it directly.
     */
    @NonNull
    public static VclassClassroomControlViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot is always false so that inflate returns the layout's own root; with true
        // the inflater would return parent instead, and bind would search and cast the wrong view.
        View root = inflater.inflate(R.layout.vclass_classroom_control_view, parent, false);
        // Adding the view after inflation attaches it as the inflater would have, while root still
        // refers to the layout's top view.
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after any attachment, so a missing child ID throws after the root has already
        // been added to parent.
        return bind(root);
    }

    /**
     * Works on any view whose subtree holds the required IDs, such as one inflated elsewhere.
     * findViewById searches rootView itself and all its descendants depth-first and returns the
     * first match, so a duplicated ID binds whichever copy comes first.
     */
    @NonNull
    public static VclassClassroomControlViewBinding bind(@NonNull View rootView) {
        // Holds the ID of the lookup in progress; it is written before each findViewById, so after
        // a break it names the view that was not found.
        int id;
        // Labeled block used as a single exit for failures: any null lookup breaks out to the
        // throw below, and the return at the end is reached only when all thirty-six lookups
        // succeed.
        missingId: {
            id = R.id.classRoomControl_AllMute;
            // The cast applies to whatever view carries this ID, so a view of another class makes
            // bind throw ClassCastException here rather than the NullPointerException used for
            // absent IDs.
            ImageView classRoomControlAllMute = (ImageView) rootView.findViewById(id);
            // Checks run in declaration order and stop at the first absent view, so later IDs are
            // never looked up. For example, if classRoomControl_bg is the first one missing, the
            // break happens with id equal to R.id.classRoomControl_bg.
            if (classRoomControlAllMute == null) {
                break missingId;
            }

            id = R.id.classRoomControl_bg;
            View classRoomControlBg = rootView.findViewById(id);
            if (classRoomControlBg == null) {
                break missingId;
            }

            id = R.id.classRoomControl_blackboard;
            LinearLayout classRoomControlBlackboard = (LinearLayout) rootView.findViewById(id);
            if (classRoomControlBlackboard == null) {
                break missingId;
            }

            // This resource name has no underscore, as with classRoomControlCup and the TvCam,
            // TvMic and TvSeat IDs, while most others use classRoomControl_; the field names hide
            // that difference, so check R.id itself when renaming IDs in the XML.
            id = R.id.classRoomControlBrush;
            LinearLayout classRoomControlBrush = (LinearLayout) rootView.findViewById(id);
            if (classRoomControlBrush == null) {
                break missingId;
            }

            id = R.id.classRoomControl_checkLine;
            TextView classRoomControlCheckLine = (TextView) rootView.findViewById(id);
            if (classRoomControlCheckLine == null) {
                break missingId;
            }

            id = R.id.classRoomControl_checkText;
            TextView classRoomControlCheckText = (TextView) rootView.findViewById(id);
            if (classRoomControlCheckText == null) {
                break missingId;
            }

            id = R.id.classRoomControl_closeWindow;
            ImageView classRoomControlCloseWindow = (ImageView) rootView.findViewById(id);
            if (classRoomControlCloseWindow == null) {
                break missingId;
            }

            id = R.id.classRoomControlCup;
            LinearLayout classRoomControlCup = (LinearLayout) rootView.findViewById(id);
            if (classRoomControlCup == null) {
                break missingId;
            }

            id = R.id.classRoomControl_DefaultSort;
            TextView classRoomControlDefaultSort = (TextView) rootView.findViewById(id);
            if (classRoomControlDefaultSort == null) {
                break missingId;
            }

            id = R.id.classRoomControl_info;
            View classRoomControlInfo = rootView.findViewById(id);
            if (classRoomControlInfo == null) {
                break missingId;
            }

            id = R.id.classRoomControl_inviteLine;
            TextView classRoomControlInviteLine = (TextView) rootView.findViewById(id);
            if (classRoomControlInviteLine == null) {
                break missingId;
            }

            id = R.id.classRoomControl_inviteText;
            TextView classRoomControlInviteText = (TextView) rootView.findViewById(id);
            if (classRoomControlInviteText == null) {
                break missingId;
            }

            id = R.id.classRoomControl_nameLayout;
            LinearLayout classRoomControlNameLayout = (LinearLayout) rootView.findViewById(id);
            if (classRoomControlNameLayout == null) {
                break missingId;
            }

            id = R.id.classRoomControl_nickName;
            TextView classRoomControlNickName = (TextView) rootView.findViewById(id);
            if (classRoomControlNickName == null) {
                break missingId;
            }

            id = R.id.classRoomControl_refresh;
            ImageView classRoomControlRefresh = (ImageView) rootView.findViewById(id);
            if (classRoomControlRefresh == null) {
                break missingId;
            }

            id = R.id.classRoomControl_removeText;
            TextView classRoomControlRemoveText = (TextView) rootView.findViewById(id);
            if (classRoomControlRemoveText == null) {
                break missingId;
            }

            id = R.id.classRoomControl_replaceNickName;
            LinearLayout classRoomControlReplaceNickName = (LinearLayout) rootView.findViewById(id);
            if (classRoomControlReplaceNickName == null) {
                break missingId;
            }

            // The resource name search_btn differs in style from the field
            // classRoomControlSearchBtn, so renaming the XML ID means changing this R.id reference
            // too.
            id = R.id.classRoomControl_search_btn;
            ImageView classRoomControlSearchBtn = (ImageView) rootView.findViewById(id);
            if (classRoomControlSearchBtn == null) {
                break missingId;
            }

            id = R.id.classRoomControl_searchClearText;
            ImageView classRoomControlSearchClearText = (ImageView) rootView.findViewById(id);
            if (classRoomControlSearchClearText == null) {
                break missingId;
            }

            id = R.id.classRoomControl_searchText;
            EditText classRoomControlSearchText = (EditText) rootView.findViewById(id);
            if (classRoomControlSearchText == null) {
                break missingId;
            }

            id = R.id.classRoomControl_searchView;
            LinearLayout classRoomControlSearchView = (LinearLayout) rootView.findViewById(id);
            if (classRoomControlSearchView == null) {
                break missingId;
            }

            id = R.id.classRoomControl_setAssText;
            LinearLayout classRoomControlSetAssText = (LinearLayout) rootView.findViewById(id);
            if (classRoomControlSetAssText == null) {
                break missingId;
            }

            id = R.id.classRoomControl_studentNames;
            TextView classRoomControlStudentNames = (TextView) rootView.findViewById(id);
            if (classRoomControlStudentNames == null) {
                break missingId;
            }

            id = R.id.classRoomControl_students;
            RecyclerView classRoomControlStudents = (RecyclerView) rootView.findViewById(id);
            if (classRoomControlStudents == null) {
                break missingId;
            }

            id = R.id.classRoomControl_title;
            TextView classRoomControlTitle = (TextView) rootView.findViewById(id);
            if (classRoomControlTitle == null) {
                break missingId;
            }

            id = R.id.classRoomControl_titleLayout;
            LinearLayout classRoomControlTitleLayout = (LinearLayout) rootView.findViewById(id);
            if (classRoomControlTitleLayout == null) {
                break missingId;
            }

            id = R.id.classRoomControlTvCam;
            LinearLayout classRoomControlTvCam = (LinearLayout) rootView.findViewById(id);
            if (classRoomControlTvCam == null) {
                break missingId;
            }

            id = R.id.classRoomControlTvMic;
            LinearLayout classRoomControlTvMic = (LinearLayout) rootView.findViewById(id);
            if (classRoomControlTvMic == null) {
                break missingId;
            }

            id = R.id.classRoomControlTvSeat;
            LinearLayout classRoomControlTvSeat = (LinearLayout) rootView.findViewById(id);
            if (classRoomControlTvSeat == null) {
                break missingId;
            }

            // From here on the lookups use the classSort_ IDs; they are just as required, so an
            // absent sort icon fails bind in the same way an absent control does.
            id = R.id.classSort_blackboard;
            ImageView classSortBlackboard = (ImageView) rootView.findViewById(id);
            if (classSortBlackboard == null) {
                break missingId;
            }

            id = R.id.classSort_brush;
            ImageView classSortBrush = (ImageView) rootView.findViewById(id);
            if (classSortBrush == null) {
                break missingId;
            }

            id = R.id.classSort_cup;
            ImageView classSortCup = (ImageView) rootView.findViewById(id);
            if (classSortCup == null) {
                break missingId;
            }

            id = R.id.classSort_setAss;
            ImageView classSortSetAss = (ImageView) rootView.findViewById(id);
            if (classSortSetAss == null) {
                break missingId;
            }

            id = R.id.classSort_tvCam;
            ImageView classSortTvCam = (ImageView) rootView.findViewById(id);
            if (classSortTvCam == null) {
                break missingId;
            }

            id = R.id.classSort_tvMic;
            ImageView classSortTvMic = (ImageView) rootView.findViewById(id);
            if (classSortTvMic == null) {
                break missingId;
            }

            id = R.id.classSort_tvSeat;
            ImageView classSortTvSeat = (ImageView) rootView.findViewById(id);
            if (classSortTvSeat == null) {
                break missingId;
            }

            // Reached only when every lookup returned a view. The argument order must match the
            // constructor's parameters exactly, because many neighbouring parameters share a type,
            // such as the runs of LinearLayouts and ImageViews, so a swap would still compile and
            // bind the wrong views.
            return new VclassClassroomControlViewBinding((RelativeLayout) rootView, classRoomControlAllMute,
                    classRoomControlBg, classRoomControlBlackboard, classRoomControlBrush, classRoomControlCheckLine,
                    classRoomControlCheckText, classRoomControlCloseWindow, classRoomControlCup,
                    classRoomControlDefaultSort, classRoomControlInfo, classRoomControlInviteLine,
                    classRoomControlInviteText, classRoomControlNameLayout, classRoomControlNickName,
                    classRoomControlRefresh, classRoomControlRemoveText, classRoomControlReplaceNickName,
                    classRoomControlSearchBtn, classRoomControlSearchClearText, classRoomControlSearchText,
                    classRoomControlSearchView, classRoomControlSetAssText, classRoomControlStudentNames,
                    classRoomControlStudents, classRoomControlTitle, classRoomControlTitleLayout, classRoomControlTvCam,
                    classRoomControlTvMic, classRoomControlTvSeat, classSortBlackboard, classSortBrush, classSortCup,
                    classSortSetAss, classSortTvCam, classSortTvMic, classSortTvSeat);
        }
        // getResourceName returns the full name in package:type/entry form, so the message shows
        // the exact ID that was missing, ending in id/classRoomControl_bg in the example above.
        String missingId = rootView.getResources().getResourceName(id);
        // Throwing, rather than returning null, means callers never receive a binding with absent
        // fields; the exception also passes out of both inflate methods.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
