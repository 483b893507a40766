/*
 * Binds the dialog_domain_failure_tips layout, giving typed access to the dnsIKnowTv TextView
 * under a LinearLayout root. inflate creates the views and defers to bind, which throws if that
 * TextView is not found and otherwise returns the holder.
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

public final class DialogDomainFailureTipsBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final TextView dnsIKnowTv;

    public DialogDomainFailureTipsBinding(@NonNull LinearLayout rootView,
                                           @NonNull TextView dnsIKnowTv) {
        this.rootView = rootView;
        this.dnsIKnowTv = dnsIKnowTv;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogDomainFailureTipsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogDomainFailureTipsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates detached and adds to parent only on request; true with a null parent throws
        // NullPointerException.
        View root = inflater.inflate(R.layout.dialog_domain_failure_tips, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogDomainFailureTipsBinding bind(@NonNull View rootView) {
        int id;
        // With a single required view, a failed lookup always reports dnsIKnowTv.
        missingId: {
            TextView dnsIKnowTv = rootView.findViewById(R.id.dnsIKnowTv);
            if (dnsIKnowTv == null) {
                id = R.id.dnsIKnowTv;
                break missingId;
            }
            // Throws ClassCastException if rootView is not a LinearLayout.
            return new DialogDomainFailureTipsBinding((LinearLayout) rootView, dnsIKnowTv);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
