/*
 * Binds the dialog_disband_group layout: two Buttons, a close ImageButton, two TextViews and a
 * divider View under a ConstraintLayout root. inflate builds the view tree and hands its root to
 * bind, which finds each child by id in field order. The first one not found makes bind throw
 * NullPointerException naming that id. Otherwise every field is filled and getRoot returns the
 * root.
 */
package app.cylania.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import app.cylania.R;

public final class DialogDisbandGroupBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final Button btnDisband;

    @NonNull
    public final Button btnReserved;

    @NonNull
    public final ImageButton ibClose;

    @NonNull
    public final TextView tvContent;

    @NonNull
    public final TextView tvTitle;

    @NonNull
    public final View viewLine;

    /**
     * Keeps the views exactly as given; it checks nothing, so a direct caller must pass non-null
     * views.
     */
    public DialogDisbandGroupBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnDisband,
                                      @NonNull Button btnReserved, @NonNull ImageButton ibClose, @NonNull TextView tvContent,
                                      @NonNull TextView tvTitle, @NonNull View viewLine) {
        this.rootView = rootView;
        this.btnDisband = btnDisband;
        this.btnReserved = btnReserved;
        this.ibClose = ibClose;
        this.tvContent = tvContent;
        this.tvTitle = tvTitle;
        this.viewLine = viewLine;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogDisbandGroupBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with a null parent and no attaching.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogDisbandGroupBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The root is inflated detached, taking layout params from parent if given, then added to
        // parent only when attachToParent is true; true with a null parent fails at addView.
        View root = inflater.inflate(R.layout.dialog_disband_group, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogDisbandGroupBinding bind(@NonNull View rootView) {
        int id;
        // Each failed lookup stores its id and breaks out, so the first missing view in the order
        // btnDisband, btnReserved, ibClose, tvContent, tvTitle, viewLine is the only one reported.
        missingId: {
            Button btnDisband = rootView.findViewById(R.id.btnDisband);
            if (btnDisband == null) {
                id = R.id.btnDisband;
                break missingId;
            }

            Button btnReserved = rootView.findViewById(R.id.btnReserved);
            if (btnReserved == null) {
                id = R.id.btnReserved;
                break missingId;
            }

            ImageButton ibClose = rootView.findViewById(R.id.ibClose);
            if (ibClose == null) {
                id = R.id.ibClose;
                break missingId;
            }

            TextView tvContent = rootView.findViewById(R.id.tvContent);
            if (tvContent == null) {
                id = R.id.tvContent;
                break missingId;
            }

            TextView tvTitle = rootView.findViewById(R.id.tvTitle);
            if (tvTitle == null) {
                id = R.id.tvTitle;
                break missingId;
            }

            // viewLine is typed as plain View, so any view with this id passes; typed lookups
            // above throw ClassCastException instead if the id resolves to a view of another
            // class.
            View viewLine = rootView.findViewById(R.id.viewLine);
            if (viewLine == null) {
                id = R.id.viewLine;
                break missingId;
            }

            // The cast requires a ConstraintLayout root; any other root type throws
            // ClassCastException.
            return new DialogDisbandGroupBinding((ConstraintLayout) rootView, btnDisband,
                    btnReserved, ibClose, tvContent, tvTitle, viewLine);
        }
        // Converts the stored numeric id to its "package:id/name" string for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
