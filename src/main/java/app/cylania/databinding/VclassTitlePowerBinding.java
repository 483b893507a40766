/*
 * Wraps an inflated layout with a progress bar and two image views, all inside a RelativeLayout
 * root. The inflate methods inflate the layout and delegate to bind, which looks up the three
 * children in order and throws on the first that is missing. rlPowerLayout is not a separate
 * child: bind stores the root itself in it, so it and rootView always refer to the same view.
 */
package app.cylania.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import app.cylania.R;

public final class VclassTitlePowerBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout rootView;

    @NonNull
    public final ProgressBar powerProgress;

    @NonNull
    public final ImageView powerProgressBackground;

    @NonNull
    public final ImageView powerProgressCharging;

    /**
     * Set from the root view in bind, so this is the same object that getRoot returns.
     */
    @NonNull
    public final RelativeLayout rlPowerLayout;

    public VclassTitlePowerBinding(@NonNull RelativeLayout rootView,
            @NonNull ProgressBar powerProgress, @NonNull ImageView powerProgressBackground,
            @NonNull ImageView powerProgressCharging, @NonNull RelativeLayout rlPowerLayout) {
        this.rootView = rootView;
        this.powerProgress = powerProgress;
        this.powerProgressBackground = powerProgressBackground;
        this.powerProgressCharging = powerProgressCharging;
        this.rlPowerLayout = rlPowerLayout;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static VclassTitlePowerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static VclassTitlePowerBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates with attachToRoot false so that the new root is returned; parent still supplies
        // layout parameters when present.
        View root = inflater.inflate(R.layout.vclass_title_power, parent, false);
        // attachToParent true needs a non-null parent, because addView is called on it directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static VclassTitlePowerBinding bind(@NonNull View rootView) {
        int id;
        // Each null lookup breaks out with id set to that view's id; the statements after the
        // block turn it into a resource name for the exception.
        missingId: {
            id = R.id.power_progress;
            ProgressBar powerProgress = rootView.findViewById(id);
            if (powerProgress == null) {
                break missingId;
            }

            id = R.id.power_progress_background;
            ImageView powerProgressBackground = rootView.findViewById(id);
            if (powerProgressBackground == null) {
                break missingId;
            }

            id = R.id.power_progress_charging;
            ImageView powerProgressCharging = rootView.findViewById(id);
            if (powerProgressCharging == null) {
                break missingId;
            }

            // Taken from the root rather than looked up, so no missing-view check applies; a root
            // of another type fails here with ClassCastException.
            RelativeLayout rlPowerLayout = (RelativeLayout) rootView;

            return new VclassTitlePowerBinding((RelativeLayout) rootView, powerProgress,
                    powerProgressBackground, powerProgressCharging, rlPowerLayout);
        }
        // The exception reports only the first missing view, since the lookups stop at the first
        // null.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
