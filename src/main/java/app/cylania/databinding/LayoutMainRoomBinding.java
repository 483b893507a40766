/*
 * Binds the layout_main_room layout. inflate builds the tree from R.layout.layout_main_room, bind
 * looks up five child views by id in a fixed order, and the constructor stores them alongside the
 * ConstraintLayout root. A missing child makes bind throw before any binding object exists, so
 * every instance returned by bind holds real views in all six fields.
 */
package app.cylania.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import app.cylania.R;

public final class LayoutMainRoomBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;
    @NonNull
    public final Button btnEnterRoom;
    @NonNull
    public final RecyclerView rvUsers;
    @NonNull
    public final TextView tvNum;
    @NonNull
    public final TextView tvRoomName;
    @NonNull
    public final View viewLine;

    /**
     * Stores the references as given. Only bind checks for missing views.
     */
    public LayoutMainRoomBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnEnterRoom,
            @NonNull RecyclerView rvUsers, @NonNull TextView tvNum, @NonNull TextView tvRoomName,
            @NonNull View viewLine) {
        this.rootView = rootView;
        this.btnEnterRoom = btnEnterRoom;
        this.rvUsers = rvUsers;
        this.tvNum = tvNum;
        this.tvRoomName = tvRoomName;
        this.viewLine = viewLine;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutMainRoomBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent, so the layout params on the XML root are not applied and the
        // root stays detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutMainRoomBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false keeps the inflater from attaching the root; the addView below does that
        // instead and needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.layout_main_room, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutMainRoomBinding bind(@NonNull View rootView) {
        // Holds the id of the current lookup so the failure path can name the missing view.
        int id;
        missingId: {
            id = R.id.btnEnterRoom;
            Button btnEnterRoom = rootView.findViewById(id);
            if (btnEnterRoom == null) {
                break missingId;
            }

            id = R.id.rvUsers;
            RecyclerView rvUsers = rootView.findViewById(id);
            if (rvUsers == null) {
                break missingId;
            }

            id = R.id.tvNum;
            TextView tvNum = rootView.findViewById(id);
            if (tvNum == null) {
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

            // The cast requires the layout root to be a ConstraintLayout. Any other root type
            // throws ClassCastException here, even after all five lookups have passed.
            return new LayoutMainRoomBinding((ConstraintLayout) rootView, btnEnterRoom, rvUsers,
                    tvNum, tvRoomName, viewLine);
        }
        // Example: if viewLine is absent, the first four lookups succeed, id is R.id.viewLine when
        // the block is left, and that view's resource name is appended to the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
