/*
 * Gives typed access to the LinearLayout root of vclass_openlist_item_type_2 and three of its
 * descendants: an icon ImageView, a name TextView and a remove ImageView. inflate builds the
 * layout and passes its root to bind, and bind can also be called on an existing view. bind finds
 * every child by id and throws if one is absent, so each instance it returns has all four fields
 * non-null.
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

public final class VclassOpenlistItemType2Binding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final ImageView openListIcon;

    @NonNull
    public final TextView openListName;

    @NonNull
    public final ImageView openListRemove;

    public VclassOpenlistItemType2Binding(@NonNull LinearLayout rootView,
            @NonNull ImageView openListIcon, @NonNull TextView openListName,
            @NonNull ImageView openListRemove) {
        this.rootView = rootView;
        this.openListIcon = openListIcon;
        this.openListName = openListName;
        this.openListRemove = openListRemove;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static VclassOpenlistItemType2Binding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static VclassOpenlistItemType2Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // With attachToRoot false the parent only supplies layout params. attachToParent true then
        // needs a non-null parent for addView.
        View root = inflater.inflate(R.layout.vclass_openlist_item_type_2, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static VclassOpenlistItemType2Binding bind(@NonNull View rootView) {
        int id;
        // A failed lookup records its id and breaks out of this labelled block, so only the first
        // missing view is reported, checked in the order icon, name, remove. When all three are
        // found the method returns inside the block.
        missingId: {
            ImageView openListIcon = rootView.findViewById(R.id.openListIcon);
            if (openListIcon == null) {
                id = R.id.openListIcon;
                break missingId;
            }

            TextView openListName = rootView.findViewById(R.id.openListName);
            if (openListName == null) {
                id = R.id.openListName;
                break missingId;
            }

            ImageView openListRemove = rootView.findViewById(R.id.openListRemove);
            if (openListRemove == null) {
                id = R.id.openListRemove;
                break missingId;
            }

            return new VclassOpenlistItemType2Binding((LinearLayout) rootView, openListIcon,
                    openListName, openListRemove);
        }
        // getResourceName turns the numeric id into its package:type/name form for the message. It
        // throws Resources.NotFoundException if the id is unknown.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
