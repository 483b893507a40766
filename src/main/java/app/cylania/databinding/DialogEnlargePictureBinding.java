/*
 * Binds the dialog_enlarge_picture layout: next and previous ImageButtons and a ViewPager2 under a
 * ConstraintLayout root. inflate builds the views and passes the root to bind. bind checks ibNext,
 * ibPrev and vpImages in that order, and returns a filled holder or throws for the first one
 * missing.
 */
package app.cylania.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import app.cylania.R;

public final class DialogEnlargePictureBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final ImageButton ibNext;

    @NonNull
    public final ImageButton ibPrev;

    @NonNull
    public final ViewPager2 vpImages;

    /**
     * Stores the views unchecked; callers other than bind must pass non-null views themselves.
     */
    public DialogEnlargePictureBinding(@NonNull ConstraintLayout rootView,
                                        @NonNull ImageButton ibNext, @NonNull ImageButton ibPrev,
                                        @NonNull ViewPager2 vpImages) {
        this.rootView = rootView;
        this.ibNext = ibNext;
        this.ibPrev = ibPrev;
        this.vpImages = vpImages;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogEnlargePictureBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and leaves the root detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogEnlargePictureBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated detached so parent only provides layout params; the explicit addView attaches
        // it when asked, and throws NullPointerException if parent is null.
        View root = inflater.inflate(R.layout.dialog_enlarge_picture, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogEnlargePictureBinding bind(@NonNull View rootView) {
        int id;
        // A failed lookup records its id and breaks, so with both buttons missing only ibNext is
        // reported.
        missingId: {
            ImageButton ibNext = rootView.findViewById(R.id.ibNext);
            if (ibNext == null) {
                id = R.id.ibNext;
                break missingId;
            }

            ImageButton ibPrev = rootView.findViewById(R.id.ibPrev);
            if (ibPrev == null) {
                id = R.id.ibPrev;
                break missingId;
            }

            // If this id resolves to a view that is not a ViewPager2, the assignment throws
            // ClassCastException instead of reaching the null check.
            ViewPager2 vpImages = rootView.findViewById(R.id.vpImages);
            if (vpImages == null) {
                id = R.id.vpImages;
                break missingId;
            }

            // Requires the root to be a ConstraintLayout; another type throws ClassCastException
            // here.
            return new DialogEnlargePictureBinding((ConstraintLayout) rootView, ibNext, ibPrev,
                    vpImages);
        }
        // Builds the message from the missing id's readable "package:id/name" form.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
