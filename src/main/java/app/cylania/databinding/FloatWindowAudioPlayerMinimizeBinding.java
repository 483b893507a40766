/*
 * Abstract binding for the minimized floating audio-player layout, which shows a left and a right
 * copy of the same controls, each inside its own ConstraintLayout with guidelines. Besides the
 * view references it holds one bound variable, a FloatAudioPlayerWindow, which the concrete
 * subclass uses to fill the progress text and play icons and to route clicks. The static inflate
 * and bind methods resolve through ViewDataBinding to R.layout.float_window_audio_player_minimize
 * and cast to this type. Until setWindow is called the window is null, so no progress text is
 * shown and clicks do nothing.
 */
package app.cylania.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.cylania.R;
import app.cylania.widget.FloatAudioPlayerWindow;

public abstract class FloatWindowAudioPlayerMinimizeBinding extends ViewDataBinding {
    @NonNull
    public final ConstraintLayout clLeft;
    @NonNull
    public final ConstraintLayout clRight;
    @NonNull
    public final Guideline guideline1;
    @NonNull
    public final Guideline guideline2;
    @NonNull
    public final Guideline guideline3;
    @NonNull
    public final Guideline guideline4;
    @NonNull
    public final ImageView ivLeftExpand;
    @NonNull
    public final ImageView ivLeftPlay;
    @NonNull
    public final ImageView ivRightExpand;
    @NonNull
    public final ImageView ivRightPlay;
    /**
     * This is the bindable variable that the layout's expressions read; it is protected so the
     * subclass can read it while its setWindow stores it and marks the binding dirty.
     */
    @Bindable
    protected FloatAudioPlayerWindow mWindow;
    @NonNull
    public final TextView tvLeftProgress;
    @NonNull
    public final TextView tvRightProgress;

    @Nullable
    public FloatAudioPlayerWindow getWindow() {
        return this.mWindow;
    }

    /**
     * The subclass implements this by storing the window, flagging a rebind and notifying property
     * listeners; pass null to detach the window.
     */
    public abstract void setWindow(@Nullable FloatAudioPlayerWindow floatAudioPlayerWindow);

    /**
     * _localFieldCount is the number of observable fields the subclass tracks; for this layout
     * that is two.
     */
    public FloatWindowAudioPlayerMinimizeBinding(Object _bindingComponent, View _root, int _localFieldCount, ConstraintLayout clLeft, ConstraintLayout clRight, Guideline guideline1, Guideline guideline2, Guideline guideline3, Guideline guideline4, ImageView ivLeftExpand, ImageView ivLeftPlay, ImageView ivRightExpand, ImageView ivRightPlay, TextView tvLeftProgress, TextView tvRightProgress) {
        super(_bindingComponent, _root, _localFieldCount);
        this.clLeft = clLeft;
        this.clRight = clRight;
        this.guideline1 = guideline1;
        this.guideline2 = guideline2;
        this.guideline3 = guideline3;
        this.guideline4 = guideline4;
        this.ivLeftExpand = ivLeftExpand;
        this.ivLeftPlay = ivLeftPlay;
        this.ivRightExpand = ivRightExpand;
        this.ivRightPlay = ivRightPlay;
        this.tvLeftProgress = tvLeftProgress;
        this.tvRightProgress = tvRightProgress;
    }

    /**
     * Inflates under root and attaches only when attachToRoot is true; root may be null.
     */
    @NonNull
    public static FloatWindowAudioPlayerMinimizeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FloatWindowAudioPlayerMinimizeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return (FloatWindowAudioPlayerMinimizeBinding) ViewDataBinding.inflateInternal(inflater, R.layout.float_window_audio_player_minimize, root, attachToRoot, component);
    }

    /**
     * Inflates with no parent, so the caller must attach the returned root view itself.
     */
    @NonNull
    public static FloatWindowAudioPlayerMinimizeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FloatWindowAudioPlayerMinimizeBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return (FloatWindowAudioPlayerMinimizeBinding) ViewDataBinding.inflateInternal(inflater, R.layout.float_window_audio_player_minimize, null, false, component);
    }

    /**
     * Wraps a view already inflated from float_window_audio_player_minimize rather than inflating
     * a new one.
     */
    public static FloatWindowAudioPlayerMinimizeBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FloatWindowAudioPlayerMinimizeBinding bind(@NonNull View view, @Nullable Object component) {
        return (FloatWindowAudioPlayerMinimizeBinding) ViewDataBinding.bind(component, view, R.layout.float_window_audio_player_minimize);
    }
}
