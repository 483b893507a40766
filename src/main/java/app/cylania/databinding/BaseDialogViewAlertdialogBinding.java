/*
 * Binds the base_dialog_view_alertdialog layout to typed fields: two Buttons, a CheckBox, an
 * ImageView, a ProgressBar, two TextViews and a container LinearLayout, plus a RelativeLayout
 * root. inflate builds the tree and delegates to bind. bind checks eight ids one by one, and
 * rlContainer is simply the root cast again. The btn_neg, btn_pos, txt_msg and txt_title constants
 * are also used by BaseDialogViewRightbtnBinding. Each binding resolves them only within the root
 * it is given, so the two never see each other's views.
 */
package app.cylania.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import app.cylania.R;

public final class BaseDialogViewAlertdialogBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout rootView;

    @NonNull
    public final Button btnNeg;

    @NonNull
    public final Button btnPos;

    @NonNull
    public final CheckBox checkboxCheck;

    @NonNull
    public final ImageView imgLine;

    @NonNull
    public final LinearLayout llDialogContainer;

    /**
     * Refers to the same object as rootView, because bind assigns the cast root instead of looking
     * up a child.
     */
    @NonNull
    public final RelativeLayout rlContainer;

    /**
     * Typed as ProgressBar, so the view at txt_loading must be a ProgressBar or a subclass, or the
     * assignment in bind throws ClassCastException.
     */
    @NonNull
    public final ProgressBar txtLoading;

    @NonNull
    public final TextView txtMsg;

    @NonNull
    public final TextView txtTitle;

    /**
     * Stores the ten references as passed; only bind verifies that they were found.
     */
    public BaseDialogViewAlertdialogBinding(@NonNull RelativeLayout rootView, @NonNull Button btnNeg,
                                             @NonNull Button btnPos, @NonNull CheckBox checkboxCheck, @NonNull ImageView imgLine,
                                             @NonNull LinearLayout llDialogContainer, @NonNull RelativeLayout rlContainer,
                                             @NonNull ProgressBar txtLoading, @NonNull TextView txtMsg, @NonNull TextView txtTitle) {
        this.rootView = rootView;
        this.btnNeg = btnNeg;
        this.btnPos = btnPos;
        this.checkboxCheck = checkboxCheck;
        this.imgLine = imgLine;
        this.llDialogContainer = llDialogContainer;
        this.rlContainer = rlContainer;
        this.txtLoading = txtLoading;
        this.txtMsg = txtMsg;
        this.txtTitle = txtTitle;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static BaseDialogViewAlertdialogBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and no attachment, so the root's XML layout attributes are not
        // applied.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static BaseDialogViewAlertdialogBinding inflate(@NonNull LayoutInflater inflater,
                                                           @Nullable ViewGroup parent, boolean attachToParent) {
        // Attachment is kept out of inflation so the returned view is the layout root that bind
        // casts.
        View root = inflater.inflate(R.layout.base_dialog_view_alertdialog, parent, false);
        // Requires a non-null parent when attachToParent is true.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static BaseDialogViewAlertdialogBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        // This is done to optimize the compiled bytecode for size and performance.
        int id;
        // id tracks the lookup in progress. For example, if btn_neg through img_line resolve but
        // llDialogContainer does not, the block exits with id equal to R.id.llDialogContainer, and
        // the message names it.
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

            id = R.id.checkbox_check;
            CheckBox checkboxCheck = rootView.findViewById(id);
            if (checkboxCheck == null) {
                break missingId;
            }

            id = R.id.img_line;
            ImageView imgLine = rootView.findViewById(id);
            if (imgLine == null) {
                break missingId;
            }

            id = R.id.llDialogContainer;
            LinearLayout llDialogContainer = rootView.findViewById(id);
            if (llDialogContainer == null) {
                break missingId;
            }

            // The root cast occurs between lookups. A non-RelativeLayout root throws
            // ClassCastException here, before txt_loading, txt_msg and txt_title are checked.
            RelativeLayout rlContainer = (RelativeLayout) rootView;

            id = R.id.txt_loading;
            ProgressBar txtLoading = rootView.findViewById(id);
            if (txtLoading == null) {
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

            // Every lookup succeeded, and the root cast above already proved the root's type, so
            // construction proceeds.
            return new BaseDialogViewAlertdialogBinding((RelativeLayout) rootView, btnNeg, btnPos,
                    checkboxCheck, imgLine, llDialogContainer, rlContainer, txtLoading, txtMsg, txtTitle);
        }
        // Builds the message from the resource name of the id that broke the block.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
