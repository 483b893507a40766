/*
 * Gives typed access to the view_courseware_option layout through seventeen final view fields, two
 * of which use this program's own view classes, CoursewareConnectFailureView and PPTX5WebView.
 * Static factories bind an existing root or inflate the layout. The shorter ones supply
 * DataBindingUtil.getDefaultComponent() and forward to the longer ones. The longer ones call bind
 * or inflateInternal with R.layout.view_courseware_option and cast the result to this type. A
 * subclass must supply every view, each of the declared type.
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
import app.cylania.videoclass.module.courseware.CoursewareConnectFailureView;
import app.cylania.videoclass.view.pptwebview.PPTX5WebView;

/**
 * pptCourseFailureV and pptWv are typed as custom views, so the layout must declare those exact
 * classes or the implementation's casts will throw when it is constructed.
 */
public abstract class ViewCoursewareOptionBinding extends ViewDataBinding {
    @NonNull
    public final TextView coursewareExceptionContent;
    @NonNull
    public final LinearLayout coursewareExceptionTipsLl;
    @NonNull
    public final TextView coursewareExceptionTv;
    @NonNull
    public final TextView coursewareNormalTv;
    @NonNull
    public final ImageView coursewareSeeMoreIv;
    @NonNull
    public final LinearLayout networkUnavailableLL;
    @NonNull
    public final TextView networkUnavailableTv;
    @NonNull
    public final ImageView nextPageIv;
    @NonNull
    public final ImageView nextStepIv;
    @NonNull
    public final TextView pageNumTv;
    @NonNull
    public final CoursewareConnectFailureView pptCourseFailureV;
    @NonNull
    public final PPTX5WebView pptWv;
    @NonNull
    public final View pptmiddleview;
    @NonNull
    public final ImageView prevPageIv;
    @NonNull
    public final ImageView prevStepIv;
    @NonNull
    public final LinearLayout showCoursewareExceptionTipsLl;
    @NonNull
    public final TextView titleTv;

    public ViewCoursewareOptionBinding(Object _bindingComponent, View _root, int _localFieldCount,
        TextView coursewareExceptionContent, LinearLayout coursewareExceptionTipsLl,
        TextView coursewareExceptionTv, TextView coursewareNormalTv, ImageView coursewareSeeMoreIv,
        LinearLayout networkUnavailableLL, TextView networkUnavailableTv, ImageView nextPageIv,
        ImageView nextStepIv, TextView pageNumTv, CoursewareConnectFailureView pptCourseFailureV,
        PPTX5WebView pptWv, View pptmiddleview, ImageView prevPageIv, ImageView prevStepIv,
        LinearLayout showCoursewareExceptionTipsLl, TextView titleTv) {
        // The base class receives the local field count; the implementation in this document
        // passes 0 because nothing is observed.
        super(_bindingComponent, _root, _localFieldCount);
        this.coursewareExceptionContent = coursewareExceptionContent;
        this.coursewareExceptionTipsLl = coursewareExceptionTipsLl;
        this.coursewareExceptionTv = coursewareExceptionTv;
        this.coursewareNormalTv = coursewareNormalTv;
        this.coursewareSeeMoreIv = coursewareSeeMoreIv;
        this.networkUnavailableLL = networkUnavailableLL;
        this.networkUnavailableTv = networkUnavailableTv;
        this.nextPageIv = nextPageIv;
        this.nextStepIv = nextStepIv;
        this.pageNumTv = pageNumTv;
        this.pptCourseFailureV = pptCourseFailureV;
        this.pptWv = pptWv;
        this.pptmiddleview = pptmiddleview;
        this.prevPageIv = prevPageIv;
        this.prevStepIv = prevStepIv;
        this.showCoursewareExceptionTipsLl = showCoursewareExceptionTipsLl;
        this.titleTv = titleTv;
    }

    /**
     * For a root already inflated from view_courseware_option, using the default component.
     */
    public static ViewCoursewareOptionBinding bind(@NonNull View root) {
        return bind(root, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ViewCoursewareOptionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
        boolean attachToRoot) {
        // Forwards with the default component; attachToRoot keeps LayoutInflater's meaning.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ViewCoursewareOptionBinding bind(@NonNull View root, @Nullable Object component) {
        // Returns the binding for this layout id cast to this type; the cast fails if that binding
        // is another class.
        return (ViewCoursewareOptionBinding) bind(component, root, R.layout.view_courseware_option);
    }

    @Deprecated
    @NonNull
    public static ViewCoursewareOptionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
        boolean attachToRoot, @Nullable Object component) {
        // Inflation and view lookup both finish inside inflateInternal, so all seventeen fields
        // are set when this returns.
        return (ViewCoursewareOptionBinding) inflateInternal(inflater, R.layout.view_courseware_option, root, attachToRoot, component);
    }

    @NonNull
    public static ViewCoursewareOptionBinding inflate(@NonNull LayoutInflater inflater) {
        // Shorthand for detached inflation with the default component.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ViewCoursewareOptionBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // A null parent with attachToRoot false returns a root without parent layout parameters;
        // the caller must attach it.
        return (ViewCoursewareOptionBinding) inflateInternal(inflater, R.layout.view_courseware_option, null, false, component);
    }
}
