/*
 * Holds typed references to the views of the home_workspace_general_webview layout: a
 * BridgeWebView, close and refresh buttons, a loading-error container, a title, and a bottom
 * settings panel. As in the other workspace bindings, every static factory ends in either
 * inflateInternal or the inherited bind with R.layout.home_workspace_general_webview. The short
 * overloads only add the default component. The Impl subclass fills the final fields, and it also
 * owns an included child binding.
 */
package app.cylania.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.cylania.R;
import app.cylania.widget.webview.BridgeWebView;

/**
 * The views passed to the constructor come from the layout. The included no-network layout is held
 * in the Impl and is not a field here.
 */
public abstract class HomeWorkspaceGeneralWebviewBinding extends ViewDataBinding {
    @NonNull
    public final ImageView btnClose;
    @NonNull
    public final Button btnRefresh;
    /**
     * A BridgeWebView, a custom view type, so its methods can be called without a cast.
     */
    @NonNull
    public final BridgeWebView generalWebview;
    @NonNull
    public final ImageView workspaceActionRefreshImg;
    @NonNull
    public final TextView workspaceActionRefreshText;
    @NonNull
    public final LinearLayout workspaceActionStartSynergy;
    @NonNull
    public final LinearLayout workspaceAllsettinglinear;
    @NonNull
    public final LinearLayout workspaceSettingContentLinear;
    @NonNull
    public final TextView workspaceTxtTitle;
    /**
     * A LinearLayout, not a WebView; the web view itself is generalWebview.
     */
    @NonNull
    public final LinearLayout workspaceWebview;
    /**
     * The Impl fills this from slot 3 (workspace_webview_loading_error).
     */
    @NonNull
    public final LinearLayout workspaceWebviewLoadingError;
    @NonNull
    public final LinearLayout workspaceWholeBottomDialogLinear;

    /**
     * Views are stored in parameter order with no null checks, so the Impl must pass them in
     * exactly this order. _localFieldCount is 0 from the Impl.
     */
    public HomeWorkspaceGeneralWebviewBinding(Object _bindingComponent, View _root, int _localFieldCount,
        ImageView btnClose, Button btnRefresh, BridgeWebView generalWebview,
        ImageView workspaceActionRefreshImg, TextView workspaceActionRefreshText,
        LinearLayout workspaceActionStartSynergy, LinearLayout workspaceAllsettinglinear,
        LinearLayout workspaceSettingContentLinear, TextView workspaceTxtTitle, LinearLayout workspaceWebview,
        LinearLayout workspaceWebviewLoadingError, LinearLayout workspaceWholeBottomDialogLinear) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnClose = btnClose;
        this.btnRefresh = btnRefresh;
        this.generalWebview = generalWebview;
        this.workspaceActionRefreshImg = workspaceActionRefreshImg;
        this.workspaceActionRefreshText = workspaceActionRefreshText;
        this.workspaceActionStartSynergy = workspaceActionStartSynergy;
        this.workspaceAllsettinglinear = workspaceAllsettinglinear;
        this.workspaceSettingContentLinear = workspaceSettingContentLinear;
        this.workspaceTxtTitle = workspaceTxtTitle;
        this.workspaceWebview = workspaceWebview;
        this.workspaceWebviewLoadingError = workspaceWebviewLoadingError;
        this.workspaceWholeBottomDialogLinear = workspaceWholeBottomDialogLinear;
    }

    /**
     * attachToRoot true adds the tree to root; false uses root only for layout params.
     */
    @NonNull
    public static HomeWorkspaceGeneralWebviewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(
          inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Wraps a tree already inflated from home_workspace_general_webview, using the default
     * component.
     */
    public static HomeWorkspaceGeneralWebviewBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Every inflate overload that takes a parent ends here, with the layout id fixed.
     */
    @NonNull
    @Deprecated
    public static HomeWorkspaceGeneralWebviewBinding inflate(@NonNull LayoutInflater inflater,
                                                             @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<HomeWorkspaceGeneralWebviewBinding>inflateInternal(
          inflater, R.layout.home_workspace_general_webview, root, attachToRoot, component);
    }
    /**
     * Passes no parent, so the returned tree is detached.
     */
    @NonNull
    public static HomeWorkspaceGeneralWebviewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static HomeWorkspaceGeneralWebviewBinding inflate(@NonNull LayoutInflater inflater,
                                                             @Nullable Object component) {
        return ViewDataBinding.<HomeWorkspaceGeneralWebviewBinding>inflateInternal(
          inflater, R.layout.home_workspace_general_webview, null, false, component);
    }
    /**
     * The inherited bind chooses the binding for this layout id; if that id resolves to a
     * different binding class, the cast throws ClassCastException.
     */
    @Deprecated
    public static HomeWorkspaceGeneralWebviewBinding bind(@NonNull View view,
                                                          @Nullable Object component) {
        return (HomeWorkspaceGeneralWebviewBinding)bind(component, view, R.layout.home_workspace_general_webview);
    }
}
