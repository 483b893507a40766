/*
 * Binds the login_item_remind layout: a RelativeLayout root with a Button and a TextView found by
 * the remind_agree and remind_msg ids. inflate builds the tree, bind checks both children in
 * order, and the constructor stores the references.
 */
package app.cylania.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import app.cylania.R;

public final class LoginItemRemindBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout rootView;
    @NonNull
    public final Button remindAgree;
    @NonNull
    public final TextView remindMsg;

    /**
     * Stores the references as given; only bind verifies that they exist.
     */
    public LoginItemRemindBinding(@NonNull RelativeLayout rootView, @NonNull Button remindAgree,
            @NonNull TextView remindMsg) {
        this.rootView = rootView;
        this.remindAgree = remindAgree;
        this.remindMsg = remindMsg;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LoginItemRemindBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LoginItemRemindBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates without attaching. A true attachToParent needs a non-null parent for the
        // addView below.
        View root = inflater.inflate(R.layout.login_item_remind, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LoginItemRemindBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.remind_agree;
            Button remindAgree = rootView.findViewById(id);
            if (remindAgree == null) {
                break missingId;
            }

            id = R.id.remind_msg;
            TextView remindMsg = rootView.findViewById(id);
            if (remindMsg == null) {
                break missingId;
            }

            // The layout root must be a RelativeLayout; any other type throws ClassCastException
            // here after both lookups pass.
            return new LoginItemRemindBinding((RelativeLayout) rootView, remindAgree, remindMsg);
        }
        // Example: if remind_msg is absent, remind_agree is found, id is R.id.remind_msg, and the
        // message names that resource.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
