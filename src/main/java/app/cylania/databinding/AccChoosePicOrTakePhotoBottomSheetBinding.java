/*
 * Wraps the acc_choose_pic_or_take_photo_bottom_sheet layout: a LinearLayout root holding three
 * text views, for cancelling, choosing a picture and taking one. Callers get it through inflate,
 * which delegates to bind, or by calling bind on an already inflated root. bind resolves all three
 * children and throws if any is missing.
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

public final class AccChoosePicOrTakePhotoBottomSheetBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final TextView tvCancel;

    @NonNull
    public final TextView tvChoosePic;

    @NonNull
    public final TextView tvTakePic;

    public AccChoosePicOrTakePhotoBottomSheetBinding(@NonNull LinearLayout rootView,
            @NonNull TextView tvCancel, @NonNull TextView tvChoosePic, @NonNull TextView tvTakePic) {
        this.rootView = rootView;
        this.tvCancel = tvCancel;
        this.tvChoosePic = tvChoosePic;
        this.tvTakePic = tvTakePic;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static AccChoosePicOrTakePhotoBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AccChoosePicOrTakePhotoBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent only supplies layout parameters here; attaching happens on the next lines when
        // asked and needs parent to be non-null.
        View root = inflater.inflate(R.layout.acc_choose_pic_or_take_photo_bottom_sheet, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AccChoosePicOrTakePhotoBottomSheetBinding bind(@NonNull View rootView) {
        int id;
        // Checks run cancel, choose, take. If tv_choose_pic is absent, cancel has already been
        // found, the break leaves id at tv_choose_pic, and tv_take_pic is never looked up.
        missingId: {
            id = R.id.tv_cancel;
            TextView tvCancel = (TextView) rootView.findViewById(id);
            if (tvCancel == null) {
                break missingId;
            }

            id = R.id.tv_choose_pic;
            TextView tvChoosePic = (TextView) rootView.findViewById(id);
            if (tvChoosePic == null) {
                break missingId;
            }

            id = R.id.tv_take_pic;
            TextView tvTakePic = (TextView) rootView.findViewById(id);
            if (tvTakePic == null) {
                break missingId;
            }

            // Casting the root throws ClassCastException when the layout's top view is not a
            // LinearLayout.
            return new AccChoosePicOrTakePhotoBottomSheetBinding((LinearLayout) rootView, tvCancel,
                    tvChoosePic, tvTakePic);
        }
        // The id left by the break names the missing view in the NullPointerException.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
