/*
 * Wraps the views of the layout_group_room layout in one object with a final field per view, so
 * callers reach each child without doing their own lookups. Control flows from inflate to bind to
 * the constructor. inflate builds the view tree from R.layout.layout_group_room. bind finds each
 * required child by id and fails fast if one is absent. The constructor only stores the found
 * references. The root must be a ConstraintLayout, and it is exposed twice, as rootView and as
 * clGroup.
 */
package app.cylania.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import app.cylania.R;

/**
 * Implementing ViewBinding lets generic code accept any binding and reach its root view through
 * getRoot.
 */
public final class LayoutGroupRoomBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;
    @NonNull
    public final Button btnAudit;
    @NonNull
    public final Button btnEnterRoom;
    @NonNull
    public final ConstraintLayout clGroup;
    @NonNull
    public final ImageButton ibRename;
    @NonNull
    public final ImageView ivScreenshot;
    @NonNull
    public final RecyclerView rvUsers;
    @NonNull
    public final View topView;
    @NonNull
    public final TextView tvNoScreenshot;
    @NonNull
    public final TextView tvNum;
    @NonNull
    public final TextView tvOnSeat;
    @NonNull
    public final TextView tvReward;
    @NonNull
    public final TextView tvRoomName;
    @NonNull
    public final View viewLine;
    @NonNull
    public final View viewLine1;

    /**
     * Stores the references exactly as passed, without checking them. The non-null guarantee on
     * the fields comes from bind, so a direct caller must supply real views itself.
     */
    public LayoutGroupRoomBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnAudit,
            @NonNull Button btnEnterRoom, @NonNull ConstraintLayout clGroup,
            @NonNull ImageButton ibRename, @NonNull ImageView ivScreenshot,
            @NonNull RecyclerView rvUsers, @NonNull View topView,
            @NonNull TextView tvNoScreenshot, @NonNull TextView tvNum,
            @NonNull TextView tvOnSeat, @NonNull TextView tvReward,
            @NonNull TextView tvRoomName, @NonNull View viewLine, @NonNull View viewLine1) {
        this.rootView = rootView;
        this.btnAudit = btnAudit;
        this.btnEnterRoom = btnEnterRoom;
        this.clGroup = clGroup;
        this.ibRename = ibRename;
        this.ivScreenshot = ivScreenshot;
        this.rvUsers = rvUsers;
        this.topView = topView;
        this.tvNoScreenshot = tvNoScreenshot;
        this.tvNum = tvNum;
        this.tvOnSeat = tvOnSeat;
        this.tvReward = tvReward;
        this.tvRoomName = tvRoomName;
        this.viewLine = viewLine;
        this.viewLine1 = viewLine1;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutGroupRoomBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the inflater cannot apply the layout params declared on the XML root,
        // and the new tree is left detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutGroupRoomBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed only so the root's layout params are built for it. False is always
        // passed, so the addView below is the only place attachment happens. Passing
        // attachToParent as true requires a non-null parent.
        View root = inflater.inflate(R.layout.layout_group_room, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutGroupRoomBinding bind(@NonNull View rootView) {
        // id always holds the id of the most recent lookup, so when a lookup fails, the code after
        // the block reports exactly that view.
        int id;
        // Each lookup breaks out of this labeled block on null. Reaching the return means all
        // thirteen child lookups succeeded, in the order written.
        missingId: {
            id = R.id.btnAudit;
            Button btnAudit = rootView.findViewById(id);
            if (btnAudit == null) {
                break missingId;
            }

            id = R.id.btnEnterRoom;
            Button btnEnterRoom = rootView.findViewById(id);
            if (btnEnterRoom == null) {
                break missingId;
            }

            // The root doubles as clGroup. If the layout root is not a ConstraintLayout, this cast
            // throws ClassCastException instead of the missing-view exception. Because the cast
            // comes after the two button lookups, a missing button is reported first.
            ConstraintLayout clGroup = (ConstraintLayout) rootView;

            id = R.id.ibRename;
            ImageButton ibRename = rootView.findViewById(id);
            if (ibRename == null) {
                break missingId;
            }

            id = R.id.ivScreenshot;
            ImageView ivScreenshot = rootView.findViewById(id);
            if (ivScreenshot == null) {
                break missingId;
            }

            id = R.id.rvUsers;
            RecyclerView rvUsers = rootView.findViewById(id);
            if (rvUsers == null) {
                break missingId;
            }

            id = R.id.topView;
            View topView = rootView.findViewById(id);
            if (topView == null) {
                break missingId;
            }

            id = R.id.tvNoScreenshot;
            TextView tvNoScreenshot = rootView.findViewById(id);
            if (tvNoScreenshot == null) {
                break missingId;
            }

            id = R.id.tvNum;
            TextView tvNum = rootView.findViewById(id);
            if (tvNum == null) {
                break missingId;
            }

            id = R.id.tvOnSeat;
            TextView tvOnSeat = rootView.findViewById(id);
            if (tvOnSeat == null) {
                break missingId;
            }

            id = R.id.tvReward;
            TextView tvReward = rootView.findViewById(id);
            if (tvReward == null) {
                break missingId;
            }

            id = R.id.tvRoomName;
            TextView tvRoomName = rootView.findViewById(id);
            if (tvRoomName == null) {
                break missingId;
            }

            id = R.id.viewLine;
            View viewLine = rootView.findViewById(id);
            if (viewLine == null) {
                break missingId;
            }

            id = R.id.viewLine1;
            View viewLine1 = rootView.findViewById(id);
            if (viewLine1 == null) {
                break missingId;
            }

            // The same root is cast again for rootView, which is why rootView and clGroup are one
            // object.
            return new LayoutGroupRoomBinding((ConstraintLayout) rootView, btnAudit, btnEnterRoom,
                    clGroup, ibRename, ivScreenshot, rvUsers, topView, tvNoScreenshot, tvNum,
                    tvOnSeat, tvReward, tvRoomName, viewLine, viewLine1);
        }
        // Example: if tvNum is absent, the seven lookups before it succeed and their results are
        // dropped. id still equals R.id.tvNum when the block is left, and getResourceName turns it
        // into the full resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        // Because every view is checked here, a layout missing any of them fails at bind time, not
        // later at the first use of a field.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
