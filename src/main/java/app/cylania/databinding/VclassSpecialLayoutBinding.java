/*
 * Wraps one inflated view tree in an object holding typed references to a plain view, a list, two
 * buttons and a text view, so callers look each one up only once. Both inflate methods end in
 * bind, and bind can also take a tree that was inflated elsewhere. bind checks each required child
 * in turn, then either returns a binding with every field set or throws naming the first id it
 * could not find.
 */
package app.cylania.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import app.cylania.R;

public final class VclassSpecialLayoutBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final View specialLine;

    @NonNull
    public final RecyclerView specialMsg;

    @NonNull
    public final Button specialNeg;

    @NonNull
    public final Button specialPos;

    @NonNull
    public final TextView specialTitle;

    public VclassSpecialLayoutBinding(@NonNull LinearLayout rootView, @NonNull View specialLine,
            @NonNull RecyclerView specialMsg, @NonNull Button specialNeg,
            @NonNull Button specialPos, @NonNull TextView specialTitle) {
        this.rootView = rootView;
        this.specialLine = specialLine;
        this.specialMsg = specialMsg;
        this.specialNeg = specialNeg;
        this.specialPos = specialPos;
        this.specialTitle = specialTitle;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static VclassSpecialLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static VclassSpecialLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false here so that inflate returns the new root rather than
        // parent, while a given parent still supplies layout parameters; attaching is done by hand
        // below.
        View root = inflater.inflate(R.layout.vclass_special_layout, parent, false);
        // When attachToParent is true, parent must be non-null, since addView is called on it
        // directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static VclassSpecialLayoutBinding bind(@NonNull View rootView) {
        int id;
        // Each failed lookup breaks out of this labeled block with id still holding the id that
        // was not found, which the code after the block reports.
        missingId: {
            id = R.id.specialLine;
            View specialLine = rootView.findViewById(id);
            if (specialLine == null) {
                break missingId;
            }

            id = R.id.specialMsg;
            RecyclerView specialMsg = rootView.findViewById(id);
            if (specialMsg == null) {
                break missingId;
            }

            id = R.id.specialNeg;
            Button specialNeg = rootView.findViewById(id);
            if (specialNeg == null) {
                break missingId;
            }

            id = R.id.specialPos;
            Button specialPos = rootView.findViewById(id);
            if (specialPos == null) {
                break missingId;
            }

            id = R.id.specialTitle;
            TextView specialTitle = rootView.findViewById(id);
            if (specialTitle == null) {
                break missingId;
            }

            // The root of the layout must be a LinearLayout, or this cast throws
            // ClassCastException instead of the missing-view error.
            return new VclassSpecialLayoutBinding((LinearLayout) rootView, specialLine, specialMsg,
                    specialNeg, specialPos, specialTitle);
        }
        // getResourceName turns the numeric id into its resource name, so the message names the
        // view rather than showing a bare integer.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
