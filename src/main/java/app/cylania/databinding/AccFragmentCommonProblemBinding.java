/*
 * Declares the typed view holder for acc_fragment_common_problem. It holds a RecyclerView, a
 * BridgeWebView, a ProgressBar, an IconButton and two plain Views. The six fields are set once by
 * the constructor. The static overloads add DataBindingUtil's default component and pass the
 * layout id to ViewDataBinding, which inflates a new tree or binds an existing one.
 */
package app.cylania.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.cylania.R;
import app.cylania.widget.IconButton;
import app.cylania.widget.webview.BridgeWebView;

public abstract class AccFragmentCommonProblemBinding extends ViewDataBinding {

    /**
     * Declared as a plain View, so only View methods are available without a cast.
     */
    @NonNull
    public final View btnBg;

    @NonNull
    public final IconButton btnContactUs;

    @NonNull
    public final BridgeWebView commonWebView;

    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final RecyclerView rv;

    @NonNull
    public final View viewLine;

    /**
     * Parameters follow field-name order; btnBg and viewLine are both View, so swapping them would
     * still compile.
     */
    public AccFragmentCommonProblemBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                              View btnBg, IconButton btnContactUs, BridgeWebView commonWebView, ProgressBar progressBar,
                                              RecyclerView rv, View viewLine) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnBg = btnBg;
        this.btnContactUs = btnContactUs;
        this.commonWebView = commonWebView;
        this.progressBar = progressBar;
        this.rv = rv;
        this.viewLine = viewLine;
    }

    @NonNull
    public static AccFragmentCommonProblemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // Forwards with DataBindingUtil's default component, which may be null.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static AccFragmentCommonProblemBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent and no attach, so the caller must add the returned root view itself.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static AccFragmentCommonProblemBinding bind(@NonNull View view) {
        // Binds an existing view of this layout rather than inflating one.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static AccFragmentCommonProblemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Inflates R.layout.acc_fragment_common_problem and returns the binding for its root,
        // adding it to root when attachToRoot is true.
        return ViewDataBinding.<AccFragmentCommonProblemBinding>inflateInternal(inflater, R.layout.acc_fragment_common_problem, root, attachToRoot, component);
    }

    @Deprecated
    @NonNull
    public static AccFragmentCommonProblemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        return ViewDataBinding.<AccFragmentCommonProblemBinding>inflateInternal(inflater, R.layout.acc_fragment_common_problem, null, false, component);
    }

    @Deprecated
    public static AccFragmentCommonProblemBinding bind(@NonNull View view,
            @Nullable Object component) {
        // The cast narrows the base-type result of the static bind to this class.
        return (AccFragmentCommonProblemBinding)bind(component, view, R.layout.acc_fragment_common_problem);
    }
}
