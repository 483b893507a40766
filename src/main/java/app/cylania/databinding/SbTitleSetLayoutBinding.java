/*
 * Binds sb_title_set_layout, whose root is a SeatSetLayout holding five AppCompatImageView
 * controls. Both inflate overloads pass the new root to bind, which finds the five image views by
 * id and throws naming the first one absent. The root is stored twice, as rootView and as
 * sslSetContainer. Both fields point at the same SeatSetLayout, and getRoot returns it as well.
 */
package app.cylania.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import app.cylania.R;
import app.cylania.videoclass.view.calssVideo.SeatSetLayout;

public final class SbTitleSetLayoutBinding implements ViewBinding {
    @NonNull
    public final SeatSetLayout rootView;

    @NonNull
    public final AppCompatImageView ivSbAutoRotation;

    @NonNull
    public final AppCompatImageView ivSbCloseSeat;

    @NonNull
    public final AppCompatImageView ivSbManualRotate;

    @NonNull
    public final AppCompatImageView ivSbMode;

    @NonNull
    public final AppCompatImageView ivSbMore;

    /**
     * Not looked up by id: bind fills this field with the root itself, so it always equals
     * rootView.
     */
    @NonNull
    public final SeatSetLayout sslSetContainer;

    public SbTitleSetLayoutBinding(@NonNull SeatSetLayout rootView,
            @NonNull AppCompatImageView ivSbAutoRotation, @NonNull AppCompatImageView ivSbCloseSeat,
            @NonNull AppCompatImageView ivSbManualRotate, @NonNull AppCompatImageView ivSbMode,
            @NonNull AppCompatImageView ivSbMore, @NonNull SeatSetLayout sslSetContainer) {
        this.rootView = rootView;
        this.ivSbAutoRotation = ivSbAutoRotation;
        this.ivSbCloseSeat = ivSbCloseSeat;
        this.ivSbManualRotate = ivSbManualRotate;
        this.ivSbMode = ivSbMode;
        this.ivSbMore = ivSbMore;
        this.sslSetContainer = sslSetContainer;
    }

    @Override
    @NonNull
    public SeatSetLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SbTitleSetLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SbTitleSetLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false keeps the inflater returning the SeatSetLayout root rather than parent.
        // Attachment is done by addView below, which needs a non-null parent.
        View root = inflater.inflate(R.layout.sb_title_set_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SbTitleSetLayoutBinding bind(@NonNull View rootView) {
        int id;
        // Each lookup sets id first, so a break leaves id at the view that was not found. The
        // order of lookups decides which view is reported when several are missing.
        missingId: {
            id = R.id.ivSbAutoRotation;
            AppCompatImageView ivSbAutoRotation = (AppCompatImageView) rootView.findViewById(id);
            if (ivSbAutoRotation == null) {
                break missingId;
            }

            id = R.id.ivSbCloseSeat;
            AppCompatImageView ivSbCloseSeat = (AppCompatImageView) rootView.findViewById(id);
            if (ivSbCloseSeat == null) {
                break missingId;
            }

            id = R.id.ivSbManualRotate;
            AppCompatImageView ivSbManualRotate = (AppCompatImageView) rootView.findViewById(id);
            if (ivSbManualRotate == null) {
                break missingId;
            }

            id = R.id.ivSbMode;
            AppCompatImageView ivSbMode = (AppCompatImageView) rootView.findViewById(id);
            if (ivSbMode == null) {
                break missingId;
            }

            id = R.id.ivSbMore;
            AppCompatImageView ivSbMore = (AppCompatImageView) rootView.findViewById(id);
            if (ivSbMore == null) {
                break missingId;
            }

            // No null check is needed because rootView is non-null. The cast throws
            // ClassCastException if the layout root is not a SeatSetLayout, before any binding is
            // built.
            SeatSetLayout sslSetContainer = (SeatSetLayout) rootView;

            return new SbTitleSetLayoutBinding((SeatSetLayout) rootView, ivSbAutoRotation,
                    ivSbCloseSeat, ivSbManualRotate, ivSbMode, ivSbMore, sslSetContainer);
        }
        // Only the first missing id is named: a layout lacking both ivSbMode and ivSbMore reports
        // ivSbMode, since that lookup comes first.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
