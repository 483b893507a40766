/*
 * Binds acc_header_exhibition_layout: a LinearLayout root, a calendar-open image and LinearLayout,
 * and two text views for an exhibition count and text. bind resolves the four children by id in a
 * fixed order, stops at the first one absent and names its resource in a NullPointerException.
 * inflate only creates the tree and forwards it to bind. The resulting fields are final and never
 * reassigned.
 */
package app.cylania.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import app.cylania.R;

public final class AccHeaderExhibitionLayoutBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final ImageView ivCalendarOpen;

    /**
     * Found by id, not by casting the root, so bind fails if the layout lacks it.
     */
    @NonNull
    public final LinearLayout llCalendarOpen;

    @NonNull
    public final TextView tvExhibitionNum;

    @NonNull
    public final TextView tvExhibitionText;

    public AccHeaderExhibitionLayoutBinding(@NonNull LinearLayout rootView,
            @NonNull ImageView ivCalendarOpen, @NonNull LinearLayout llCalendarOpen,
            @NonNull TextView tvExhibitionNum, @NonNull TextView tvExhibitionText) {
        this.rootView = rootView;
        this.ivCalendarOpen = ivCalendarOpen;
        this.llCalendarOpen = llCalendarOpen;
        this.tvExhibitionNum = tvExhibitionNum;
        this.tvExhibitionText = tvExhibitionText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static AccHeaderExhibitionLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AccHeaderExhibitionLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false keeps the returned view as the layout's own root; with attachToParent true
        // the parent must be non-null for the manual addView.
        View root = inflater.inflate(R.layout.acc_header_exhibition_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AccHeaderExhibitionLayoutBinding bind(@NonNull View rootView) {
        int id;
        // The order is ivCalendarOpen, llCalendarOpen, tvExhibitionNum, tvExhibitionText. A
        // missing tvExhibitionNum ends the block after two successful lookups, with id holding its
        // value.
        missingId: {
            id = R.id.ivCalendarOpen;
            ImageView ivCalendarOpen = (ImageView) rootView.findViewById(id);
            if (ivCalendarOpen == null) {
                break missingId;
            }

            id = R.id.llCalendarOpen;
            LinearLayout llCalendarOpen = (LinearLayout) rootView.findViewById(id);
            if (llCalendarOpen == null) {
                break missingId;
            }

            id = R.id.tvExhibitionNum;
            TextView tvExhibitionNum = (TextView) rootView.findViewById(id);
            if (tvExhibitionNum == null) {
                break missingId;
            }

            id = R.id.tvExhibitionText;
            TextView tvExhibitionText = (TextView) rootView.findViewById(id);
            if (tvExhibitionText == null) {
                break missingId;
            }

            return new AccHeaderExhibitionLayoutBinding((LinearLayout) rootView, ivCalendarOpen,
                    llCalendarOpen, tvExhibitionNum, tvExhibitionText);
        }
        // Resolves the failing id to its resource name, so the message shows the layout's id name
        // rather than a bare integer.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
