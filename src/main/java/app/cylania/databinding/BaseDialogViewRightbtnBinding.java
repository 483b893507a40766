/*
 * Binds the base_dialog_view_rightbtn layout to typed fields: two Buttons, a close ImageView,
 * title and message TextViews and a LinearLayout container under a RelativeLayout root. inflate
 * creates the tree and hands it to bind. bind resolves six ids in a fixed order, throws on the
 * first absent one, and otherwise builds the binding. One of those ids comes from a library R
 * class and not from the app's own.
 */
package app.cylania.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import app.cylania.R;

/**
 * 右边俩按钮，加关闭的
 */
public final class BaseDialogViewRightbtnBinding implements ViewBinding {
    /**
     * The root passed to bind, cast to RelativeLayout, and the value getRoot returns.
     */
    @NonNull
    public final RelativeLayout rootView;

    @NonNull
    public final Button btnNeg;

    @NonNull
    public final Button btnPos;

    @NonNull
    public final LinearLayout container;

    @NonNull
    public final ImageView dialogCloseBtn;

    @NonNull
    public final TextView txtMsg;

    @NonNull
    public final TextView txtTitle;

    /**
     * Assigns the seven references without checks; bind is the path that ensures they are
     * non-null.
     */
    public BaseDialogViewRightbtnBinding(@NonNull RelativeLayout rootView, @NonNull Button btnNeg,
                                          @NonNull Button btnPos, @NonNull LinearLayout container, @NonNull ImageView dialogCloseBtn,
                                          @NonNull TextView txtMsg, @NonNull TextView txtTitle) {
        this.rootView = rootView;
        this.btnNeg = btnNeg;
        this.btnPos = btnPos;
        this.container = container;
        this.dialogCloseBtn = dialogCloseBtn;
        this.txtMsg = txtMsg;
        this.txtTitle = txtTitle;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static BaseDialogViewRightbtnBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with no parent, so the result is detached and lacks parent-derived layout
        // parameters.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static BaseDialogViewRightbtnBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                        boolean attachToParent) {
        // Inflates detached, so root is always the layout's RelativeLayout whether or not the
        // caller attaches it.
        View root = inflater.inflate(R.layout.base_dialog_view_rightbtn, parent, false);
        // A true attachToParent needs a non-null parent for addView.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static BaseDialogViewRightbtnBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        // This is done to optimize the compiled bytecode for size and performance.
        int id;
        // Each lookup records its id first, so a break reports the earliest missing view. For
        // example, if btn_neg and btn_pos are found but container is not, the message names
        // container, and the three later lookups are skipped.
        missingId:
        {
            id = R.id.btn_neg;
            Button btnNeg = rootView.findViewById(id);
            if (btnNeg == null) {
                break missingId;
            }

            id = R.id.btn_pos;
            Button btnPos = rootView.findViewById(id);
            if (btnPos == null) {
                break missingId;
            }

            // This id is read from androidx.navigation.ui.R instead of app.cylania.R, so this
            // lookup depends on the id constant in that library class.
            id = androidx.navigation.ui.R.id.container;
            LinearLayout container = rootView.findViewById(id);
            if (container == null) {
                break missingId;
            }

            id = R.id.dialog_close_btn;
            ImageView dialogCloseBtn = rootView.findViewById(id);
            if (dialogCloseBtn == null) {
                break missingId;
            }

            id = R.id.txt_msg;
            TextView txtMsg = rootView.findViewById(id);
            if (txtMsg == null) {
                break missingId;
            }

            id = R.id.txt_title;
            TextView txtTitle = rootView.findViewById(id);
            if (txtTitle == null) {
                break missingId;
            }

            // The root is cast only after all six children were found; a root of another type
            // throws ClassCastException here.
            return new BaseDialogViewRightbtnBinding((RelativeLayout) rootView, btnNeg, btnPos, container,
                    dialogCloseBtn, txtMsg, txtTitle);
        }
        // Only reached by a break; the stored id becomes a package:type/entry name in the
        // exception text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
