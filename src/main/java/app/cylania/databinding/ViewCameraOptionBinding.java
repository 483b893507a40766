/*
 * Gives typed access to the view_camera_option layout through sixteen public final view fields
 * that a subclass supplies, and offers static factories that either attach to a root that is
 * already inflated or inflate the layout fresh. The short factories add
 * DataBindingUtil.getDefaultComponent() and forward to the longer overloads. Those overloads call
 * ViewDataBinding's bind or inflateInternal with R.layout.view_camera_option and cast the result
 * to this type. That cast holds only while the binding produced for this layout is a subclass of
 * this class, such as ViewCameraOptionBindingImpl.
 */
package app.cylania.databinding;

import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.cylania.R;

public abstract class ViewCameraOptionBinding extends ViewDataBinding {
    @NonNull
    public final LinearLayout cameraExceptionLl;
    @NonNull
    public final LinearLayout cameraExceptionTipsLl;
    @NonNull
    public final RadioButton cameraNotOpenRb;
    @NonNull
    public final TextView cameraNotOpenTipsTv;
    @NonNull
    public final TextView cameraOpenExceptionTv;
    @NonNull
    public final TextView cameraOpenNormalTv;
    @NonNull
    public final ImageView cameraOptionPreviewIv;
    @NonNull
    public final LinearLayout cameraOptionPreviewLl;
    @NonNull
    public final TextView cameraOptionPreviewRb;
    @NonNull
    public final ImageView cameraOptionRearIv;
    @NonNull
    public final LinearLayout cameraOptionRearLl;
    @NonNull
    public final TextView cameraOptionRearRb;
    @NonNull
    public final TextureView cameraOptionViewTv;
    @NonNull
    public final ImageView cameraSeeMoreIv;
    @NonNull
    public final RadioButton restartCameraRb;
    @NonNull
    public final LinearLayout showCameraExceptionTipsLl;

    public ViewCameraOptionBinding(Object _bindingComponent, View _root, int _localFieldCount,
        LinearLayout cameraExceptionLl, LinearLayout cameraExceptionTipsLl, RadioButton cameraNotOpenRb,
        TextView cameraNotOpenTipsTv, TextView cameraOpenExceptionTv, TextView cameraOpenNormalTv,
        ImageView cameraOptionPreviewIv, LinearLayout cameraOptionPreviewLl, TextView cameraOptionPreviewRb,
        ImageView cameraOptionRearIv, LinearLayout cameraOptionRearLl, TextView cameraOptionRearRb,
        TextureView cameraOptionViewTv, ImageView cameraSeeMoreIv, RadioButton restartCameraRb,
        LinearLayout showCameraExceptionTipsLl) {
        // The local field count tells the base class how many observable fields to track; both
        // subclasses in this document pass 0.
        super(_bindingComponent, _root, _localFieldCount);
        this.cameraExceptionLl = cameraExceptionLl;
        this.cameraExceptionTipsLl = cameraExceptionTipsLl;
        this.cameraNotOpenRb = cameraNotOpenRb;
        this.cameraNotOpenTipsTv = cameraNotOpenTipsTv;
        this.cameraOpenExceptionTv = cameraOpenExceptionTv;
        this.cameraOpenNormalTv = cameraOpenNormalTv;
        this.cameraOptionPreviewIv = cameraOptionPreviewIv;
        this.cameraOptionPreviewLl = cameraOptionPreviewLl;
        this.cameraOptionPreviewRb = cameraOptionPreviewRb;
        this.cameraOptionRearIv = cameraOptionRearIv;
        this.cameraOptionRearLl = cameraOptionRearLl;
        this.cameraOptionRearRb = cameraOptionRearRb;
        this.cameraOptionViewTv = cameraOptionViewTv;
        this.cameraSeeMoreIv = cameraSeeMoreIv;
        this.restartCameraRb = restartCameraRb;
        this.showCameraExceptionTipsLl = showCameraExceptionTipsLl;
    }

    /**
     * Shorthand for the two-argument bind with the default component, for a view tree already
     * inflated from view_camera_option.
     */
    public static ViewCameraOptionBinding bind(@NonNull View root) {
        return bind(root, DataBindingUtil.getDefaultComponent());
    }

    /**
     * attachToRoot has LayoutInflater's meaning: when true, the new tree is added to root; when
     * false, root only supplies layout parameters and may be null.
     */
    @NonNull
    public static ViewCameraOptionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
        boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ViewCameraOptionBinding bind(@NonNull View root, @Nullable Object component) {
        // Looks up the binding for the layout id and casts it; the cast fails if the layout maps
        // to a class outside this hierarchy.
        return (ViewCameraOptionBinding) bind(component, root, R.layout.view_camera_option);
    }

    @Deprecated
    @NonNull
    public static ViewCameraOptionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
        boolean attachToRoot, @Nullable Object component) {
        // Inflation and the search for the views happen in inflateInternal, so every field is
        // filled before this cast returns.
        return (ViewCameraOptionBinding) inflateInternal(inflater, R.layout.view_camera_option, root, attachToRoot, component);
    }

    /**
     * Same as the overload below with the default component.
     */
    @NonNull
    public static ViewCameraOptionBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ViewCameraOptionBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Inflates with a null parent and attachToRoot false, so the returned root is detached and
        // has no parent layout parameters until the caller adds it to a hierarchy.
        return (ViewCameraOptionBinding) inflateInternal(inflater, R.layout.view_camera_option, null, false, component);
    }
}
