/*
 * Binds the vclass_recording_view layout: a RelativeLayout root and a Button found beneath it by
 * id. rlRecordContainer and rootView end up pointing to the same root object. inflate builds the
 * tree and hands it to bind, which also accepts a view inflated elsewhere and throws if the button
 * is absent.
 */
package app.cylania.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import app.cylania.R;

public final class VclassRecordingViewBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout rootView;

    @NonNull
    public final RelativeLayout rlRecordContainer;

    @NonNull
    public final Button vclassRecordingSure;

    public VclassRecordingViewBinding(@NonNull RelativeLayout rootView,
            @NonNull RelativeLayout rlRecordContainer, @NonNull Button vclassRecordingSure) {
        this.rootView = rootView;
        this.rlRecordContainer = rlRecordContainer;
        this.vclassRecordingSure = vclassRecordingSure;
    }

    @NonNull
    @Override
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static VclassRecordingViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static VclassRecordingViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only lends layout params here. A later addView needs a non-null parent when
        // attachToParent is true.
        View root = inflater.inflate(R.layout.vclass_recording_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static VclassRecordingViewBinding bind(@NonNull View rootView) {
        // The container field is the root itself cast to RelativeLayout. A different root type
        // throws ClassCastException.
        RelativeLayout rlRecordContainer = (RelativeLayout) rootView;

        // The Java field name differs from its underscore-style resource id,
        // vclass_recording_sure.
        Button vclassRecordingSure = rootView.findViewById(R.id.vclass_recording_sure);
        if (vclassRecordingSure == null) {
            String missingId = rootView.getResources().getResourceName(R.id.vclass_recording_sure);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        return new VclassRecordingViewBinding((RelativeLayout) rootView, rlRecordContainer,
                vclassRecordingSure);
    }
}
