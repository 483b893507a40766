/*
 * Gives typed access to the view_courseware_connect_failure layout through five final view fields
 * and static factories that bind an existing root or inflate the layout. The shorter factories add
 * the default component and delegate to overloads that call ViewDataBinding's bind or
 * inflateInternal with the layout id, then cast to this type. In the implementation below,
 * networkConnectionFailLayout is the layout's root itself, not a child view.
 */
package app.cylania.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.cylania.R;

/**
 * divideV is typed only as View, so callers get no widget-specific methods on it.
 */
public abstract class ViewCoursewareConnectFailureBinding extends ViewDataBinding {
    @NonNull
    public final View divideV;
    @NonNull
    public final ImageView errorIv;
    @NonNull
    public final TextView errorTv;
    @NonNull
    public final LinearLayout networkConnectionFailLayout;
    @NonNull
    public final TextView retryTv;

    public ViewCoursewareConnectFailureBinding(Object _bindingComponent, View _root, int _localFieldCount,
        View divideV, ImageView errorIv, TextView errorTv, LinearLayout networkConnectionFailLayout,
        TextView retryTv) {
        // Fields are assigned after super returns and are final, so each reference is fixed for
        // the life of the binding.
        super(_bindingComponent, _root, _localFieldCount);
        this.divideV = divideV;
        this.errorIv = errorIv;
        this.errorTv = errorTv;
        this.networkConnectionFailLayout = networkConnectionFailLayout;
        this.retryTv = retryTv;
    }

    /**
     * For a tree already inflated from view_courseware_connect_failure; uses the default
     * component.
     */
    public static ViewCoursewareConnectFailureBinding bind(@NonNull View root) {
        return bind(root, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ViewCoursewareConnectFailureBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        // When attachToRoot is true, the new tree is added to root; when false, root only supplies
        // layout parameters.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ViewCoursewareConnectFailureBinding bind(@NonNull View root, @Nullable Object component) {
        // The cast requires the binding registered for this layout id to extend this class.
        return (ViewCoursewareConnectFailureBinding) bind(component, root, R.layout.view_courseware_connect_failure);
    }

    @Deprecated
    @NonNull
    public static ViewCoursewareConnectFailureBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return (ViewCoursewareConnectFailureBinding) inflateInternal(inflater, R.layout.view_courseware_connect_failure, root, attachToRoot, component);
    }

    @NonNull
    public static ViewCoursewareConnectFailureBinding inflate(@NonNull LayoutInflater inflater) {
        // Forwards with the default component to the detached-inflation overload.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ViewCoursewareConnectFailureBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable Object component) {
        // Passes a null parent and false, so the inflated tree is returned unattached.
        return (ViewCoursewareConnectFailureBinding) inflateInternal(inflater, R.layout.view_courseware_connect_failure, null, false, component);
    }
}
