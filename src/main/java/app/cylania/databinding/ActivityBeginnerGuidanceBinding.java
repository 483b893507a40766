/*
 * Exposes the ViewPager2 of the beginner-guidance layout as a typed field and offers static
 * factories that inflate or bind that layout. The three non-deprecated overloads fill in
 * DataBindingUtil's default component and forward to deprecated overloads. Those overloads pass
 * R.layout.activity_beginner_guidance to ViewDataBinding's inflateInternal or bind. The concrete
 * subclass supplies the view instance through the constructor.
 */
package app.cylania.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import app.cylania.R;

public abstract class ActivityBeginnerGuidanceBinding extends ViewDataBinding {

    @NonNull
    public final ViewPager2 vp2;

    public ActivityBeginnerGuidanceBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ViewPager2 vp2) {
        super( _bindingComponent, _root, _localFieldCount);
        this.vp2 = vp2;
    }

    @NonNull
    public static ActivityBeginnerGuidanceBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // The default component is whatever was registered with DataBindingUtil and may be null.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityBeginnerGuidanceBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static ActivityBeginnerGuidanceBinding bind(@NonNull View view) {
        // Wraps an already inflated view of this layout instead of inflating a new one.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ActivityBeginnerGuidanceBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // As with LayoutInflater.inflate, attachToRoot decides whether the new view is added to
        // root.
        return ViewDataBinding.<ActivityBeginnerGuidanceBinding>inflateInternal(inflater, R.layout.activity_beginner_guidance, root, attachToRoot, component);
    }
    @Deprecated
    @NonNull
    public static ActivityBeginnerGuidanceBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Inflates with no parent, so the caller must attach the returned root view itself.
        return ViewDataBinding.<ActivityBeginnerGuidanceBinding>inflateInternal(inflater, R.layout.activity_beginner_guidance, null, false, component);
    }
    @Deprecated
    public static ActivityBeginnerGuidanceBinding bind(@NonNull View view, @Nullable Object component) {
        return (ActivityBeginnerGuidanceBinding)bind(component, view, R.layout.activity_beginner_guidance);
    }
}
