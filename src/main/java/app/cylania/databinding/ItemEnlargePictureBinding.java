package app.cylania.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import app.cylania.R;

/**
 * Binding class for the layout R.layout.item_enlarge_picture.
 * This class provides type-safe access to all the views using findViewById.
 */
public final class ItemEnlargePictureBinding implements ViewBinding {

    // The root view of the layout
    public @NonNull final FrameLayout rootView;

    // Child views looked up by ID
    // @IDにより宣言された変数
    public @NonNull final ImageView iv;

    /**
     * Constructor for the binding class.
     * バインディングクラスのコンストラクタ
     */
    public ItemEnlargePictureBinding(@NonNull FrameLayout rootView, @NonNull ImageView iv) {
        this.rootView = rootView;
        this.iv = iv;
    }

    @Override
    public @NonNull FrameLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates the layout and returns the binding object.
     */
    public static @NonNull ItemEnlargePictureBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates the layout and returns the binding object.
     */
    public static @NonNull ItemEnlargePictureBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The layout is inflated detached. It joins the parent only in the addView call below,
        // which fails with a NullPointerException if parent is null.
        View root = inflater.inflate(R.layout.item_enlarge_picture, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Binds the layout and returns the binding object.
     * レイアウトのバインド
     */
    public static @NonNull ItemEnlargePictureBinding bind(@NonNull View rootView) {
        // The lookup records its ID so that a missing view can be reported by name.
        int id;
        missingId: {
            // This is the only required child. If it is absent, its ID stays in id and the error
            // below names it.
            id = R.id.iv;
            ImageView iv = rootView.findViewById(id);
            if (iv == null) {
                break missingId;
            }

            // The cast throws ClassCastException unless the layout's root is a FrameLayout.
            return new ItemEnlargePictureBinding((FrameLayout) rootView, iv);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
