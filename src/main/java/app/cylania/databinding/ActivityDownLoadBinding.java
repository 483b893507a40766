/*
 * Holds typed references to three views of the download layout: a directory RecyclerView, a
 * TextView and a LinearLayout container. Static inflate and bind overloads supply the default
 * component and forward to deprecated overloads that name R.layout.activity_down_load. The
 * concrete subclass maps the views and passes them to the constructor.
 */
package app.cylania.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.cylania.R;

public abstract class ActivityDownLoadBinding extends ViewDataBinding {

    @NonNull
    public final TextView downloadDirectoryDeleted;
    @NonNull
    public final RecyclerView downloadDirectoryList;
    @NonNull
    public final LinearLayout workspaceNoDataError;

    /**
     * The subclass passes slots 3, 1 and 2 in this order. The three types differ, so a misordered
     * argument fails with ClassCastException rather than binding the wrong view.
     */
    public ActivityDownLoadBinding(Object _bindingComponent, View _root, int _localFieldCount
        , TextView downloadDirectoryDeleted, RecyclerView downloadDirectoryList,
        LinearLayout workspaceNoDataError) {
        super( _bindingComponent, _root, _localFieldCount);
        this.downloadDirectoryDeleted = downloadDirectoryDeleted;
        this.downloadDirectoryList = downloadDirectoryList;
        this.workspaceNoDataError = workspaceNoDataError;
    }

    @NonNull
    public static ActivityDownLoadBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Fills in DataBindingUtil's default component before delegating.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityDownLoadBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static ActivityDownLoadBinding bind(@NonNull View view) {
        // Binds an already inflated view of this layout instead of inflating a new one.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ActivityDownLoadBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The resource id fixed here selects which binding inflateInternal creates.
        return ViewDataBinding.<ActivityDownLoadBinding>inflateInternal(inflater, R.layout.activity_down_load, root, attachToRoot, component);
    }
    @Deprecated
    @NonNull
    public static ActivityDownLoadBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // With no parent and attachToRoot false, the caller adds the returned root itself.
        return ViewDataBinding.<ActivityDownLoadBinding>inflateInternal(inflater, R.layout.activity_down_load, null, false, component);
    }
    @Deprecated
    public static ActivityDownLoadBinding bind(@NonNull View view, @Nullable Object component) {
        return (ActivityDownLoadBinding)bind(component, view, R.layout.activity_down_load);
    }
}
