/*
 * Binds the screen layout's root and five descendants looked up by id to final fields, after
 * checking that each one exists. inflate builds the view tree from the layout resource and passes
 * its root to bind. bind checks the ids in a fixed order and sets id before each lookup, so it
 * either returns a fully filled binding or throws naming the first absent view. The root container
 * field is not looked up by id but is taken from the root view, so it and rootView are the same
 * object.
 */
package app.cylania.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import app.cylania.R;
import app.cylania.videoclass.view.VideoDrawerLayout;
import app.cylania.videoclass.view.video.VideoItemView;

public final class VclassViewScreenLayoutBinding implements ViewBinding {
    @NonNull
    public final FrameLayout rootView;

    @NonNull
    public final FrameLayout flLeftContainer;

    @NonNull
    public final FrameLayout flRootScreenContainer;

    @NonNull
    public final VideoDrawerLayout mDLScreenContainer;

    @NonNull
    public final RelativeLayout rlRightContainer;

    @NonNull
    public final RelativeLayout rlTopContainer;

    @NonNull
    public final VideoItemView vIVScreenVideo;

    public VclassViewScreenLayoutBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout flLeftContainer,
            @NonNull FrameLayout flRootScreenContainer, @NonNull VideoDrawerLayout mDLScreenContainer,
            @NonNull RelativeLayout rlRightContainer, @NonNull RelativeLayout rlTopContainer,
            @NonNull VideoItemView vIVScreenVideo) {
        this.rootView = rootView;
        this.flLeftContainer = flLeftContainer;
        this.flRootScreenContainer = flRootScreenContainer;
        this.mDLScreenContainer = mDLScreenContainer;
        this.rlRightContainer = rlRightContainer;
        this.rlTopContainer = rlTopContainer;
        this.vIVScreenVideo = vIVScreenVideo;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static VclassViewScreenLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static VclassViewScreenLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The third argument is false, so the inflater only uses parent for layout parameters and
        // attaches nothing. Attaching happens in the next step, which needs a non-null parent when
        // attachToParent is true.
        View root = inflater.inflate(R.layout.vclass_view_screen_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static VclassViewScreenLayoutBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first view that is missing.
        int id;
        // The order of lookups decides which id is reported: if both mDLScreenContainer and
        // vIVScreenVideo were absent, only mDLScreenContainer would be named, because the block is
        // left at the first failure.
        missingId: {
            id = R.id.flLeftContainer;
            FrameLayout flLeftContainer = (FrameLayout) rootView.findViewById(id);
            if (flLeftContainer == null) {
                break missingId;
            }

            // No id check is needed because the root is this container; a root that is not a
            // FrameLayout throws ClassCastException here rather than the NullPointerException
            // below.
            FrameLayout flRootScreenContainer = (FrameLayout) rootView;

            id = R.id.mDLScreenContainer;
            VideoDrawerLayout mDLScreenContainer = (VideoDrawerLayout) rootView.findViewById(id);
            if (mDLScreenContainer == null) {
                break missingId;
            }

            id = R.id.rlRightContainer;
            RelativeLayout rlRightContainer = (RelativeLayout) rootView.findViewById(id);
            if (rlRightContainer == null) {
                break missingId;
            }

            id = R.id.rlTopContainer;
            RelativeLayout rlTopContainer = (RelativeLayout) rootView.findViewById(id);
            if (rlTopContainer == null) {
                break missingId;
            }

            id = R.id.vIVScreenVideo;
            VideoItemView vIVScreenVideo = (VideoItemView) rootView.findViewById(id);
            if (vIVScreenVideo == null) {
                break missingId;
            }

            return new VclassViewScreenLayoutBinding((FrameLayout) rootView, flLeftContainer, flRootScreenContainer,
                    mDLScreenContainer, rlRightContainer, rlTopContainer, vIVScreenVideo);
        }
        // Reached only through a break, so id holds the resource whose lookup returned null, and
        // getResourceName gives its package:type/entry name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
