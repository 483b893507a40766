/*
 * Abstract binding for the upload-file dialog layout that holds a direct reference to each of its
 * eight child views, so callers reach them without looking them up. The static inflate and bind
 * methods are the entry points. Each one resolves through ViewDataBinding to
 * R.layout.dialog_upload_file and casts the result to this type. The overloads without a component
 * argument pass DataBindingUtil's default component.
 */
package app.cylania.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.cylania.R;

public abstract class DialogUploadFileBinding extends ViewDataBinding {
    @NonNull
    public final ImageView cancelTaskIv;
    @NonNull
    public final ImageView closeDialogIv;
    @NonNull
    public final TextView fileNameTv;
    @NonNull
    public final TextView fileStateTv;
    @NonNull
    public final ImageView fileTypeIv;
    @NonNull
    public final ImageView pauseTaskIv;
    @NonNull
    public final ProgressBar progress;
    @NonNull
    public final TextView uploadFileSpeedTv;

    /**
     * Called by the concrete subclass with the views already looked up from the layout;
     * localFieldCount tells the base class how many observable fields it may register.
     */
    public DialogUploadFileBinding(Object component, View view, int localFieldCount, ImageView cancelTaskIv, ImageView closeDialogIv, TextView fileNameTv, TextView fileStateTv, ImageView fileTypeIv, ImageView pauseTaskIv, ProgressBar progress, TextView uploadFileSpeedTv) {
        super(component, view, localFieldCount);
        this.cancelTaskIv = cancelTaskIv;
        this.closeDialogIv = closeDialogIv;
        this.fileNameTv = fileNameTv;
        this.fileStateTv = fileStateTv;
        this.fileTypeIv = fileTypeIv;
        this.pauseTaskIv = pauseTaskIv;
        this.progress = progress;
        this.uploadFileSpeedTv = uploadFileSpeedTv;
    }

    /**
     * Inflates the layout under root and attaches it only when attachToRoot is true; root may be
     * null.
     */
    @NonNull
    public static DialogUploadFileBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static DialogUploadFileBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return (DialogUploadFileBinding) ViewDataBinding.inflateInternal(inflater, R.layout.dialog_upload_file, root, attachToRoot, component);
    }

    /**
     * Inflates with no parent, so the caller must add the returned root view to a container
     * itself.
     */
    @NonNull
    public static DialogUploadFileBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static DialogUploadFileBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return (DialogUploadFileBinding) ViewDataBinding.inflateInternal(inflater, R.layout.dialog_upload_file, null, false, component);
    }

    /**
     * Wraps a view already inflated from dialog_upload_file instead of inflating a new one.
     */
    public static DialogUploadFileBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static DialogUploadFileBinding bind(@NonNull View view, @Nullable Object component) {
        return (DialogUploadFileBinding) ViewDataBinding.bind(component, view, R.layout.dialog_upload_file);
    }
}
