/*
 * Wraps an inflated layout holding an image view and a text view inside a LinearLayout root. Both
 * inflate methods inflate the layout and call bind, which checks the two children in order and
 * throws naming the first one it cannot find. topBarView is the root view itself, so it and
 * rootView are the same object.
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
import androidx.viewbinding.ViewBinding;

import app.cylania.R;

public final class VclassVideNetStateLayoutBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final ImageView ivNetState;

    @NonNull
    public final LinearLayout topBarView;

    @NonNull
    public final TextView tvNetState;

    public VclassVideNetStateLayoutBinding(@NonNull LinearLayout rootView,
            @NonNull ImageView ivNetState, @NonNull LinearLayout topBarView,
            @NonNull TextView tvNetState) {
        this.rootView = rootView;
        this.ivNetState = ivNetState;
        this.topBarView = topBarView;
        this.tvNetState = tvNetState;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static VclassVideNetStateLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static VclassVideNetStateLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so that the call returns the inflated root, not parent; attaching
        // is done separately below.
        View root = inflater.inflate(R.layout.vclass_vide_net_state_layout, parent, false);
        // A null parent together with attachToParent true fails at addView, so callers that attach
        // must pass a parent.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static VclassVideNetStateLayoutBinding bind(@NonNull View rootView) {
        int id;
        // A missing child breaks out of this block with id still set to that child's id for the
        // error message.
        missingId: {
            id = R.id.ivNetState;
            ImageView ivNetState = rootView.findViewById(id);
            if (ivNetState == null) {
                break missingId;
            }

            // The root is reused as topBarView, so this step needs no lookup and cannot trigger
            // the missing-view path.
            LinearLayout topBarView = (LinearLayout) rootView;

            id = R.id.tvNetState;
            TextView tvNetState = rootView.findViewById(id);
            if (tvNetState == null) {
                break missingId;
            }

            return new VclassVideNetStateLayoutBinding((LinearLayout) rootView, ivNetState,
                    topBarView, tvNetState);
        }
        // For example, if tvNetState is absent, the first lookup passes, id then becomes the
        // tvNetState id, and this call yields its resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
