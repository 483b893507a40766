/*
 * Gives typed access to a settings panel's root, back icon, title row, title text and settings
 * list, all fixed at construction. inflate turns the layout resource into a view tree and passes
 * its root to bind. bind resolves the four child ids in order and returns a binding only when all
 * of them exist. A missing child ends binding with a NullPointerException that names that id.
 */
package app.cylania.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import app.cylania.R;

public final class VclassViewSettingsViewLayoutBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout rootView;

    @NonNull
    public final ImageView ivback;

    @NonNull
    public final LinearLayout llTitle;

    @NonNull
    public final RecyclerView rvSettings;

    @NonNull
    public final TextView tvtitle;

    public VclassViewSettingsViewLayoutBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivback,
            @NonNull LinearLayout llTitle, @NonNull RecyclerView rvSettings, @NonNull TextView tvtitle) {
        this.rootView = rootView;
        this.ivback = ivback;
        this.llTitle = llTitle;
        this.rvSettings = rvSettings;
        this.tvtitle = tvtitle;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static VclassViewSettingsViewLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static VclassViewSettingsViewLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates without attaching, so attaching follows the caller's flag alone; a given parent
        // still supplies layout parameters for the root.
        View root = inflater.inflate(R.layout.vclass_view_settings_view_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static VclassViewSettingsViewLayoutBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first view that is missing.
        int id;
        // Example: a layout lacking llTitle passes the ivback lookup, breaks at the second lookup,
        // and the message names llTitle.
        missingId: {
            id = R.id.ivback;
            ImageView ivback = (ImageView) rootView.findViewById(id);
            if (ivback == null) {
                break missingId;
            }

            id = R.id.llTitle;
            LinearLayout llTitle = (LinearLayout) rootView.findViewById(id);
            if (llTitle == null) {
                break missingId;
            }

            id = R.id.rvSettings;
            // The cast assumes the view with this id is a RecyclerView; any other view type here
            // raises ClassCastException instead of the missing-view error.
            RecyclerView rvSettings = (RecyclerView) rootView.findViewById(id);
            if (rvSettings == null) {
                break missingId;
            }

            id = R.id.tvtitle;
            TextView tvtitle = (TextView) rootView.findViewById(id);
            if (tvtitle == null) {
                break missingId;
            }

            // rootView must be a RelativeLayout for this cast; bind never looks the root up by id,
            // so its type is only checked here.
            return new VclassViewSettingsViewLayoutBinding((RelativeLayout) rootView, ivback, llTitle, rvSettings,
                    tvtitle);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
