/*
 * Wraps the inflated view_super_layout tree, a LinearLayout holding a state icon and an info text,
 * and exposes those views as fields. Both inflate overloads build the tree and pass its root to
 * bind, which looks up each child by ID and throws if one is absent.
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

public final class ViewSuperLayoutBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootLayout;

    @NonNull
    public final ImageView ivBrowserStateIcon;

    @NonNull
    public final TextView tvBrowserInfo;

    public ViewSuperLayoutBinding(@NonNull LinearLayout rootLayout, @NonNull ImageView ivBrowserStateIcon, @NonNull TextView tvBrowserInfo) {
        this.rootLayout = rootLayout;
        this.ivBrowserStateIcon = ivBrowserStateIcon;
        this.tvBrowserInfo = tvBrowserInfo;
    }

    /**
     * Looks up the icon ID first, then the text ID. viewId keeps whichever lookup failed, so the
     * exception names that resource. The root is cast to LinearLayout, so it must be the layout's
     * own root view.
     */
    @NonNull
    public static ViewSuperLayoutBinding bind(@NonNull View rootView) {
        int viewId;
        viewId = R.id.ivBrowserStateIcon;
        ImageView ivBrowserStateIcon = (ImageView) rootView.findViewById(viewId);
        if (ivBrowserStateIcon != null) {
            viewId = R.id.tvBrowserInfo;
            TextView tvBrowserInfo = (TextView) rootView.findViewById(viewId);
            if (tvBrowserInfo != null) {
                return new ViewSuperLayoutBinding((LinearLayout) rootView, ivBrowserStateIcon, tvBrowserInfo);
            }
        }
        String missingId = rootView.getResources().getResourceName(viewId);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static ViewSuperLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewSuperLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates without attaching so the returned view is the layout root, not the parent. It
        // is then added by hand, and parent must be non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.view_super_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootLayout;
    }
}
