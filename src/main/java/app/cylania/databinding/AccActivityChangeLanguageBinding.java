/*
 * Holds typed references to the RelativeLayout root and the RecyclerView of the
 * acc_activity_change_language layout, created through inflate or bind. As a ViewDataBinding with
 * no variables or observed fields, its binding callbacks do nothing or report false, so it acts
 * only as a typed view holder.
 */
package app.cylania.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.databinding.ViewDataBinding;

import app.cylania.R;

public class AccActivityChangeLanguageBinding extends ViewDataBinding {
    @NonNull
    public final RelativeLayout rootView;

    @NonNull
    public final RecyclerView rvLanguage;

    public AccActivityChangeLanguageBinding(@NonNull RelativeLayout rootView, @NonNull RecyclerView rvLanguage) {
        // Null component and zero locally observed fields, since there is nothing to watch.
        super(null, rootView, 0);
        this.rootView = rootView;
        this.rvLanguage = rvLanguage;
        setRootTag(rootView);
    }

    // The layout declares no variables, so there is nothing to bind.
    @Override
    protected void executeBindings() {
    }

    @Override
    public void invalidateAll() {
    }

    @Override
    public boolean hasPendingBindings() {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // False tells the caller that this layout does not accept the variable id.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static AccActivityChangeLanguageBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AccActivityChangeLanguageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflated without attaching so the layout's own root comes back rather than the parent,
        // and it is attached by hand afterwards; the parent must be non-null when attachToParent
        // is true.
        View root = inflater.inflate(R.layout.acc_activity_change_language, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AccActivityChangeLanguageBinding bind(@NonNull View rootView) {
        int id;
        // A break from this block carries the id of the missing view to the error path below; a
        // full set of views returns from inside it.
        missingId: {
            id = R.id.rvLanguage;
            RecyclerView rvLanguage = (RecyclerView) rootView.findViewById(id);
            if (rvLanguage == null) {
                break missingId;
            }

            return new AccActivityChangeLanguageBinding((RelativeLayout) rootView, rvLanguage);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
