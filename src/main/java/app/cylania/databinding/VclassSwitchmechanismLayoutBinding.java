/*
 * Wraps an inflated layout whose root is a LinearLayout and gives typed access to the single
 * RecyclerView inside it. The inflate methods inflate the layout and hand the root to bind. bind
 * either finds the list by its id and returns the binding, or throws with that id's name.
 */
package app.cylania.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import app.cylania.R;

public final class VclassSwitchmechanismLayoutBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final RecyclerView rlvSwitch;

    public VclassSwitchmechanismLayoutBinding(@NonNull LinearLayout rootView,
            @NonNull RecyclerView rlvSwitch) {
        this.rootView = rootView;
        this.rlvSwitch = rlvSwitch;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static VclassSwitchmechanismLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static VclassSwitchmechanismLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is kept false so that the inflated root is returned instead of parent;
        // attaching happens below only on request.
        View root = inflater.inflate(R.layout.vclass_switchmechanism_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static VclassSwitchmechanismLayoutBinding bind(@NonNull View rootView) {
        int id;
        // With one lookup there is just one exit from this block, so when the block is left, id
        // always holds the list's id.
        missingId: {
            id = R.id.rlvSwitch;
            RecyclerView rlvSwitch = rootView.findViewById(id);
            if (rlvSwitch == null) {
                break missingId;
            }

            // The root cast requires the layout to start with a LinearLayout.
            return new VclassSwitchmechanismLayoutBinding((LinearLayout) rootView, rlvSwitch);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
