/*
 * Wraps an inflated layout with a BubbleLayout root that contains one text view. The inflate
 * methods inflate the layout and hand the root to bind, which looks up the text view and either
 * returns the binding or throws naming the missing id. The bubble container field holds the root
 * itself, so it is always the object that getRoot returns.
 */
package app.cylania.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import app.cylania.R;
import app.cylania.videoclass.view.BubbleLayout;

public final class VclassVideoNetStateMsgLayoutBinding implements ViewBinding {
    @NonNull
    public final BubbleLayout rootView;

    @NonNull
    public final TextView mNetStateMsg;

    @NonNull
    public final BubbleLayout netStateMsgLayout;

    public VclassVideoNetStateMsgLayoutBinding(@NonNull BubbleLayout rootView,
            @NonNull TextView mNetStateMsg, @NonNull BubbleLayout netStateMsgLayout) {
        this.rootView = rootView;
        this.mNetStateMsg = mNetStateMsg;
        this.netStateMsgLayout = netStateMsgLayout;
    }

    @Override
    @NonNull
    public BubbleLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static VclassVideoNetStateMsgLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static VclassVideoNetStateMsgLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so that the call returns the new root instead of parent;
        // attaching happens below only when requested.
        View root = inflater.inflate(R.layout.vclass_video_net_state_msg_layout, parent, false);
        // Callers that pass attachToParent true must also pass a non-null parent, because addView
        // is called on it directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static VclassVideoNetStateMsgLayoutBinding bind(@NonNull View rootView) {
        int id;
        // A null lookup breaks out of this block with id set to the mNetStateMsg id, which the
        // lines after it report.
        missingId: {
            id = R.id.mNetStateMsg;
            TextView mNetStateMsg = rootView.findViewById(id);
            if (mNetStateMsg == null) {
                break missingId;
            }

            // The container is the root cast to BubbleLayout, so it needs no lookup and no null
            // check.
            BubbleLayout netStateMsgLayout = (BubbleLayout) rootView;

            return new VclassVideoNetStateMsgLayoutBinding((BubbleLayout) rootView, mNetStateMsg,
                    netStateMsgLayout);
        }
        // getResourceName turns the numeric id into its resource name, giving the exception a
        // readable view name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
