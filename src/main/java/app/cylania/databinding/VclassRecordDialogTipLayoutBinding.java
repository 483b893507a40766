/*
 * Binds the vclass_record_dialog_tip_layout layout, whose root is the app's own BubbleLayout
 * holding a message TextView. rootView and recordTipLayout are the same object, since the layout
 * root is itself the view exposed as recordTipLayout. inflate creates the layout and forwards it
 * to bind, and bind alone serves an existing view.
 */
package app.cylania.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import app.cylania.R;
import app.cylania.videoclass.view.BubbleLayout;

public final class VclassRecordDialogTipLayoutBinding implements ViewBinding {
    @NonNull
    public final BubbleLayout rootView;

    @NonNull
    public final BubbleLayout recordTipLayout;

    @NonNull
    public final TextView recordTipMsg;

    public VclassRecordDialogTipLayoutBinding(@NonNull BubbleLayout rootView,
            @NonNull BubbleLayout recordTipLayout, @NonNull TextView recordTipMsg) {
        this.rootView = rootView;
        this.recordTipLayout = recordTipLayout;
        this.recordTipMsg = recordTipMsg;
    }

    @NonNull
    @Override
    public BubbleLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static VclassRecordDialogTipLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static VclassRecordDialogTipLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent supplies layout params only. With attachToParent true it must be non-null.
        View root = inflater.inflate(R.layout.vclass_record_dialog_tip_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static VclassRecordDialogTipLayoutBinding bind(@NonNull View rootView) {
        // No lookup is needed here: the root is cast directly and later stored in both fields. A
        // root that is not a BubbleLayout throws ClassCastException.
        BubbleLayout recordTipLayout = (BubbleLayout) rootView;

        // With a single required child, the check throws inline instead of using a labelled block.
        TextView recordTipMsg = rootView.findViewById(R.id.recordTipMsg);
        if (recordTipMsg == null) {
            String missingId = rootView.getResources().getResourceName(R.id.recordTipMsg);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        return new VclassRecordDialogTipLayoutBinding((BubbleLayout) rootView, recordTipLayout, recordTipMsg);
    }
}
