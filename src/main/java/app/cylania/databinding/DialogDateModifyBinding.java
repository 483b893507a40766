/*
 * Wraps the dialog_date_modify layout in a holder whose final fields give typed access to its
 * close ImageButton and modifyImmediately Button. Both inflate overloads end in bind, which looks
 * up each child under the root and builds the holder only when every one is found. getRoot then
 * returns the LinearLayout root for the caller to show.
 */
package app.cylania.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import app.cylania.R;

public final class DialogDateModifyBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final ImageButton closeDialogIb;

    @NonNull
    public final Button modifyImmediately;

    public DialogDateModifyBinding(@NonNull LinearLayout rootView,
                                    @NonNull ImageButton closeDialogIb, @NonNull Button modifyImmediately) {
        this.rootView = rootView;
        this.closeDialogIb = closeDialogIb;
        this.modifyImmediately = modifyImmediately;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogDateModifyBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogDateModifyBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToParent false still lets parent supply layout params, and the
        // explicit addView does the attaching; with attachToParent true and parent null, addView
        // throws NullPointerException.
        View root = inflater.inflate(R.layout.dialog_date_modify, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogDateModifyBinding bind(@NonNull View rootView) {
        int id;
        // Lookups run in field order, and the first missing view stores its id and breaks out, so
        // only one missing ID is reported even when several are absent.
        missingId: {
            ImageButton closeDialogIb = rootView.findViewById(R.id.closeDialogIb);
            if (closeDialogIb == null) {
                id = R.id.closeDialogIb;
                break missingId;
            }

            Button modifyImmediately = rootView.findViewById(R.id.modifyImmediately);
            if (modifyImmediately == null) {
                id = R.id.modifyImmediately;
                break missingId;
            }

            return new DialogDateModifyBinding((LinearLayout) rootView, closeDialogIb,
                    modifyImmediately);
        }
        // getResourceName turns the numeric id into its readable "package:id/name" form for the
        // exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
