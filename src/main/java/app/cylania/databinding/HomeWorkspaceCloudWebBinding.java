/*
 * Holds typed references to the views of the home_workspace_cloud_web layout: a FrameLayout
 * container, a title, and a bottom panel with refresh and start-synergy controls. As in the other
 * workspace bindings, every static factory ends in either inflateInternal or the inherited bind
 * with R.layout.home_workspace_cloud_web. The short overloads only add DataBindingUtil's default
 * component. HomeWorkspaceCloudWebBindingImpl decides which mapped view fills each final field.
 */
package app.cylania.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.cylania.R;

/**
 * The views passed to the constructor come from the layout, and the base ViewDataBinding handles
 * rebinding.
 */
public abstract class HomeWorkspaceCloudWebBinding extends ViewDataBinding {
    @NonNull
    public final FrameLayout worksapceCloudFragment;
    @NonNull
    public final ImageView workspaceCloudActionRefreshImg;
    @NonNull
    public final TextView workspaceCloudActionRefreshText;
    @NonNull
    public final LinearLayout workspaceCloudActionStartSynergy;
    @NonNull
    public final LinearLayout workspaceCloudAllsettinglinear;
    @NonNull
    public final LinearLayout workspaceCloudSettingContentLinear;
    @NonNull
    public final TextView workspaceCloudTxtTitle;
    @NonNull
    public final LinearLayout workspaceCloudWholeBottomDialogLinear;

    /**
     * Each view is stored as given, in parameter order, with no null checks. The Impl passes 0 for
     * _localFieldCount because no observable fields are tracked.
     */
    public HomeWorkspaceCloudWebBinding(Object _bindingComponent, View _root, int _localFieldCount,
        FrameLayout worksapceCloudFragment, ImageView workspaceCloudActionRefreshImg,
        TextView workspaceCloudActionRefreshText, LinearLayout workspaceCloudActionStartSynergy,
        LinearLayout workspaceCloudAllsettinglinear, LinearLayout workspaceCloudSettingContentLinear,
        TextView workspaceCloudTxtTitle, LinearLayout workspaceCloudWholeBottomDialogLinear) {
        super(_bindingComponent, _root, _localFieldCount);
        this.worksapceCloudFragment = worksapceCloudFragment;
        this.workspaceCloudActionRefreshImg = workspaceCloudActionRefreshImg;
        this.workspaceCloudActionRefreshText = workspaceCloudActionRefreshText;
        this.workspaceCloudActionStartSynergy = workspaceCloudActionStartSynergy;
        this.workspaceCloudAllsettinglinear = workspaceCloudAllsettinglinear;
        this.workspaceCloudSettingContentLinear = workspaceCloudSettingContentLinear;
        this.workspaceCloudTxtTitle = workspaceCloudTxtTitle;
        this.workspaceCloudWholeBottomDialogLinear = workspaceCloudWholeBottomDialogLinear;
    }

    /**
     * attachToRoot follows LayoutInflater's contract: true adds the tree to root, and false uses
     * root only for layout params.
     */
    @NonNull
    public static HomeWorkspaceCloudWebBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(
          inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Wraps an already-inflated home_workspace_cloud_web tree, using the default component.
     */
    public static HomeWorkspaceCloudWebBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Every inflate overload that takes a parent ends here, with the layout id fixed to
     * home_workspace_cloud_web.
     */
    @NonNull
    @Deprecated
    public static HomeWorkspaceCloudWebBinding inflate(@NonNull LayoutInflater inflater,
                                                       @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<HomeWorkspaceCloudWebBinding>inflateInternal(
          inflater, R.layout.home_workspace_cloud_web, root, attachToRoot, component);
    }
    /**
     * Passes no parent, so the inflated tree is returned unattached.
     */
    @NonNull
    public static HomeWorkspaceCloudWebBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static HomeWorkspaceCloudWebBinding inflate(@NonNull LayoutInflater inflater,
                                                       @Nullable Object component) {
        return ViewDataBinding.<HomeWorkspaceCloudWebBinding>inflateInternal(
          inflater, R.layout.home_workspace_cloud_web, null, false, component);
    }
    /**
     * The inherited bind chooses the binding for this layout id, and the cast narrows the result
     * to this class.
     */
    @Deprecated
    public static HomeWorkspaceCloudWebBinding bind(@NonNull View view,
                                                    @Nullable Object component) {
        return (HomeWorkspaceCloudWebBinding)bind(component, view, R.layout.home_workspace_cloud_web);
    }
}
