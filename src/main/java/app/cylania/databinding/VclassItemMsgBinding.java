/*
 * Holds fixed references to the children of one message-item layout, whose root is a FrameLayout
 * with eight required child views. Both inflate overloads inflate the layout and hand its root to
 * bind, and bind can also be called on a view inflated elsewhere. bind either finds every child by
 * ID and builds the instance or throws, so a returned binding never holds a null reference.
 */
package app.cylania.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import app.cylania.R;

public final class VclassItemMsgBinding implements ViewBinding {
    /**
     * The view passed to bind, returned by getRoot; every other field is a descendant found under
     * it.
     */
    @NonNull
    public final FrameLayout rootView;

    @NonNull
    public final TextView msgBtn;

    @NonNull
    public final TextView msgContent;

    @NonNull
    public final TextView msgEnter;

    @NonNull
    public final TextView msgGroupName;

    @NonNull
    public final ImageView msgIcon;

    @NonNull
    public final LinearLayout msgLayout;

    @NonNull
    public final TextView msgLeader;

    @NonNull
    public final TextView msgName;

    /**
     * Stores the references as given and checks nothing, so only callers going through bind get
     * the null checks.
     */
    public VclassItemMsgBinding(@NonNull FrameLayout rootView, @NonNull TextView msgBtn,
                                @NonNull TextView msgContent, @NonNull TextView msgEnter, @NonNull TextView msgGroupName,
                                @NonNull ImageView msgIcon, @NonNull LinearLayout msgLayout, @NonNull TextView msgLeader,
                                @NonNull TextView msgName) {
        this.rootView = rootView;
        this.msgBtn = msgBtn;
        this.msgContent = msgContent;
        this.msgEnter = msgEnter;
        this.msgGroupName = msgGroupName;
        this.msgIcon = msgIcon;
        this.msgLayout = msgLayout;
        this.msgLeader = msgLeader;
        this.msgName = msgName;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static VclassItemMsgBinding bind(@NonNull View rootView) {
        // Looks up each required child; the first missing one breaks out to report its ID.
        int id;
        // id is reassigned before each lookup, so after a break it still names the failed child;
        // for example, if msg_enter is absent, the first two checks pass, the block exits at the
        // third, and the message ends with the resource name in package:type/entry form,
        // app.cylania:id/msg_enter.
        missingId: {
            id = R.id.msg_btn;
            TextView msgBtn = rootView.findViewById(id);
            if (msgBtn == null) {
                break missingId;
            }

            id = R.id.msg_content;
            TextView msgContent = rootView.findViewById(id);
            if (msgContent == null) {
                break missingId;
            }

            id = R.id.msg_enter;
            TextView msgEnter = rootView.findViewById(id);
            if (msgEnter == null) {
                break missingId;
            }

            id = R.id.msg_group_name;
            TextView msgGroupName = rootView.findViewById(id);
            if (msgGroupName == null) {
                break missingId;
            }

            id = R.id.msg_icon;
            ImageView msgIcon = rootView.findViewById(id);
            if (msgIcon == null) {
                break missingId;
            }

            id = R.id.msg_layout;
            LinearLayout msgLayout = rootView.findViewById(id);
            if (msgLayout == null) {
                break missingId;
            }

            id = R.id.msg_leader;
            TextView msgLeader = rootView.findViewById(id);
            if (msgLeader == null) {
                break missingId;
            }

            id = R.id.msg_name;
            TextView msgName = rootView.findViewById(id);
            if (msgName == null) {
                break missingId;
            }

            // The passed view must be a FrameLayout; any other root type throws ClassCastException
            // here, and only after all eight lookups have succeeded.
            return new VclassItemMsgBinding((FrameLayout) rootView, msgBtn, msgContent, msgEnter,
                    msgGroupName, msgIcon, msgLayout, msgLeader, msgName);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static VclassItemMsgBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, layout params declared on the root in the XML are not applied, and the
        // view is left unattached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static VclassItemMsgBinding inflate(@NonNull LayoutInflater inflater,
                                               @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false so that inflate returns the inflated root itself, which
        // bind needs; passing true would return the parent instead. A given parent still supplies
        // matching layout params, and addView attaches afterwards only when asked.
        View root = inflater.inflate(R.layout.vclass_item_msg, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
