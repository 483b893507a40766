/*
 * Binds test_activity_audio_config: a ConstraintLayout screen with eight Buttons, seven
 * RadioButtons, two RadioGroups and five TextViews. Callers either inflate the layout or pass an
 * already inflated root, and either way bind resolves all twenty-two child views by id, one after
 * another. It passes them with the root to the constructor, which only stores them in final
 * fields. A binding exists only when every lookup succeeded. The first missing id ends binding
 * with a NullPointerException that names it, so callers get either a fully populated object or
 * none.
 */
package app.cylania.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import app.cylania.R;

public final class TestActivityAudioConfigBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final Button btAec;

    @NonNull
    public final Button btAgc;

    @NonNull
    public final Button btAns;

    @NonNull
    public final Button btCheckConfig;

    @NonNull
    public final Button btEchoDetect;

    @NonNull
    public final Button btExportConfig;

    @NonNull
    public final Button btPlay;

    @NonNull
    public final Button btRecord;

    /**
     * The RadioButtons are looked up on their own by id. bind does not check that they sit inside
     * rgFrameSize or rgSampleRate; it only requires that each id exists somewhere under the root.
     */
    @NonNull
    public final RadioButton rbFs10;

    @NonNull
    public final RadioButton rbFs20;

    @NonNull
    public final RadioButton rbFs40;

    @NonNull
    public final RadioButton rbFs5;

    @NonNull
    public final RadioButton rbSr16;

    @NonNull
    public final RadioButton rbSr32;

    @NonNull
    public final RadioButton rbSr48;

    /**
     * The RadioGroup fields expose the groups directly, so a selection can be read from the group
     * as well as from the individual buttons.
     */
    @NonNull
    public final RadioGroup rgFrameSize;

    @NonNull
    public final RadioGroup rgSampleRate;

    /**
     * These TextViews are held only as references. bind sets no text, so what they show comes from
     * the layout file or from callers.
     */
    @NonNull
    public final TextView tvBrand;

    @NonNull
    public final TextView tvFrameSize;

    @NonNull
    public final TextView tvManufacturer;

    @NonNull
    public final TextView tvModel;

    @NonNull
    public final TextView tvSampleRate;

    /**
     * The constructor takes the root first, then the children in the same order bind finds them.
     * Swapping two arguments of the same type, such as rbFs10 and rbFs20, still compiles but binds
     * the wrong views.
     */
    public TestActivityAudioConfigBinding(@NonNull ConstraintLayout rootView,
            @NonNull Button btAec, @NonNull Button btAgc, @NonNull Button btAns,
            @NonNull Button btCheckConfig, @NonNull Button btEchoDetect,
            @NonNull Button btExportConfig, @NonNull Button btPlay, @NonNull Button btRecord,
            @NonNull RadioButton rbFs10, @NonNull RadioButton rbFs20, @NonNull RadioButton rbFs40,
            @NonNull RadioButton rbFs5, @NonNull RadioButton rbSr16, @NonNull RadioButton rbSr32,
            @NonNull RadioButton rbSr48, @NonNull RadioGroup rgFrameSize,
            @NonNull RadioGroup rgSampleRate, @NonNull TextView tvBrand,
            @NonNull TextView tvFrameSize, @NonNull TextView tvManufacturer,
            @NonNull TextView tvModel, @NonNull TextView tvSampleRate) {
        this.rootView = rootView;
        this.btAec = btAec;
        this.btAgc = btAgc;
        this.btAns = btAns;
        this.btCheckConfig = btCheckConfig;
        this.btEchoDetect = btEchoDetect;
        this.btExportConfig = btExportConfig;
        this.btPlay = btPlay;
        this.btRecord = btRecord;
        this.rbFs10 = rbFs10;
        this.rbFs20 = rbFs20;
        this.rbFs40 = rbFs40;
        this.rbFs5 = rbFs5;
        this.rbSr16 = rbSr16;
        this.rbSr32 = rbSr32;
        this.rbSr48 = rbSr48;
        this.rgFrameSize = rgFrameSize;
        this.rgSampleRate = rgSampleRate;
        this.tvBrand = tvBrand;
        this.tvFrameSize = tvFrameSize;
        this.tvManufacturer = tvManufacturer;
        this.tvModel = tvModel;
        this.tvSampleRate = tvSampleRate;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static TestActivityAudioConfigBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent means the root is inflated without parent layout params and left unattached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static TestActivityAudioConfigBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToParent never reaches the inflater, which keeps the return value as the inflated
        // ConstraintLayout. The manual addView below then needs a non-null parent.
        View root = inflater.inflate(R.layout.test_activity_audio_config, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TestActivityAudioConfigBinding bind(@NonNull View rootView) {
        // id holds the last id tried. Every branch assigns it before findViewById, so the throw
        // below always reports the lookup that failed.
        int id;
        // Any break out of this block skips the constructor call, so a partly filled binding is
        // never created.
        missingId: {
            id = R.id.bt_aec;
            // Each cast assumes the view under that id has the matching type. A view of another
            // type with the same id raises ClassCastException instead of the missing-id error.
            Button btAec = (Button) rootView.findViewById(id);
            if (btAec == null) {
                break missingId;
            }

            id = R.id.bt_agc;
            Button btAgc = (Button) rootView.findViewById(id);
            if (btAgc == null) {
                break missingId;
            }

            id = R.id.bt_ans;
            Button btAns = (Button) rootView.findViewById(id);
            if (btAns == null) {
                break missingId;
            }

            id = R.id.bt_check_config;
            Button btCheckConfig = (Button) rootView.findViewById(id);
            if (btCheckConfig == null) {
                break missingId;
            }

            id = R.id.bt_echo_detect;
            Button btEchoDetect = (Button) rootView.findViewById(id);
            if (btEchoDetect == null) {
                break missingId;
            }

            id = R.id.bt_export_config;
            Button btExportConfig = (Button) rootView.findViewById(id);
            if (btExportConfig == null) {
                break missingId;
            }

            id = R.id.bt_play;
            Button btPlay = (Button) rootView.findViewById(id);
            if (btPlay == null) {
                break missingId;
            }

            id = R.id.bt_record;
            Button btRecord = (Button) rootView.findViewById(id);
            if (btRecord == null) {
                break missingId;
            }

            // Frame-size buttons are checked in the order 10, 20, 40, 5. If rb_fs_20 and rb_fs_5
            // were both absent, the message would name rb_fs_20.
            id = R.id.rb_fs_10;
            RadioButton rbFs10 = (RadioButton) rootView.findViewById(id);
            if (rbFs10 == null) {
                break missingId;
            }

            id = R.id.rb_fs_20;
            RadioButton rbFs20 = (RadioButton) rootView.findViewById(id);
            if (rbFs20 == null) {
                break missingId;
            }

            id = R.id.rb_fs_40;
            RadioButton rbFs40 = (RadioButton) rootView.findViewById(id);
            if (rbFs40 == null) {
                break missingId;
            }

            id = R.id.rb_fs_5;
            RadioButton rbFs5 = (RadioButton) rootView.findViewById(id);
            if (rbFs5 == null) {
                break missingId;
            }

            // Sample-rate buttons follow the frame-size ones; with every earlier view present, a
            // missing rb_sr_32 is the one reported.
            id = R.id.rb_sr_16;
            RadioButton rbSr16 = (RadioButton) rootView.findViewById(id);
            if (rbSr16 == null) {
                break missingId;
            }

            id = R.id.rb_sr_32;
            RadioButton rbSr32 = (RadioButton) rootView.findViewById(id);
            if (rbSr32 == null) {
                break missingId;
            }

            id = R.id.rb_sr_48;
            RadioButton rbSr48 = (RadioButton) rootView.findViewById(id);
            if (rbSr48 == null) {
                break missingId;
            }

            // The groups are checked after all seven RadioButtons, so a layout missing both a
            // group and a button reports the button.
            id = R.id.rg_frame_size;
            RadioGroup rgFrameSize = (RadioGroup) rootView.findViewById(id);
            if (rgFrameSize == null) {
                break missingId;
            }

            id = R.id.rg_sample_rate;
            RadioGroup rgSampleRate = (RadioGroup) rootView.findViewById(id);
            if (rgSampleRate == null) {
                break missingId;
            }

            // The five TextViews are the last lookups; a missing tv_sample_rate is detected only
            // after the other twenty-one views have been resolved.
            id = R.id.tv_brand;
            TextView tvBrand = (TextView) rootView.findViewById(id);
            if (tvBrand == null) {
                break missingId;
            }

            id = R.id.tv_frame_size;
            TextView tvFrameSize = (TextView) rootView.findViewById(id);
            if (tvFrameSize == null) {
                break missingId;
            }

            id = R.id.tv_manufacturer;
            TextView tvManufacturer = (TextView) rootView.findViewById(id);
            if (tvManufacturer == null) {
                break missingId;
            }

            id = R.id.tv_model;
            TextView tvModel = (TextView) rootView.findViewById(id);
            if (tvModel == null) {
                break missingId;
            }

            id = R.id.tv_sample_rate;
            TextView tvSampleRate = (TextView) rootView.findViewById(id);
            if (tvSampleRate == null) {
                break missingId;
            }

            // The argument order matches the constructor parameter list exactly, root first. The
            // casts above already fixed each child's type, so only the root is cast here.
            return new TestActivityAudioConfigBinding((ConstraintLayout) rootView, btAec, btAgc,
                    btAns, btCheckConfig, btEchoDetect, btExportConfig, btPlay, btRecord, rbFs10,
                    rbFs20, rbFs40, rbFs5, rbSr16, rbSr32, rbSr48, rgFrameSize, rgSampleRate,
                    tvBrand, tvFrameSize, tvManufacturer, tvModel, tvSampleRate);
        }
        // For a missing rb_fs_5 the message reads "Missing required view with ID:
        // app.cylania:id/rb_fs_5".
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
