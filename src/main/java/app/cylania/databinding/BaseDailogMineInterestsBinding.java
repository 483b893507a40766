/*
 * Binds the views of the base_dailog_mine_interests layout to typed final fields, so callers reach
 * each child without doing their own lookups. Either inflate overload builds the view tree and
 * passes its root to bind. bind finds six children by id, casts the root to RelativeLayout and
 * constructs the binding. Callers that already hold an inflated view can call bind directly. The
 * object keeps no state beyond these references, which the constructor sets once.
 */
package app.cylania.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import app.cylania.R;

public final class BaseDailogMineInterestsBinding implements ViewBinding {
    /**
     * Root of the inflated layout and the value getRoot returns; bind fills it by casting the view
     * it was given, not by a lookup.
     */
    @NonNull
    public final RelativeLayout rootView;

    @NonNull
    public final ImageView baseDismiss;

    @NonNull
    public final TextView baseMsg;

    @NonNull
    public final TextView baseSureBtn;

    @NonNull
    public final TextView baseTitle;

    @NonNull
    public final FrameLayout eyeFrameLayout;

    @NonNull
    public final LinearLayout llContaner;

    /**
     * Stores the references as given, with no checks. bind is the path that guarantees each one
     * was found, so code that calls this constructor directly must supply non-null views itself.
     */
    public BaseDailogMineInterestsBinding(@NonNull RelativeLayout rootView, @NonNull ImageView baseDismiss,
                                           @NonNull TextView baseMsg, @NonNull TextView baseSureBtn, @NonNull TextView baseTitle,
                                           @NonNull FrameLayout eyeFrameLayout, @NonNull LinearLayout llContaner) {
        this.rootView = rootView;
        this.baseDismiss = baseDismiss;
        this.baseMsg = baseMsg;
        this.baseSureBtn = baseSureBtn;
        this.baseTitle = baseTitle;
        this.eyeFrameLayout = eyeFrameLayout;
        this.llContaner = llContaner;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static BaseDailogMineInterestsBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so layout parameters declared on the XML root are not applied
        // and the result stays detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static BaseDailogMineInterestsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                         boolean attachToParent) {
        // Inflation never attaches here. Passing parent still lets the inflater build layout
        // parameters that suit it. Attaching by hand afterwards keeps root as the layout's own
        // root, which is what bind must receive.
        View root = inflater.inflate(R.layout.base_dailog_mine_interests, parent, false);
        // When attachToParent is true, parent must be non-null, because addView is called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static BaseDailogMineInterestsBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        // This is done to optimize the compiled bytecode for size and performance.
        int id;
        // Each lookup first writes its id into id, and the lookups run in field order. Breaking
        // out of this labeled block therefore leaves id naming the first view that was not found,
        // and the lookups after it are skipped.
        missingId:
        {
            id = R.id.base_dismiss;
            ImageView baseDismiss = rootView.findViewById(id);
            if (baseDismiss == null) {
                break missingId;
            }

            id = R.id.base_msg;
            TextView baseMsg = rootView.findViewById(id);
            if (baseMsg == null) {
                break missingId;
            }

            id = R.id.base_sure_btn;
            TextView baseSureBtn = rootView.findViewById(id);
            if (baseSureBtn == null) {
                break missingId;
            }

            id = R.id.base_title;
            TextView baseTitle = rootView.findViewById(id);
            if (baseTitle == null) {
                break missingId;
            }

            id = R.id.eyeFrameLayout;
            FrameLayout eyeFrameLayout = rootView.findViewById(id);
            if (eyeFrameLayout == null) {
                break missingId;
            }

            id = R.id.llContaner;
            LinearLayout llContaner = rootView.findViewById(id);
            if (llContaner == null) {
                break missingId;
            }

            // The root is cast only after all six children were found. A root that is not a
            // RelativeLayout throws ClassCastException here.
            return new BaseDailogMineInterestsBinding((RelativeLayout) rootView, baseDismiss, baseMsg,
                    baseSureBtn, baseTitle, eyeFrameLayout, llContaner);
        }
        // Reached only through a break. For example, if base_dismiss is found but base_msg is not,
        // id still holds R.id.base_msg, and the message carries its full name in
        // package:type/entry form.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
