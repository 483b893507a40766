/*
 * Holds typed references to the core-download layout's views. These are a banner pager with its
 * indicator, the ConstraintLayout root named main, a progress bar and three text views. Static
 * inflate and bind overloads supply DataBindingUtil's default component and forward to deprecated
 * overloads naming R.layout.activity_core_download. The subclass maps the views and fills the
 * constructor.
 */
package app.cylania.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.cylania.R;

import com.zhpan.bannerview.BannerViewPager;
import com.zhpan.indicator.IndicatorView;

public abstract class ActivityCoreDownloadBinding extends ViewDataBinding {

    @NonNull
    public final BannerViewPager banner;
    @NonNull
    public final IndicatorView indicatorView;
    /**
     * main is the root view itself, since the subclass passes slot 0 here.
     */
    @NonNull
    public final ConstraintLayout main;
    @NonNull
    public final ProgressBar progressBar;
    @NonNull
    public final TextView tv1;
    @NonNull
    public final TextView tvBackDownload;
    @NonNull
    public final TextView tvProgress;

    /**
     * The subclass passes slots 1, 2, 0, 4, 6, 3 and 5 in this order. The three TextView
     * parameters share a type, so swapping two of them would compile and silently exchange tv1,
     * tvBackDownload and tvProgress.
     */
    public ActivityCoreDownloadBinding(Object _bindingComponent, View _root, int _localFieldCount
        , BannerViewPager banner, IndicatorView indicatorView,
        ConstraintLayout main, ProgressBar progressBar, TextView tv1,
        TextView tvBackDownload, TextView tvProgress) {
        super( _bindingComponent, _root, _localFieldCount);
        this.banner = banner;
        this.indicatorView = indicatorView;
        this.main = main;
        this.progressBar = progressBar;
        this.tv1 = tv1;
        this.tvBackDownload = tvBackDownload;
        this.tvProgress = tvProgress;
    }

    @NonNull
    public static ActivityCoreDownloadBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Fills in the default component before delegating.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityCoreDownloadBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static ActivityCoreDownloadBinding bind(@NonNull View view) {
        // Wraps an existing view of this layout instead of inflating.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ActivityCoreDownloadBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // attachToRoot decides, as with LayoutInflater.inflate, whether the new view is added to
        // root.
        return ViewDataBinding.<ActivityCoreDownloadBinding>inflateInternal(inflater, R.layout.activity_core_download, root, attachToRoot, component);
    }
    @Deprecated
    @NonNull
    public static ActivityCoreDownloadBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Inflates with no parent, so the caller attaches the returned root.
        return ViewDataBinding.<ActivityCoreDownloadBinding>inflateInternal(inflater, R.layout.activity_core_download, null, false, component);
    }
    @Deprecated
    public static ActivityCoreDownloadBinding bind(@NonNull View view, @Nullable Object component) {
        return (ActivityCoreDownloadBinding)bind(component, view, R.layout.activity_core_download);
    }
}
