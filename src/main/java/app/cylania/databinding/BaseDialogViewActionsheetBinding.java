/*
 * Binds the base_dialog_view_actionsheet layout to typed fields: a scrollable content area, title
 * and cancel TextViews, several LinearLayouts and two plain Views. rlcontainer is not found by id.
 * It is the root itself, cast to RelativeLayout, so rlcontainer and rootView refer to the same
 * object. inflate produces the tree and delegates to bind. bind performs eight id lookups, fails
 * on the first miss and otherwise constructs the binding.
 */
package app.cylania.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import app.cylania.R;

public final class BaseDialogViewActionsheetBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout rootView;

    @NonNull
    public final LinearLayout lLayoutContent;

    @NonNull
    public final LinearLayout llContainer;

    @NonNull
    public final LinearLayout llContentEye;

    /**
     * Set by bind to the root view itself, not to a separate child, so changes made through it
     * affect the same object as rootView.
     */
    @NonNull
    public final RelativeLayout rlcontainer;

    @NonNull
    public final ScrollView sLayoutContent;

    @NonNull
    public final TextView txtCancel;

    @NonNull
    public final TextView txtTitle;

    /**
     * Typed as plain View, so any widget class at viewCancelEye is accepted without a cast
     * failure; the same holds for viewContentEye.
     */
    @NonNull
    public final View viewCancelEye;

    @NonNull
    public final View viewContentEye;

    /**
     * Copies all ten references without checks, including rlcontainer, which bind passes as the
     * root again.
     */
    public BaseDialogViewActionsheetBinding(@NonNull RelativeLayout rootView, @NonNull LinearLayout lLayoutContent,
                                             @NonNull LinearLayout llContainer, @NonNull LinearLayout llContentEye, @NonNull RelativeLayout rlcontainer,
                                             @NonNull ScrollView sLayoutContent, @NonNull TextView txtCancel, @NonNull TextView txtTitle,
                                             @NonNull View viewCancelEye, @NonNull View viewContentEye) {
        this.rootView = rootView;
        this.lLayoutContent = lLayoutContent;
        this.llContainer = llContainer;
        this.llContentEye = llContentEye;
        this.rlcontainer = rlcontainer;
        this.sLayoutContent = sLayoutContent;
        this.txtCancel = txtCancel;
        this.txtTitle = txtTitle;
        this.viewCancelEye = viewCancelEye;
        this.viewContentEye = viewContentEye;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static BaseDialogViewActionsheetBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with a null parent and leaves the result detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static BaseDialogViewActionsheetBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                           boolean attachToParent) {
        // Inflation never attaches, so root stays the layout's RelativeLayout, which bind casts
        // twice.
        View root = inflater.inflate(R.layout.base_dialog_view_actionsheet, parent, false);
        // A null parent with attachToParent set to true fails here at addView.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static BaseDialogViewActionsheetBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        // This is done to optimize the compiled bytecode for size and performance.
        int id;
        // Each lookup stores its id before searching, so id names the first absent view when the
        // block is left. For example, if lLayout_content and ll_container are found but
        // llContentEye is not, the message names llContentEye.
        missingId:
        {
            id = R.id.lLayout_content;
            LinearLayout lLayoutContent = rootView.findViewById(id);
            if (lLayoutContent == null) {
                break missingId;
            }

            id = R.id.ll_container;
            LinearLayout llContainer = rootView.findViewById(id);
            if (llContainer == null) {
                break missingId;
            }

            id = R.id.llContentEye;
            LinearLayout llContentEye = rootView.findViewById(id);
            if (llContentEye == null) {
                break missingId;
            }

            // No lookup here: the root itself is cast. This cast runs before the sLayout_content
            // lookup, so a root that is not a RelativeLayout throws ClassCastException before the
            // remaining children are checked.
            RelativeLayout rlcontainer = (RelativeLayout) rootView;

            id = R.id.sLayout_content;
            ScrollView sLayoutContent = rootView.findViewById(id);
            if (sLayoutContent == null) {
                break missingId;
            }

            id = R.id.txt_cancel;
            TextView txtCancel = rootView.findViewById(id);
            if (txtCancel == null) {
                break missingId;
            }

            id = R.id.txt_title;
            TextView txtTitle = rootView.findViewById(id);
            if (txtTitle == null) {
                break missingId;
            }

            id = R.id.viewCancelEye;
            View viewCancelEye = rootView.findViewById(id);
            if (viewCancelEye == null) {
                break missingId;
            }

            id = R.id.viewContentEye;
            View viewContentEye = rootView.findViewById(id);
            if (viewContentEye == null) {
                break missingId;
            }

            // The second cast of the same root cannot fail here, since the cast above already
            // succeeded.
            return new BaseDialogViewActionsheetBinding((RelativeLayout) rootView, lLayoutContent, llContainer,
                    llContentEye, rlcontainer, sLayoutContent, txtCancel, txtTitle, viewCancelEye, viewContentEye);
        }
        // Only reached by a break; the stored id is turned into a readable resource name for the
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
