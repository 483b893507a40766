/*
 * Binds the dialog_ensure_net_stable layout, exposing the netStableIKnowTv TextView under a
 * LinearLayout root. inflate creates the views and calls bind, which throws NullPointerException
 * naming that id if it is absent and otherwise returns the holder.
 */
package app.cylania.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import app.cylania.R;

public final class DialogEnsureNetStableBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final TextView netStableIKnowTv;

    public DialogEnsureNetStableBinding(@NonNull LinearLayout rootView,
                                         @NonNull TextView netStableIKnowTv) {
        this.rootView = rootView;
        this.netStableIKnowTv = netStableIKnowTv;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogEnsureNetStableBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogEnsureNetStableBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The root is inflated detached with parent's layout params and attached only when
        // attachToParent is true; true with a null parent fails at addView.
        View root = inflater.inflate(R.layout.dialog_ensure_net_stable, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogEnsureNetStableBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // findViewById searches the root and its descendants, so the TextView may sit at any
            // depth.
            TextView netStableIKnowTv = rootView.findViewById(R.id.netStableIKnowTv);
            if (netStableIKnowTv == null) {
                id = R.id.netStableIKnowTv;
                break missingId;
            }
            // Throws ClassCastException when the root is not a LinearLayout.
            return new DialogEnsureNetStableBinding((LinearLayout) rootView, netStableIKnowTv);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
