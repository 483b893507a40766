/*
 * Binds the dialog_equipment_specifications layout, giving typed access to the
 * equipmentSpecificationsIKnowTv TextView under a LinearLayout root. Both inflate overloads end in
 * bind, which looks up that TextView and either returns the holder or throws NullPointerException
 * naming the missing id. Callers can also pass a root inflated elsewhere straight to bind.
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

public final class DialogEquipmentSpecificationsBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final TextView equipmentSpecificationsIKnowTv;

    public DialogEquipmentSpecificationsBinding(@NonNull LinearLayout rootView,
                                                 @NonNull TextView equipmentSpecificationsIKnowTv) {
        this.rootView = rootView;
        this.equipmentSpecificationsIKnowTv = equipmentSpecificationsIKnowTv;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogEquipmentSpecificationsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogEquipmentSpecificationsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToParent is applied after inflation through addView, so parent only lends layout
        // params here; true with a null parent throws NullPointerException.
        View root = inflater.inflate(R.layout.dialog_equipment_specifications, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogEquipmentSpecificationsBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // If the id resolves to a non-TextView, the assignment throws ClassCastException
            // before the null check runs.
            TextView equipmentSpecificationsIKnowTv = rootView
                    .findViewById(R.id.equipmentSpecificationsIKnowTv);
            if (equipmentSpecificationsIKnowTv == null) {
                id = R.id.equipmentSpecificationsIKnowTv;
                break missingId;
            }
            // The cast fails with ClassCastException when the root is not a LinearLayout.
            return new DialogEquipmentSpecificationsBinding((LinearLayout) rootView,
                    equipmentSpecificationsIKnowTv);
        }
        // getResourceName renders the id as "package:id/name" for the exception text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
