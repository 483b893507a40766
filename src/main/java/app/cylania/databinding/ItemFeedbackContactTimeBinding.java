package app.cylania.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import app.cylania.R;
import app.cylania.account.usercenter.ui.help.view.FeedbackContactTimeLayout;

import java.util.Objects;

/**
 * Binding class for the layout R.layout.item_feedback_contact_time.
 * This class provides type-safe access to all the views using findViewById.
 */
public final class ItemFeedbackContactTimeBinding implements ViewBinding {

    // The root view of the layout
    public @NonNull final FeedbackContactTimeLayout rootView;

    // Child views looked up by ID
    // @IDにより宣言された変数
    public @NonNull final FeedbackContactTimeLayout contactLayout; // Layout for contact time

    /**
     * Constructor for the binding class.
     * バインディングクラスのコンストラクタ
     */
    public ItemFeedbackContactTimeBinding(@NonNull FeedbackContactTimeLayout rootView, @NonNull FeedbackContactTimeLayout contactLayout) {
        this.rootView = rootView;
        this.contactLayout = contactLayout;
    }

    @Override
    public @NonNull FeedbackContactTimeLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates the layout and returns the binding object.
     */
    public static @NonNull ItemFeedbackContactTimeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates the layout and returns the binding object.
     */
    public static @NonNull ItemFeedbackContactTimeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The layout is inflated detached and added to the parent only when attachToParent is
        // true. A null parent then fails in addView.
        View root = inflater.inflate(R.layout.item_feedback_contact_time, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Binds the layout and returns the binding object.
     * レイアウトのバインド
     */
    public static @NonNull ItemFeedbackContactTimeBinding bind(@NonNull View rootView) {
        // Only a null check is needed because no child lookup is made. The root itself serves as
        // the contactLayout view.
        Objects.requireNonNull(rootView, "rootView");

        // Both fields refer to the same object. The cast throws ClassCastException if the view is
        // not a FeedbackContactTimeLayout.
        return new ItemFeedbackContactTimeBinding((FeedbackContactTimeLayout) rootView,
                (FeedbackContactTimeLayout) rootView);
    }
}
