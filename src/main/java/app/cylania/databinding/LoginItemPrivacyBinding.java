/*
 * Binds the login_item_privacy layout: a RelativeLayout root, also exposed as llRoot, with two
 * Buttons and a TextView found by their snake_case ids. inflate builds the tree, bind checks
 * privacy_agree, privacy_exit and privacy_msg in that order, and the constructor stores the
 * references.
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

public final class LoginItemPrivacyBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout rootView;
    /**
     * A RelativeLayout that is the root itself, so it is the same object as rootView.
     */
    @NonNull
    public final RelativeLayout llRoot;
    @NonNull
    public final Button privacyAgree;
    @NonNull
    public final Button privacyExit;
    @NonNull
    public final TextView privacyMsg;

    /**
     * Stores the references as given; only bind checks for missing views.
     */
    public LoginItemPrivacyBinding(@NonNull RelativeLayout rootView,
            @NonNull RelativeLayout llRoot, @NonNull Button privacyAgree,
            @NonNull Button privacyExit, @NonNull TextView privacyMsg) {
        this.rootView = rootView;
        this.llRoot = llRoot;
        this.privacyAgree = privacyAgree;
        this.privacyExit = privacyExit;
        this.privacyMsg = privacyMsg;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LoginItemPrivacyBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LoginItemPrivacyBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates against the parent without attaching. The addView below needs a non-null parent
        // when attachToParent is true.
        View root = inflater.inflate(R.layout.login_item_privacy, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LoginItemPrivacyBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // The cast precedes every lookup, so a root of another type throws ClassCastException
            // before any id is checked.
            RelativeLayout llRoot = (RelativeLayout) rootView;

            id = R.id.privacy_agree;
            Button privacyAgree = rootView.findViewById(id);
            if (privacyAgree == null) {
                break missingId;
            }

            id = R.id.privacy_exit;
            Button privacyExit = rootView.findViewById(id);
            if (privacyExit == null) {
                break missingId;
            }

            id = R.id.privacy_msg;
            TextView privacyMsg = rootView.findViewById(id);
            if (privacyMsg == null) {
                break missingId;
            }

            return new LoginItemPrivacyBinding((RelativeLayout) rootView, llRoot, privacyAgree,
                    privacyExit, privacyMsg);
        }
        // Example: if privacy_exit is absent, privacy_agree is found, id is R.id.privacy_exit when
        // the block is left, and the message names that resource.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
