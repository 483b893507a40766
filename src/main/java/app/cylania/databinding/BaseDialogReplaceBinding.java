/*
 * Binds the base_dialog_replace layout: a RelativeLayout root holding a title TextView, an
 * EditText and two Buttons. Callers get an instance from inflate or from bind. inflate inflates
 * the layout detached, optionally adds it to a parent, and then delegates to bind. bind resolves
 * the four ids in order. It either returns the fully populated binding or throws, naming the first
 * id it could not find.
 */
package app.cylania.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import app.cylania.R;

/**
 * Holds references only. It sets no listeners and changes no view, so all behaviour on these
 * widgets is wired by the code that uses the binding.
 */
public final class BaseDialogReplaceBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout rootView;

    @NonNull
    public final Button baseReplaceCancel;

    @NonNull
    public final EditText baseReplaceMsg;

    @NonNull
    public final Button baseReplaceOk;

    @NonNull
    public final TextView baseReplaceTitle;

    /**
     * Plain assignment of the five views; passing null here is not caught.
     */
    public BaseDialogReplaceBinding(@NonNull RelativeLayout rootView, @NonNull Button baseReplaceCancel,
                                     @NonNull EditText baseReplaceMsg, @NonNull Button baseReplaceOk,
                                     @NonNull TextView baseReplaceTitle) {
        this.rootView = rootView;
        this.baseReplaceCancel = baseReplaceCancel;
        this.baseReplaceMsg = baseReplaceMsg;
        this.baseReplaceOk = baseReplaceOk;
        this.baseReplaceTitle = baseReplaceTitle;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static BaseDialogReplaceBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with a null parent and no attachment, so the result has no layout parameters
        // from a parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static BaseDialogReplaceBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                   boolean attachToParent) {
        // Inflating with attachment false keeps root as the layout's RelativeLayout rather than
        // the parent, which bind needs for its cast.
        View root = inflater.inflate(R.layout.base_dialog_replace, parent, false);
        // parent must be non-null when attachToParent is true, because it receives addView.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static BaseDialogReplaceBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        // This is done to optimize the compiled bytecode for size and performance.
        int id;
        // Lookups go cancel, msg, ok, title, and each one records its id before searching. If
        // base_replace_ok is the first one missing, id equals R.id.base_replace_ok when the block
        // is left.
        missingId:
        {
            id = R.id.base_replace_cancel;
            Button baseReplaceCancel = rootView.findViewById(id);
            if (baseReplaceCancel == null) {
                break missingId;
            }

            id = R.id.base_replace_msg;
            EditText baseReplaceMsg = rootView.findViewById(id);
            if (baseReplaceMsg == null) {
                break missingId;
            }

            id = R.id.base_replace_ok;
            Button baseReplaceOk = rootView.findViewById(id);
            if (baseReplaceOk == null) {
                break missingId;
            }

            id = R.id.base_replace_title;
            TextView baseReplaceTitle = rootView.findViewById(id);
            if (baseReplaceTitle == null) {
                break missingId;
            }

            // The root is cast only after all four children were found; a root of another type
            // throws ClassCastException here.
            return new BaseDialogReplaceBinding((RelativeLayout) rootView, baseReplaceCancel, baseReplaceMsg,
                    baseReplaceOk, baseReplaceTitle);
        }
        // Converts the recorded id into its package:type/entry name so the NullPointerException
        // identifies the absent view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
