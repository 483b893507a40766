/*
 * Wraps the player_fragment_set_paly_speed layout, whose root is a LinearLayout holding one
 * RecyclerView with the id rvSpeed. Callers either inflate a fresh view tree or pass an existing
 * root, and both paths end in bind. bind looks up the RecyclerView and throws if it is absent, so
 * a returned binding always holds non-null views.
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

public final class PlayerFragmentSetPalySpeedBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final RecyclerView rvSpeed;

    public PlayerFragmentSetPalySpeedBinding(@NonNull LinearLayout rootView,
            @NonNull RecyclerView rvSpeed) {
        this.rootView = rootView;
        this.rvSpeed = rvSpeed;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PlayerFragmentSetPalySpeedBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PlayerFragmentSetPalySpeedBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater never attaches the view here, and parent only supplies layout params.
        // Attachment happens below through addView when asked, so parent must be non-null if
        // attachToParent is true.
        View root = inflater.inflate(R.layout.player_fragment_set_paly_speed, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PlayerFragmentSetPalySpeedBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.rvSpeed;
            RecyclerView rvSpeed = (RecyclerView) rootView.findViewById(id);
            if (rvSpeed == null) {
                break missingId;
            }

            return new PlayerFragmentSetPalySpeedBinding((LinearLayout) rootView, rvSpeed);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
