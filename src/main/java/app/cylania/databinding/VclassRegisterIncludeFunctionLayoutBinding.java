/*
 * Gives typed access to the RelativeLayout root of vclass_register_include_function_layout and
 * twelve views under it, including a search EditText, clear and result images, several
 * LinearLayout rows and a cancel TextView. inflate builds the tree and hands it to bind; bind can
 * also be called on an existing view. bind checks each child by id in field order and stops at the
 * first absent one with a NullPointerException, so every returned instance has all fields
 * non-null.
 */
package app.cylania.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import app.cylania.R;

public final class VclassRegisterIncludeFunctionLayoutBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout rootView;

    /**
     * Refers to the same object as rootView, because bind assigns the root to it instead of
     * searching for a child.
     */
    @NonNull
    public final RelativeLayout classRoomControlTitleLayout;

    @NonNull
    public final EditText etSearchKey;

    @NonNull
    public final ImageView ivFunSearchClear;

    @NonNull
    public final ImageView ivSearchResult;

    @NonNull
    public final LinearLayout llFunFindMe;

    @NonNull
    public final LinearLayout llFunRename;

    @NonNull
    public final LinearLayout llFunSearch;

    @NonNull
    public final LinearLayout llFunSort;

    /**
     * The field name suggests this row groups the llFun views, but bind only requires each id to
     * exist somewhere under the root and does not check nesting.
     */
    @NonNull
    public final LinearLayout llFunctionLayout;

    @NonNull
    public final LinearLayout llSearchLayout;

    @NonNull
    public final LinearLayout llSearchView;

    @NonNull
    public final TextView tvFunSearchCancel;

    public VclassRegisterIncludeFunctionLayoutBinding(@NonNull RelativeLayout rootView,
            @NonNull RelativeLayout classRoomControlTitleLayout, @NonNull EditText etSearchKey,
            @NonNull ImageView ivFunSearchClear, @NonNull ImageView ivSearchResult,
            @NonNull LinearLayout llFunFindMe, @NonNull LinearLayout llFunRename,
            @NonNull LinearLayout llFunSearch, @NonNull LinearLayout llFunSort,
            @NonNull LinearLayout llFunctionLayout, @NonNull LinearLayout llSearchLayout,
            @NonNull LinearLayout llSearchView, @NonNull TextView tvFunSearchCancel) {
        this.rootView = rootView;
        this.classRoomControlTitleLayout = classRoomControlTitleLayout;
        this.etSearchKey = etSearchKey;
        this.ivFunSearchClear = ivFunSearchClear;
        this.ivSearchResult = ivSearchResult;
        this.llFunFindMe = llFunFindMe;
        this.llFunRename = llFunRename;
        this.llFunSearch = llFunSearch;
        this.llFunSort = llFunSort;
        this.llFunctionLayout = llFunctionLayout;
        this.llSearchLayout = llSearchLayout;
        this.llSearchView = llSearchView;
        this.tvFunSearchCancel = tvFunSearchCancel;
    }

    @NonNull
    @Override
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static VclassRegisterIncludeFunctionLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static VclassRegisterIncludeFunctionLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attachToRoot false still gives the root layout params from the
        // parent. addView follows only when requested, and then a null parent throws.
        View root = inflater.inflate(R.layout.vclass_register_include_function_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static VclassRegisterIncludeFunctionLayoutBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // This assignment cannot fail the null check, so it sits outside the lookup chain. A
            // root that is not a RelativeLayout throws ClassCastException here.
            RelativeLayout classRoomControlTitleLayout = (RelativeLayout) rootView;

            // Each of the eleven lookups below stores its id and breaks out on null. For example,
            // if only llFunSort and tvFunSearchCancel are missing, id becomes llFunSort and the
            // later lookups never run.
            EditText etSearchKey = rootView.findViewById(R.id.etSearchKey);
            if (etSearchKey == null) {
                id = R.id.etSearchKey;
                break missingId;
            }

            ImageView ivFunSearchClear = rootView.findViewById(R.id.ivFunSearchClear);
            if (ivFunSearchClear == null) {
                id = R.id.ivFunSearchClear;
                break missingId;
            }

            ImageView ivSearchResult = rootView.findViewById(R.id.ivSearchResult);
            if (ivSearchResult == null) {
                id = R.id.ivSearchResult;
                break missingId;
            }

            LinearLayout llFunFindMe = rootView.findViewById(R.id.llFunFindMe);
            if (llFunFindMe == null) {
                id = R.id.llFunFindMe;
                break missingId;
            }

            LinearLayout llFunRename = rootView.findViewById(R.id.llFunRename);
            if (llFunRename == null) {
                id = R.id.llFunRename;
                break missingId;
            }

            LinearLayout llFunSearch = rootView.findViewById(R.id.llFunSearch);
            if (llFunSearch == null) {
                id = R.id.llFunSearch;
                break missingId;
            }

            LinearLayout llFunSort = rootView.findViewById(R.id.llFunSort);
            if (llFunSort == null) {
                id = R.id.llFunSort;
                break missingId;
            }

            LinearLayout llFunctionLayout = rootView.findViewById(R.id.llFunctionLayout);
            if (llFunctionLayout == null) {
                id = R.id.llFunctionLayout;
                break missingId;
            }

            LinearLayout llSearchLayout = rootView.findViewById(R.id.llSearchLayout);
            if (llSearchLayout == null) {
                id = R.id.llSearchLayout;
                break missingId;
            }

            LinearLayout llSearchView = rootView.findViewById(R.id.llSearchView);
            if (llSearchView == null) {
                id = R.id.llSearchView;
                break missingId;
            }

            TextView tvFunSearchCancel = rootView.findViewById(R.id.tvFunSearchCancel);
            if (tvFunSearchCancel == null) {
                id = R.id.tvFunSearchCancel;
                break missingId;
            }

            // Reached only when every lookup succeeds. The root is passed twice, cast for rootView
            // and already cast for classRoomControlTitleLayout.
            return new VclassRegisterIncludeFunctionLayoutBinding((RelativeLayout) rootView,
                    classRoomControlTitleLayout, etSearchKey, ivFunSearchClear, ivSearchResult,
                    llFunFindMe, llFunRename, llFunSearch, llFunSort, llFunctionLayout,
                    llSearchLayout, llSearchView, tvFunSearchCancel);
        }
        // Reached only through a break. getResourceName maps the id to its package:type/name form,
        // and an id the resources do not contain throws Resources.NotFoundException instead of
        // this NullPointerException.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
