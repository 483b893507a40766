/*
 * Declares the typed view holder for acc_device_detection_layout. The screen has a
 * ConstraintLayout root, a CustomNeuVideoView, an AudioView, several Switch toggles and test
 * Buttons, and a join row. Its twenty-two final fields are set once in the constructor and never
 * reassigned. The static inflate and bind overloads supply DataBindingUtil's default component.
 * They forward to deprecated variants that pass R.layout.acc_device_detection_layout to
 * ViewDataBinding, which inflates a new tree or binds an existing one.
 */
package app.cylania.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.cylania.R;
import app.cylania.videoclass.view.CustomNeuVideoView;
import app.cylania.widget.view.AudioView;

public abstract class AccDeviceDetectionLayoutBinding extends ViewDataBinding {

    /**
     * The layout's root view; the subclass fills it from slot 0 of its binding array.
     */
    @NonNull
    public final ConstraintLayout container;

    @NonNull
    public final TextView deviceBack;

    @NonNull
    public final Switch deviceCameraBtn;

    @NonNull
    public final Switch deviceCameraMirror;

    @NonNull
    public final LinearLayout deviceCameraMirrorLayout;

    @NonNull
    public final LinearLayout deviceCameraSwitchLayout;

    @NonNull
    public final Button deviceFront;

    @NonNull
    public final Switch deviceLoudspeakerBtn;

    @NonNull
    public final Switch deviceMicBtn;

    @NonNull
    public final Button deviceRear;

    @NonNull
    public final LinearLayout deviceSettingLayout;

    @NonNull
    public final Button deviceTestLoudspeakerBtn;

    @NonNull
    public final ImageView deviceVideoCloseBg;

    @NonNull
    public final ImageView ivJoin;

    /**
     * Typed as LinearLayoutCompat, unlike the plain LinearLayout fields, so a platform
     * LinearLayout cannot be passed in this slot.
     */
    @NonNull
    public final LinearLayoutCompat llDeviceVideoCloseBg;

    @NonNull
    public final AudioView mAudioView;

    /**
     * Custom view type, exposed with its own class so callers reach its methods without casting.
     */
    @NonNull
    public final CustomNeuVideoView neuVideoView;

    @NonNull
    public final RelativeLayout rlJoin;

    @NonNull
    public final Button testMicBtn;

    @NonNull
    public final TextView testMicTipTv;

    @NonNull
    public final TextView tvJoin;

    @NonNull
    public final TextView tvSpeakerName;

    /**
     * Arguments follow field-name order. Many share a type: four Switches, four Buttons and four
     * TextViews. A misplaced view therefore compiles cleanly, so a subclass must match each
     * binding slot to its parameter.
     */
    public AccDeviceDetectionLayoutBinding(Object _bindingComponent, View _root,
                                              int _localFieldCount, ConstraintLayout container, TextView deviceBack, Switch deviceCameraBtn,
                                              Switch deviceCameraMirror, LinearLayout deviceCameraMirrorLayout,
                                              LinearLayout deviceCameraSwitchLayout, Button deviceFront, Switch deviceLoudspeakerBtn,
                                              Switch deviceMicBtn, Button deviceRear, LinearLayout deviceSettingLayout,
                                              Button deviceTestLoudspeakerBtn, ImageView deviceVideoCloseBg, ImageView ivJoin,
                                              LinearLayoutCompat llDeviceVideoCloseBg, AudioView mAudioView,
                                              CustomNeuVideoView neuVideoView, RelativeLayout rlJoin, Button testMicBtn,
                                              TextView testMicTipTv, TextView tvJoin, TextView tvSpeakerName) {
        // The local field count tells the base class how many observable fields to watch for
        // changes.
        super(_bindingComponent, _root, _localFieldCount);
        this.container = container;
        this.deviceBack = deviceBack;
        this.deviceCameraBtn = deviceCameraBtn;
        this.deviceCameraMirror = deviceCameraMirror;
        this.deviceCameraMirrorLayout = deviceCameraMirrorLayout;
        this.deviceCameraSwitchLayout = deviceCameraSwitchLayout;
        this.deviceFront = deviceFront;
        this.deviceLoudspeakerBtn = deviceLoudspeakerBtn;
        this.deviceMicBtn = deviceMicBtn;
        this.deviceRear = deviceRear;
        this.deviceSettingLayout = deviceSettingLayout;
        this.deviceTestLoudspeakerBtn = deviceTestLoudspeakerBtn;
        this.deviceVideoCloseBg = deviceVideoCloseBg;
        this.ivJoin = ivJoin;
        this.llDeviceVideoCloseBg = llDeviceVideoCloseBg;
        this.mAudioView = mAudioView;
        this.neuVideoView = neuVideoView;
        this.rlJoin = rlJoin;
        this.testMicBtn = testMicBtn;
        this.testMicTipTv = testMicTipTv;
        this.tvJoin = tvJoin;
        this.tvSpeakerName = tvSpeakerName;
    }

    @NonNull
    public static AccDeviceDetectionLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // Supplies DataBindingUtil's default component, which is null unless the app has set one.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static AccDeviceDetectionLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and without attaching, so the caller must place the returned
        // root view itself.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static AccDeviceDetectionLayoutBinding bind(@NonNull View view) {
        // Wraps a view already inflated from this layout instead of creating a new tree.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static AccDeviceDetectionLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Inflates the layout through ViewDataBinding; when attachToRoot is true, the new view is
        // also added to root.
        return ViewDataBinding.<AccDeviceDetectionLayoutBinding>inflateInternal(inflater, R.layout.acc_device_detection_layout, root, attachToRoot, component);
    }

    @Deprecated
    @NonNull
    public static AccDeviceDetectionLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        // Same as the four-argument form with a null parent and attachToRoot false.
        return ViewDataBinding.<AccDeviceDetectionLayoutBinding>inflateInternal(inflater, R.layout.acc_device_detection_layout, null, false, component);
    }

    @Deprecated
    public static AccDeviceDetectionLayoutBinding bind(@NonNull View view,
            @Nullable Object component) {
        // The static bind returns the base binding type, so the result is cast to this class.
        return (AccDeviceDetectionLayoutBinding)bind(component, view, R.layout.acc_device_detection_layout);
    }
}
