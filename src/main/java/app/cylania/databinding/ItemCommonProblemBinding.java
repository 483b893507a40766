package app.cylania.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import app.cylania.R;
import app.cylania.account.usercenter.ui.help.view.CommonProblemLayout;

import java.util.Objects;

/**
 * Binding class for the layout R.layout.item_common_problem.
 * This class provides type-safe access to all the views using findViewById.
 */
public final class ItemCommonProblemBinding implements ViewBinding {

    // The root view of the layout
    public @NonNull final CommonProblemLayout rootView;

    // Child views looked up by ID
    // @IDにより宣言された変数
    public @NonNull final CommonProblemLayout problemLayout;     // Layout for problems

    /**
     * Constructor for the binding class.
     * バインディングクラスのコンストラクタ
     */
    public ItemCommonProblemBinding(@NonNull CommonProblemLayout rootView, @NonNull CommonProblemLayout problemLayout) {
        this.rootView = rootView;
        this.problemLayout = problemLayout;
    }

    @Override
    public @NonNull CommonProblemLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates the layout and returns the binding object.
     */
    public static @NonNull ItemCommonProblemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates the layout and returns the binding object.
     */
    public static @NonNull ItemCommonProblemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The root is inflated detached. It joins the parent only through the addView call below.
        View root = inflater.inflate(R.layout.item_common_problem, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Binds the layout and returns the binding object.
     * レイアウトをバインドする
     */
    public static @NonNull ItemCommonProblemBinding bind(@NonNull View rootView) {
        // Only a null check is needed because no child lookup is made. The root itself serves as
        // the problemLayout view.
        Objects.requireNonNull(rootView, "rootView");

        // Both fields refer to the same object. The cast throws ClassCastException if the view is
        // not a CommonProblemLayout.
        return new ItemCommonProblemBinding((CommonProblemLayout) rootView,
                (CommonProblemLayout) rootView);
    }
}
