/*
 * Binds the login_account_record_list_itemview layout, whose RelativeLayout root is also exposed
 * as accountItemWholeLayout. inflate builds the tree. bind casts the root and then finds a
 * TextView and a Button by their ids. The constructor stores all four references.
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

public final class LoginAccountRecordListItemviewBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout rootView;
    /**
     * This is the same object as rootView, obtained by casting the root and not by a lookup.
     */
    @NonNull
    public final RelativeLayout accountItemWholeLayout;
    @NonNull
    public final TextView accountRecordItemPosition;
    @NonNull
    public final Button recordItemDelete;

    /**
     * Stores the references as given; only bind checks that the views exist.
     */
    public LoginAccountRecordListItemviewBinding(@NonNull RelativeLayout rootView,
            @NonNull RelativeLayout accountItemWholeLayout,
            @NonNull TextView accountRecordItemPosition, @NonNull Button recordItemDelete) {
        this.rootView = rootView;
        this.accountItemWholeLayout = accountItemWholeLayout;
        this.accountRecordItemPosition = accountRecordItemPosition;
        this.recordItemDelete = recordItemDelete;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LoginAccountRecordListItemviewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LoginAccountRecordListItemviewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates without attaching. When attachToParent is true, the parent must be non-null so
        // addView can add the root.
        View root = inflater.inflate(R.layout.login_account_record_list_itemview, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LoginAccountRecordListItemviewBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // The cast runs before any id is assigned. A root that is not a RelativeLayout throws
            // ClassCastException here, before either lookup.
            RelativeLayout accountItemWholeLayout = (RelativeLayout) rootView;

            // The id mixes cases, accountRecordItem_position, and the field name drops the
            // underscore.
            id = R.id.accountRecordItem_position;
            TextView accountRecordItemPosition = rootView.findViewById(id);
            if (accountRecordItemPosition == null) {
                break missingId;
            }

            id = R.id.recordItem_delete;
            Button recordItemDelete = rootView.findViewById(id);
            if (recordItemDelete == null) {
                break missingId;
            }

            return new LoginAccountRecordListItemviewBinding((RelativeLayout) rootView,
                    accountItemWholeLayout, accountRecordItemPosition, recordItemDelete);
        }
        // Example: if recordItem_delete is missing, the position TextView is found, id is
        // R.id.recordItem_delete, and the message names that resource.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
