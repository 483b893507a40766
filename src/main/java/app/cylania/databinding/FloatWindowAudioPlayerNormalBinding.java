/*
 * Abstract binding for the full-size floating audio-player layout. It exposes the close and
 * minimize buttons, play-type image, play image, speed list, time bar and text views as fields,
 * plus one bound FloatAudioPlayerWindow variable. Callers get it through the static inflate or
 * bind methods, which resolve via ViewDataBinding to R.layout.float_window_audio_player_normal and
 * cast to this type. They then supply the window through setWindow, whose behaviour the concrete
 * subclass defines.
 */
package app.cylania.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.media3.ui.DefaultTimeBar;
import androidx.recyclerview.widget.RecyclerView;

import app.cylania.R;
import app.cylania.widget.FloatAudioPlayerWindow;

public abstract class FloatWindowAudioPlayerNormalBinding extends ViewDataBinding {
    @NonNull
    public final ImageButton ibClose;
    @NonNull
    public final ImageButton ibMinimize;
    @NonNull
    public final ImageView imgPlayType;
    @NonNull
    public final ImageView ivPlay;
    /**
     * This is the bindable variable that the layout's expressions read; it is protected so
     * subclasses can read it directly.
     */
    @Bindable
    protected FloatAudioPlayerWindow mWindow;
    @NonNull
    public final RecyclerView rvSelectSpeed;
    @NonNull
    public final DefaultTimeBar timeBar;
    @NonNull
    public final TextView tv;
    @NonNull
    public final TextView tvDuration;
    @NonNull
    public final TextView tvProgress;
    @NonNull
    public final TextView tvSpeed;
    @NonNull
    public final TextView tvTitle;

    @Nullable
    public FloatAudioPlayerWindow getWindow() {
        return this.mWindow;
    }

    /**
     * Abstract here; the concrete binding returned by inflate or bind provides the implementation.
     */
    public abstract void setWindow(@Nullable FloatAudioPlayerWindow floatAudioPlayerWindow);

    /**
     * The views arrive already looked up from the layout; _localFieldCount tells the base class
     * how many observable fields the subclass may register.
     */
    public FloatWindowAudioPlayerNormalBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageButton ibClose, ImageButton ibMinimize, ImageView imgPlayType, ImageView ivPlay, RecyclerView rvSelectSpeed, DefaultTimeBar timeBar, TextView tv, TextView tvDuration, TextView tvProgress, TextView tvSpeed, TextView tvTitle) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ibClose = ibClose;
        this.ibMinimize = ibMinimize;
        this.imgPlayType = imgPlayType;
        this.ivPlay = ivPlay;
        this.rvSelectSpeed = rvSelectSpeed;
        this.timeBar = timeBar;
        this.tv = tv;
        this.tvDuration = tvDuration;
        this.tvProgress = tvProgress;
        this.tvSpeed = tvSpeed;
        this.tvTitle = tvTitle;
    }

    /**
     * Inflates under root and attaches only when attachToRoot is true; root may be null.
     */
    @NonNull
    public static FloatWindowAudioPlayerNormalBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Same as the overload above, but with an explicit binding component instead of the default
     * one.
     */
    @NonNull
    @Deprecated
    public static FloatWindowAudioPlayerNormalBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return (FloatWindowAudioPlayerNormalBinding) ViewDataBinding.inflateInternal(inflater, R.layout.float_window_audio_player_normal, root, attachToRoot, component);
    }

    /**
     * Inflates with no parent, so the caller must attach the returned root view itself.
     */
    @NonNull
    public static FloatWindowAudioPlayerNormalBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FloatWindowAudioPlayerNormalBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return (FloatWindowAudioPlayerNormalBinding) ViewDataBinding.inflateInternal(inflater, R.layout.float_window_audio_player_normal, null, false, component);
    }

    /**
     * Wraps a view already inflated from float_window_audio_player_normal instead of inflating a
     * new one.
     */
    public static FloatWindowAudioPlayerNormalBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FloatWindowAudioPlayerNormalBinding bind(@NonNull View view, @Nullable Object component) {
        return (FloatWindowAudioPlayerNormalBinding) ViewDataBinding.bind(component, view, R.layout.float_window_audio_player_normal);
    }
}
