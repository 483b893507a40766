/*
 * Binds the popup_window_change_group layout: a ConstraintLayout root with a RecyclerView, two
 * TextViews and a plain View, each kept in a final field. inflate builds the tree and hands its
 * root to bind. bind finds the four children by id in a fixed order, then either returns a binding
 * holding all of them or throws naming the first one missing.
 */
package app.cylania.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import app.cylania.R;

public final class PopupWindowChangeGroupBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final RecyclerView rvGroup;

    @NonNull
    public final TextView tvBeGroupLeader;

    @NonNull
    public final TextView tvGroupPrompt;

    @NonNull
    public final View viewLine;

    public PopupWindowChangeGroupBinding(@NonNull ConstraintLayout rootView,
            @NonNull RecyclerView rvGroup, @NonNull TextView tvBeGroupLeader,
            @NonNull TextView tvGroupPrompt, @NonNull View viewLine) {
        this.rootView = rootView;
        this.rvGroup = rvGroup;
        this.tvBeGroupLeader = tvBeGroupLeader;
        this.tvGroupPrompt = tvGroupPrompt;
        this.viewLine = viewLine;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PopupWindowChangeGroupBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent the inflated root gets no layout params from a parent and stays
        // detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PopupWindowChangeGroupBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToParent is passed to the inflater as false and handled after inflation by
        // addView, so when it is true parent must not be null.
        View root = inflater.inflate(R.layout.popup_window_change_group, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PopupWindowChangeGroupBinding bind(@NonNull View rootView) {
        // id is set before each lookup, so after a break it names the view that failed. The
        // message below reports only that view, even if later ones are missing too.
        int id;
        missingId: {
            id = R.id.rvGroup;
            RecyclerView rvGroup = (RecyclerView) rootView.findViewById(id);
            if (rvGroup == null) {
                break missingId;
            }

            id = R.id.tvBeGroupLeader;
            TextView tvBeGroupLeader = (TextView) rootView.findViewById(id);
            if (tvBeGroupLeader == null) {
                break missingId;
            }

            id = R.id.tvGroupPrompt;
            TextView tvGroupPrompt = (TextView) rootView.findViewById(id);
            if (tvGroupPrompt == null) {
                break missingId;
            }

            id = R.id.viewLine;
            // viewLine needs no cast, since its field is typed as View.
            View viewLine = rootView.findViewById(id);
            if (viewLine == null) {
                break missingId;
            }

            return new PopupWindowChangeGroupBinding((ConstraintLayout) rootView, rvGroup,
                    tvBeGroupLeader, tvGroupPrompt, viewLine);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
