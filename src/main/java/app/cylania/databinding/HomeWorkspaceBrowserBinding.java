/*
 * Holds typed references to the views of the home_workspace_browser layout, so callers can reach
 * the web view, the URL field and the navigation buttons directly. Every static factory ends in
 * one of two calls: inflateInternal with R.layout.home_workspace_browser, or the inherited bind
 * with that same layout id. The shorter overloads only add DataBindingUtil's default component.
 * HomeWorkspaceBrowserBindingImpl chooses which view fills each field. The fields are final, so
 * each instance keeps the views it was built with.
 */
package app.cylania.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.cylania.R;
import app.cylania.videoclass.view.browserwebview.view.BrowserWebview;

/**
 * The views passed to the constructor come from the layout, and the base ViewDataBinding handles
 * rebinding.
 */
public abstract class HomeWorkspaceBrowserBinding extends ViewDataBinding {
    @NonNull
    public final Button loadFailedReload;
    /**
     * A BrowserWebview, a custom view type rather than a plain WebView, so its own methods can be
     * called without a cast.
     */
    @NonNull
    public final BrowserWebview workspaceBrowserWebview;
    @NonNull
    public final LinearLayout workspaceFlWebviewLoadingError;
    /**
     * In the Impl this is bindings[0], the layout's top view, and not one of the id-mapped
     * children.
     */
    @NonNull
    public final LinearLayout workspaceH5BrowserWindow;
    @NonNull
    public final ImageView workspaceIvCleanUrl;
    /**
     * Typed as TextView, not ImageView, unlike the other workspaceIv fields.
     */
    @NonNull
    public final TextView workspaceIvGoToPage;
    @NonNull
    public final ImageView workspaceIvHomePage;
    @NonNull
    public final ImageView workspaceIvLastBrowserPage;
    @NonNull
    public final ImageView workspaceIvLoadingBrowserClose;
    @NonNull
    public final ImageView workspaceIvNextBrowserPage;
    @NonNull
    public final ImageView workspaceIvRefreshBrowser;
    @NonNull
    public final LinearLayout workspaceIvUrlOperatorLinear;
    @NonNull
    public final LinearLayout workspaceTvBottomBrowserAction;
    @NonNull
    public final RelativeLayout workspaceTvBrowserTitleLayout;
    @NonNull
    public final EditText workspaceTvBrowserUrl;
    @NonNull
    public final RelativeLayout workspaceTvClassBrowserInput;

    public HomeWorkspaceBrowserBinding(Object _bindingComponent, View _root, int _localFieldCount,
        Button loadFailedReload, BrowserWebview workspaceBrowserWebview, LinearLayout workspaceFlWebviewLoadingError,
        LinearLayout workspaceH5BrowserWindow, ImageView workspaceIvCleanUrl, TextView workspaceIvGoToPage,
        ImageView workspaceIvHomePage, ImageView workspaceIvLastBrowserPage,
        ImageView workspaceIvLoadingBrowserClose, ImageView workspaceIvNextBrowserPage,
        ImageView workspaceIvRefreshBrowser, LinearLayout workspaceIvUrlOperatorLinear,
        LinearLayout workspaceTvBottomBrowserAction, RelativeLayout workspaceTvBrowserTitleLayout,
        EditText workspaceTvBrowserUrl, RelativeLayout workspaceTvClassBrowserInput) {
        super(_bindingComponent, _root, _localFieldCount);
        this.loadFailedReload = loadFailedReload;
        this.workspaceBrowserWebview = workspaceBrowserWebview;
        this.workspaceFlWebviewLoadingError = workspaceFlWebviewLoadingError;
        this.workspaceH5BrowserWindow = workspaceH5BrowserWindow;
        this.workspaceIvCleanUrl = workspaceIvCleanUrl;
        this.workspaceIvGoToPage = workspaceIvGoToPage;
        this.workspaceIvHomePage = workspaceIvHomePage;
        this.workspaceIvLastBrowserPage = workspaceIvLastBrowserPage;
        this.workspaceIvLoadingBrowserClose = workspaceIvLoadingBrowserClose;
        this.workspaceIvNextBrowserPage = workspaceIvNextBrowserPage;
        this.workspaceIvRefreshBrowser = workspaceIvRefreshBrowser;
        this.workspaceIvUrlOperatorLinear = workspaceIvUrlOperatorLinear;
        this.workspaceTvBottomBrowserAction = workspaceTvBottomBrowserAction;
        this.workspaceTvBrowserTitleLayout = workspaceTvBrowserTitleLayout;
        this.workspaceTvBrowserUrl = workspaceTvBrowserUrl;
        this.workspaceTvClassBrowserInput = workspaceTvClassBrowserInput;
    }

    /**
     * With attachToRoot true, the new tree is added to root. With false, root only supplies layout
     * params, as in LayoutInflater's usual contract.
     */
    @NonNull
    public static HomeWorkspaceBrowserBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(
          inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Use this for a view tree already inflated from home_workspace_browser rather than inflating
     * a new one.
     */
    public static HomeWorkspaceBrowserBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Every inflate overload that takes a parent ends here.
     */
    @NonNull
    @Deprecated
    public static HomeWorkspaceBrowserBinding inflate(@NonNull LayoutInflater inflater,
                                                      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<HomeWorkspaceBrowserBinding>inflateInternal(
          inflater, R.layout.home_workspace_browser, root, attachToRoot, component);
    }
    /**
     * No parent is given, so the result comes from inflating with a null root and attachToRoot
     * false, and the returned tree is detached.
     */
    @NonNull
    public static HomeWorkspaceBrowserBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static HomeWorkspaceBrowserBinding inflate(@NonNull LayoutInflater inflater,
                                                      @Nullable Object component) {
        return ViewDataBinding.<HomeWorkspaceBrowserBinding>inflateInternal(
          inflater, R.layout.home_workspace_browser, null, false, component);
    }
    /**
     * The layout id lets the inherited bind choose the binding class for this layout; the cast
     * then narrows the result to this type.
     */
    @Deprecated
    public static HomeWorkspaceBrowserBinding bind(@NonNull View view,
                                                   @Nullable Object component) {
        return (HomeWorkspaceBrowserBinding)bind(component, view, R.layout.home_workspace_browser);
    }
}
