/*
 * Binds the vclass_classroom_exchangelist_itemview layout, a ConstraintLayout root holding a
 * Button, a TextView and a divider View, to typed final fields. inflate creates the layout and
 * passes its root to bind, which finds the three children by ID and throws NullPointerException
 * naming the first one absent.
 */
package app.cylania.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import app.cylania.R;

public final class VclassClassroomExchangelistItemviewBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final Button exchangeItemExchange;

    @NonNull
    public final TextView exchangeItemName;

    @NonNull
    public final View viewLine1;

    public VclassClassroomExchangelistItemviewBinding(@NonNull ConstraintLayout rootView,
            @NonNull Button exchangeItemExchange, @NonNull TextView exchangeItemName, @NonNull View viewLine1) {
        this.rootView = rootView;
        this.exchangeItemExchange = exchangeItemExchange;
        this.exchangeItemName = exchangeItemName;
        this.viewLine1 = viewLine1;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static VclassClassroomExchangelistItemviewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static VclassClassroomExchangelistItemviewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so root is the layout's own ConstraintLayout, which bind casts;
        // parent only supplies layout params here and must be non-null when attachToParent is
        // true.
        View root = inflater.inflate(R.layout.vclass_classroom_exchangelist_itemview, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static VclassClassroomExchangelistItemviewBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // Lookups run in this order, and the first null one ends the block with id still
            // holding its ID.
            id = R.id.exchangeItem_exchange;
            Button exchangeItemExchange = (Button) rootView.findViewById(id);
            if (exchangeItemExchange == null) {
                break missingId;
            }

            id = R.id.exchangeItem_name;
            TextView exchangeItemName = (TextView) rootView.findViewById(id);
            if (exchangeItemName == null) {
                break missingId;
            }

            // id of the divider line view
            id = R.id.view_line_1;
            // Stored without a cast, so any view class under view_line_1 is accepted. The
            // hand-list item binding uses the same ID without conflict, because each lookup
            // searches only its own rootView subtree.
            View viewLine1 = rootView.findViewById(id);
            if (viewLine1 == null) {
                break missingId;
            }

            // The ConstraintLayout cast happens only after all three lookups succeed.
            return new VclassClassroomExchangelistItemviewBinding((ConstraintLayout) rootView, exchangeItemExchange,
                    exchangeItemName, viewLine1);
        }
        // Builds the message from the full resource name of the ID that was not found.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
