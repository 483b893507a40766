package app.cylania.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import app.cylania.R;
import app.cylania.videoclass.view.handup.HandupView;

/**
 * Binding class for the layout R.layout.item_bottom_btnlayout.
 * This class provides type-safe access to all the views using findViewById.
 */
public final class ItemBottomBtnlayoutBinding implements ViewBinding {

    // The root view of the layout
    public @NonNull final RelativeLayout rootView;

    // Child views looked up by ID
    // @IDにより宣言された変数
    public @NonNull final LinearLayout btnLayout;                // Linear layout of buttons
    public @NonNull final View btnLine;                          // View representing a line
    public @NonNull final TextView btnMsg;                       // TextView for displaying messages
    public @NonNull final TextView btnNum;                       // TextView for displaying numbers
    public @NonNull final ImageView btnSrc;                      // ImageView for displaying images
    public @NonNull final HandupView handUp;                     // HandUpVIew object

    /**
     * Constructor for the binding class.
     * バインディングクラスのコンストラクタ
     */
    public ItemBottomBtnlayoutBinding(@NonNull RelativeLayout rootView, @NonNull LinearLayout btnLayout, @NonNull View btnLine, @NonNull TextView btnMsg, @NonNull TextView btnNum, @NonNull ImageView btnSrc, @NonNull HandupView handUp) {
        this.rootView = rootView;
        this.btnLayout = btnLayout;
        this.btnLine = btnLine;
        this.btnMsg = btnMsg;
        this.btnNum = btnNum;
        this.btnSrc = btnSrc;
        this.handUp = handUp;
    }

    @Override
    public @NonNull RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates the layout and returns the binding object.
     */
    public static @NonNull ItemBottomBtnlayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates the layout and returns the binding object.
     */
    public static @NonNull ItemBottomBtnlayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The layout is never attached during inflation, even when a parent is given. The parent
        // only supplies layout parameters, and attaching happens in the next step.
        View root = inflater.inflate(R.layout.item_bottom_btnlayout, parent, false);
        // If attachToParent is true and parent is null, addView throws a NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Binds the layout and returns the binding object.
     * レイアウトをバインドする
     */
    public static @NonNull ItemBottomBtnlayoutBinding bind(@NonNull View rootView) {
        // Each lookup records its ID so that a missing view can be reported by name.
        int id;
        // The first view that is not found ends this block and skips the constructor. id then
        // still holds that view's ID, so the error names the first missing view in lookup order.
        missingId: {
            id = R.id.btnLayout;
            LinearLayout btnLayout = rootView.findViewById(id);
            if (btnLayout == null) {
                break missingId;
            }

            id = R.id.btnLine;
            View btnLine = rootView.findViewById(id);
            if (btnLine == null) {
                break missingId;
            }

            id = R.id.btnMsg;
            TextView btnMsg = rootView.findViewById(id);
            if (btnMsg == null) {
                break missingId;
            }

            id = R.id.btnNum;
            TextView btnNum = rootView.findViewById(id);
            if (btnNum == null) {
                break missingId;
            }

            id = R.id.btnSrc;
            ImageView btnSrc = rootView.findViewById(id);
            if (btnSrc == null) {
                break missingId;
            }

            id = R.id.handUp;
            HandupView handUp = rootView.findViewById(id);
            if (handUp == null) {
                break missingId;
            }

            // The cast throws ClassCastException unless the layout's root is a RelativeLayout. The
            // root type here must stay in step with the layout file.
            return new ItemBottomBtnlayoutBinding((RelativeLayout) rootView, btnLayout, btnLine, btnMsg, btnNum, btnSrc, handUp);
        }
        // A missing child fails at once with its resource name. The binding is never returned with
        // null fields.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
