/*
 * Holds typed references to the views of the rename dialog layout, so callers do not need repeated
 * lookups. Either inflate overload builds the view tree from R.layout.dialog_ui_rename_layout and
 * hands its root to bind. bind finds five child views by id and wraps them, together with the
 * root, in one instance whose fields cannot be reassigned. bind throws instead of returning a
 * partial object, so every field is non-null once construction succeeds, and getRoot returns the
 * RelativeLayout to show as dialog content.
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
import androidx.viewbinding.ViewBinding;

import app.cylania.R;

public final class DialogUiRenameLayoutBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout rootView;

    @NonNull
    public final EditText etReName;

    @NonNull
    public final ImageView ivRenameClear;

    @NonNull
    public final LinearLayout llDialogClose;

    @NonNull
    public final TextView tvRenameCanlce;

    @NonNull
    public final TextView tvRenameOk;

    public DialogUiRenameLayoutBinding(@NonNull RelativeLayout rootView, @NonNull EditText etReName,
            @NonNull ImageView ivRenameClear, @NonNull LinearLayout llDialogClose, @NonNull TextView tvRenameCanlce,
            @NonNull TextView tvRenameOk) {
        this.rootView = rootView;
        this.etReName = etReName;
        this.ivRenameClear = ivRenameClear;
        this.llDialogClose = llDialogClose;
        this.tvRenameCanlce = tvRenameCanlce;
        this.tvRenameOk = tvRenameOk;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogUiRenameLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        // Passing a null parent with false inflates a detached tree whose root layout params are
        // not resolved against any container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogUiRenameLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflating with attachToRoot false always returns the layout root itself, which bind
        // needs. Attaching is then done by hand below, so parent must be non-null whenever
        // attachToParent is true.
        View root = inflater.inflate(R.layout.dialog_ui_rename_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogUiRenameLayoutBinding bind(@NonNull View rootView) {
        int id;
        // The labeled block lets any failed lookup jump to the error path while id still holds
        // that lookup's value. Lookups run in the listed order, so only the first missing view is
        // reported.
        missingId: {
            id = R.id.etReName;
            // A view found under this id but of another class fails the cast with
            // ClassCastException before the null check is reached.
            EditText etReName = (EditText) rootView.findViewById(id);
            if (etReName == null) {
                break missingId;
            }

            id = R.id.ivRenameClear;
            ImageView ivRenameClear = (ImageView) rootView.findViewById(id);
            if (ivRenameClear == null) {
                break missingId;
            }

            id = R.id.llDialogClose;
            LinearLayout llDialogClose = (LinearLayout) rootView.findViewById(id);
            if (llDialogClose == null) {
                break missingId;
            }

            id = R.id.tvRenameCanlce;
            TextView tvRenameCanlce = (TextView) rootView.findViewById(id);
            if (tvRenameCanlce == null) {
                break missingId;
            }

            id = R.id.tvRenameOk;
            TextView tvRenameOk = (TextView) rootView.findViewById(id);
            if (tvRenameOk == null) {
                break missingId;
            }

            // The root cast requires the inflated layout's top element to be a RelativeLayout.
            return new DialogUiRenameLayoutBinding((RelativeLayout) rootView, etReName, ivRenameClear,
                    llDialogClose, tvRenameCanlce, tvRenameOk);
        }
        // getResourceName turns the int id back into a readable name. For example, if
        // ivRenameClear is absent, the earlier etReName lookup has passed and the message ends
        // with id/ivRenameClear.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
