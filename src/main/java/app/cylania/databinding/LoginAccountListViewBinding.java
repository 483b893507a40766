/*
 * Binds the login_account_list_view layout: a RelativeLayout root holding one RecyclerView found
 * by the account_record_recycler id. inflate builds the tree, and bind either returns the binding
 * or throws if the RecyclerView is absent.
 */
package app.cylania.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import app.cylania.R;

public final class LoginAccountListViewBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout rootView;
    /**
     * Read from R.id.account_record_recycler; the snake_case id maps to this camelCase field.
     */
    @NonNull
    public final RecyclerView accountRecordRecycler;

    public LoginAccountListViewBinding(@NonNull RelativeLayout rootView,
            @NonNull RecyclerView accountRecordRecycler) {
        this.rootView = rootView;
        this.accountRecordRecycler = accountRecordRecycler;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LoginAccountListViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LoginAccountListViewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The root is never attached by the inflater itself. A true attachToParent needs a
        // non-null parent for the addView below.
        View root = inflater.inflate(R.layout.login_account_list_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LoginAccountListViewBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.account_record_recycler;
            RecyclerView accountRecordRecycler = rootView.findViewById(id);
            if (accountRecordRecycler == null) {
                break missingId;
            }

            // The layout root must be a RelativeLayout. getRoot returns it with that type, and any
            // other root type throws ClassCastException here.
            return new LoginAccountListViewBinding((RelativeLayout) rootView, accountRecordRecycler);
        }
        // With only one lookup, reaching this line always means account_record_recycler was not
        // found.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
