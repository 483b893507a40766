/*
 * Wraps the base_dialog_loading layout in a binding that exposes its LinearLayout root, a
 * CircularView and an error-message TextView. inflate builds the tree and passes its root to bind.
 * bind looks up both children by id and fails fast with the name of the first missing one.
 */
package app.cylania.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import app.cylania.R;
import app.cylania.widget.CircularView;

/**
 * 加载弹窗
 */
public final class BaseDialogLoadingBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final CircularView loadingView;

    @NonNull
    public final TextView tvErrorMessage;

    /**
     * Keeps the three references unchanged; only bind checks that they were found.
     */
    public BaseDialogLoadingBinding(@NonNull LinearLayout rootView, @NonNull CircularView loadingView,
                                     @NonNull TextView tvErrorMessage) {
        this.rootView = rootView;
        this.loadingView = loadingView;
        this.tvErrorMessage = tvErrorMessage;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static BaseDialogLoadingBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static BaseDialogLoadingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                   boolean attachToParent) {
        // The view is inflated unattached, so that bind receives the LinearLayout root even when
        // the caller wants attachment.
        View root = inflater.inflate(R.layout.base_dialog_loading, parent, false);
        // Attaching requires a non-null parent, since addView is called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static BaseDialogLoadingBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        // This is done to optimize the compiled bytecode for size and performance.
        int id;
        // Two lookups, loading_view and then tv_error_message. If both are absent, the exception
        // names loading_view, because the first miss ends the block.
        missingId:
        {
            id = R.id.loading_view;
            CircularView loadingView = rootView.findViewById(id);
            if (loadingView == null) {
                break missingId;
            }

            id = R.id.tv_error_message;
            TextView tvErrorMessage = rootView.findViewById(id);
            if (tvErrorMessage == null) {
                break missingId;
            }

            return new BaseDialogLoadingBinding((LinearLayout) rootView, loadingView, tvErrorMessage);
        }
        // Runs only after a break, with id set to the missing view's id, which is converted into
        // its resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
