/*
 * Binds the update dialog layout, exposing nineteen child views plus the RelativeLayout root
 * through public final fields. The inflate overloads build the tree from R.layout.dialog_update
 * and route its root through bind, the single place where views are looked up. bind resolves each
 * id in declaration order, stops at the first one it cannot find and throws with that id's
 * resource name, so a constructed instance never carries a null field. Callers read the fields
 * after construction, and nothing in the class changes them.
 */
package app.cylania.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import app.cylania.R;

public final class DialogUpdateBinding implements ViewBinding {
    /**
     * rootView is the object that was passed to bind, kept so getRoot can return it for attaching
     * to a window or parent.
     */
    @NonNull
    public final RelativeLayout rootView;

    /**
     * Typed as plain View, so callers cannot use widget-specific methods on it without their own
     * cast.
     */
    @NonNull
    public final View eyeView;

    @NonNull
    public final LinearLayout llUpdateContanier;

    /**
     * Bound to the id tv_cancel. Several fields here use camelCase names for snake_case ids, so
     * renaming an id in the layout means changing the matching R.id reference in bind.
     */
    @NonNull
    public final TextView tvCancel;

    @NonNull
    public final TextView tvContent;

    @NonNull
    public final TextView tvForcible;

    @NonNull
    public final TextView tvSure;

    @NonNull
    public final TextView tvTitle;

    @NonNull
    public final ImageView updateBackground;

    @NonNull
    public final TextView updateBtnInstall;

    @NonNull
    public final LinearLayout updateBtnLayout;

    @NonNull
    public final TextView updateCancel;

    @NonNull
    public final TextView updateContent;

    @NonNull
    public final LinearLayout updateMassage;

    @NonNull
    public final ScrollView updateMassageContent;

    @NonNull
    public final ProgressBar updateProgress;

    @NonNull
    public final RelativeLayout updateProgressLayout;

    @NonNull
    public final TextView updateProgressMsg;

    @NonNull
    public final TextView updateProgressTitle;

    @NonNull
    public final LinearLayout updateTitle;

    /**
     * The constructor only stores references and does no null checks. Direct callers must supply
     * views that bind would have found; bind guarantees this by construction.
     */
    public DialogUpdateBinding(@NonNull RelativeLayout rootView, @NonNull View eyeView,
            @NonNull LinearLayout llUpdateContanier, @NonNull TextView tvCancel, @NonNull TextView tvContent,
            @NonNull TextView tvForcible, @NonNull TextView tvSure, @NonNull TextView tvTitle,
            @NonNull ImageView updateBackground, @NonNull TextView updateBtnInstall,
            @NonNull LinearLayout updateBtnLayout, @NonNull TextView updateCancel, @NonNull TextView updateContent,
            @NonNull LinearLayout updateMassage, @NonNull ScrollView updateMassageContent,
            @NonNull ProgressBar updateProgress, @NonNull RelativeLayout updateProgressLayout,
            @NonNull TextView updateProgressMsg, @NonNull TextView updateProgressTitle,
            @NonNull LinearLayout updateTitle) {
        this.rootView = rootView;
        this.eyeView = eyeView;
        this.llUpdateContanier = llUpdateContanier;
        this.tvCancel = tvCancel;
        this.tvContent = tvContent;
        this.tvForcible = tvForcible;
        this.tvSure = tvSure;
        this.tvTitle = tvTitle;
        this.updateBackground = updateBackground;
        this.updateBtnInstall = updateBtnInstall;
        this.updateBtnLayout = updateBtnLayout;
        this.updateCancel = updateCancel;
        this.updateContent = updateContent;
        this.updateMassage = updateMassage;
        this.updateMassageContent = updateMassageContent;
        this.updateProgress = updateProgress;
        this.updateProgressLayout = updateProgressLayout;
        this.updateProgressMsg = updateProgressMsg;
        this.updateProgressTitle = updateProgressTitle;
        this.updateTitle = updateTitle;
    }

    /**
     * The return type is narrowed to RelativeLayout, so callers get the concrete layout without a
     * cast.
     */
    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogUpdateBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogUpdateBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot is false so the returned view is the dialog_update root rather than the
        // parent. When attachToParent is true, the root is added by hand, which requires a
        // non-null parent.
        View root = inflater.inflate(R.layout.dialog_update, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogUpdateBinding bind(@NonNull View rootView) {
        int id;
        // Each failed lookup breaks out of this block with id left at the failing value, skipping
        // the constructor.
        missingId: {
            id = R.id.eyeView;
            // No cast is applied here, so any view class under eyeView is accepted.
            View eyeView = rootView.findViewById(id);
            if (eyeView == null) {
                break missingId;
            }

            id = R.id.llUpdateContanier;
            LinearLayout llUpdateContanier = (LinearLayout) rootView.findViewById(id);
            if (llUpdateContanier == null) {
                break missingId;
            }

            // The ids from here on use snake_case, while the fields and constructor parameters use
            // camelCase.
            id = R.id.tv_cancel;
            TextView tvCancel = (TextView) rootView.findViewById(id);
            if (tvCancel == null) {
                break missingId;
            }

            id = R.id.tv_content;
            TextView tvContent = (TextView) rootView.findViewById(id);
            if (tvContent == null) {
                break missingId;
            }

            id = R.id.tv_forcible;
            TextView tvForcible = (TextView) rootView.findViewById(id);
            if (tvForcible == null) {
                break missingId;
            }

            id = R.id.tv_sure;
            TextView tvSure = (TextView) rootView.findViewById(id);
            if (tvSure == null) {
                break missingId;
            }

            id = R.id.tv_title;
            TextView tvTitle = (TextView) rootView.findViewById(id);
            if (tvTitle == null) {
                break missingId;
            }

            id = R.id.update_background;
            ImageView updateBackground = (ImageView) rootView.findViewById(id);
            if (updateBackground == null) {
                break missingId;
            }

            id = R.id.update_btn_install;
            TextView updateBtnInstall = (TextView) rootView.findViewById(id);
            if (updateBtnInstall == null) {
                break missingId;
            }

            id = R.id.update_btn_layout;
            LinearLayout updateBtnLayout = (LinearLayout) rootView.findViewById(id);
            if (updateBtnLayout == null) {
                break missingId;
            }

            id = R.id.update_cancel;
            TextView updateCancel = (TextView) rootView.findViewById(id);
            if (updateCancel == null) {
                break missingId;
            }

            id = R.id.update_content;
            TextView updateContent = (TextView) rootView.findViewById(id);
            if (updateContent == null) {
                break missingId;
            }

            id = R.id.update_massage;
            LinearLayout updateMassage = (LinearLayout) rootView.findViewById(id);
            if (updateMassage == null) {
                break missingId;
            }

            id = R.id.update_massage_content;
            // Each cast checks the found view's class. A ScrollView id pointing at another widget
            // throws ClassCastException rather than reaching the null check.
            ScrollView updateMassageContent = (ScrollView) rootView.findViewById(id);
            if (updateMassageContent == null) {
                break missingId;
            }

            id = R.id.update_progress;
            ProgressBar updateProgress = (ProgressBar) rootView.findViewById(id);
            if (updateProgress == null) {
                break missingId;
            }

            id = R.id.update_progress_layout;
            RelativeLayout updateProgressLayout = (RelativeLayout) rootView.findViewById(id);
            if (updateProgressLayout == null) {
                break missingId;
            }

            id = R.id.update_progress_msg;
            TextView updateProgressMsg = (TextView) rootView.findViewById(id);
            if (updateProgressMsg == null) {
                break missingId;
            }

            id = R.id.update_progress_title;
            TextView updateProgressTitle = (TextView) rootView.findViewById(id);
            if (updateProgressTitle == null) {
                break missingId;
            }

            id = R.id.update_title;
            LinearLayout updateTitle = (LinearLayout) rootView.findViewById(id);
            if (updateTitle == null) {
                break missingId;
            }

            // Arguments are positional and match the constructor's parameter order. Swapping two
            // of the same type, such as two TextViews, would still compile but would bind the
            // wrong views.
            return new DialogUpdateBinding((RelativeLayout) rootView, eyeView, llUpdateContanier, tvCancel,
                    tvContent, tvForcible, tvSure, tvTitle, updateBackground, updateBtnInstall, updateBtnLayout,
                    updateCancel, updateContent, updateMassage, updateMassageContent, updateProgress,
                    updateProgressLayout, updateProgressMsg, updateProgressTitle, updateTitle);
        }
        // For example, if update_progress is missing, every earlier lookup has succeeded, id
        // equals R.id.update_progress, and the message ends with id/update_progress.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
